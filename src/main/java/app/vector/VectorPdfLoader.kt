/*
 * Parses a vector file into VectorData and renders it as the original bitmap for this
 * PdfBaseLoader subclass. initData parses only while the data has no vector yet and stores the
 * vector's size as mOriginWidth/mOriginHeight. Whenever a vector is present, it is drawn scaled to
 * the data's w and h into a new ARGB_8888 bitmap. Any earlier originBitmap that is not yet
 * recycled is recycled before being replaced.
 */
package app.vector

import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.pdf.default_delegate.PdfBaseLoader
import com.minovex.paintcolor.pdf.entity.PdfBaseData
import com.minovex.paintcolor.util.BitmapUtils
import com.minovex.paintcolor.vector.entity.VectorData
import vectorparser.VectorParser
import android.graphics.Canvas
import android.graphics.Matrix
import java.io.File

class VectorPdfLoader : PdfBaseLoader() {
    override fun getMainFileName(): String = "v"
    override fun getMainFilePrefix(): String = "vector"
    override fun needsPreFill(): Boolean = false

    // 解析矢量文件，并按目标尺寸绘制原图
    override fun initData(
        file: File?,
        colorData: PdfBaseData
    ) {
        if (colorData is VectorData && colorData.vector == null) {
            colorData.vector =
                VectorParser.parse(file)
                    ?: throw RuntimeException(ColorInitError.PARSE_VECTOR_ERROR.MSG)
            // A zero width or height from the parser falls back to defaultWidth or defaultHeight.
            val originWidth = colorData.vector!!.width.let { i: Int -> if (i == 0) colorData.vector!!.defaultWidth else i }
            val originHeight = colorData.vector!!.height.let { i: Int -> if (i == 0) colorData.vector!!.defaultHeight else i }
            colorData.mOriginWidth = originWidth.toFloat()
            colorData.mOriginHeight = originHeight.toFloat()
        }
        if (colorData is VectorData && colorData.vector != null) {
            // Example: an origin of 200x100 drawn to w=400, h=300 gives scaleX 2, scaleY 3 and a
            // 400x300 bitmap.
            val scaleX = colorData.w / colorData.mOriginWidth
            val scaleY = colorData.h / colorData.mOriginHeight
            val bitmap = BitmapUtils.createArgb8888Bitmap(
                (colorData.mOriginWidth * scaleX).toInt(),
                (colorData.mOriginHeight * scaleY).toInt()
            )
            val canvas = Canvas(bitmap)
            val matrix = Matrix()
            matrix.setScale(scaleX, scaleY)
            colorData.vector?.draw(canvas, matrix)
            // Keeps the smaller axis scale, 2 in that example.
            colorData.originBitmapScale = scaleX.coerceAtMost(scaleY)
            if (colorData.originBitmap?.isRecycled == false) {
                colorData.originBitmap?.recycle()
            }
            colorData.originBitmap = bitmap
        }
    }
}
