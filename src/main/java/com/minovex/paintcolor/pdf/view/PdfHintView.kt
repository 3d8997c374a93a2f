/*
 * Draws a hint overlay for PDF pages that have selected regions, on top of the base HintView
 * drawing. When a usable hint bitmap exists, the gesture flags pick the form. While dragging, the
 * bitmap is stretched over the whole w by h image. While pinching, it is tiled at its own size
 * inside the visible part of the image. Otherwise a rect of the image size is filled with the hint
 * paint. The two RectF fields are scratch rectangles that are created on first use and reused on
 * every draw.
 */
package com.minovex.paintcolor.pdf.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.pdf.entity.PdfBaseData
import com.minovex.paintcolor.view.GestureView
import com.minovex.paintcolor.view.HintView

open class PdfHintView(context: Context, width: Float, height: Float) : HintView(context, width, height) {
    private val sourRect by lazy {
        RectF()
    }

    private val mTempRectF by lazy {
        RectF()
    }

    override fun drawContent(canvas: Canvas, matrix: Matrix, data: ColorData?) {
        super.drawContent(canvas, matrix, data)
        if (data !is PdfBaseData || data.selectRegions.isEmpty()) {
            return
        }
        // takeIf yields null for a missing or recycled bitmap, and the also block then returns
        // without drawing.
        data.hintBitmap.takeIf {
            it?.isRecycled == false
        }.also { bitmap ->
            bitmap ?: return@also
            // dragEnabled is tested before pinchEnabled, so if both are set the stretched draw is
            // used.
            when {
                GestureView.dragEnabled -> {
                    canvas.setMatrix(matrix)
                    sourRect.set(
                        0f, 0f,
                        data.w.toFloat(),
                        data.h.toFloat()
                    )
                    // A null source rect draws the whole bitmap scaled into the w by h rect.
                    canvas.drawBitmap(bitmap, null, sourRect, mHintPaint)
                }
                GestureView.pinchEnabled -> {
                    // Tile the hint bitmap over the image, clipped to the visible area
                    val clipX = bitmap.width
                    val clipY = bitmap.height
                    var x = 0f
                    sourRect.set(
                        0f, 0f,
                        data.w.toFloat(),
                        data.h.toFloat()
                    )
                    // The image bounds are mapped to screen space and cut to mVisibleRectF before
                    // the matrix is set, so the clip is applied in screen coordinates.
                    matrix.mapRect(mTempRectF, sourRect)
                    mTempRectF.intersect(mVisibleRectF)
                    canvas.clipRect(mTempRectF)
                    canvas.setMatrix(matrix)
                    // For example, a 256 by 256 bitmap on a 600 by 400 image is drawn at x 0, 256,
                    // 512 and y 0, 256, which makes six tiles, and the clip cuts the ones that
                    // overhang.
                    while (x < data.w) {
                        var y = 0
                        while (y < data.h) {
                            canvas.drawBitmap(bitmap, x, y.toFloat(), mHintPaint)
                            y += clipY
                        }
                        x += clipX
                    }
                }
                else -> {
                    // With neither gesture active, the bitmap itself is not drawn, and only the
                    // paint fills the image area.
                    canvas.setMatrix(matrix)
                    canvas.drawRect(0f, 0f, data.w.toFloat(), data.h.toFloat(), mHintPaint)
                }
            }
        }
    }
}
