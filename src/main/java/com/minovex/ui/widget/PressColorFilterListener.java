/*
 * Darkens an ImageView while it is pressed by applying a color filter on ACTION_DOWN and clearing
 * it on up, cancel or outside actions.
 */
package com.minovex.ui.widget;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PressColorFilterListener implements View.OnTouchListener {

    private ImageView imageView;
    private final int pressColor;

    public PressColorFilterListener(ImageView imageView) {
        // The default filter color is parsed from an ARGB hex string.
        this(imageView, Color.parseColor("#33000000"));
    }

    public PressColorFilterListener(ImageView imageView, int pressColor) {
        this.imageView = imageView;
        this.pressColor = pressColor;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            imageView.clearColorFilter();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            imageView.setColorFilter(pressColor);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            imageView.clearColorFilter();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            imageView.clearColorFilter();
        }
        // Returning false leaves the events to the view, so its clicks still work and the filter
        // is only a side effect.
        return false;
    }
}
