/*
 * Hides a hint view at the start of a change and, at the end, fades it back in from transparent to
 * fully opaque.
 */
package com.minovex.paintcolor.pdf.default_delegate

import android.animation.ObjectAnimator
import android.view.View
import paint.delegate.HintChangeAnimation

class FadeAnimator : HintChangeAnimation {
    override fun startHintAnimation(target: View) {
        target.alpha = 0f
    }

    override fun endHintAnimation(target: View) {
        target.alpha = 0f
        val fadeOut = ObjectAnimator.ofFloat<View>(
            target,
            View.ALPHA,
            0f, 1f
        )
        fadeOut.duration = 150
        fadeOut.startDelay = 20
        fadeOut.start()
    }
}
