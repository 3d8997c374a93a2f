package com.minovex.ui.business.category.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import log.LogUtil;

/**
 * Grid manager for lists under a collapsing AppBarLayout. When the list changes while the app bar
 * is still moving, RecyclerView may lay out against a stale item count and throw an
 * IndexOutOfBoundsException; that layout pass is dropped instead of closing the app.
 */
public class FixedForAppBarLayoutManager extends GridLayoutManager {

    public FixedForAppBarLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.debug("FixedForAppBarLayoutManager: " + e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
