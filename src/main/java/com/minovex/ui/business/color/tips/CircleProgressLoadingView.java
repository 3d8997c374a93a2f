/*
 * Draws a circular progress indicator: a background circle, then an arc whose sweep is
 * currentProgress / max of a full turn, both styled from XML attributes. setProgress clamps the
 * value and requests a redraw. startAnim drives it with a 20 second linear count from 0 to 100,
 * passing each value to the listener and to setProgress.
 */
package com.minovex.ui.business.color.tips;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.minovex.R;

public class CircleProgressLoadingView extends View {

    /**
     * Callbacks from startAnim: onStart after starting, onProgress with each animated value, and
     * onFinish on each update at or above max.
     */
    public interface LoadingListener {
        void onStart();

        void onProgress(int progress);

        void onFinish();
    }

    private int bgColor;
    private int progressColor;

    private float bgStrokeWidth;
    private float progressStrokeWidth;

    private int max;
    private int currentProgress;
    /**
     * 0 draws a ring and an open arc, 1 a filled disc and pie slice; other values keep the Paint's
     * current style.
     */
    private int drawStyle;
    /**
     * Degrees where the arc begins, with 0 at the top: onDraw subtracts 90, so the default 90 maps
     * to the canvas's 0, the 3 o'clock position.
     */
    private int startAngle;

    private Paint paint = new Paint();
    private RectF arcRect = new RectF();
    private ValueAnimator animator;

    private LoadingListener loadingListener;

    public CircleProgressLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressLoadingView);

        bgColor = ta.getColor(R.styleable.CircleProgressLoadingView_cplv_d_bg_color, Color.RED);
        bgStrokeWidth = ta.getDimension(R.styleable.CircleProgressLoadingView_cplv_e_bg_width, 5f);

        progressColor = ta.getColor(R.styleable.CircleProgressLoadingView_cplv_b_progress_color, Color.GREEN);
        // Progress stroke defaults to the background stroke width.
        progressStrokeWidth = ta.getDimension(R.styleable.CircleProgressLoadingView_cplv_c_progress_width, bgStrokeWidth);

        max = ta.getInteger(R.styleable.CircleProgressLoadingView_cplv_a_max, 100);
        drawStyle = ta.getInt(R.styleable.CircleProgressLoadingView_cplv_g_draw_style, 0);
        startAngle = ta.getInt(R.styleable.CircleProgressLoadingView_cplv_f_start_angle, 90);

        ta.recycle();

        // Range is fixed at 0 to 100 whatever max is: with max 100 onFinish fires at the last
        // value, with a smaller max on every frame from max onward, and with a larger max never.
        animator = ValueAnimator.ofInt(0, 100);
    }

    public boolean isAnimating() {
        if (animator == null) {
            return false;
        }
        return animator.isRunning();
    }

    public void startAnim() {
        if (animator.isRunning()) {
            animator.cancel();
        }
        // Dropping old update listeners keeps repeated starts from stacking them.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                if (loadingListener != null) {
                    loadingListener.onProgress(animatedValue);
                }
                setProgress(animatedValue);
                if (animatedValue >= max) {
                    if (loadingListener != null) {
                        loadingListener.onFinish();
                    }
                }
            }
        });
        animator.setDuration(20000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        if (loadingListener != null) {
            loadingListener.onStart();
        }
    }

    public void stopAnim() {
        try {
            if (animator != null) {
                // Cancel keeps the last progress drawn.
                animator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public synchronized int getProgress() {
        return currentProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the width is used for center and radius, so the circle assumes a square view.
        int center = getWidth() / 2;
        // Half the stroke is subtracted so the stroke stays inside the view: width 100 and stroke
        // 10 give center 50 and radius 45.
        float radius = center - bgStrokeWidth / 2.0f;
        int radiusInt = (int) radius;

        paint.setStrokeWidth(bgStrokeWidth);
        paint.setColor(bgColor);
        paint.setAntiAlias(true);

        switch (drawStyle) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                break;
            default:
                break;
        }

        canvas.drawCircle(center, center, radiusInt, paint);

        paint.setStrokeWidth(progressStrokeWidth);
        paint.setColor(progressColor);

        float arcStart = center - radiusInt;
        float arcEnd = center + radiusInt;

        arcRect.set(arcStart, arcStart, arcEnd, arcEnd);

        // Multiplying before dividing keeps integer precision: progress 25 of max 100 gives 90
        // degrees, and max 0 draws no arc.
        int currentAngle = max == 0 ? 0 : 360 * currentProgress / max;
        switch (drawStyle) {
            case 0:
                canvas.drawArc(arcRect, startAngle - 90, currentAngle, false, paint);
                break;
            case 1:
                canvas.drawArc(arcRect, startAngle - 90, currentAngle, true, paint);
                break;
            default:
                break;
        }
    }

    /**
     * Neither re-clamps currentProgress nor redraws; the new max applies from the next setProgress
     * or draw.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized void setProgress(int currentProgress) {
        if (currentProgress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }

        // Values above max are stored as max, so 150 with max 100 stores 100.
        this.currentProgress = Math.min(max, currentProgress);

        // postInvalidate also works when called off the UI thread.
        postInvalidate();
    }
}
