package com.minovex.common.base;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager that catches the IndexOutOfBoundsException RecyclerView throws when
 * its list changes while a layout is running, instead of crashing the screen.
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
