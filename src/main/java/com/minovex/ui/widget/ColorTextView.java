/*
 * TextView that fades its text in or out with a ViewPropertyAnimator, and can replace the text
 * first. Each alphaShowText call cancels the previous fade through clear(), snaps alpha to the
 * start value (0 to show, 1 to hide) and animates to the other end. Overlapping calls therefore
 * restart the fade rather than blend with it.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

public class ColorTextView extends AppCompatTextView {
    private ViewPropertyAnimator viewPropertyAnimator;


    public ColorTextView(Context context) {
        super(context);
        init();
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * id is a dimension resource. Its pixel size is applied as raw px, so it is not scaled a
     * second time as sp.
     */
    public void setTextSizeS(int id) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(id));
    }

    public void alphaShowText(boolean show, String text) {
        clear();
        // Defaults are 300 ms, no delay and, through the next overload, a linear interpolator.
        alphaShowText(show, text, 300, 0);
    }

    public void alphaShowText(boolean show, String text, long duration, long delay) {
        alphaShowText(show, text, duration, delay, new LinearInterpolator());
    }

    public void alphaShowText(boolean show, String text, long duration, long delay, Interpolator interpolator) {
        clear();
        // A null text keeps the current text and only fades it.
        if (text != null) {
            setText(text);
        }
        if (show) {

            this.setAlpha(0f);
             viewPropertyAnimator = this.animate().alpha(1f).setDuration(duration).setStartDelay(delay).setInterpolator(interpolator);
            viewPropertyAnimator.start();
        } else {
            this.setAlpha(1f);
            viewPropertyAnimator = this.animate().alpha(0f).setDuration(duration).setStartDelay(delay).setInterpolator(interpolator);
            viewPropertyAnimator.start();
        }
    }

    /**
     * Cancels the running fade and leaves alpha wherever it stopped.
     */
    public void clear() {
        if (viewPropertyAnimator != null) {
            viewPropertyAnimator.cancel();
        }
    }
}
