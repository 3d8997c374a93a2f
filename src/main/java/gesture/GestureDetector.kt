/*
 * Wraps the platform detector but times long presses itself. The platform's own long press is
 * switched off, and a runnable posted on the main thread at each down calls onLongPress after
 * longpressTimeout. Moving past touch slop, a second pointer, up or cancel removes the pending
 * runnable. Once a long press fires, the detector swallows the rest of that gesture, and the final
 * up reaches the platform detector as a cancel.
 */
package gesture

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs
import android.view.GestureDetector as AndroidGestureDetector

/**
 * The platform detector with a long-press time that can be set (longpressTimeout). A long press
 * ends the gesture, so no tap follows it.
 */
class GestureDetector(context: Context, private val listener: AndroidGestureDetector.OnGestureListener) {

    companion object {
        /**
         * Shared by every instance and read at each down; zero or a negative value means no long
         * press is posted.
         */
        var longpressTimeout: Long = ViewConfiguration.getLongPressTimeout().toLong()
    }

    private val detector = AndroidGestureDetector(context, listener).apply {
        // Off so the platform cannot raise a second long press next to the posted one.
        setIsLongpressEnabled(false)
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val handler = Handler(Looper.getMainLooper())

    /**
     * A private copy of the latest down event, recycled when the next down replaces it.
     */
    private var downEvent: MotionEvent? = null

    private var longPressed = false

    /**
     * Checked only at down, so turning it off mid-gesture leaves an already posted runnable
     * pending.
     */
    var isLongpressEnabled = true

    private val longPressRunnable = Runnable {
        downEvent?.let {
            longPressed = true
            listener.onLongPress(it)
        }
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                longPressed = false
                downEvent?.recycle()
                // Copied because the event passed in may be reused by the system after dispatch.
                downEvent = MotionEvent.obtain(event)
                handler.removeCallbacks(longPressRunnable)
                if (isLongpressEnabled && longpressTimeout > 0) {
                    handler.postDelayed(longPressRunnable, longpressTimeout)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val down = downEvent
                // Slop is checked per axis: with a slop of 16, a move of 20 px in x alone cancels
                // the long press.
                if (down != null && (abs(event.x - down.x) > touchSlop || abs(event.y - down.y) > touchSlop)) {
                    handler.removeCallbacks(longPressRunnable)
                }
            }
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacks(longPressRunnable)
            }
        }
        // A down always resets longPressed above, so a new gesture is forwarded normally again.
        if (longPressed) {
            // the platform detector is told the gesture was cancelled, so it reports no tap
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                // A modified copy is sent, leaving the caller's event unchanged.
                val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
                detector.onTouchEvent(cancel)
                cancel.recycle()
                return true
            }
            // Moves after the long press are consumed without reaching the platform detector.
            return true
        }
        return detector.onTouchEvent(event)
    }
}
