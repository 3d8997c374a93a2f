/*
 * Builds, without starting, an animator that moves a light image once across a FrameLayout from
 * beyond its left edge to beyond its right edge. The image is added to the layout only when the
 * animation starts and removed when it ends, so nothing is left behind after a normal finish.
 */
package com.minovex.ui.business.inspiration.challenge;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class LightSweepHelper {
    
    /**
     * 创建光效扫过的动画，支持外部自定义动画时长
     * @param context 上下文，用于获取资源
     * @param target 目标视图，光效将在此视图上显示
     * @param duration 动画时长（毫秒）
     * @return Animator 对象，可添加监听器或嵌入 AnimatorSet 中
     */
    public static Animator createSweep(Context context, FrameLayout target, long duration) {

        int frameHeight = target.getHeight();
        final FrameLayout.LayoutParams layoutParams
                = new FrameLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        frameHeight <= 0 ? android.view.ViewGroup.LayoutParams.MATCH_PARENT : frameHeight);

        float density = context.getResources().getDisplayMetrics().density;
        // The sweep is 180 dp wide, rounded to pixels, and grows to the target's width when both
        // sides exceed 280 dp; at density 2 it is 360 px, but a 700 by 700 target makes it 700 px.
        int dw = (int) (180 * density + 0.5f);
        if (target.getWidth() > 280 * density && target.getHeight() > 280 * density) {
            dw = (int) (target.getWidth()  + 0.5f);
        }
        layoutParams.width = dw;
        // A negative left margin equal to the width starts the image fully outside the left edge.
        layoutParams.setMargins(-dw,0, 0, 0);

        final ImageView imgSweep = new ImageView(context);
        imgSweep.setImageResource(R.drawable.img_splash_light);
        imgSweep.setScaleType(ImageView.ScaleType.FIT_XY);

        // Moving by the target width plus the sweep width carries it fully past the right edge,
        // for example 700 + 700 = 1400 px.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imgSweep, View.TRANSLATION_X,  0,  target.getWidth() + dw);

        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.addView(imgSweep, layoutParams);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.removeView(imgSweep);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return animator;
    }
}
