/*
 * Turns touch events on a view into down, up and long-press callbacks. ACTION_DOWN reports down
 * and posts longPressTask on the shared main-thread handler after longPressDelay. Up, any non-move
 * action, or a move beyond touchSlop pixels from the down point removes that task, so onActionLong
 * fires only for a touch that is held and stays mostly still.
 */
package com.minovex.ui.widget;

import android.view.MotionEvent;
import android.view.View;

import com.minovex.library.base.MainThreadHandler;

public class LongPressTouchListener implements View.OnTouchListener {

    public interface TouchActionListener {

        void onActionDown(View view);
        void onActionUp(View view);
        void onActionLong(View view);
    }

    private long longPressDelay;
    private TouchActionListener listener;
    /**
     * Distance allowed on each axis, in pixels, before the pending long press is dropped; for
     * example, a down at (100,100) followed by a move to (151,100) exceeds it by one pixel.
     */
    private final int touchSlop = 50;
    private int downX;
    private int downY;
    /**
     * Holds the last view passed to onTouch, which longPressTask reads when it runs, so a listener
     * shared by several views reports the most recent one.
     */
    private View touchedView;


    public LongPressTouchListener(TouchActionListener listener, long longPressDelay) {
        this.listener = listener;
        this.longPressDelay = longPressDelay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchedView = v;
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any task left from an earlier gesture so that a new down restarts the
                // full delay instead of firing early.
                MainThreadHandler.getHandler().removeCallbacks(longPressTask);
                downX = x;
                downY = y;

                if (listener != null) {
                    listener.onActionDown(v);
                }

                MainThreadHandler.getHandler().postDelayed(longPressTask, longPressDelay);
                break;

            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onActionUp(v);
                }
                MainThreadHandler.getHandler().removeCallbacks(longPressTask);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(downX - x) > touchSlop || Math.abs(downY - y) > touchSlop) {
                    MainThreadHandler.getHandler().removeCallbacks(longPressTask);
                }
                break;
            default:
                MainThreadHandler.getHandler().removeCallbacks(longPressTask);
                break;
        }
        // Returning true consumes the whole gesture, so these events do not reach the view's own
        // onTouchEvent click handling.
        return true;
    }

    private Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            if(listener!=null) {
                listener.onActionLong(touchedView);
            }

        }
    };

}
