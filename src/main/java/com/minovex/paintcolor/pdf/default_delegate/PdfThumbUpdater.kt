/*
 * Renders a coloring page's thumbnail into a reusable bitmap, saves it to the given file and
 * returns it. The thumbnail is width pixels wide and keeps the page's height-to-width ratio. It is
 * cleared to white, then filled according to the line mode: the colored bitmap alone, or the edit
 * bitmap with the decoded line art on top. Both the decoded line art and the thumbnail bitmap are
 * kept between calls until release.
 */
package com.minovex.paintcolor.pdf.default_delegate

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import com.minovex.paintcolor.config.LineMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.pdf.entity.PdfData
import com.minovex.paintcolor.util.BitmapUtils
import com.minovex.paintcolor.util.FileUtil
import java.io.File
import paint.region.BitmapRenderer

class PdfThumbUpdater : BitmapRenderer {

    private var decodedBitmap: Bitmap? = null
    private var thumbBitmap: Bitmap? = null
    private val paintLazy by lazy { Paint().apply {
        isFilterBitmap = true
        isAntiAlias = false
        isDither = true
    } }

    override suspend fun render(
        file: File,
        width: Int,
        height: Int,
        lineMode: LineMode,
        colorData: ColorData
    ): Bitmap? {
        if (colorData !is PdfData) {
            // Non-PDF data gets the last thumbnail unchanged, which is null before the first PDF
            // render.
            return thumbBitmap
        }
        val mEditBitmap: Bitmap = colorData.mEditBitmap?:return null
        if (mEditBitmap.isRecycled) {
            return null
        }

        val newWid = width
        // Example: a 2000 x 3000 page rendered at width 400 gives a height of 600.
        val newH: Int = (colorData.h * newWid * 1f / colorData.w).toInt()

        // Decoded only once; later calls reuse it, even at a different requested size, until
        // release clears it.
        if (decodedBitmap == null) {
            decodedBitmap = colorData.decoder?.decodeBitmap(newWid, newH)
        }

        // release recycles this bitmap without clearing the field, so this isRecycled check makes
        // the next render allocate a new one.
        if (thumbBitmap == null || thumbBitmap?.isRecycled == true) {
            thumbBitmap = BitmapUtils.createRgb565Bitmap(newWid, newH)
        }
        thumbBitmap?.eraseColor(Color.WHITE)
        thumbBitmap?.let { thumb ->
            val canvas = Canvas(thumb)
            val coloredBitmap = colorData.coloredBitmap
            when (lineMode) {
                LineMode.LINE_NONE -> {
                    if (coloredBitmap != null && !coloredBitmap.isRecycled) {
                        val m = Matrix()
                        m.setScale(
                            thumb.width * 1f / coloredBitmap.width,
                            thumb.height * 1f / coloredBitmap.height
                        )
                        canvas.drawBitmap(coloredBitmap, m, paint)
                    }
                }
                LineMode.LINE_NORMAL -> {
                    // 线稿
                    colorData.mEditBitmap?.let {
                        val m = Matrix()
                        m.setScale(
                            thumb.width * 1f / it.width,
                            thumb.height * 1f / it.height
                        )
                        canvas.drawBitmap(it, m, paint)
                    }
                    // The decoded line art is drawn after the edit bitmap so that it sits on top.
                    decodedBitmap?.let { b ->
                        if (!b.isRecycled) {
                            val m = Matrix()
                            m.setScale(
                                thumb.width * 1f / b.width,
                                thumb.height * 1f / b.height
                            )
                            canvas.drawBitmap(b, m, paint)
                        }
                    }
                }
                else -> {
                }
            }
            FileUtil.saveBitmap(thumb, file, true)
        }

        return thumbBitmap
    }


    override fun release() {
        decodedBitmap?.recycle()
        decodedBitmap = null
        thumbBitmap?.recycle()
    }

    private val paint: Paint get() = paintLazy
}
