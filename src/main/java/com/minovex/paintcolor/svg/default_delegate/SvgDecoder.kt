/*
 * Keeps one full-size ARGB bitmap of the SVG picture in data.mInBitmap, built by prepare, and
 * makes tile bitmaps by drawing it scaled and shifted into a tile-sized bitmap. prepare has to run
 * first: until mInBitmap exists and data is not released, isReady is false and decode returns
 * null. A tile's own bitmap is reused when its size matches, otherwise one comes from the attached
 * pool or is created.
 */
package com.minovex.paintcolor.svg.default_delegate

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import app.util.cache.BitmapPool
import com.minovex.paintcolor.pdf.entity.PdfTile
import com.minovex.paintcolor.svg.entity.SvgData
import com.minovex.paintcolor.svg.entity.SvgRegionInfo
import com.minovex.paintcolor.util.BitmapUtils

/**
 * Draws the SVG picture (lines, decorations and filled regions) into data.mInBitmap and cuts tile
 * bitmaps out of it at the tile's scale.
 */
class SvgDecoder(private val data: SvgData) {

    companion object {
        fun grayColorFilter(): ColorMatrixColorFilter {
            // Saturation 0 turns every colour into its gray.
            return ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        }
    }

    private var bitmapPool: BitmapPool? = null

    private val paint = Paint().apply {
        isFilterBitmap = true
    }

    fun prepare() {
        if (data.w <= 0 || data.h <= 0) return
        // `!= false` is also true for null, so a missing or recycled bitmap is created anew.
        if (data.mInBitmap?.isRecycled != false) {
            data.mInBitmap = BitmapUtils.createArgb8888Bitmap(data.w, data.h)
        }
        data.resetInBitmap()
        // Filled regions are drawn again after the reset, so the bitmap shows saved progress; a
        // region lacking a path or colour is skipped.
        data.filledRegions.forEach {
            if (it is SvgRegionInfo && it.path != null && it.color != null) {
                data.updateFrameByBlock(it)
            }
        }
    }

    fun attachBitmapPool(pool: BitmapPool?) {
        bitmapPool = pool
    }

    val isReady: Boolean
        get() = data.mInBitmap?.isRecycled == false && data.isRecycled != true

    fun canDecode(): Boolean = isReady

    fun decodeTile(tile: PdfTile): Bitmap? = decode(tile)

    fun decode(tile: PdfTile): Bitmap? {
        val inBitmap = data.mInBitmap ?: return null
        if (!isReady) return null
        val bounds = tile.bounds ?: return null
        val scale = if (tile.scale > 0f) tile.scale else 1f
        // Bounds 256 wide at scale 0.5 give 128 pixels; coerceAtLeast keeps a tiny tile at least
        // one pixel.
        val width = (bounds.width() * scale).toInt().coerceAtLeast(1)
        val height = (bounds.height() * scale).toInt().coerceAtLeast(1)
        val bitmap = tile.bitmap?.takeIf { !it.isRecycled && it.width == width && it.height == height }
            ?: bitmapPool?.get(width, height, Bitmap.Config.ARGB_8888)
            ?: BitmapUtils.createArgb8888Bitmap(width, height)
        val canvas = Canvas(bitmap)
        // Scale then translate: the shift is in page units, so bounds.left lands at x 0 of the
        // tile.
        canvas.scale(scale, scale)
        canvas.translate(-bounds.left, -bounds.top)
        canvas.drawBitmap(inBitmap, 0f, 0f, paint)
        return bitmap
    }
}
