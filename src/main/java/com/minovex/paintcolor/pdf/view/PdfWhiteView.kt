/*
 * Paints a plain white rect the size of the PDF page in image coordinates through the view matrix,
 * as a view tagged BACKGROUND, and draws nothing for other data.
 */
package com.minovex.paintcolor.pdf.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint

import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.ViewTag
import com.minovex.paintcolor.pdf.entity.PdfBaseData
import com.minovex.paintcolor.view.NormalImageView

class PdfWhiteView(context: Context, width: Float, height: Float) : NormalImageView(context, width, height, ViewTag.BACKGROUND) {
    override fun drawContent(canvas: Canvas, matrix: Matrix, data: ColorData?) {
        // The base drawContent is not called, so this white rect is all this view draws.
        if (data is PdfBaseData) {
            canvas.setMatrix(matrix)
            canvas.drawRect(0f, 0f, data.w.toFloat(), data.h.toFloat(), mWhitePaint)
        }
    }


    /**
     * The paint is created lazily with filtering and anti-aliasing off, so the rect's edges are
     * not smoothed.
     */
    private val mWhitePaint: Paint by lazy {
        Paint().apply {
            isFilterBitmap = false
            isAntiAlias = false
            color = Color.WHITE
        }
    }
}
