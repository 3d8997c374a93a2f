/*
 * Draws the hint overlay for SVG coloring data on top of whatever the base HintView draws. After
 * the base drawing, it picks the selected regions that are still being filled or are not yet
 * filled. It then shows them in one of three ways, chosen from the GestureView flags. While
 * dragging, it clips to the union of those paths and stretches the hint bitmap over the whole
 * picture. When neither dragging nor pinching, it draws each region path with the hint paint.
 * While pinching, it clips and tiles the bitmap at its own pixel size. tempPath and sourRect are
 * shared across frames.
 */
package com.minovex.paintcolor.svg.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.svg.entity.SvgData
import com.minovex.paintcolor.svg.entity.SvgRegionInfo
import com.minovex.paintcolor.view.GestureView
import com.minovex.paintcolor.view.HintView

class SvgHintView constructor(
    context: Context,
    surfaceWidthF: Float,
    surfaceHeightF: Float
) : HintView(context, surfaceWidthF, surfaceHeightF) {

    /**
     * Kept for the view's life so no Path is allocated per frame; it is reset before each use, so
     * no regions carry over between frames.
     */
    private val tempPath by lazy { Path() }
    private val sourRect by lazy { RectF(0f, 0f, 0f, 0f) }

    /**
     * Nothing of its own is drawn unless data is SvgData and holds a hint bitmap that has not been
     * recycled; the base drawing always runs first.
     */
    override fun drawContent(canvas: Canvas, matrix: Matrix, data: ColorData?) {
        super.drawContent(canvas, matrix, data)
        if (data !is SvgData) return
        val bitmap = data.hintBitmap ?: return
        if (bitmap.isRecycled) return

        when {
            // Branch order matters: dragEnabled is tested first, so a drag takes the
            // stretched-bitmap path even if pinchEnabled is also set.
            GestureView.dragEnabled -> {
                //绘制当前的选中区域
                tempPath.reset()
                // A region whose fill animation is running contributes only its animated path.
                // Otherwise, only an SvgRegionInfo whose filled is not true contributes its full
                // path. Regions with filled true and no running animation add nothing.
                data.selectRegions.forEach {
                    if (it.filling == true && it.regionAnimTask?.isRunning == true) {
                        val filledAnimPath = it.regionAnimTask?.path
                        if (filledAnimPath != null) tempPath.addPath(filledAnimPath)
                    } else if (it.filled != true
                        && it is SvgRegionInfo
                    ) {
                        if (it.path != null) {
                            if (it.path != null) tempPath.addPath(it.path!!)
                        }
                    }
                }
                canvas.setMatrix(matrix)
                // With no qualifying regions the path is empty, so the clip removes everything and
                // the bitmap draw below shows nothing.
                canvas.clipPath(tempPath)
                // The destination spans data.w by data.h, so the bitmap is stretched to the whole
                // picture whatever its pixel size.
                sourRect.set(0f, 0f, data.w.toFloat(), data.h.toFloat())
                canvas.drawBitmap(bitmap, null, sourRect, mHintPaint)
            }
            // Reached only when neither drag nor pinch is active; the region outlines are painted
            // directly and the hint bitmap is not used.
            !GestureView.pinchEnabled -> {
                if (data.selectRegions.isNotEmpty()) {
                    canvas.setMatrix(matrix)
                    data.selectRegions.forEach {
                        if (it.filling == true && it.regionAnimTask?.isRunning == true) {
                            val filledAnimPath = it.regionAnimTask?.path
                            if (filledAnimPath != null) canvas.drawPath(
                                filledAnimPath,
                                mHintPaint
                            )
                        } else if (it.filled != true
                            && it is SvgRegionInfo
                        ) {
                            if (it.path != null) {
                                if (it.path != null) canvas.drawPath(
                                    it.path!!,
                                    mHintPaint
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                //绘制当前的选中区域
                val bmWidth = bitmap.width
                val bmHeight = bitmap.height
                tempPath.reset()
                data.selectRegions.forEach {
                    if (it.filling == true && it.regionAnimTask?.isRunning == true) {
                        val filledAnimPath = it.regionAnimTask?.path
                        if (filledAnimPath != null) tempPath.addPath(filledAnimPath)
                    } else if (it.filled != true
                        && it is SvgRegionInfo
                    ) {
                        if (it.path != null) {
                            if (it.path != null) tempPath.addPath(it.path!!)
                        }
                    }
                }
                canvas.setMatrix(matrix)
                canvas.clipPath(tempPath)
                // Tile the hint bitmap over the whole picture inside the clip
                var leftCoord = 0f
                var topCoord = 0
                // Tiles start at 0 and step by the bitmap size. For example, w 1000 and a bitmap
                // width of 300 give columns at 0, 300, 600 and 900; the last column reaches 1200,
                // past the picture's width.
                while (leftCoord < data.w) {
                    // Each column restarts from the top.
                    topCoord = 0
                    while (topCoord < data.h) {
                        canvas.drawBitmap(bitmap, leftCoord, topCoord.toFloat(), mHintPaint)
                        topCoord += bmHeight
                    }
                    leftCoord += bmWidth
                }
            }
        }
    }
}
