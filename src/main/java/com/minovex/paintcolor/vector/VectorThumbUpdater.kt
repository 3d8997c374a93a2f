/*
 * Renders a thumbnail of VectorData into a file and returns it. The thumbnail is w pixels wide,
 * with a height that keeps data's aspect ratio, on a white RGB_565 background. In LINE_NONE mode
 * it shows the colored bitmap. In LINE_NORMAL mode it draws the edit bitmap and then the origin
 * bitmap over it. The thumbnail bitmap and the origin bitmap are kept between calls until release.
 */
package com.minovex.paintcolor.vector

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import com.minovex.paintcolor.config.LineMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.util.BitmapUtils
import com.minovex.paintcolor.util.FileUtil
import com.minovex.paintcolor.vector.entity.VectorData
import java.io.File
import paint.region.BitmapRenderer

class VectorThumbUpdater : BitmapRenderer {
    private val paint by lazy {
        Paint().apply {
            isFilterBitmap = true; isAntiAlias = false
            isDither = true
        }
    }

    private var originBitmap: Bitmap? = null
    private var thumbBitmap: Bitmap? = null
    override suspend fun render(
        file: File,
        w: Int,
        width: Int,
        mode: LineMode,
        data: ColorData
    ): Bitmap? {
        // Non-vector data gets whatever thumbnail was cached before, which is null before the
        // first render.
        if (data !is VectorData) return thumbBitmap
        // Without a usable edit bitmap nothing is drawn or saved.
        if (data.mEditBitmap == null || data.mEditBitmap!!.isRecycled) return null
        // Captured once; later changes to data.originBitmap are not picked up.
        if (originBitmap == null) {
            originBitmap = data.originBitmap
        }
        // Example: data 1000 by 500 with w 200 gives a height of 200 * 1000 / 2000... that is 500
        // * 200 / 1000 = 100.
        val height = (data.h * w * 1.0f / data.w).toInt()
        // The thumbnail is created only when missing or recycled; otherwise the earlier one is
        // reused with its earlier size.
        if (thumbBitmap == null || thumbBitmap!!.isRecycled) {
            thumbBitmap = BitmapUtils.createRgb565Bitmap(w, height)
        }
        // RGB_565 has no alpha, so clearing to white keeps the previous render from showing
        // through.
        thumbBitmap!!.eraseColor(Color.WHITE)
        val canvas = Canvas(thumbBitmap!!)
        val matrix = Matrix()
        if (mode == LineMode.LINE_NONE && data.coloredBitmap != null && !data.coloredBitmap!!.isRecycled) {
            // Each source is stretched to fill the thumbnail; a 1000 by 500 colored bitmap drawn
            // into 200 by 100 scales by 0.2 on both axes.
            matrix.setScale(thumbBitmap!!.width / 1.0f / data.coloredBitmap!!.width, thumbBitmap!!.height / 1.0f / data.coloredBitmap!!.height)
            canvas.drawBitmap(data.coloredBitmap!!, matrix, paint)
        } else if (mode == LineMode.LINE_NORMAL) {
            if (data.mEditBitmap != null) {
                matrix.setScale(thumbBitmap!!.width / 1.0f / data.mEditBitmap!!.width, thumbBitmap!!.height / 1.0f / data.mEditBitmap!!.height)
                canvas.drawBitmap(data.mEditBitmap!!, matrix, paint)
            }
            // Drawn last, so its opaque pixels cover the edit bitmap.
            if (originBitmap != null && !originBitmap!!.isRecycled) {
                matrix.setScale(thumbBitmap!!.width / 1.0f / originBitmap!!.width, thumbBitmap!!.height / 1.0f / originBitmap!!.height)
                canvas.drawBitmap(originBitmap!!, matrix, paint)
            }
        }
        FileUtil.saveBitmap(thumbBitmap!!, file, true)
        return thumbBitmap
    }

    override fun release() {
        // This is the same Bitmap object that the VectorData holds, so data.originBitmap is
        // recycled too.
        originBitmap?.recycle()
        originBitmap = null
        thumbBitmap?.recycle()
    }
}
