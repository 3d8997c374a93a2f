package com.minovex.common.base;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager whose layout pass catches the IndexOutOfBoundsException that
 * RecyclerView throws when the adapter's data changed without a matching notify; the list is then
 * laid out again on the next pass.
 */
public class TryCacheLinearLayout extends LinearLayoutManager {

    public TryCacheLinearLayout(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
