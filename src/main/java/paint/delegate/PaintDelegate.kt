/*
 * Callers get a delegate through factory.create, which maps the paint mode to an implementation.
 * PDF and VECTOR share CircleFillAnimator, SVG uses SvgRippleHintDelegate, and any other mode
 * throws a RuntimeException. animateRegion takes the tap point, a colour boost and the region, and
 * reports progress through three optional callbacks.
 */
package paint.delegate

import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.entity.ViewTag
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.pdf.default_delegate.CircleFillAnimator
import com.minovex.paintcolor.svg.default_delegate.SvgRippleHintDelegate

/**
 * Animates the fill of a tapped region; returns the animation's duration in ms.
 */
interface PaintDelegate {
    /**
     * The three callbacks default to null, so a caller may pass none of them.
     */
    fun animateRegion(
        x: Int,
        y: Int,
        colorBoost: Float,
        region: RegionInfo,
        onAnimatorStart: (() -> Unit)? = null,
        onAnimatorUpdate: (() -> Unit)? = null,
        onAnimatorEnd: (() -> Unit)? = null
    ): Long

    /**
     * The view that draws the animation.
     */
    fun getAnimationTag(): ViewTag

    class DelegateFactory private constructor() {
        /**
         * Each call returns a new delegate, so callers holding one keep their own instance.
         */
        fun create(paintMode: PaintMode): PaintDelegate {
            return when (paintMode) {
                PaintMode.PDF, PaintMode.VECTOR -> CircleFillAnimator()
                PaintMode.SVG -> SvgRippleHintDelegate()

                else -> throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.MSG)
            }
        }

        companion object {
            val instance: DelegateFactory = DelegateFactory()
        }
    }

    companion object {
        val factory: DelegateFactory
            get() = DelegateFactory.Companion.instance
    }
}
