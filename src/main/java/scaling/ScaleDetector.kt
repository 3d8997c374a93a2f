package scaling

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/**
 * Pinch detection on the platform detector, reporting itself to an OnScaleListener.
 */
class ScaleDetector(context: Context, private val listener: OnScaleListener) {

    interface OnScaleListener {
        fun onScale(detector: ScaleDetector?): Boolean

        fun onScaleBegin(detector: ScaleDetector?): Boolean

        fun onScaleEnd(detector: ScaleDetector?)
    }

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScale(detector: ScaleGestureDetector): Boolean = listener.onScale(this@ScaleDetector)

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean =
            listener.onScaleBegin(this@ScaleDetector)

        override fun onScaleEnd(detector: ScaleGestureDetector) = listener.onScaleEnd(this@ScaleDetector)
    })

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

    fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
