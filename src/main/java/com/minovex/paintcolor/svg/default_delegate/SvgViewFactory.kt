/*
 * Builds the overlay views for an SVG picture. For SvgData it returns an edit view, a hint view
 * and a number view in that order, each given the SVG's w and h as floats. Any other ColorData
 * yields an empty list. The three create methods are open, so a subclass can swap one view type
 * while the order and sizing stay the same.
 */
package com.minovex.paintcolor.svg.default_delegate

import android.content.Context
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.svg.entity.SvgData
import com.minovex.paintcolor.svg.view.SvgEditView
import com.minovex.paintcolor.svg.view.SvgHintView
import com.minovex.paintcolor.view.NormalImageView
import com.minovex.paintcolor.view.NumView
import paint.delegate.Painter

open class SvgViewFactory : Painter {

    override fun createViews(
        context: Context,
        colorData: ColorData
    ): List<NormalImageView> {
        val views = ArrayList<NormalImageView>()
        if (colorData is SvgData) {
            // Both sizes are passed to all three views, so the layers share one coordinate space.
            val w = colorData.w.toFloat()
            val h = colorData.h.toFloat()
            views.add(
                createEditView(
                    context,
                    w,
                    h
                )
            )
            views.add(
                createHintView(
                    context,
                    w,
                    h
                )
            )
            views.add(
                createNumView(
                    context,
                    w,
                    h
                )
            )

        }
        return views

    }

    /**
     * Default edit layer; an override must accept the same width and height values.
     */
    open fun createEditView(context: Context, w: Float, h: Float): NormalImageView {
        return SvgEditView(
            context,
            w,
            h
        )
    }

    /**
     * Default number layer, added last in the list.
     */
    open fun createNumView(context: Context, w: Float, h: Float): NormalImageView {
        return NumView(
            context,
            w,
            h
        )
    }

    /**
     * Default hint layer, added second, between the edit and number layers.
     */
    open fun createHintView(context: Context, w: Float, h: Float): NormalImageView {
        return SvgHintView(
            context,
            w,
            h
        )
    }
}
