/*
 * Plays the fill effect for a tapped region as a circle that grows from the tap point until it
 * covers the region. animateRegion creates a RegionRippleAnimTask on the region and drives its
 * radius with a linear ValueAnimator. On each frame, updateCircleRadius rebuilds the task's
 * circular path and then calls the update listener. The start listener runs before the animator
 * starts, and the end listener runs once, on end or on cancel.
 */
package com.minovex.paintcolor.pdf.default_delegate

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Path
import android.view.animation.LinearInterpolator
import paint.delegate.PaintDelegate
import com.minovex.paintcolor.PaintOperator
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.entity.ViewTag
import com.minovex.paintcolor.pdf.entity.PdfRegionInfo
import com.minovex.paintcolor.svg.entity.RegionRippleAnimTask

class CircleFillAnimator : PaintDelegate {

    /**
     * Only a radius larger than the task's current one redraws, so the circle never shrinks. One
     * Path is rebuilt on each such frame and its contents are copied into the task's path, then
     * the task is marked running.
     */
    private fun updateCircleRadius(
        valueAnimator: ValueAnimator,
        regionAnimTask: RegionRippleAnimTask,
        tempPath: Path,
        listener: (() -> Unit)?,
        anim: ValueAnimator
    ) {
        val radius = valueAnimator.animatedValue as Float

        if (regionAnimTask.radius < radius) {
            regionAnimTask.radius = radius
            tempPath.reset()
            tempPath.addCircle(
                regionAnimTask.clkX, regionAnimTask.clkY,
                regionAnimTask.radius, Path.Direction.CW
            )
            regionAnimTask.path.set(tempPath)
            regionAnimTask.isRunning = true
            listener?.invoke()
        }
    }

    override fun animateRegion(
        x: Int,
        y: Int,
        colorBoost: Float,
        region: RegionInfo,
        startListener: (() -> Unit)?,
        updateListener: (() -> Unit)?,
        endListener: (() -> Unit)?
    ): Long {
        // A PDF region without a bitmap skips the animation: only endListener runs, startListener
        // never does, and 0 is returned as the duration.
        if (region is PdfRegionInfo && region.bitmap == null) {
            endListener?.invoke()
            return 0
        }

        val regionAnimTask = RegionRippleAnimTask(x.toFloat(), y.toFloat(), 0f)
        region.regionAnimTask = regionAnimTask

        val radiusMax = region.calculateRadius(regionAnimTask.clkX, regionAnimTask.clkY)
        // The radius starts at 1 rather than 0 and ends at the value region.calculateRadius gives
        // for the tap point.
        val animator = ValueAnimator.ofFloat(1f, radiusMax)
        regionAnimTask.animator = animator

        val tmpPath = Path()
        animator.addUpdateListener { anim ->
            updateCircleRadius(
                animator,
                regionAnimTask,
                tmpPath,
                updateListener,
                anim
            )
        }
        val minDuration = 0.25f
        val maxDuration = 1f
        // Example: radiusMax 540, colorBoost 1, screenWidth 1080 gives 0.5, i.e. 500 ms; results are
        // clamped to 250–1000 ms.
        val speed = (radiusMax * 1f * colorBoost) / PaintOperator.screenWidth
        val animDuration =
            ((minOf(maxOf(speed, minDuration), maxDuration)) * 1000).toLong()
        animator.duration = animDuration
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            private var ended = false

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                if (ended) return
                ended = true
                endListener?.invoke()
            }

            // After a cancel, Android also calls onAnimationEnd, so endListener is guarded to
            // run only once.
            override fun onAnimationCancel(animation: Animator) {
                if (ended) return
                ended = true
                endListener?.invoke()
            }

            override fun onAnimationStart(animation: Animator) {}
        })
        startListener?.invoke()
        animator.start()

        // Callers get the clamped duration in milliseconds, or 0 from the early exit above.
        return animDuration
    }



    override fun getAnimationTag(): ViewTag {
        return ViewTag.EDIT
    }

}
