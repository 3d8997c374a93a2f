/*
 * Builds and applies a rounded-rectangle clip path for a view. Attributes give a corner radius, a
 * square flag read by RoundImageView, and a bit mask that selects which corners are rounded.
 * buildClipPath must run with the view size before clip has a shape, and setRadius rebuilds the
 * path using the last size.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.minovex.R;

public class RoundViewHelper {

    private Path clipPath = new Path();
    private float cornerRadius;
    private RectF clipRect = new RectF();
    boolean square;
    private int cornerMask;
    private int pathWidth;
    private int pathHeight;


    public RoundViewHelper(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        cornerRadius = t.getDimension(R.styleable.RoundView_roundRadius, 0);
        // A radius attribute of 8 px becomes 16, so each corner arc is cut from a 16 x 16 box and
        // spans 8 px along each edge.
        cornerRadius *= 2;
        square = t.getBoolean(R.styleable.RoundView_roundIsSquare, false);
        // Bits 1, 2, 4 and 8 select top-left, top-right, bottom-right and bottom-left, so the
        // default of 15 rounds all four corners.
        cornerMask = t.getInt(R.styleable.RoundView_roundCornerMask, 15);
        t.recycle();
    }

    protected void buildClipPath(int width, int height) {
        pathWidth = width;
        pathHeight = height;
        clipPath.reset();

        // top left //
        if (hasCorner(cornerMask, 1)) {
            clipRect.set(0, 0, cornerRadius, cornerRadius);
            // Each segment continues from the previous end point going clockwise, and a square
            // corner uses a lineTo to the corner point instead of an arc.
            clipPath.arcTo(clipRect, 180, 90);
        } else {
            clipPath.lineTo(cornerRadius, 0);
        }

        // top right //
        clipPath.lineTo(width - cornerRadius, 0);
        if (hasCorner(cornerMask, 2)) {
            clipRect.set(width - cornerRadius, 0, width, cornerRadius);
            clipPath.arcTo(clipRect, 270, 90);
        } else {
            clipPath.lineTo(width, 0);
        }

        // bottom right //
        clipPath.lineTo(width, height - cornerRadius);
        if (hasCorner(cornerMask, 4)) {
            clipRect.set(width - cornerRadius, height - cornerRadius, width, height);
            clipPath.arcTo(clipRect, 0, 90);
        } else {
            clipPath.lineTo(width, height);
        }

        // bottom left //
        clipPath.lineTo(cornerRadius, height);
        if (hasCorner(cornerMask, 8)) {
            clipRect.set(0, height - cornerRadius, cornerRadius, height);
            clipPath.arcTo(clipRect, 90, 90);
        } else {
            clipPath.lineTo(0, height);
        }

        clipPath.lineTo(0, cornerRadius);
    }

    private boolean hasCorner(int cornerMask, int corner) {
        // Requires every bit of corner to be set, so a mask of 5 rounds only the top-left and
        // bottom-right corners.
        return (cornerMask & corner) == corner;
    }

    public void clip(Canvas canvas) {
        canvas.clipPath(clipPath);
    }

    public void setRadius(int radius) {
        // Stored as the arc bounding-box side, as in the constructor.
        this.cornerRadius = radius * 2;
        // Reuses the size from the last buildClipPath call, which is 0 by 0 before any size
        // change.
        buildClipPath(pathWidth, pathHeight);
    }
}
