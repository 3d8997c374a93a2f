package com.minovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose touch handling can be switched off, so the user cannot scroll or tap it
 * while an animation moves its rows. Scrolling from code still works.
 */
public class UnSlidableRecyclerView extends RecyclerView {
    private boolean enable = true;

    public UnSlidableRecyclerView(Context context) {
        super(context);
    }

    public UnSlidableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While disabled every touch is taken here and dropped in onTouchEvent.
        return !enable || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return enable && super.onTouchEvent(e);
    }
}
