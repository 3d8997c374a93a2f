/*
 * Adds spacing to items that alternate between left and right columns. Every item gets an s13
 * bottom gap. Each item's side gaps depend on whether its adapter position is even or odd, so the
 * outer edge gets s11 and the inner edge gets s7. Dimensions are read through the application
 * context each time offsets are computed.
 */
package com.minovex.ui.business.inspiration.seclist;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.App;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class InspirationImageViewDecoration extends RecyclerView.ItemDecoration {
    private int mBottom = 13;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childPosition = parent.getChildAdapterPosition(view);
        Context ctx = App.getInstance().getApplicationContext();
        outRect.bottom = ctx.getResources().getDimensionPixelSize(R.dimen.s13);
        // A view being removed or not yet bound has no adapter position, so it keeps only the
        // bottom gap and no side insets.
        if (childPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // Example: position 4 is even, so it is treated as the left column, with s11 on the left
        // and s7 on the right. Position 5 mirrors this.
        if (childPosition % 2 == 0) {
            // left
            outRect.left = ctx.getResources().getDimensionPixelSize(R.dimen.s11);
            outRect.right =
                    ctx.getResources().getDimensionPixelSize(R.dimen.s7);
        } else if (childPosition % 2 == 1) {
            // right
            outRect.left =
                    ctx.getResources().getDimensionPixelSize(R.dimen.s7);
            outRect.right = ctx.getResources().getDimensionPixelSize(R.dimen.s11);
        }
    }
}
