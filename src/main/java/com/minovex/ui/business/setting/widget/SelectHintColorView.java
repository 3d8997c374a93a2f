/*
 * Compound view that shows a hint color image with a selection mark drawn over it. Both
 * constructors call init, so the two image fields are looked up before any public method runs.
 * setColor swaps the color drawable, while showSelectGreen and hideSelectGreen toggle the mark and
 * its drawable together.
 */
package com.minovex.ui.business.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class SelectHintColorView extends RelativeLayout {

    private ImageView hintColorImage;
    private ImageView selectGreenImage;

    public SelectHintColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectHintColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout's children directly, which is why
        // findViewById on this view finds them right after.
        inflater.inflate(R.layout.view_select_hint_color, this);

        hintColorImage = findViewById(R.id.iv_hint_color_1);
        selectGreenImage = findViewById(R.id.iv_select_green);
    }

    public void showSelectGreen() {
        if (selectGreenImage != null) {
            selectGreenImage.setVisibility(VISIBLE);
            selectGreenImage.setImageResource(R.drawable.select_hint_color_tip_6);
        }
    }

    /**
     * Besides hiding the mark, this resets its drawable, so the next showSelectGreen sets the tip
     * image again.
     */
    public void hideSelectGreen() {
        if (selectGreenImage != null) {
            selectGreenImage.setVisibility(GONE);
            selectGreenImage.setImageResource(R.drawable.select_hint_color_white);
        }
    }

    /**
     * resId must be a drawable resource id; it goes straight to setImageResource.
     */
    public void setColor(int resId) {
        if (hintColorImage != null) {
            hintColorImage.setImageResource(resId);
        }
    }
}
