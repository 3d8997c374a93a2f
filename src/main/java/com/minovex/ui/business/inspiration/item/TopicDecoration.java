/*
 * Adds left and right spacing to list items. Every item gets the s5 dimension on each side, except
 * that the first item's left and the last item's right get the larger s16 inset. Both sizes are
 * read once in the constructor.
 */
package com.minovex.ui.business.inspiration.item;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.App;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class TopicDecoration extends RecyclerView.ItemDecoration {
    private int mDimen;
    private int mDimenFirst;
    private final RecyclerView.Adapter adapter;
    private int size;

    public TopicDecoration(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        mDimen = App.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.s5);
        mDimenFirst = App.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.s16);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The item count is re-read on each call, so the last position stays correct after the
        // data changes; without an adapter, size keeps its last value, which starts at 0.
        if (adapter != null) {
            size = adapter.getItemCount();
        }

        int position = parent.getChildAdapterPosition(view);

        // With 3 items, position 0 gets s16 left and s5 right, position 1 gets s5 on both sides,
        // and position 2 gets s5 left and s16 right; a single item gets s16 on both sides.
        if (position == 0) {
            outRect.left = mDimenFirst;
        } else {
            outRect.left = mDimen;
        }

        if (position == (size - 1)) {
            outRect.right = mDimenFirst;
        } else {
            outRect.right = mDimen;
        }

    }
}
