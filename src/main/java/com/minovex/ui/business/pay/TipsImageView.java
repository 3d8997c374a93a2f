/*
 * Image view that draws a short text string over its image in a fixed color, at a size taken from
 * resources. setNumber stores the string and measures its bounds once, and onDraw reuses those
 * bounds to place the text. Nothing extra is drawn until a non-empty string has been set.
 */
package com.minovex.ui.business.pay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class TipsImageView extends AppCompatImageView {
    private Paint mPaint = new Paint();
    private String mNumber;
    private Rect textBounds;
    private int textSize;
    private int topMargin;

    public TipsImageView(Context context) {
        super(context);
        init();
    }

    public TipsImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TipsImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setColor(Color.parseColor("#FF4278"));
        textSize = getResources().getDimensionPixelSize(R.dimen.s30);
        mPaint.setTextSize(textSize);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mNumber)) {
            return;
        }
        // Centers the text horizontally: with a canvas 120 px wide and text 40 px wide, startX is
        // 120/2 - 40/2 = 40. The baseline sits the text's measured height below topMargin.
        int startX = canvas.getWidth() / 2 - textBounds.width() / 2;
        int startY = topMargin + textBounds.height();
        canvas.drawText(mNumber, startX, startY, mPaint);
    }

    /**
     * num must be non-null because its length is read here. The method does not request a redraw,
     * so new text appears on the next draw pass.
     */
    public void setNumber(String num, int topMargin) {
        mNumber = num;
        this.topMargin = topMargin;
        textBounds = new Rect();
        mPaint.getTextBounds(mNumber, 0, mNumber.length(), textBounds);
    }
}
