/*
 * Draws an SvgData's pixels into one bitmap that is kept between calls, then writes that bitmap to
 * the given file. In LINE_NONE mode the whole colored bitmap is scaled to the target width. In any
 * other mode the default tiles are scaled by the default size and drawn at their bounds. Any other
 * ColorData gets the cached bitmap back untouched, which is null before the first SvgData call.
 * After release recycles the bitmap, the next render allocates a new one.
 */
package com.minovex.paintcolor.svg.default_delegate

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.minovex.paintcolor.config.LineMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.svg.entity.SvgData
import com.minovex.paintcolor.util.BitmapUtils
import com.minovex.paintcolor.util.FileUtil
import java.io.File
import paint.region.BitmapRenderer

class SvgBitmapRenderer : BitmapRenderer {

    /**
     * Reused across calls, so its size is set by the first call's width and aspect ratio. Later
     * calls with a different width still get the old size.
     */
    @Volatile
    private var cachedBitmap: Bitmap? = null

    private val paint = Paint().apply {
        isFilterBitmap = true
        isAntiAlias = false
    }

    override suspend fun render(
        file: File,
        width: Int,
        expectHeight: Int,
        fileType: LineMode,
        data: ColorData,
    ): Bitmap? {
        if (data !is SvgData) return cachedBitmap

        if (cachedBitmap == null || cachedBitmap?.isRecycled == true) {
            // Height keeps the SVG aspect ratio with integer math. For example, width 1080, w 500
            // and h 700 give 1080 * 700 / 500 = 1512.
            cachedBitmap =
                BitmapUtils.createRgb565Bitmap(width, (width * data.h / data.w))
        }

        // Cleared on every call so pixels from the previous render do not show through.
        cachedBitmap?.eraseColor(Color.TRANSPARENT)

        cachedBitmap?.let { bitmap ->
            if (fileType == LineMode.LINE_NONE) {
                // Maps SVG units to pixels. For example, a 1080 px bitmap over w 500 gives a ratio
                // of 2.16.
                val ratio = (bitmap.width.toFloat() / data.w)
                val canvas = Canvas(bitmap)
                canvas.scale(ratio, ratio)
                val sourceBitmap = data.coloredBitmap
                if (sourceBitmap != null && !sourceBitmap.isRecycled) {
                    canvas.drawBitmap(sourceBitmap, 0f, 0f, paint)
                }
            } else {
                // With no default size nothing is drawn, but the cleared bitmap is still saved
                // below.
                data.getDefaultSize()?.let { defaultSize ->
                    val ratio = (bitmap.width.toFloat() / defaultSize.toFloat())
                    val canvas = Canvas(bitmap)
                    canvas.scale(ratio, ratio)
                    data.getDefaultTiles()?.forEach {
                        it.bitmap?.apply {
                            if (!isRecycled) {
                                // Tiles without bounds are skipped
                                it.bounds?.let { bounds ->
                                    canvas.drawBitmap(
                                        this,
                                        bounds.left,
                                        bounds.top,
                                        paint
                                    )
                                }
                            }
                        }
                    }
                }
            }
            FileUtil.saveBitmap(
                bitmap,
                file,
                true
            )
        }


        return cachedBitmap
    }

    override fun release() {

        // The field keeps the recycled bitmap. render sees isRecycled and allocates a fresh one.
        cachedBitmap?.recycle()
    }

}
