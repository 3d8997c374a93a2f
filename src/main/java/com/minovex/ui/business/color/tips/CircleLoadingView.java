/*
 * Image view that spins itself without end through an ObjectAnimator on the rotation property, at
 * constant speed. startAnim ignores calls while the view is already spinning, and destroy stops
 * the spin and clears the image.
 */
package com.minovex.ui.business.color.tips;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleLoadingView extends androidx.appcompat.widget.AppCompatImageView {
    private ObjectAnimator mAnimator;

    public CircleLoadingView(Context context) {
        super(context);
        initView();
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void destroy() {
        stopAnim();
        setImageDrawable(null);
    }

    public void initView() {
        mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360f);
        // 5000 ms per 360 degrees, which is 72 degrees per second.
        mAnimator.setDuration(5000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void startAnim() {
        if (mAnimator == null) {
            initView();
        }
        if (mAnimator.isRunning()) {
            return;
        }
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator.isRunning()) {
            // Cancel leaves the view at whatever angle it had reached.
            mAnimator.cancel();
        }
    }
}
