/*
 * Translates gestures into GestureView actions: scrolls and flings pan the children, while long
 * presses and single taps inside the edit view are forwarded as point actions. Flings are replayed
 * through a ValueAnimator whose update steps add up to the whole fling offset.
 */
package com.minovex.paintcolor.view

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.view.MotionEvent
import gesture.SimpleGestureListener
import kotlin.math.abs

class ViewGestureListener(private val mView: GestureView) : SimpleGestureListener() {

    // Spreads the fling distance over the animation steps.
    private fun startFling(velocityX: Float, velocityY: Float) {
        val speedXRatio = velocityX * GestureView.getMinScale()
        val speedYRatio = velocityY * GestureView.getMaxScale()
        // For a duration of 300 this gives 300/8+1 = 38 steps; each update moves by the step delta
        // divided by 38, so the moves sum to the full speed ratio.
        val stepCount = (mView.centerParams.duration / 8 + 1).toInt()
        @SuppressLint("Recycle") val valueAnimator = ValueAnimator.ofInt(
            0,
            stepCount
        )
        valueAnimator.apply {
            duration = mView.centerParams.duration
            interpolator = mView.centerParams.interpolator
            addUpdateListener(object : AnimatorUpdateListener {
                var lastValue = 0
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val value = animation.animatedValue as Int
                    mView.translateChildren(speedXRatio * (value - lastValue) / stepCount, speedYRatio * (value - lastValue) / stepCount)
                    lastValue = value
                }
            })
            start()
        }
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Only single-pointer gestures that move more than 50 on either axis and faster than 500
        // on either axis start a fling; other single-pointer gestures are still consumed with
        // true.
        return if (e1 == null) {
            false
        } else if (GestureView.getMinScale() == 0f && GestureView.getMaxScale() == 0f) false
        else if (e1.pointerCount > 1 || e2.pointerCount > 1) false
        else if ((abs(e1.x - e2.x) > 50
                    || abs(e1.y - e2.y) > 50)
            && (abs(velocityX) > 500
                    || abs(velocityY) > 500)
        ) {
            startFling(velocityX, velocityY)
            true
        } else true
    }

    override fun onLongPress(e: MotionEvent) {
        super.onLongPress(e)
        if (mView.isPointInEditView(e.x, e.y)) {
            mView.transformEnabled = false
            mView.onLongPressAt(mView.pointLazy.x, mView.pointLazy.y)
        }
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return if (e1 == null) {
            false
        } else if (!mView.boundsEnabled && (e1.pointerCount > 1 || e2.pointerCount > 1)) false
        else {
            // Movements at or below the sensitivity on both axes pan nothing but still reach
            // super.onScroll.
            if (abs(distanceX) > GestureView.sensitivity || abs(distanceY) > GestureView.sensitivity) {
                val distanceXScaled = distanceX * GestureView.getMaxZoom()
                val distanceYScaled = distanceY * GestureView.getMaxZoom()
                mView.translateChildren(-distanceXScaled, -distanceYScaled)
            }
            super.onScroll(e1, e2, distanceX, distanceY)
        }
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (mView.isPointInEditView(e.x, e.y)) {
            // When transforms are enabled and the default zoom exceeds 1, a tap zooms toward the
            // point instead of calling onTapAt; clearing the flag afterwards sends the next tap to
            // onTapAt for as long as the flag stays false.
            if (mView.transformEnabled && GestureView.getDefaultZoom() > 1.0f) {
                mView.animateToPos(mView.pointLazy.x.toFloat(), mView.pointLazy.y.toFloat(), null, GestureView.getDefaultZoom(), mView.hintParams)
            } else {
                mView.onTapAt(mView.pointLazy.x, mView.pointLazy.y)
            }
            mView.transformEnabled = false
        }
        return true
    }
}
