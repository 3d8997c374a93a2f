package gesture

import android.view.GestureDetector as AndroidGestureDetector

/**
 * Empty gesture callbacks to override as needed.
 */
open class SimpleGestureListener : AndroidGestureDetector.SimpleOnGestureListener()
