package com.minovex.paintcolor.svg.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.pdf.entity.PdfTile
import com.minovex.paintcolor.svg.entity.SvgData
import com.minovex.paintcolor.svg.entity.SvgRegionInfo
import com.minovex.paintcolor.view.EditView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logger.Logger

/**
 * Edit layer of the SVG mode: draws the picture from the tiles of the default scale and paints a
 * region's colour into them when it is filled.
 */
class SvgEditView(context: Context, w: Float, h: Float) : EditView(context, w, h) {

    private val tempRect = RectF()

    private val fillPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    override fun drawContent(canvas: Canvas, matrix: Matrix, data: ColorData?) {
        super.drawContent(canvas, matrix, data)
        if (data !is SvgData) return
        val tiles = data.getDefaultTiles() ?: return
        canvas.save()
        canvas.concat(matrix)
        tiles.forEach { tile ->
            val bitmap = tile.bitmap
            val bounds = tile.bounds
            if (bitmap != null && !bitmap.isRecycled && bounds != null) {
                canvas.drawBitmap(bitmap, null, bounds, mLinePaint)
            }
        }
        canvas.restore()
    }

    /**
     * Whether the tile shows inside the view with the given matrix.
     */
    fun tileVisible(tile: PdfTile, matrix: Matrix): Boolean {
        val bounds = tile.bounds ?: return false
        matrix.mapRect(tempRect, bounds)
        return RectF.intersects(tempRect, mVisibleRectF)
    }

    /**
     * Paints the region's colour into the tile; a null region decodes the whole tile again.
     */
    fun updateTile(tile: PdfTile, colorData: SvgData, regionInfo: RegionInfo?) {
        val bitmap = tile.bitmap
        val bounds = tile.bounds ?: return
        if (regionInfo !is SvgRegionInfo || bitmap == null || bitmap.isRecycled) {
            decodeTile(colorData, tile)
            return
        }
        val path = regionInfo.path ?: return
        val color = regionInfo.color ?: return
        val regionBounds = regionInfo.sRectF
        if (!RectF.intersects(regionBounds, bounds)) return
        val scale = if (tile.scale > 0f) tile.scale else 1f
        val canvas = Canvas(bitmap)
        canvas.scale(scale, scale)
        canvas.translate(-bounds.left, -bounds.top)
        fillPaint.color = color
        canvas.drawPath(path, fillPaint)
    }

    suspend fun updateFillBitmap(regionInfo: RegionInfo?) {
        val data = mColorData as? SvgData ?: return
        val tilesMap = data.tilesMap ?: return
        withContext(Dispatchers.Default) {
            realUpdateDefaultFillBitmap(tilesMap, data, this@SvgEditView, regionInfo)
        }
        postInvalidate()
    }

    override fun updateBitmap() {
        val data = mColorData as? SvgData ?: return
        val tilesMap = data.tilesMap ?: return
        realUpdateBitmap(tilesMap.keys.toList(), data.mDefaultScale, data, tilesMap, this)
    }
}

internal fun SvgEditView.finishTileUpdate(tile: PdfTile) = tile.run {
    tile.visible = false
    invalidate()
}

internal fun SvgData.realDecodeTile(tile: PdfTile): Unit = tile.run {
    // The tile is only marked when a decoder exists, whether or not it decoded
    decoder?.let {
        if (it.canDecode()) {
            Logger.logDebug("decodeTile", "id: $tileIndex")
            bitmap = it.decode(this)
        }
        visible = false
    }
    Unit
}

internal fun SvgEditView.decodeTile(colorData: SvgData, tile: PdfTile) {
    colorData.run {
        realDecodeTile(tile)
    }
    // Hiding and redrawing are posted to the view's thread. The tile is hidden here even when no
    // decoder exists, which realDecodeTile skips.
    post {
        finishTileUpdate(tile)
    }
}

/**
 * Created once on first use and shared; bitmap filtering on, anti-aliasing off.
 */
internal val mLinePaint by lazy {
    Paint().apply {
        isFilterBitmap = true
        isAntiAlias = false
    }
}

/**
 * Null entries are skipped, nothing is released without a bitmapPool, and the list itself is left
 * unchanged.
 */
internal fun SvgData.releaseVisibleTile(visibleTiles: ArrayList<Bitmap?>) {
    Logger.logInfo("decodeRegion_tile", "put cache size: ${visibleTiles.size}")
    visibleTiles.forEach { bitmap ->
        bitmap?.let { bitmapPool?.release(bitmap) }
    }
}

/**
 * Decodes tile bitmaps in place for the current and default scales only; tiles at every other
 * scale keep what they have.
 */
internal fun decodeCurrentAndDefaultTiles(
    scaleKeyList: List<Float>,
    scale: Float,
    colorData: SvgData,
    treeMap: LinkedHashMap<Float, List<PdfTile>>,
    scope: SvgEditView
) {
    for (currentScale in scaleKeyList) {
        // Keys must equal the scale exactly, as Float comparison.
        if (currentScale == scale || currentScale == colorData.mDefaultScale) {
            val tiles = treeMap[currentScale]
            tiles?.forEach { tile ->
                // Default-scale tiles are always decoded, current-scale tiles only when visible
                if (currentScale == colorData.mDefaultScale || (currentScale == scale && scope.tileVisible(
                        tile,
                        scope.mMatrix
                    ))) {
                    val decoder = colorData.decoder
                    if (decoder?.canDecode() == true) {
                        tile.bitmap = decoder.decode(tile)
                    }
                }
            }
        }
    }
}

internal fun realUpdateBitmap(
    scaleKeyList: List<Float>,
    scale: Float,
    colorData: SvgData,
    treeMap: LinkedHashMap<Float, List<PdfTile>>,
    scope: SvgEditView
) {
    decodeCurrentAndDefaultTiles(scaleKeyList, scale, colorData, treeMap, scope)
    // postInvalidate can be called from any thread, unlike invalidate.
    scope.postInvalidate()
}

internal fun realUpdateFillBitmap(
    treeMap: LinkedHashMap<Float, List<PdfTile>>,
    scale: Float,
    scope: SvgEditView,
    colorData: SvgData,
    regionInfo: RegionInfo?
) {
    // Only tiles already ready at this exact scale are refilled; an unknown scale does nothing.
    treeMap[scale]?.forEach { tile ->
        if (tile.ready) {
            scope.updateTile(tile, colorData, regionInfo)
        }
    }

}

internal fun realUpdateDefaultFillBitmap(
    treeMap: LinkedHashMap<Float, List<PdfTile>>,
    colorData: SvgData,
    scope: SvgEditView,
    regionInfo: RegionInfo?
) {
    // Refills every default-scale tile, ready or not; does nothing when that scale has no entry.
    treeMap[colorData.mDefaultScale]?.forEach { tile ->
        scope.updateTile(tile, colorData, regionInfo)
    }
}
