/*
 * Animates a circle growing from a region's c point. blockAnimation builds a RegionRippleAnimTask,
 * attaches it to the region and runs a ValueAnimator from 1 to targetScale. Each animation frame
 * is passed to updateBlockAnimation, which enlarges the radius, rebuilds the circle path, clips it
 * to the region's SVG path when one exists, and marks the task running before calling onUpdate.
 * calculateDuration and calculateStartRadius help callers choose the duration and starting radius.
 */
package com.minovex.paintcolor.replay

import android.animation.ValueAnimator
import android.graphics.Path
import com.minovex.paintcolor.PaintOperator
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.svg.entity.RegionRippleAnimTask
import com.minovex.paintcolor.svg.entity.SvgRegionInfo
import kotlin.math.max
import kotlin.math.min
import pdf.BlockInterpolator

open class BlockAnimation {

    private fun updateBlockAnimation(
        animator: ValueAnimator,
        blockAnimTask: RegionRippleAnimTask,
        tempPath: Path,
        path: Path?,
        onUpdate: (() -> Unit)?,
        valueAnimator: ValueAnimator?,
    ) {
        val newR = animator.animatedValue as Float
        // The radius only grows: a value at or below the stored radius leaves the path unchanged
        // and skips onUpdate.
        if (blockAnimTask.radius < newR) {
            blockAnimTask.radius = newR
            tempPath.reset()
            tempPath.addCircle(
                blockAnimTask.clkX,
                blockAnimTask.clkY,
                blockAnimTask.radius, Path.Direction.CW
            )
            if (path != null) {
                // Intersecting with the region path keeps the circle inside the region's shape;
                // regions that are not SvgRegionInfo keep the full circle.
                tempPath.op(path, Path.Op.INTERSECT)
            }
            blockAnimTask.path.set(tempPath)
            blockAnimTask.isRunning = true
            onUpdate?.invoke()
        }
    }

    open fun blockAnimation(
        targetScale: Float,
        duration: Long,
        regionInfo: RegionInfo,
        onStart: (() -> Unit)? = null,
        onUpdate: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null,
    ) {
        // Without a centre point there is nothing to grow from, so the method ends at once but
        // still calls onFinish.
        if (regionInfo.c == null) {
            onFinish?.invoke()
            return
        }

        val blockAnimTask = RegionRippleAnimTask(
            regionInfo.c?.x ?: 0f,
            regionInfo.c?.y ?: 0f,
            0f
        )
        regionInfo.regionAnimTask = blockAnimTask
        // The animated value is the radius itself, so it runs from 1 up to targetScale.
        val animator = ValueAnimator.ofFloat(1f, targetScale)

        val tempPath = Path()
        val path = (regionInfo as? SvgRegionInfo)?.path
        animator.addUpdateListener {
            updateBlockAnimation(animator, blockAnimTask, tempPath, path, onUpdate, it)
        }
        animator.duration = duration
        animator.interpolator = BlockInterpolator()
        animator.addListener(BlockAnimationListener(onFinish, onFinish))
        onStart?.invoke()
        animator.start()
    }

    open fun calculateDuration(r: Float): Long {
        // The duration is 4000 ms times r/screenWidth, clamped to 0.25..1; with screenWidth 1000,
        // r 500 gives 2000 ms, r 100 is clamped to 1000 ms and r 2000 to 4000 ms.
        return (4000 * min((max(r * 1.0f / PaintOperator.screenWidth, 0.25f)), 1f)).toLong()
    }

    open fun calculateStartRadius(regionInfo: RegionInfo): Float {
        // The radius is measured from the region's c point, using 0,0 when c is null.
        return regionInfo.calculateRadius(regionInfo.c?.x ?: 0f, regionInfo.c?.y ?: 0f)
    }

}
