/*
 * Loads a vector file into VectorData. It parses the file, takes its size (using the default size
 * when a dimension is 0) and records the drawing into a Picture. It then renders that Picture into
 * an ARGB_8888 bitmap whose resolution is tied to the screen. A parse failure throws a
 * RuntimeException with the PARSE_VECTOR_ERROR message.
 */
package com.minovex.paintcolor.vector

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Picture
import com.minovex.paintcolor.PaintOperator
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.pdf.default_delegate.PdfBaseLoader
import com.minovex.paintcolor.pdf.entity.PdfBaseData
import com.minovex.paintcolor.util.BitmapUtils
import com.minovex.paintcolor.vector.entity.VectorData
import java.io.File
import vectorparser.VectorParser

class VectorLoader : PdfBaseLoader() {
    override fun initData(file: File?, colorData: PdfBaseData) {
        // Data of any other type is left untouched, with no error.
        if (colorData !is VectorData) return

        val vector = VectorParser.parse(file)
            ?: throw RuntimeException(ColorInitError.PARSE_VECTOR_ERROR.MSG)

        colorData.vector = vector
        var w = vector.width
        if (w == 0) w = vector.defaultWidth
        var h = vector.height
        if (h == 0) h = vector.defaultHeight
        colorData.mOriginWidth = w.toFloat()
        colorData.mOriginHeight = h.toFloat()
        val picture = Picture()
        val canvas = picture.beginRecording(w, h)
        // The clip keeps anything the vector draws outside w by h out of the recording.
        canvas.clipRect(0, 0, w, h)
        vector.draw(canvas, Matrix())
        picture.endRecording()
        colorData.picture = picture

        // The fit ratio to screenWidth × screenHeight is raised by 1.5 and capped at 1. For example, a fit of
        // 0.8 gives 1.2, which is capped to 1, so the bitmap is never upscaled.
        val scale = (PaintOperator.screenWidth / colorData.mOriginWidth).coerceAtMost(PaintOperator.screenHeight / colorData.mOriginHeight)
            .let { (it * 1.5f ).coerceAtMost(1f) }
        // Example: an original of 2000 by 1000 on a 1080 by 1920 screen gives a fit of min(0.54,
        // 1.92) = 0.54. Times 1.5 that is 0.81, so the bitmap is 1620 by 810.
        val bitmap = BitmapUtils.createArgb8888Bitmap(
            (colorData.mOriginWidth * scale).toInt(),
            (colorData.mOriginHeight * scale).toInt()
        )
        val bitmapCanvas = Canvas(bitmap)

        val matrix = Matrix()
        matrix.postScale(scale, scale)
        bitmapCanvas.setMatrix(matrix)
        picture.draw(bitmapCanvas)
        // Records how many bitmap pixels there are per original unit, since the bitmap can be
        // smaller than the original size.
        colorData.originBitmapScale = scale
        colorData.originBitmap = bitmap
    }

    override fun getMainFileName(): String = "v"

    override fun getMainFilePrefix(): String = "vector"
}
