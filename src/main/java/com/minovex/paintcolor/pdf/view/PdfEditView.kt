/*
 * Draws the editable layer of a PDF coloring page on top of the base EditView drawing. It first
 * paints the data's edit bitmap through the view matrix. It then overlays each region whose fill
 * animation is running by clipping to that animation's path and drawing the region's bitmap at its
 * rect origin. Both steps share one bitmap paint, which starts with filtering off.
 */
package com.minovex.paintcolor.pdf.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.pdf.entity.PdfBaseData
import com.minovex.paintcolor.pdf.entity.PdfRegionInfo
import com.minovex.paintcolor.view.EditView

class PdfEditView(context: Context, width: Float, height: Float) : EditView(context, width, height) {
    override fun drawContent(canvas: Canvas, matrix: Matrix, data: ColorData?) {
        super.drawContent(canvas, matrix, data)
        if (data is PdfBaseData) {
            // The check is true both when the edit bitmap is null and when it is recycled, so
            // nothing PDF-specific is drawn in either case.
            if (data.mEditBitmap?.isRecycled != false) {
                return
            }
            // Filtering is switched on for the shared paint once a colored bitmap exists and is
            // not reset here, so it also applies to the region draws below and to later frames.
            if (data.coloredBitmap != null) {
                mBitmapPaint.isFilterBitmap = true
            }
            data.mEditBitmap?.apply {
                canvas.drawBitmap(this, matrix, mBitmapPaint)
            }
            for (e in data.mRegionAnimList) {
                if (e.filling == true) {
                    // Only PdfRegionInfo entries with a running animation task and a live bitmap
                    // are overlaid.
                    if (e.regionAnimTask?.isRunning == true && e is PdfRegionInfo) {
                        val bitmap = e.bitmap
                        if (bitmap != null && !bitmap.isRecycled) {
                            e.regionAnimTask?.path?.let {
                                // The save and restore pair keeps each region's clip and matrix
                                // from leaking into the next region or into later drawing.
                                canvas.save()
                                canvas.setMatrix(matrix)
                                canvas.clipPath(it)
                                mTempMatrix.reset()
                                // The canvas already carries the view matrix, so this only shifts
                                // the region bitmap to its rect in image space: a left of 40 and a
                                // top of 25 place the bitmap's origin at (40, 25).
                                mTempMatrix.preTranslate(e.sRectF.left, e.sRectF.top)
                                e.bitmap?.also {
                                    canvas.drawBitmap(it, mTempMatrix, mBitmapPaint)
                                }
                                canvas.restore()
                            }
                        }
                    }
                }
            }
        }
    }

    private var mTempMatrix = Matrix()
    /**
     * With no filtering and no anti-aliasing, scaled bitmaps keep hard pixel edges until
     * drawContent enables filtering.
     */
    private val mBitmapPaint: Paint = Paint().apply {
        isFilterBitmap = false
        isAntiAlias = false
    }
}
