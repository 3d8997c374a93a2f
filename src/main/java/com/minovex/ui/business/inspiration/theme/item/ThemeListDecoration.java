/*
 * Gives every card the s10 dimension on its left and right and half of it above and below, so two
 * stacked cards end up a full s10 apart.
 */
package com.minovex.ui.business.inspiration.theme.item;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.common.base.BaseApplication;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Space between the theme cards of the theme list, and around its sides.
 */
public class ThemeListDecoration extends RecyclerView.ItemDecoration {
    private final int mDimen = BaseApplication.appContext.getResources().getDimensionPixelSize(R.dimen.s10);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The halving is integer division, so an s10 of 21 px gives 10 px above and below each
        // card.
        outRect.set(mDimen, mDimen / 2, mDimen, mDimen / 2);
    }
}
