/*
 * Reports down and up for a touch, and during a drag posts repeatTask, which calls onActionLong,
 * whenever the finger is more than touchSlop pixels vertically from the down point and more than
 * 400 ms have passed since the last post. Up and every non-move action remove pending tasks.
 */
package com.minovex.ui.widget;

import android.view.MotionEvent;
import android.view.View;

import com.minovex.library.base.MainThreadHandler;

public class RepeatTouchListener implements View.OnTouchListener {

    public interface TouchActionListener {

        void onActionDown(View view);
        void onActionUp(View view);
        void onActionLong(View view);
    }

    private long repeatDelay;
    private TouchActionListener listener;
    /**
     * Only vertical distance is compared against this value, so horizontal movement never posts a
     * repeat.
     */
    private final int touchSlop = 20;
    private int downX;
    private int downY;
    private View touchedView;
    /**
     * Wall-clock time of the last post, kept across gestures; it starts at 0, so the first
     * qualifying move always posts.
     */
    private long lastRepeatTime;


    public RepeatTouchListener(TouchActionListener listener, long repeatDelay) {
        this.listener = listener;
        this.repeatDelay = repeatDelay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchedView = v;
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MainThreadHandler.getHandler().removeCallbacks(repeatTask);
                downX = x;
                downY = y;

                if (listener != null) {
                    listener.onActionDown(v);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onActionUp(v);
                }
                MainThreadHandler.getHandler().removeCallbacks(repeatTask);
                break;
            case MotionEvent.ACTION_MOVE:
                long now = System.currentTimeMillis();
                // For example, with a down at y 100 and a move at y 125, a move at t=1000 ms posts
                // a task, and further moves before t=1400 ms are skipped.
                if (Math.abs(downY - y) > touchSlop && now - lastRepeatTime > 400) {
                    lastRepeatTime = now;
                    // Each post runs once after repeatDelay, so holding still past the slop posts
                    // nothing more.
                    MainThreadHandler.getHandler().postDelayed(repeatTask, repeatDelay);
                }
                break;
            default:
                MainThreadHandler.getHandler().removeCallbacks(repeatTask);
                break;
        }
        return true;
    }

    private Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            if(listener!=null) {
                listener.onActionLong(touchedView);
            }

        }
    };

}
