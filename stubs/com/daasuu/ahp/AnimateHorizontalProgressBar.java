/*
 * Stand-in for AnimateHorizontalProgressBar (com.daasuu:AnimateHorizontalProgressBar, not
 * served): a horizontal ProgressBar whose progress moves to the new value in a short animation.
 */
package com.daasuu.ahp;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AnimateHorizontalProgressBar extends ProgressBar {
    private static final long DURATION = 300L;

    private ObjectAnimator animator;

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (animator == null) {
            animator = ObjectAnimator.ofInt(this, "animatedProgress", progress);
            animator.setDuration(DURATION);
        } else {
            animator.cancel();
            animator.setIntValues(getProgress(), progress);
        }
        animator.start();
    }

    /**
     * The animator's setter.
     */
    public void setAnimatedProgress(int progress) {
        super.setProgress(progress);
    }
}
