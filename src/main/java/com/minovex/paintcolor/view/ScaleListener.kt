/*
 * Turns pinch-zoom callbacks into scaling of a GestureView; begin, update and end all apply the
 * detector's current factor through the same limit check.
 */
package com.minovex.paintcolor.view

import scaling.ScaleGestureDetector

class ScaleListener(private val mView: GestureView) : ScaleGestureDetector.OnScaleListener {

    // Applies the scale factor only while the result stays within the zoom limits.
    fun applyScale(detector: ScaleGestureDetector?) {
        if (detector == null) return
        val scaleFactor = detector.scaleFactor
        if (scaleFactor == 1f) return

        val newScale = mView.scale * scaleFactor
        mView.scale = newScale

        // The allowed range is above the min zoom and up to the target zoom; for example, scale 2
        // with factor 1.5 and target 2.5 gives 3, so the scale is divided back and the children
        // stay unscaled.
        if (newScale > GestureView.getTargetZoom() || newScale <= GestureView.getMinZoom()) {
            mView.scale /= scaleFactor
        } else {
            mView.scaleChildren(scaleFactor, detector.focusX, detector.focusY)
        }
    }


    override fun onScale(detector: ScaleGestureDetector?): Boolean {
        applyScale(detector)
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
        applyScale(detector)
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector?) {
        applyScale(detector)
    }
}
