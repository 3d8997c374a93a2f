/*
 * Wraps another gesture listener and forwards each callback unchanged, except when a MotionEvent
 * is null. In that case boolean callbacks return false, meaning the event is not consumed, and
 * void callbacks return without calling the wrapped listener.
 */
package app.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ForwardingGestureListener implements GestureDetector.OnGestureListener {
    /**
     * Receives every callback whose events are non-null; set once in the constructor.
     */
    private GestureDetector.OnGestureListener wrapped;

    public ForwardingGestureListener(GestureDetector.OnGestureListener listener) {
        this.wrapped = listener;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        if (e == null){
            return false;
        }
        return wrapped.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Both events must be present; if either the starting event or the current one is null,
        // the fling is dropped.
        if (e1 == null || e2 == null){
            return false;
        }
        return wrapped.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (e == null){
            return;
        }
        wrapped.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null){
            return false;
        }
        return wrapped.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (e == null){
            return;
        }
        wrapped.onShowPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (e == null){
            return false;
        }
        return wrapped.onSingleTapUp(e);
    }
}
