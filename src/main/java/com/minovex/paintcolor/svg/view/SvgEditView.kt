package com.minovex.paintcolor.svg.view

import android.content.Context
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
            realUpdateFillBitmap3(tilesMap, data, this@SvgEditView, regionInfo)
        }
        postInvalidate()
    }

    override fun updateBitmap() {
        val data = mColorData as? SvgData ?: return
        val tilesMap = data.tilesMap ?: return
        realUpdateBitmap(tilesMap.keys.toList(), data.mDefaultScale, data, tilesMap, this)
    }
}
