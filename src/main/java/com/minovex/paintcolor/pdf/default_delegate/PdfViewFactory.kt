/*
 * Builds the views for a PDF coloring page and returns them in this order: hint, edit, line and
 * number. The line view is sized to the page's original pixel size, and the others to the data's w
 * and h. Each create method is open, so a subclass can replace one view type while the list order
 * stays the same. Non-PDF data gets an empty list.
 */
package com.minovex.paintcolor.pdf.default_delegate

import android.content.Context
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.pdf.entity.PdfData
import com.minovex.paintcolor.pdf.view.PdfEditView
import com.minovex.paintcolor.pdf.view.PdfHintView
import com.minovex.paintcolor.pdf.view.PdfLineView
import com.minovex.paintcolor.view.NormalImageView
import com.minovex.paintcolor.view.NumView
import paint.delegate.Painter

open class PdfViewFactory : Painter {
    override fun createViews(
        context: Context,
        colorData: ColorData,
    ): List<NormalImageView> {
        val list = mutableListOf<NormalImageView>()
        if (colorData !is PdfData) {
            return list
        }

        val w = colorData.w.toFloat()
        val h = colorData.h.toFloat()
        list.add(createHintView(context, w, h))

        list.add(createEditView(context, w, h))
        list.add(createLineView(context, colorData.mOriginWidth, colorData.mOriginHeight))
        list.add(createNumView(context, w, h))
        return list
    }

    open fun createEditView(context: Context, w: Float, h: Float): NormalImageView {
        return PdfEditView(context, w, h)
    }

    open fun createHintView(context: Context, w: Float, h: Float): NormalImageView {
        return PdfHintView(context, w, h)
    }

    open fun createLineView(context: Context, w: Float, h: Float): NormalImageView {
        return PdfLineView(context, w, h)
    }

    open fun createNumView(context: Context, w: Float, h: Float): NormalImageView {
        return NumView(context, w, h)
    }

}
