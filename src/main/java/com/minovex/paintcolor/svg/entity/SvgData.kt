/*
 * Holds the regions and colors of an SVG picture and keeps the shared bitmap mInBitmap in step
 * with filling. resetInBitmap rebuilds it in full: white, in gray mode a gray copy of the colored
 * bitmap or of every region, then black outside mTotalBlockPath, then the shown regions' colors.
 * fillRegion runs the base fill and patches just that region through updateFrameByBlock. Both
 * drawing methods do nothing when mInBitmap is missing or recycled.
 */
package com.minovex.paintcolor.svg.entity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.collection.ArrayMap
import app.util.cache.BitmapPool
import com.minovex.paintcolor.config.ColorMode
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.pdf.entity.PdfTile
import com.minovex.paintcolor.svg.default_delegate.SvgDecoder
import logger.Logger

/**
 * The defaults give a no-argument constructor, so Gson builds it with its paints and paths set.
 * Regions for the SVG paint mode; the shared base bitmap mInBitmap is repainted in full by
 * resetInBitmap and patched per region by updateFrameByBlock.
 */
data class SvgData(
    val s: RegionSize = RegionSize(0, 0),
    var re: List<SvgRegionInfo> = emptyList(),
    var co: List<String> = emptyList(),
) : ColorData(PaintMode.SVG) {

    var decoder: SvgDecoder? = null

    /**
     * Looked up with an exact Float key, so getDefaultSize returns null unless mDefaultScale is
     * stored here exactly.
     */
    var mScaleOfSize: ArrayMap<Float, Float>? = null
    var tilesMap: LinkedHashMap<Float, List<PdfTile>>? = null

    var bitmapPool: BitmapPool? = null
    var mInBitmap: Bitmap? = null

    var mDefaultScale: Float = 1f
    var mMaxScale = 1f

    var mTotalBlockPath = Path() // 为半透明镂空图提供路径
    var mColorPaint = Paint() // 动画填色颜色的paint

    /**
     * Paints each shown SvgRegionInfo that has both a path and a color, skipping the rest; the
     * caller's paint keeps the last color drawn.
     */
    fun drawUI(canvas: Canvas, paint: Paint) {
        showRegions.forEach {
            if (it is SvgRegionInfo) {
                it.path?.let { pt ->
                    val fillColor = it.color ?: return@let
                    paint.color = fillColor
                    canvas.drawPath(pt, paint)
                }
            }
        }
    }

    /**
     * A recycled data object is left untouched, and only SVG regions are patched onto the bitmap
     * after the base fill.
     */
    override suspend fun fillRegion(info: RegionInfo?, isAnim: Boolean) {
        if (isRecycled == true) return
        super.fillRegion(info, isAnim)
        if (info is SvgRegionInfo) {
            updateFrameByBlock(info)
        }
    }

    override fun release() {
        super.release()
        mRegionAnimList.clear()
        coloredBitmap?.recycle()
        coloredBitmap = null
        bitmapPool?.clear()
        tilesMap?.apply {
            keys.forEach {
                this[it]?.forEach { tile ->
                    tile.bitmap?.recycle()
                }
            }
        }
        mInBitmap?.recycle()
        mInBitmap = null
        Logger.logDebug("paint_operator", "release PdfData")
    }

    fun getDefaultSize(): Float? {
        return mScaleOfSize?.get(mDefaultScale)
    }

    fun getDefaultTiles(): List<PdfTile>? {
        return tilesMap?.get(mDefaultScale)
    }

    fun resetInBitmap() {
        if (isRecycled == true) return
        val inBitmap = mInBitmap ?: return
        if (inBitmap.isRecycled) return
        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }
        val bmpCanvas = Canvas(inBitmap)
        // Clearing first resets alpha, so the bitmap starts as opaque white whatever it held
        // before.
        bmpCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        bmpCanvas.drawColor(Color.WHITE)
        val cColor = coloredBitmap
        val isHasFill = cColor != null && !cColor.isRecycled
        if (colorMode == ColorMode.GRAY) {
            paint.colorFilter = SvgDecoder.grayColorFilter()
            if (isHasFill) {
                bmpCanvas.drawBitmap(coloredBitmap!!, 0f, 0f, paint)
                paint.colorFilter = null
            } else {
                // Without a colored bitmap every region is drawn through the gray filter; each
                // region with a path must already have a color here, as the !! throws otherwise.
                allRegions.forEach {
                    if (it is SvgRegionInfo) {
                        it.path?.let { pt ->
                            paint.color = it.color!!
                            bmpCanvas.drawPath(pt, paint)
                        }
                    }
                }
                paint.apply {
                    strokeWidth = 0f
                    style = Paint.Style.FILL
                    colorFilter = null
                }
            }
        }
        // On an offscreen layer filled black, a transparent SRC_IN paint zeroes alpha inside
        // mTotalBlockPath; restoring leaves black everywhere except holes showing the white or
        // gray base.
        val saveCount = bmpCanvas.saveLayer(
            0f,
            0f,
            bmpCanvas.width.toFloat(),
            bmpCanvas.height.toFloat(),
            null
        )
        bmpCanvas.drawColor(Color.BLACK)
        paint.color = Color.TRANSPARENT
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        bmpCanvas.drawPath(mTotalBlockPath, paint)
        // Cleared so drawUI paints with normal source-over blending.
        paint.xfermode = null
        bmpCanvas.restoreToCount(saveCount)
        drawUI(bmpCanvas, paint)
    }

    override suspend fun resetReplayFill() {
        super.resetReplayFill()
        resetInBitmap()
    }

    /**
     * The paint takes the region's color only when coloredBitmap is null, otherwise it keeps its
     * last color; a null color or path throws.
     */
    fun updateFrameByBlock(regionInfo: SvgRegionInfo) {
        val inBitmap = mInBitmap ?: return
        if (inBitmap.isRecycled) return

        val bmpCanvas = Canvas(inBitmap)
        if (coloredBitmap == null) {
            mColorPaint.color = regionInfo.color!!
        }

        bmpCanvas.drawPath(regionInfo.path!!, mColorPaint)
    }

    override fun toString(): String {
        return "SvgData(s=$s, re=$re, co=$co)"
    }


}
