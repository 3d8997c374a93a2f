/*
 * Draws a PDF picture's line layer over what LineView draws, stretching each tile decoded at the
 * default sample size into its page bounds under the view matrix.
 */
package com.minovex.paintcolor.pdf.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.pdf.entity.PdfData
import com.minovex.paintcolor.view.LineView

/**
 * Line layer of the PDF mode: draws the tiles decoded at the default sample size, in the page's
 * own size.
 */
class PdfLineView(context: Context, width: Float, height: Float) : LineView(context, width, height) {

    private val tilePaint = Paint().apply {
        isFilterBitmap = true
    }

    override fun drawContent(canvas: Canvas, matrix: Matrix, data: ColorData?) {
        super.drawContent(canvas, matrix, data)
        // Null or any other ColorData leaves only the base drawing.
        if (data !is PdfData) return
        val tiles = data.tilesMap[data.mDefaultSampleSize] ?: return
        canvas.save()
        // concat maps page coordinates to the screen; save and restore keep that matrix out of
        // later drawing.
        canvas.concat(matrix)
        tiles.forEach { tile ->
            val bitmap = tile.bitmap
            val bounds = tile.bounds
            if (bitmap != null && !bitmap.isRecycled && bounds != null) {
                // A null source rect stretches the whole bitmap over bounds, so a tile decoded
                // smaller is scaled up with filtering.
                canvas.drawBitmap(bitmap, null, bounds, tilePaint)
            }
        }
        canvas.restore()
    }
}
