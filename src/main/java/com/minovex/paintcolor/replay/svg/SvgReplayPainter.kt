/*
 * Draws one SVG replay frame. Under the given matrix it paints the data's in-bitmap with
 * mColorPaint, then fills the ripple path of each running animated region in that region's color
 * using the same paint. Nothing is drawn when the data is not SvgData or when the in-bitmap is
 * missing or recycled.
 */
package com.minovex.paintcolor.replay.svg

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.replay.ReplayConfig
import com.minovex.paintcolor.replay.ReplayPainter
import com.minovex.paintcolor.svg.entity.SvgData
import com.minovex.paintcolor.svg.entity.SvgRegionInfo

class SvgReplayPainter : ReplayPainter {

    private fun drawColoredRegions(
        canvas: Canvas,
        data: SvgData,
        paint: Paint
    ) {
        for (regionInfo in data.mRegionAnimList) {
            // Only SVG regions whose filling flag is exactly true are drawn; a null flag counts as
            // false.
            if (!(regionInfo is SvgRegionInfo && regionInfo.filling == true)) {
                continue
            }
            if (regionInfo.regionAnimTask == null || !regionInfo.regionAnimTask!!.isRunning) {
                continue
            }
            val path = regionInfo.regionAnimTask?.path ?: continue
            val color = regionInfo.color ?: continue
            // This paint is the shared data.mColorPaint, so the last region's color stays on it
            // for later draws, including the next frame's bitmap draw.
            paint.color = color
            canvas.drawPath(path, paint)
        }
    }

    override fun draw(
        canvas: Canvas,
        matrix: Matrix,
        config: ReplayConfig,
        colorData: ColorData

    ) {
        if (colorData is SvgData) {
            // setMatrix replaces the canvas's current transform instead of concatenating with it.
            canvas.setMatrix(matrix)
            val data = colorData
            val mColorPaint = data.mColorPaint
            val inBitmap = data.mInBitmap
            if (inBitmap != null && !inBitmap.isRecycled) {
                canvas.drawBitmap(inBitmap, 0.0f, 0.0f, mColorPaint)
                drawColoredRegions(canvas, data, mColorPaint)
            }
        }
    }
}
