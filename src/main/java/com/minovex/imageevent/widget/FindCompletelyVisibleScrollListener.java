/*
 * Counts vertical scroll distance and, each time the running total reaches the threshold, resets
 * it and reports every completely visible item to the subclass. Queries use the RecyclerView given
 * to the constructor, not the one passed to onScrolled, and its layout manager must be a
 * LinearLayoutManager or the casts throw.
 */
package com.minovex.imageevent.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FindCompletelyVisibleScrollListener extends RecyclerView.OnScrollListener {
    private int mSumDy;
    /**
     * Threshold in pixels of accumulated dy, which subclasses may change. With 150, scrolls of 60,
     * 60 and 40 sum to 160 and fire once, while +100 then -100 cancel to 0 and fire nothing.
     */
    protected int distance = 150;
    private RecyclerView mRecyclerView;

    public abstract void onFoundCompletelyVisibleView(View v, int pos);

    public FindCompletelyVisibleScrollListener(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    /**
     * True only when pos lies in the inclusive completely-visible range; false with no
     * RecyclerView or when no item is fully visible (-1).
     */
    public boolean isCompletelyVisible(int pos) {
        RecyclerView recyclerView = this.mRecyclerView;
        boolean visible = false;
        if (recyclerView != null) {
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstCompletelyVisible = llm.findFirstCompletelyVisibleItemPosition();
            int lastCompletelyVisible = llm.findLastCompletelyVisibleItemPosition();
            if (firstCompletelyVisible != -1 && lastCompletelyVisible != -1 && pos >= firstCompletelyVisible && pos <= lastCompletelyVisible) {
                visible = true;
            }
        }
        return visible;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int sumDy = this.mSumDy + dy;
        this.mSumDy = sumDy;
        if (Math.abs(sumDy) >= this.distance) {
            this.mSumDy = 0;
            triggerFindCompletelyVisibleView();
        }
    }

    public void triggerFindCompletelyVisibleView() {
        if (this.mRecyclerView != null && this.mRecyclerView.getLayoutManager() != null) {
            LinearLayoutManager llm = (LinearLayoutManager) this.mRecyclerView.getLayoutManager();
            int firstVisible = llm.findFirstCompletelyVisibleItemPosition();
            int lastVisible = llm.findLastCompletelyVisibleItemPosition();
            if (!(firstVisible == -1 || lastVisible == -1)) {
                for (int position = firstVisible; position <= lastVisible; position++) {
                    onFoundCompletelyVisibleView(llm.findViewByPosition(position), position);
                }
            }
        }
    }

    /**
     * Uses the partially visible range and fires only when a single item is on screen, e.g. first
     * = last = 3 reports position 3 even if that item is clipped.
     */
    public void triggerSmallFindCompletelyVisibleView() {
        if (this.mRecyclerView != null && this.mRecyclerView.getLayoutManager() != null) {
            LinearLayoutManager llm = (LinearLayoutManager) this.mRecyclerView.getLayoutManager();
            int firstVisible = llm.findFirstVisibleItemPosition();
            int lastVisible = llm.findLastVisibleItemPosition();
            if (firstVisible != -1 && lastVisible != -1 && firstVisible == lastVisible) {
                onFoundCompletelyVisibleView(llm.findViewByPosition(lastVisible), lastVisible);
            }
        }
    }
}
