/*
 * Holds the PDF paint mode's region decoder, bitmap pool, per-key tile lists and sample-size
 * settings, and frees them on release.
 */
package com.minovex.paintcolor.pdf.entity

import android.graphics.Bitmap
import androidx.collection.ArrayMap
import app.decoder.RegionDecoder
import logger.Logger
import app.util.cache.BitmapPool
import com.minovex.paintcolor.config.PaintMode

class PdfData : PdfBaseData(PaintMode.PDF) {
    var decoder: RegionDecoder? = null
    var bitmapPool: BitmapPool? = null
    val tilesMap = ArrayMap<Int, List<PdfTile>>()
    val mSampleSizeOfSize = ArrayMap<Int, Int>()
    var mDefaultSampleSize = 1

    /**
     * Runs the base release first. Then it recycles the decoder, clears the pool and recycles the
     * bitmap of each tile in every list of tilesMap.
     */
    override fun release() {
        super.release()
        decoder?.recycle()
        bitmapPool?.clear()
        tilesMap.keys.forEach {
            tilesMap[it]?.forEach { tile ->
                tile.bitmap?.recycle()
            }
        }

        Logger.logDebug("paint_operator", "release PdfData")
    }
}
