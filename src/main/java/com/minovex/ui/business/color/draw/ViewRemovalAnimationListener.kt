/*
 * Removes the animated view from its parent when the animation ends; start and repeat events are
 * ignored.
 */
package com.minovex.ui.business.color.draw

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

class ViewRemovalAnimationListener(
    private val view: View
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    /**
     * The view must still have a ViewGroup parent at that moment, or the cast throws.
     */
    override fun onAnimationEnd(animation: Animation) {
        (view.parent as ViewGroup).removeView(view)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
