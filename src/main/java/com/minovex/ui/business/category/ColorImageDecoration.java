/*
 * Item spacing for a grid, three columns on large screens and two otherwise, built from one
 * spacing unit read from the s8 dimension. An optional top item at adapter position 0 gets no
 * spacing, and later positions are shifted down by one so the column math starts at the first grid
 * item. Items in the first row get spacing above and below, later rows only below, and the left
 * and right offsets depend on the column. In challenge mode the bottom offset is zeroed.
 */
package com.minovex.ui.business.category;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.App;
import com.minovex.library.base.ScreenUtil;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class ColorImageDecoration extends RecyclerView.ItemDecoration {
    /**
     * Must match whether the adapter has an extra item at position 0; otherwise every column
     * offset is off by one.
     */
    private boolean mIsShowTopItem = false;

    public void setShowTopItem(boolean mIsShowTopItem) {
        this.mIsShowTopItem = mIsShowTopItem;
    }

    private int mDimen = 0;
    private boolean mIsTable;
    private boolean mIsChallenge;

    public ColorImageDecoration() {
        Context context = App.getInstance().getApplicationContext();
        mDimen = context.getResources().getDimensionPixelSize(R.dimen.s8);
        mIsTable = ScreenUtil.isLargeScreen(context);
    }

    public ColorImageDecoration(boolean isChallenge) {
        Context context = App.getInstance().getApplicationContext();
        mDimen = context.getResources().getDimensionPixelSize(R.dimen.s8);
        mIsTable = ScreenUtil.isLargeScreen(context);
        mIsChallenge = isChallenge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Can be NO_POSITION (-1) for a detached view; Java's % then gives a negative remainder,
        // which lands in the last else branch.
        int position = parent.getChildAdapterPosition(view);
        if (mIsTable) {
            if (mIsShowTopItem) {
                if (position == 0) {
                    outRect.top = 0;
                    outRect.bottom = 0;
                    outRect.left = 0;
                    outRect.right = 0;
                    return;
                } else {
                    // Shift so the first grid item counts as position 0 for the row and column
                    // math.
                    position--;
                }
            }

            if (position == 0 || position == 1 || position == 2) {
                outRect.top = outRect.bottom = mDimen;
            } else {
                outRect.top = 0;
                outRect.bottom = mDimen;
            }

            // With mDimen 24, column 0 gets left 24 and right 8, column 1 gets 16 and 16, column 2
            // gets 8 and 24; both edges and both inner gaps come to 24, and each cell loses 32 so
            // all keep equal widths.
            if (position % 3 == 1) {
                outRect.left = outRect.right = mDimen * 2 / 3;
            } else if (position % 3 == 2) {
                outRect.left = (outRect.right = mDimen) / 3;
            } else {
                outRect.right = mDimen / 3;
                outRect.left = mDimen;
            }

        } else {
            if (mIsShowTopItem) {
                if (position == 0) {
                    outRect.top = 0;
                    outRect.bottom = 0;
                    outRect.left = 0;
                    outRect.right = 0;
                    return;
                } else {
                    position--;
                }
            }

            if (position == 0 || position == 1) {
                outRect.top = outRect.bottom = mDimen;
            } else {
                outRect.top = 0;
                outRect.bottom = mDimen;
            }

            // With mDimen 24, the left column gets left 24 and right 12 and the right column gets
            // left 12 and right 24, giving 24 at both edges and in the middle.
            if (position % 2 == 1) {
                outRect.left = (outRect.right = mDimen) / 2;
            } else {
                outRect.right = mDimen / 2;
                outRect.left = mDimen;
            }
        }
        // Applied after the grid math so it overrides the bottom offset of every row.
        if (mIsChallenge) {
            outRect.bottom = 0;
        }
    }
}
