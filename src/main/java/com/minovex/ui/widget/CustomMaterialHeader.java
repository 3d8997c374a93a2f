/*
 * Pull-to-refresh header for the SmartRefreshLayout library: a looping Lottie spinner on a
 * background drawable, plus an optional filled wave drawn behind it. While the user drags, the
 * layout calls onMoving, and updatePull moves the spinner down, fades it in and reshapes the wave
 * from the drag offset. onReleased resumes the spinner and settles it, onStartAnimator plays it,
 * and onFinish shrinks it to nothing and sets finished, so later moves only reshape the wave.
 * Entering PullDownToRefresh resets finished, visibility and scale for the next pull.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * 自定义刷新header
 */
public class CustomMaterialHeader extends ViewGroup implements RefreshHeader {
    private LottieAnimationView loadingView;
    /**
     * Side of the spinner in pixels (50 dp); it also sets the spinner's resting offset.
     */
    private int headerHeight;
    /**
     * waveHeight is the drag distance past the header height, and it deepens the wave's curve;
     * waveY is the height of the wave's straight edges.
     */
    private int waveHeight;
    private int waveY;
    private Path wavePath;
    private Paint paint;
    /**
     * Latest state from onStateChanged; updatePull skips the fade while it is Refreshing.
     */
    private RefreshState refreshState;

    /**
     * Set by onFinish and cleared on the next PullDownToRefresh; while it is set, onMoving leaves
     * the spinner alone.
     */
    private boolean finished;

    private boolean showWave = false;

    public CustomMaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.s100));
        loadingView = new LottieAnimationView(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.s12);
        loadingView.setPadding(padding, padding, padding, padding);
        loadingView.setBackgroundResource(R.drawable.ic_pull_to_refresh_bg);
        loadingView.setAnimation(R.raw.loading_orige);
        loadingView.setRepeatCount(LottieDrawable.INFINITE);
        addView(loadingView);
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);

        wavePath = new Path();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Reads the MaterialHeader styleable by index: 4 turns on the wave, 0 is its fill color, 3
        // and 2 are the shadow radius and color.
        final TypedArray a = context.obtainStyledAttributes(attrs, com.minovex.R.styleable.MaterialHeader);
        showWave = a.getBoolean(4, showWave);
        paint.setColor(a.getColor(0, 0xFF11BBFF));
        if (a.hasValue(3)) {
            int radius = a.getDimensionPixelOffset(3, 0);
            int color = a.getColor(2, 0xFF000000);
            paint.setShadowLayer(radius, 0, 0, color);
            // A shadow layer on a filled path needs software rendering, so the shadow case
            // switches the layer type.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        a.recycle();
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        // Only in the layout editor: the wave is placed at half the height so a preview shows it.
        if (isInEditMode()) {
            waveHeight = waveY = height / 2;
        }
    }


    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Shrinks the spinner to zero scale and returns 0 as the finish delay.
        loadingView.animate().scaleX(0).scaleY(0).start();
        loadingView.pauseAnimation();
        finished = true;
        return 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (showWave) {
            // The path runs from the top-left corner down to waveY, curves through a control point
            // below the middle to the right edge at waveY, then goes up to the top-right, so the
            // fill covers the area above the curve. With waveY 100 and waveHeight 40, the control
            // point sits at y 176.
            wavePath.reset();
            wavePath.lineTo(0, waveY);
            wavePath.quadTo(getMeasuredWidth() / 2, waveY + waveHeight * 1.9f, getMeasuredWidth(), waveY);
            wavePath.lineTo(getMeasuredWidth(), 0);
            canvas.drawPath(wavePath, paint);
        }

        // Drawn before the children, so the spinner sits on top of the wave.
        super.dispatchDraw(canvas);
    }

    //<editor-fold desc="RefreshHeader">
    @Override
    public void onReleased(RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        loadingView.resumeAnimation();
        int currentY = (int) loadingView.getTranslationY();
        // The resting spot is half the header height plus half the spinner size: headHeight 200
        // and a 150 px spinner give 100 + 75 = 175.
        headHeight /= 2;
        if (currentY != headHeight + headerHeight / 2) {
            loadingView.animate().translationY(headHeight + headerHeight / 2);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        refreshState = newState;
        // Only PullDownToRefresh is handled; it undoes the zero scale that onFinish left on the
        // spinner.
        switch (newState) {
            case PullDownToRefresh:
                finished = false;
                loadingView.setVisibility(VISIBLE);
                loadingView.setScaleX(1f);
                loadingView.setScaleY(1f);
                break;
        }
    }

    @Override
    public void onMoving(boolean fromDragging, float percent, int offset, int height, int maxDragHeight) {
        if (!finished) {
            updatePull(percent, offset, height, maxDragHeight);
        } else if (showWave){
            // After finish the wave still follows the offset, so it shrinks back with the header.
            waveY = Math.min(offset, height);
            waveHeight = Math.max(0, offset - height);
            postInvalidate();
        }
    }

    public void updatePull(float percent, int offset, int height, int maxDragHeight) {
        if (showWave) {
            waveY = Math.min(offset, height);
            waveHeight = Math.max(0, offset - height);
            postInvalidate();
        }
        if (refreshState != RefreshState.Refreshing) {
            // Alpha reaches 1 at half the header height: offset 60 with height 200 gives 0.6.
            loadingView.setAlpha(Math.min(1f, offset * 1f / (height) * 2));
        }
        // The spinner follows the finger until the offset equals the spinner size, then moves at
        // half speed. With a 150 px spinner, offset 100 gives 100 and offset 300 gives min(300,
        // 225) = 225.
        loadingView.setTranslationY(Math.min(offset, (offset/2) +(headerHeight / 2)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        int width = getMeasuredWidth();
        // childWidth and childHeight are equal, because the spinner is measured square.
        int childWidth = loadingView.getMeasuredWidth();
        int childHeight = loadingView.getMeasuredHeight();
        if (isInEditMode() && waveY > 0) {
            loadingView.layout(width / 2 - childWidth / 2, waveY - childHeight / 2,
                    width / 2 + childWidth / 2, waveY - childHeight / 2 + childHeight);
            loadingView.setAlpha(1f);
            loadingView.setVisibility(VISIBLE);
        } else {
            // In normal use the spinner is laid out above the header, with its bottom at
            // childHeight - headerHeight = 0, so it stays hidden until its translation brings it
            // down.
            loadingView.layout(width / 2 - childWidth / 2, -headerHeight,
                    width / 2 + childWidth / 2, childHeight - headerHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers and measures the spinner as an exact square of
        // headerHeight.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        loadingView.measure(MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
    }

    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // Only the first color is used, as the wave fill.
        if (colors.length > 0) {
            paint.setColor(colors[0]);
        }
    }

    //</editor-fold>

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onHorizontalDrag(float headMovePercent, int headHeight, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
        loadingView.playAnimation();
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.MatchLayout;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // No auto-open of its own: the layout opens the header.
        return false;
    }
}
