package com.minovex.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * FrameLayout that can shrink out of sight as a circle closing on its centre (a challenge
 * picture's lock layer when the picture opens).
 */
public class CircularRevealFrameLayout extends FrameLayout {

    public CircularRevealFrameLayout(Context context) {
        super(context);
    }

    public CircularRevealFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A circle from the corners down to the centre; the caller starts it and hides the view at
     * its end.
     */
    public Animator createConcealAnimator() {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        float radius = (float) Math.hypot(cx, cy);
        return ViewAnimationUtils.createCircularReveal(this, cx, cy, radius, 0f);
    }
}
