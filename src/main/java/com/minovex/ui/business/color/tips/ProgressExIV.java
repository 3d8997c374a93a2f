/*
 * Draws a clockwise progress arc over the view's image. The arc starts at the top and sweeps
 * mProgress out of MAX_PROGRESS of a full turn. Callers switch drawing on with setProgressEnable
 * and set the value with setProgress; both only store a field, so the arc shows them at the next
 * draw. Stroke, inset and color are fixed in init, which every constructor calls.
 */
package com.minovex.ui.business.color.tips;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Image view that can draw a circular progress arc on top of its image.
 */
public class ProgressExIV extends AppCompatImageView {

    public static final float MAX_PROGRESS = 100f;
    private static final String TAG = "ProgressExIV";
    private final RectF tempRect = new RectF();
    private Paint mPaint;

    private float mProgress = 0;
    private float progressMarginOut;
    private float progressWidth;
    private int progressColor;
    private boolean progressEnable = false;

    public ProgressExIV(Context context) {
        super(context);
        init();
    }

    private void init() {

        Resources resources = getResources();
        progressMarginOut = resources.getDimensionPixelSize(R.dimen.s4);
        // Stroke width is the mean of the s2 and s3 dimensions, kept as a float so an odd sum is
        // not truncated; for example, 4 px and 6 px give 5 px.
        progressWidth = (resources.getDimensionPixelSize(R.dimen.s2) + resources.getDimensionPixelSize(R.dimen.s3)) / 2f;
        progressColor = Color.parseColor("#0BDB00");
        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setStrokeWidth(progressWidth);
        mPaint.setColor(progressColor);
    }

    public ProgressExIV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressExIV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing beyond the image is drawn while disabled or while progress is zero or negative.
        if (!progressEnable) {
            return;
        }
        if (mProgress <= 0) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // The radius comes from the width alone. The circle spans the width minus the outer margin
        // on each side and is centred vertically, whatever the height.
        float halfWidth = (width - 2 * progressMarginOut) / 2f;

        float cx = width / 2f;
        float cy = height / 2f;

        tempRect.set(cx - halfWidth, cy - halfWidth, cx + halfWidth, cy + halfWidth);
        float startAngle = -90;
        // Angles are in degrees from three o'clock, going clockwise. Progress 25 gives a 90 degree
        // sweep from the top (-90) to the right side.
        float delta = mProgress / MAX_PROGRESS * 360;
        canvas.drawArc(tempRect, startAngle, delta, false, mPaint);

    }

    public void setProgress(float progress) {
        this.mProgress = progress;
    }

    public void setProgressEnable(boolean progressEnable) {
        this.progressEnable = progressEnable;
    }
}
