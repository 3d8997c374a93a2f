/*
 * Hides a view by setting its alpha to 0, or fades it from fully transparent to opaque over 150
 * ms.
 */
package com.minovex.paintcolor.svg.default_delegate

import android.animation.ObjectAnimator
import android.view.View
import animation.HintChangeAnimation

class FadeInAnimator : HintChangeAnimation {
    override fun hide(view: View) {
        view.alpha = 0f
    }

    override fun fadeIn(view: View) {
        view.alpha = 0f
        val objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        objectAnimator.duration = 150
        objectAnimator.start()
    }
}
