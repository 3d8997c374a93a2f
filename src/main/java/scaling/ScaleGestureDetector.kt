/*
 * Wraps the platform pinch detector and forwards its three callbacks to an OnScaleListener. The
 * wrapper passes itself instead of the platform detector, so listeners read the scale factor and
 * focus through its properties. Touch events must be fed to onTouchEvent for any callback to fire.
 * Quick scale is passed straight to the platform detector.
 */
package scaling

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector as PlatformScaleGestureDetector

/**
 * Pinch detection on the platform detector, reporting itself to an OnScaleListener.
 */
class ScaleGestureDetector(context: Context, private val listener: OnScaleListener) {

    interface OnScaleListener {
        fun onScale(detector: ScaleGestureDetector?): Boolean

        /**
         * On the platform detector, returning false here makes it ignore the rest of that gesture.
         */
        fun onScaleBegin(detector: ScaleGestureDetector?): Boolean

        fun onScaleEnd(detector: ScaleGestureDetector?)
    }

    /**
     * this@ScaleGestureDetector is the wrapper, not the platform detector the callback receives.
     */
    private val detector = PlatformScaleGestureDetector(context, object : PlatformScaleGestureDetector.OnScaleGestureListener {
        // The return value goes back to the platform detector, which keeps accumulating movement
        // until an onScale call returns true.
        override fun onScale(detector: PlatformScaleGestureDetector): Boolean = listener.onScale(this@ScaleGestureDetector)

        override fun onScaleBegin(detector: PlatformScaleGestureDetector): Boolean =
            listener.onScaleBegin(this@ScaleGestureDetector)

        override fun onScaleEnd(detector: PlatformScaleGestureDetector) = listener.onScaleEnd(this@ScaleGestureDetector)
    })

    /**
     * The scale change since the previous scale event, read live from the platform detector.
     */
    val scaleFactor: Float
        get() = detector.scaleFactor

    val focusX: Float
        get() = detector.focusX

    val focusY: Float
        get() = detector.focusY

    var isQuickScaleEnabled: Boolean
        get() = detector.isQuickScaleEnabled
        set(value) {
            detector.isQuickScaleEnabled = value
        }

    /**
     * Every MotionEvent of the view should pass through here; the result is the platform
     * detector's.
     */
    fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
