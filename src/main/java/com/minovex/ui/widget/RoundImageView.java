/*
 * ImageView that clips its drawing to a rounded-corner path held by RoundViewHelper, rebuilds that
 * path whenever its size changes, and can measure itself as a square.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {

    private RoundViewHelper roundViewHelper;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundViewHelper = new RoundViewHelper(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip is set before super.draw, so both the background and the image are cut to the
        // path.
        roundViewHelper.clip(canvas);
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (roundViewHelper.square) {
            // Passing the width spec as the height spec measures the height against the same
            // constraint as the width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        roundViewHelper.buildClipPath(w, h);
    }

    public void setRadius(int radius) {
        roundViewHelper.setRadius(radius);
    }
}
