/*
 * A TextView that, once its text layout object is unchanged since a normal draw, draws and sizes
 * itself straight from that layout. onDraw runs the normal TextView path for a new layout and
 * records it in cachedLayout, and later draws repaint the same layout with the current color and
 * the integer alpha. onMeasure uses the same cached layout, and setAlpha keeps that alpha in step
 * with the view.
 */
package com.minovex.library.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class SimpleTextView extends TextView {

    /**
     * View alpha scaled to 0–255 by updateAlpha; 255 is fully opaque.
     */
    int alpha = 255;

    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run after the super constructor, so this re-syncs alpha with the
        // view's alpha after construction.
        updateAlpha(getAlpha());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null || layout != cachedLayout) {
            super.onDraw(canvas);
            // A null layout is never cached, so the next draw again goes through TextView.
            if (layout != null) {
                cachedLayout = layout;
            }
        } else {
            TextPaint paint = layout.getPaint();
            // The color is reset on each draw because the current text color can change with view
            // state.
            paint.setColor(getCurrentTextColor());
            // Applied after setColor, which replaces the paint's alpha with the color's own alpha
            // channel.
            paint.setAlpha(alpha);
            paint.drawableState = getDrawableState();
            //draw as text
            canvas.translate(getPaddingLeft(), getPaddingTop());
            // Draws only the text, with no highlight path, highlight paint or cursor offset,
            // shifted by the top and left padding.
            layout.draw(canvas, null, null, 0);
        }

    }

    /**
     * Compared by identity (==), so any new Layout object forces a full draw.
     */
    Layout cachedLayout;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Layout layout = getLayout();
        if (layout != null && cachedLayout != null && layout == cachedLayout) {
            Drawable bgDrawable = getBackground();
            // Other drawables take the full measure; otherwise, for example, a 200x40 layout with
            // 8px padding on each side measures 216x56, whatever the measure specs say.
            if (bgDrawable != null && !(bgDrawable instanceof ColorDrawable)) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // With no background or a ColorDrawable, the measured size is taken from the
                // cached layout's width and height plus the view padding.
                setMeasuredDimension(cachedLayout.getWidth() + getPaddingLeft() + getPaddingRight(),
                        cachedLayout.getHeight() + getPaddingTop() + getPaddingBottom());
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }


    }

    @Override
    public void setAlpha(float alpha) {
        updateAlpha(alpha);
        super.setAlpha(alpha);
    }

    private void updateAlpha(float alpha) {
        // The cast truncates: 0.5f becomes 127.
        this.alpha = (int) (alpha * 255);

    }

}
