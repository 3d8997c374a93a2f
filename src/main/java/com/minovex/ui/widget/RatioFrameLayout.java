/*
 * FrameLayout that derives its height from its width using a widthRatio:heightRatio pair read from
 * XML attributes, with 1:1 as the default.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.minovex.R;

public class RatioFrameLayout extends FrameLayout {

    private int widthRatio;
    private int heightRatio;

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height is width * heightRatio / widthRatio, using integer division and measured EXACTLY;
        // for example, width 1080 with a 16:9 ratio gives 1080 * 9 / 16 = 607.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredWidth * heightRatio / widthRatio, MeasureSpec.EXACTLY));
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
        try {
            widthRatio = t.getInteger(R.styleable.RatioFrameLayout_widthRatio, 1);
            heightRatio = t.getInteger(R.styleable.RatioFrameLayout_heightRatio, 1);
            // A zero in either attribute resets both values to 1, which keeps the division in
            // onMeasure off zero.
            if(widthRatio == 0 || heightRatio == 0){
                widthRatio = 1;
                heightRatio = 1;
            }
        } finally {
            t.recycle();
        }
    }

    /**
     * Takes effect on the next measure pass, because the setter does not request a layout itself.
     */
    public void setHeightRatio(int heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void setWidthRatio(int widthRatio) {
        this.widthRatio = widthRatio;
    }
}
