/*
 * Sets the spacing around each item of a grid that mixes headers, footers and items, using
 * position info supplied by the fragment. Headers and footers get no side insets. Other items get
 * a wide outer edge at the grid's left or right border and half the gap on inner sides, so two
 * neighbours together make one full gap. Every item, headers and footers included, gets the same
 * top and bottom spacing.
 */
package com.minovex.ui.business.daily.item;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.App;
import com.minovex.ui.business.daily.adapter.DailyRecycleAdapter;
import com.minovex.ui.business.daily.fragment.DailyFragment;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class DailyImageDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel sizes read once from dimension resources; the outer edge is padding plus gap.
     */
    private int mTopDimen, mHorizontalPadding, mHorizontalDimen;
    private DailyFragment mFragment;
    private int mSpanCount;

    /**
     * spanCount is used as a modulus, so zero throws ArithmeticException; it should match the
     * grid's span count for the edges to line up.
     */
    public DailyImageDecoration(DailyFragment fragment, int spanCount) {
        Context cxt = App.getInstance().getApplicationContext();
        mHorizontalDimen = cxt.getResources().getDimensionPixelSize(R.dimen.s8);
        mTopDimen = cxt.getResources().getDimensionPixelSize(R.dimen.s2);
        mHorizontalPadding = cxt.getResources().getDimensionPixelSize(R.dimen.s5);
        mFragment = fragment;
        mSpanCount = spanCount;
    }

    /**
     * Without a fragment, a newly built default PositionInfo is used.
     */
    private DailyRecycleAdapter.PositionInfo getPositionInfo(int position) {
        if (mFragment == null) {
            return new DailyRecycleAdapter.PositionInfo();
        }
        return mFragment.getItemPositionInfo(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This can be RecyclerView.NO_POSITION (-1) for a view being removed, and it is passed on
        // unchanged.
        int holderPosition = parent.getChildAdapterPosition(view);
        DailyRecycleAdapter.PositionInfo info = getPositionInfo(holderPosition);

        if(info.isFooter || info.isHeader){
            outRect.left = 0;
            outRect.right = 0;
        }else if (info.isChild) {
            // Child position 0 gets wide edges on both sides, as if it fills a row alone. Later
            // children count from 1: with span 3, positions 1 and 4 are the left column, 3 and 6
            // the right, and 2 and 5 the middle.
            if (info.position == 0) {
                outRect.left = mHorizontalPadding + mHorizontalDimen;
                outRect.right = mHorizontalPadding + mHorizontalDimen;
            } else if (info.position % mSpanCount == 1) {
                outRect.left = mHorizontalPadding + mHorizontalDimen;
                outRect.right = mHorizontalDimen / 2;
            } else if (info.position % mSpanCount == 0) {
                outRect.left = mHorizontalDimen / 2;
                outRect.right = mHorizontalPadding + mHorizontalDimen;
            } else {
                outRect.left = mHorizontalDimen / 2;
                outRect.right = mHorizontalDimen / 2;
            }
        } else {
            // Non-child items count from 0: with span 3, position 0 is the left column, 2 the
            // right and 1 the middle.
            if (info.position % mSpanCount == 0) {
                outRect.left = mHorizontalPadding + mHorizontalDimen;
                outRect.right = mHorizontalDimen / 2;
            } else if (info.position % mSpanCount == mSpanCount - 1) {
                outRect.left = mHorizontalDimen / 2;
                outRect.right = mHorizontalPadding + mHorizontalDimen;
            } else {
                outRect.left = mHorizontalDimen / 2;
                outRect.right = mHorizontalDimen / 2;
            }
        }
        outRect.top = mTopDimen;
        // The bottom reuses the horizontal gap, so rows are spaced by the gap plus the smaller top
        // value.
        outRect.bottom = mHorizontalDimen;
    }

}
