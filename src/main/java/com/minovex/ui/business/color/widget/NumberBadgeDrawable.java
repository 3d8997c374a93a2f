/*
 * Renders a numbered color badge whose layers are switched on by setters and drawn centered on the
 * bounds. setBadge must run first, because draw returns at once until text is set; it stores the
 * number and fill color, measures the text and picks a contrasting text color. The ring arc grows
 * with arcProgress and the check path is traced by pathProgress. The Paint is reset before each
 * layer, so settings from one layer do not carry into the next. The setters only store values and
 * call no invalidate, so the owner must redraw.
 */
package com.minovex.ui.business.color.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws a filled circle with, in order, an optional border, number, progress ring, inner ring and
 * check path, all centered on its bounds.
 */
public class NumberBadgeDrawable extends Drawable {
    private static final int BORDER_COLOR = Color.parseColor("#D8D8D8");

    private final int textSize;

    private final int radius;
    private final int arcColor;
    private final int ringColor;
    private final int innerColor;
    private final int ringWidth;
    private final Path path;
    private final int pathWidth;
    private final int innerRadius;
    private final int ringRadius;
    private final int innerWidth;
    private String text;
    private float textWidth;
    private float textBaseline;

    private PathMeasure pathMeasure;

    private ColorFilter colorFilter;

    private int fillColor;

    private int textColor;
    private float arcProgress;
    private boolean drawText;
    private boolean drawRing;
    private boolean drawInnerCircle = true;
    private boolean drawBorder;
    private Path dst = new Path();
    private float pathProgress;
    private boolean drawPath;
    private RectF mArcRectF = new RectF();

    private int alpha = 255;
    private final Paint paint = new Paint();

    public static class Params {
        public int textSize;
        public int radius;
        public int arcColor;
        public int ringColor;
        public Path path;
        public int ringWidth;
        public int innerWidth;
        public int innerColor;
        public int pathWidth;
    }


    public NumberBadgeDrawable(Params param) {
        this.textSize = param.textSize;
        this.radius = param.radius;
        this.arcColor = param.arcColor;
        this.ringColor = param.ringColor;
        this.innerColor = param.innerColor;
        this.ringWidth = param.ringWidth;
        this.path = param.path;
        this.pathWidth = param.pathWidth;
        this.innerWidth = param.innerWidth;

        // The inner stroke is centered half its width outside the fill, so it begins at the fill
        // edge: radius 20 and innerWidth 4 give 22, a stroke from 20 to 24. Integer division drops
        // half a pixel for odd widths.
        innerRadius = innerWidth / 2 + radius;
        // The ring moves out by half of each width; with radius 20, ringWidth 6 and innerWidth 4
        // this is 20 + 3 + 2 = 25, a stroke from 22 to 28.
        ringRadius = radius + ringWidth / 2 + innerWidth / 2;

        // Not force-closed, so the length covers only the open segments and progress 1 ends at the
        // last point.
        pathMeasure = new PathMeasure(path, false);
    }

    // Dark text on light backgrounds, white text otherwise.
    private static int textColorFor(int backgroundColor) {
        // Weighted brightness with weights 0.3, 0.6 and 0.1: yellow (255, 255, 0) scores 229 and
        // gets dark text, while pure red scores 76 and gets white.
        double bgr = Color.red(backgroundColor) * 0.3;
        double bgg = Color.green(backgroundColor) * 0.6;
        double bgb = Color.blue(backgroundColor) * 0.1;
        return (int) (bgr + bgg + bgb) > 160
                ? Color.parseColor("#232323") : Color.WHITE;
    }

    private void applyPaintDefaults() {
        // Reset clears the style, stroke width, cap and text size left by the previous layer;
        // alpha and the filter are then restored.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setAlpha(alpha);
        paint.setColorFilter(colorFilter);
    }

    public void setBadge(int text, int color) {
        this.text = String.valueOf(text);
        this.fillColor = color;
        applyPaintDefaults();
        paint.setTextSize(textSize);
        textWidth = paint.measureText(this.text);
        // Ascent is negative and descent positive, so the sum is usually negative; draw subtracts
        // half of it from the center, which lowers the baseline until the glyphs sit vertically
        // centered.
        textBaseline = paint.descent() + paint.ascent();
        textColor = textColorFor(color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (text == null) {
            return;
        }

        // Centers on its bounds (the swatch), not on the canvas, which may be the whole window's.
        int width = getBounds().width();
        int height = getBounds().height();

        int centerX = getBounds().left + width / 2;
        int centerY = getBounds().top + height / 2;

        applyPaintDefaults();
        paint.setColor(fillColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        if (drawBorder) {
            paint.setColor(BORDER_COLOR);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            // Inset by one pixel so the 2 px stroke spans radius - 2 to radius and stays inside
            // the fill.
            canvas.drawCircle(centerX, centerY, radius - 1, paint);
        }


        if (drawText) {
            float startX = centerX - (textWidth / 2f) - 1;
            float startY = centerY - (textBaseline / 2f);
            applyPaintDefaults();
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            canvas.drawText(text, startX, startY, paint);
        }

        if (drawRing) {
            applyPaintDefaults();

            paint.setStrokeWidth(ringWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(ringColor);
            canvas.drawCircle(centerX, centerY, ringRadius, paint);

            if (arcProgress > 0) {
                mArcRectF.set(centerX - ringRadius,
                        centerY - ringRadius,
                        centerX + ringRadius,
                        centerY + ringRadius);

                paint.setColor(arcColor);
                paint.setStrokeCap(Paint.Cap.BUTT);
                // Starts at -91 degrees, close to twelve o'clock, and sweeps clockwise;
                // arcProgress 0.25 covers 90 degrees, and the butt cap keeps both ends square.
                canvas.drawArc(mArcRectF, -91f, arcProgress * 360f, false, paint);
                paint.setColor(Color.RED);
                paint.setStrokeWidth(2);
            }
        }

        if (drawInnerCircle) {
            applyPaintDefaults();
            paint.setStrokeWidth(innerWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(innerColor);
            canvas.drawCircle(centerX, centerY, innerRadius, paint);
        }

        if (drawPath) {
            // getSegment appends to dst, so it is emptied first; pathProgress 0.5 keeps the first
            // half of the path's length, starting with a moveTo.
            dst.reset();
            pathMeasure.getSegment(0, pathProgress * pathMeasure.getLength(), dst, true);
            applyPaintDefaults();
            paint.setColor(textColor);
            paint.setStrokeWidth(pathWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(dst, paint);
        }
    }

    public void setArcProgress(float arcProgress) {
        this.arcProgress = arcProgress;
    }

    public void setPathProgress(float pathProgress) {
        this.pathProgress = pathProgress;
    }

    public void setRingVisible(boolean visible) {
        this.drawRing = visible;
    }

    public void setPathVisible(boolean visible) {
        this.drawPath = visible;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void setTextVisible(boolean visible) {
        this.drawText = visible;
    }

    @Override
    public void setAlpha(int alpha) {
        // Takes effect through applyPaintDefaults at the next draw.
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }
}
