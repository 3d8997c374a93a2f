/*
 * Draws a horizontal progress bar: a white pill filling the whole view, with a green gradient pill
 * inset inside it whose length is the inner width times progress. The gradient is rebuilt in
 * onSizeChanged to span the full inner width, so a partial bar shows only the start of the colour
 * range.
 */
package com.minovex.ui.business.color.dialog.dailytask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class FinishRewardLineProgressView extends View {

    private Paint paint;
    private RectF rect;
    private Shader gradient;
    private int inset;
    private int backgroundColor;
    /**
     * Fraction from 0 to 1; zero or anything outside that range draws only the white track.
     */
    private float progress;

    public FinishRewardLineProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        paint = new Paint();
        rect  = new RectF();

        // Gap kept between the track edge and the fill on every side.
        inset = getResources().getDimensionPixelSize(R.dimen.s3);

        backgroundColor = Color.parseColor("#FFFFFF");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shared paint is reset before the track so the gradient shader set in the previous
        // frame does not tint it.
        int width  = getWidth();
        int height = getHeight();

        // background
        paint.reset();
        rect.set(0, 0, width, height);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);

        // progress
        if (progress > 0 && progress <= 1) {
            paint.setShader(gradient);

            // For a 200 px wide view with a 6 px inset and progress 0.5, the inner width is 188
            // and the fill runs from x 6 to 100; the corner radius is half the inner height so
            // both ends stay round.
            int w = width - inset * 2;
            int h = height - inset * 2;
            // A view no larger than twice the inset skips the fill instead of drawing an empty or
            // inverted rectangle.
            if (h > 0 && w > 0) {
                float r = h / 2f;
                rect.set(inset, inset, inset + w * progress, height - inset);
                canvas.drawRoundRect(rect, r, r, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int startColor = Color.parseColor("#88DC5F");
        int endColor = Color.parseColor("#49C392");

        // The gradient spans the inner width, not the filled part, so its colours stay fixed as
        // the fill grows.
        gradient = new LinearGradient(inset, 0, w - inset, 0, startColor, endColor, Shader.TileMode.CLAMP);
    }

    public FinishRewardLineProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
