/*
 * Lays a solid divider in the gap after each list item: getItemOffsets reserves mSize pixels and
 * onDraw paints a rectangle of mPaint's colour into that same gap for every child on screen. Both
 * steps ask isLast, so the gap and the stroke skip the same items, and both treat VERTICAL as a
 * line below and any other orientation value as a line to the right.
 */
package com.minovex.ui.business.achievement.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain coloured divider of a fixed thickness between the rows of a list; none after the last row.
 * VERTICAL lists get a line under each row, HORIZONTAL lists one to the right of each item.
 */
public class CommItemDecoration extends RecyclerView.ItemDecoration {
    private int mOrientation;
    /**
     * Thickness in pixels, used both for the reserved gap and for the painted stroke, so the line
     * fills the gap exactly.
     */
    private int mSize;
    private Paint mPaint;

    public CommItemDecoration(Context context, int orientation, int color, int size) {
        mOrientation = orientation;
        mSize = size;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get a divider and 4 does not; a missing adapter or a view
        // with no adapter position, such as one being removed, also counts as last and gets none.
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (isLast(view, parent)) {
            return;
        }
        if (mOrientation == LinearLayout.VERTICAL) {
            outRect.bottom = mSize;
        } else {
            outRect.right = mSize;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            if (mOrientation == LinearLayout.VERTICAL) {
                // Spans the list's width inside its left and right padding and runs from the
                // child's bottom edge down mSize pixels, e.g. bottom 200 and size 2 fill 200 to
                // 202.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mSize, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
