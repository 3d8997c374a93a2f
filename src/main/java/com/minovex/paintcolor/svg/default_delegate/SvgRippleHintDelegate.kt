/*
 * Plays the hint ripple for an SVG region: a circle grows from the tap point up to a radius the
 * region computes, and each frame removes it from the region's path. Each frame stores the
 * resulting path, the radius and a running flag in a RegionRippleAnimTask attached to the region,
 * then calls onChange so a view can redraw from it. animateRegion returns the duration it chose,
 * or 0 for non-SVG regions. The listener calls onEnd both on end and on cancel.
 */
package com.minovex.paintcolor.svg.default_delegate

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Path
import android.view.animation.LinearInterpolator
import paint.delegate.PaintDelegate
import com.minovex.paintcolor.PaintOperator
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.entity.ViewTag
import com.minovex.paintcolor.svg.entity.RegionRippleAnimTask
import com.minovex.paintcolor.svg.entity.SvgRegionInfo
import logger.Logger

class SvgRippleHintDelegate : PaintDelegate {
    override fun getAnimationTag(): ViewTag {
        return ViewTag.HINT
    }

    override fun animateRegion(
        clkX: Int,
        clkY: Int,
        rippleSpeed: Float,
        regionInfo: RegionInfo,
        onStart: (() -> Unit)?,
        onChange: (() -> Unit)?,
        onEnd: (() -> Unit)?
    ): Long {

        if (regionInfo !is SvgRegionInfo) {
            return 0L
        }
        val regionRippleAnimTask = RegionRippleAnimTask(clkX.toFloat(), clkY.toFloat(), 0f)
        // Replaces any earlier task on the region. An older animator still running keeps writing
        // to its own task object.
        regionInfo.regionAnimTask = regionRippleAnimTask
        // The duration below clamps radius * rippleSpeed / screenWidth to 0.25–1 and converts it
        // to milliseconds. For example, radius 540, speed 1 and screen 1080 give 0.5, so 500 ms.
        val radius = regionInfo.calculateRadius(
            regionRippleAnimTask.clkX,
            regionRippleAnimTask.clkY
        )

        // 动画时间
        val duration =
            ((1.0f * Math.max(0.25f, Math.min(1f, radius * 1.0f * rippleSpeed / PaintOperator.screenWidth))) * 1000).toLong()
        val tempPath = Path()
        val animator = ValueAnimator.ofFloat(1f, radius).apply {

            addUpdateListener {
                val r: Float = (it.animatedValue as Float)

                // Ignores values not above the stored radius, so the ring only grows. The task
                // starts at 0, so the first frame at 1 passes.
                if (!(regionRippleAnimTask.radius < r)) {
                    return@addUpdateListener
                }
                regionRippleAnimTask.radius = r
                tempPath.reset()
                tempPath.addCircle(
                    regionRippleAnimTask.clkX,
                    regionRippleAnimTask.clkY,
                    regionRippleAnimTask.radius,
                    Path.Direction.CW
                )
                // REVERSE_DIFFERENCE leaves the region's path minus the circle. Without a region
                // path, the plain circle is kept.
                regionInfo.path?.let { newPath ->
                    tempPath.op(newPath, Path.Op.REVERSE_DIFFERENCE)
                }
                regionRippleAnimTask.path.set(
                    tempPath
                )
                // Set on every frame; nothing in this class clears it.
                regionRippleAnimTask.isRunning = true
                onChange?.invoke()
            }
            setDuration(duration)

            interpolator = LinearInterpolator()
            addListener(SvgRippleListener(onEnd, onEnd))
        }

        // onStart runs before the first frame is produced.
        onStart?.invoke()
        animator.start()

        return duration

    }

    class SvgRippleListener(
        private val onEnd: (() -> Unit)?,
        private val doOnCancel: (() -> Unit)?
    ) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {

        }

        override fun onAnimationEnd(animator: Animator) {
            Logger.logDebug("SvgRippleBlockAnimation", "animationEnd")
            onEnd?.invoke()
        }

        override fun onAnimationCancel(animator: Animator) {
            doOnCancel?.invoke()
        }

        override fun onAnimationStart(animator: Animator) {

        }

    }
}
