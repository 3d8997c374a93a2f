/*
 * Callers get an implementation through factory, which returns the one shared AnimationFactory.
 * create gives FadeAnimator for the PDF, VECTOR and SVG modes. For any other mode it throws a
 * RuntimeException with the unknown-painter message.
 */
package paint.delegate

import android.view.View
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.pdf.default_delegate.FadeAnimator

/**
 * Hides the hint view while the selected number changes and shows it again after.
 */
interface HintChangeAnimation {
    fun startHintAnimation(target: View)

    fun endHintAnimation(target: View)

    /**
     * The private constructor leaves the companion instance as the only factory.
     */
    class AnimationFactory private constructor() {
        // A new FadeAnimator is built on every call; nothing is cached.
        fun create(paintMode: PaintMode): HintChangeAnimation {
            return when (paintMode) {
                PaintMode.PDF, PaintMode.VECTOR, PaintMode.SVG -> FadeAnimator()

                else -> throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.MSG)
            }
        }

        companion object {
            val instance: AnimationFactory = AnimationFactory()
        }
    }

    companion object {
        val factory: AnimationFactory
            get() = AnimationFactory.Companion.instance
    }
}
