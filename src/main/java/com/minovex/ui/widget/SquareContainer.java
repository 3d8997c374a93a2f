/*
 * RelativeLayout that measures with the width spec in both directions, so its height gets the same
 * size and mode as its width.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareContainer extends RelativeLayout {
    public SquareContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
