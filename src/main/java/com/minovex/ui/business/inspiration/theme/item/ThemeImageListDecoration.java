package com.minovex.ui.business.inspiration.theme.item;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.common.base.BaseApplication;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Spacing around the pictures of a theme pack's grid; the pieces of a jigsaw pack sit edge to
 * edge, so together they show the whole picture.
 */
public class ThemeImageListDecoration extends RecyclerView.ItemDecoration {
    private final int mDimen = BaseApplication.appContext.getResources().getDimensionPixelSize(R.dimen.s5);
    private boolean mIsJigsaw;

    public void setJigsaw(boolean isJigsaw) {
        mIsJigsaw = isJigsaw;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mIsJigsaw) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(mDimen, mDimen, mDimen, mDimen);
        }
    }
}
