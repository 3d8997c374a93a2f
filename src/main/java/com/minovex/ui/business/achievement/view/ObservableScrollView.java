/*
 * Provides a ScrollView that reports every scroll change to an optional ScrollViewListener. It
 * also takes over a touch gesture from its children once vertical movement passes the system touch
 * slop.
 */
package com.minovex.ui.business.achievement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.minovex.ui.business.achievement.ScrollViewListener;

public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollListener = null;

    private int touchSlop;
    private int lastRawX;
    private int lastRawY;

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        // The touch slop is scaled for the display's density and is the threshold used in
        // onInterceptTouchEvent.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the distance stays correct even while the
                // content is scrolling under the finger.
                lastRawX = (int) e.getRawX();
                lastRawY = (int) e.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Only the vertical distance from the down point counts. With a slop of 8 px, a 9
                // px move intercepts and takes the rest of the gesture from the child. Horizontal
                // movement alone is left to the super implementation.
                if (Math.abs((int) e.getRawY() - lastRawY) > touchSlop) {
                    return true;
                }
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            // Called after the super implementation, so the listener sees the position the view
            // has already scrolled to.
            scrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
