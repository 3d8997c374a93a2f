package com.minovex.paintcolor.svg.view

import android.graphics.Bitmap
import logger.Logger
import com.minovex.paintcolor.svg.entity.SvgData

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
