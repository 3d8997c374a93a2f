/*
 * Adapts two optional callbacks to Animator.AnimatorListener: onEnd runs when the animation ends
 * and onCancel when it is cancelled, while start and repeat events are ignored.
 */
package com.minovex.paintcolor.replay

import android.animation.Animator

class BlockAnimationListener(
    private val onEnd: (() -> Unit)?,
    private val onCancel: (() -> Unit)?,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        onEnd?.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {
        onCancel?.invoke()
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
