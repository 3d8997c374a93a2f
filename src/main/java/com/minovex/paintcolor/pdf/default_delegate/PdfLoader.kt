/*
 * Prepares a PDF coloring page for tiled display. initData decrypts the source file, opens a
 * RegionDecoder on it that shares one bitmap pool, and reads the page size. decodeTiles then picks
 * a default sample size from the screen-fit scale, and buildTileGrid lays out tile grids for every
 * sample size down to 1. Only the default-size tiles are decoded right away; the finer levels
 * start with ready set to false.
 */
package com.minovex.paintcolor.pdf.default_delegate

import android.graphics.RectF
import app.util.cache.BitmapPool
import com.minovex.color.crypt.DataLib
import com.minovex.paintcolor.PaintOperator
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.pdf.entity.PdfBaseData
import com.minovex.paintcolor.pdf.entity.PdfData
import com.minovex.paintcolor.pdf.entity.PdfTile
import app.decoder.RegionDecoder
import java.io.File

class PdfLoader : PdfBaseLoader() {
    /**
     * Created on first use and shared by every page this loader initializes, with a limit of 16 *
     * 1024 * 1024.
     */
    private val bitmapPool: BitmapPool by lazy { BitmapPool(16L * 1024 * 1024) }

    /**
     * 计算最适合的sampleSize
     */
    private fun calcSampleSize(maxScale: Float, colorData: PdfData): Int {
        val requestWidth: Int = (colorData.mOriginWidth * maxScale).toInt()
        val requestHeight: Int = (colorData.mOriginHeight * maxScale).toInt()

        var inSampleSize = 1

        // A zero requested size, from a zero scale or a very small page, falls back to the
        // coarsest sample size, 32.
        if (requestHeight == 0 || requestWidth == 0) {
            return 32
        }

        // Example: a 4000 x 3000 page at scale 0.27 requests 1080 x 810; both ratios round to 4,
        // and the loop below turns 4 into 2.
        if (colorData.mOriginHeight > requestHeight || colorData.mOriginWidth > requestWidth) {
            // Calculate ratios of height and width to requested height and width
            val heightRatio =
                Math.rint((1.0f * colorData.mOriginHeight / requestHeight).toDouble()).toFloat()
            val widthRatio = Math.rint((colorData.mOriginWidth / requestWidth).toDouble()).toFloat()

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = if (heightRatio < widthRatio) heightRatio.toInt() else widthRatio.toInt()
        }
        // Largest power of 2 below inSampleSize, at least 1.
        var power = 1
        while (power * 2 < inSampleSize) {
            power *= 2
        }
        return power
    }

    private fun decodeTiles(colorData: PdfData) {
        val scale = Math.min(
            1f * PaintOperator.screenHeight / colorData.mOriginWidth,
            1f * PaintOperator.screenWidth / colorData.mOriginHeight
        )

        colorData.mDefaultSampleSize = calcSampleSize(
            scale,
            colorData
        )

        // The grid must exist before decoding, because the tiles to decode are read from tilesMap
        // at the default sample size.
        buildTileGrid(colorData)

        val decoder = colorData.decoder?: return
        colorData.tilesMap[colorData.mDefaultSampleSize]?.forEach base@{ tile ->
            if (decoder.isAvailable) {
                // A tile without dirtyRect is skipped and the loop moves on to the next tile; when
                // the decoder is not available, the tile is hidden instead.
                tile.bitmap = decoder.decodeRegion(
                    tile.dirtyRect ?: return@base,
                    tile.sampleSize
                )
            } else {
                tile.visible = false
            }
        }
    }

    /**
     * Splits the image into tiles of at most 1024px per side, for every sample size
     * from the default one down to 1.
     */
    private fun buildTileGrid(colorData: PdfData) {
        // Column and row counts carry over between levels, so each finer level has at least as
        // many tiles. Example: for a 4000 px wide page with default sample size 2, one column
        // gives 4000 / 2 = 2000 px of source per tile, or 1000 px after sampling, which fits. At
        // sample size 1 that becomes 2000, so the columns grow to 3 (1333) and then to 4 (1000).
        var sampleSize = colorData.mDefaultSampleSize

        val originWidth = colorData.mOriginWidth
        val originHeight = colorData.mOriginHeight
        var column = 1
        var singleW = originWidth / column
        var row = 1
        var singleH = originHeight / row
        var tileIndex = 0
        do {
            singleW = originWidth / column
            singleH = originHeight / row

            var tempW = singleW / sampleSize
            var tempH = singleH / sampleSize
            while (tempW > 1024) {
                column++
                singleW = originWidth / column
                tempW = singleW / sampleSize
            }
            while (tempH > 1024) {
                row++
                singleH = originHeight / row
                tempH = singleH / sampleSize
            }
            val tileList = ArrayList<PdfTile>(column * row)
            for (i in 0 until column) {
                for (j in 0 until row) {
                    // tileIndex keeps counting across levels, so indexes are unique in the whole
                    // tilesMap.
                    tileIndex++
                    val tile = PdfTile(tileIndex = tileIndex)
                    tile.sampleSize = sampleSize
                    tile.ready = sampleSize == colorData.mDefaultSampleSize
                    // The last column and row extend to the page edge, taking up the remainder
                    // left by the division.
                    tile.bounds = RectF(
                        i * singleW,
                        j * singleH,
                        if (i == column - 1) originWidth else (i + 1) * singleW,
                        if (j == row - 1) originHeight else (j + 1) * singleH
                    )
                    tile.clipRect = RectF(0f, 0f, 0f, 0f)
                    tile.dirtyRect = RectF(tile.bounds)
                    tileList.add(tile)
                }
            }
            colorData.tilesMap[sampleSize] = tileList
            colorData.mSampleSizeOfSize[sampleSize] = (originWidth /sampleSize).toInt()
            // Halving reaches 1 because calcSampleSize always yields a power of two.
            if (sampleSize == 1) {
                break
            }
            sampleSize /= 2
        } while (true)
    }

    override fun initData(file: File?, data: PdfBaseData) {
        if (data !is PdfData || file == null) {
            return
        }
        val colorData: PdfData = data
        // A null decrypted file or decoder size aborts with a RuntimeException, while a
        // non-PdfData target or a null file returns without change.
        val decryptedFile = DataLib.readDecryptedFile(file.absolutePath)
            ?: throw RuntimeException(ColorInitError.PDF_ORIGIN_ERROR.MSG)
        colorData.decoder = RegionDecoder(decryptedFile)
        colorData.bitmapPool = bitmapPool
        colorData.decoder?.setBitmapPool(bitmapPool)
        val size = colorData.decoder?.size
            ?: throw RuntimeException(ColorInitError.PDF_ORIGIN_ERROR.MSG)
        colorData.mOriginWidth = size.x.toFloat()
        colorData.mOriginHeight = size.y.toFloat()
        decodeTiles(colorData)
    }


    override fun getMainFileName(): String {
        return "p"
    }

    override fun getMainFilePrefix(): String {
        return "origin"
    }
}
