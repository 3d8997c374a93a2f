/*
 * Builds the layer views for VectorData. The hint, edit, line and number views are created in that
 * order. Any other ColorData, including PdfBaseData that is not VectorData, yields an empty list.
 * Each layer comes from its own open create method, so a subclass can replace one layer without
 * touching the others or the order in which they are listed.
 */
package com.minovex.paintcolor.vector

import android.content.Context
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.pdf.entity.PdfBaseData
import com.minovex.paintcolor.pdf.view.PdfEditView
import com.minovex.paintcolor.pdf.view.PdfHintView
import com.minovex.paintcolor.vector.entity.VectorData
import com.minovex.paintcolor.vector.view.VectorLineView
import com.minovex.paintcolor.view.NormalImageView
import com.minovex.paintcolor.view.NumView
import paint.delegate.Painter

/**
 * Creates the layered views used to color vector data.
 **/
open class VectorViewFactory : Painter {
    override fun createViews(context: Context, colorData: ColorData): List<NormalImageView> {
        val result = arrayListOf<NormalImageView>()
        if (colorData is PdfBaseData) {
            val vectorData = colorData as? VectorData ?: return result
            // The list order, hint then edit then line then number, is the order the caller
            // receives the layers.
            result.add(createHintView(context, vectorData.w.toFloat(), vectorData.h.toFloat()))
            result.add(createEditView(context, vectorData.w.toFloat(), vectorData.h.toFloat()))
            // The line view is sized by the vector's original size, while the other layers use
            // vectorData.w and vectorData.h.
            val lineView = createLineView(
                context,
                vectorData.mOriginWidth,
                vectorData.mOriginHeight
            )
            result.add(lineView)
            result.add(createNumView(context, vectorData.w.toFloat(), vectorData.h.toFloat()))
        }
        return result
    }

    /**
     * The number layer is sized by w and h like the hint and edit layers. The width and height
     * arguments are passed through to the view unchanged.
     */
    open fun createNumView(context: Context, width: Float, height: Float): NormalImageView {
        return NumView(
            context, width,
            height
        )
    }

    open fun createLineView(context: Context, width: Float, height: Float): NormalImageView {
        return VectorLineView(context, width, height)
    }

    open fun createHintView(context: Context, width: Float, height: Float): NormalImageView {
        return PdfHintView(context, width, height)
    }

    open fun createEditView(context: Context, width: Float, height: Float): NormalImageView {
        return PdfEditView(context, width, height)
    }
}
