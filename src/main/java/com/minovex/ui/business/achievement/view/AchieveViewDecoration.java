/*
 * Pads every cell of a RecyclerView using the s6 dimension, read once in the constructor through
 * the application instance.
 */
package com.minovex.ui.business.achievement.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.App;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class AchieveViewDecoration extends RecyclerView.ItemDecoration {
    private int mDimen;

    public AchieveViewDecoration() {
        mDimen = App.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.s6);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Uses half the dimension for top, left and right, and the full dimension for the bottom.
        // A value of 12 px gives 6, 12, 6 and 6, and integer division rounds odd values down, so
        // 13 gives 6 for the halves.
        outRect.top = mDimen / 2;
        outRect.bottom = mDimen;
        outRect.left = mDimen / 2;
        outRect.right = mDimen / 2;
    }
}
