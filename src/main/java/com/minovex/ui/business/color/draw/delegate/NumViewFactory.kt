/*
 * Builds the image views for a piece of colour data by choosing a base view factory from its paint
 * mode and handing it the whole job. The chosen factory is subclassed on the spot so that,
 * whatever the mode, the number overlays it makes come from this class's createNumView and are
 * therefore PBNNumView instances.
 */
package com.minovex.ui.business.color.draw.delegate

import android.content.Context
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.pdf.default_delegate.PdfViewFactory
import com.minovex.paintcolor.svg.default_delegate.SvgViewFactory
import com.minovex.paintcolor.vector.VectorViewFactory
import com.minovex.paintcolor.view.NormalImageView
import paint.delegate.Painter

class NumViewFactory : Painter {
    override fun createViews(context: Context, colorData: ColorData): List<NormalImageView> {
        // A new delegate is built on every createViews call and nothing is cached. PDF, SVG and
        // VECTOR are the only modes handled; any other mode throws a RuntimeException carrying the
        // unknown-painter message.
        val viewFactory: Painter = when (colorData.paintMode) {
            PaintMode.PDF -> object : PdfViewFactory() {
                override fun createNumView(
                    context: Context,
                    width: Float,
                    height: Float
                ): NormalImageView {
                    // The qualified receiver is required: an unqualified call here would resolve
                    // to this anonymous object's own override and call itself without end.
                    return this@NumViewFactory.createNumView(context, width, height)
                }
            }
            PaintMode.SVG -> object : SvgViewFactory() {
                override fun createNumView(
                    context: Context,
                    width: Float,
                    height: Float
                ): NormalImageView {
                    return this@NumViewFactory.createNumView(context, width, height)
                }
            }
            PaintMode.VECTOR -> object : VectorViewFactory() {
                override fun createNumView(
                    context: Context,
                    width: Float,
                    height: Float
                ): NormalImageView {
                    return this@NumViewFactory.createNumView(context, width, height)
                }
            }
            else -> throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.MSG)
        }
        return viewFactory.createViews(context, colorData)
    }

    /**
     * Shared by all three delegates, so the number-view type is changed for every paint mode in
     * this one place.
     */
    fun createNumView(context: Context, width: Float, height: Float): NormalImageView = PBNNumView(context, width, height)
}
