/*
 * Builds a ready-to-draw SvgData from a directory of region ("re"), decoration ("de") and colour
 * ("c") files, or reuses SvgData that was passed in. load parses or reuses the data, may rescale
 * region paths to a target size, and recomputes region bounds. It then decodes the coloured
 * bitmap, pre-fills, and finally creates the decoder and the tile pyramid. One lazily created
 * bitmap pool per loader is shared by every SvgData and decoder it sets up.
 */
package com.minovex.paintcolor.svg.default_delegate

import android.graphics.BitmapFactory
import android.graphics.RectF
import androidx.collection.ArrayMap
import app.util.cache.BitmapPool
import com.minovex.paintcolor.config.ColorMode
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ParamsData
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.pdf.entity.PdfTile
import com.minovex.paintcolor.svg.entity.SvgData
import com.minovex.paintcolor.svg.entity.SvgRegionInfo
import com.minovex.paintcolor.util.BitmapUtils
import paint.loader.ColorLoader
import logger.Logger
import size.TargetSize
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

open class SvgLoader : ColorLoader {
    companion object

    /**
     * The pool has a 24 MiB budget, is made on first use, and is shared across loads by this
     * instance.
     */
    private val bitmapPool: BitmapPool by lazy {
        BitmapPool(24L * 1024 * 1024)
    }

    /**
     * Subclasses return true to honour targetSize in load. The default ignores it.
     */
    open fun supportsScaledLoad(): Boolean = false

    /**
     * Reads only the image bounds and rounds the width and height ratios to the nearest whole
     * number. It then returns the largest power of two not above the smaller ratio, or 1 if the
     * image already fits. Example: a 3000x2000 image with a 1000x1000 request gives ratios 3 and
     * 2, so minRatio is 2 and the result is 2.
     */
    internal fun calculateInSampleSize(reqWidth: Int, reqHeight: Int, file: File): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapUtils.decodeFile(file.absolutePath, options)
        var inSampleSize = 1
        val height = options.outHeight
        val width = options.outWidth
        if (height > reqHeight || width > reqWidth) {
            val widthRatio = Math.rint((width.toFloat() / reqWidth.toFloat()).toDouble()).toFloat()
            val heightRatio = Math.rint((height.toFloat() / reqHeight.toFloat()).toDouble()).toFloat()
            val minRatio = (if (widthRatio < heightRatio) widthRatio else heightRatio).toInt()
            // largest power of two not above the smaller ratio
            while (inSampleSize * 2 <= minRatio) {
                inSampleSize *= 2
            }
            options.inSampleSize = inSampleSize
        }
        return inSampleSize
    }

    /**
     * Sets sRectF to the exact bounds of each region path, or to an empty rect when the path is
     * null, and resets vRectF. When downsampled, it divides the x and y of c by the sample size
     * and s by its square. Example: with a sample size of 2, x 100 becomes 50 and s 400 becomes
     * 100.
     */
    internal fun adjustRegionBounds(regions: List<RegionInfo>, inSampleSize: Int) {
        val isDownsampled = inSampleSize > 1
        for (region in regions) {
            if (region is SvgRegionInfo) {
                val bounds = RectF()
                region.path?.computeBounds(bounds, true)
                region.sRectF = bounds
                region.vRectF = RectF()
                if (isDownsampled) {
                    region.c ?.let {
                        it.x = it.x / inSampleSize
                        it.y = it.y / inSampleSize
                        it.s = it.s / (inSampleSize * inSampleSize)
                    }
                }
            }
        }
    }

    open fun shouldInitData(): Boolean = true

    open fun shouldPreFill(): Boolean = true

    /**
     * This needs decoder, tilesMap and mScaleOfSize to be set first, because tilesMap is
     * dereferenced with !!. Only the scale-1 tiles get bitmaps. If the decoder is not ready, those
     * tiles are hidden instead.
     */
    private fun loadDefaultTiles(data: SvgData) {
        //计算fullSize图tiles
        data.mDefaultScale = 1f
        val start = System.currentTimeMillis()
        createTiles(data)
        Logger.logDebug("initInSampleSizeTiles", (System.currentTimeMillis() - start).toString())
        //将完整图加载到tiles
        val decoder = data.decoder
        if (decoder != null) {
            val tiles = data.tilesMap!![data.mDefaultScale]
            if (tiles != null) {
                for (tile in tiles) {
                    if (decoder.isReady) {
                        tile.ready = true
                        tile.bitmap = decoder.decodeTile(tile)
                    } else {
                        tile.visible = false
                    }
                }
            }
        }
    }

     /**
      * The decoder must be built and prepared before loadDefaultTiles decodes tiles. The fresh
      * maps replace any tiles from an earlier load. With mMaxScale at 10, the scales built are 1,
      * 2, 4 and 8, because 16 ends the loop.
      */
     internal fun initSvgData(data: SvgData) {
         data.decoder = SvgDecoder(data = data)
         data.decoder?.prepare()
         data.bitmapPool = getBitmapPool()
         data.decoder?.attachBitmapPool(getBitmapPool())
         data.tilesMap = LinkedHashMap()
         data.mScaleOfSize = ArrayMap()
         data.mMaxScale = 10f
        loadDefaultTiles(data)
    }

    // Splits every scale level into tiles no larger than the max tile size, doubling the scale up to mMaxScale.
    private fun createTiles(data: SvgData) {
        var scale = data.mDefaultScale
        // Square pages use tiles of up to 1024x1024. All other pages use 750 wide by 1334 high.
        val maxWidth = if (data.w == data.h) 1024 else 750
        val maxHeight = if (data.w == data.h) 1024 else 1334
        // The index keeps counting across scale levels, so every tile id is unique over the whole
        // pyramid.
        var index = 0
        var pageWidth = data.w.toFloat()
        var pageHeight = data.h.toFloat()
        var rowCount = 1
        var columnCount = 1
        var columnWidth: Float
        var rowHeight: Float
        do {
            columnWidth = pageWidth / columnCount
            // Column and row counts carry over from the previous level and only ever grow.
            // Example: a 2000x2000 page gets 2 columns of 1000 at scale 1. At scale 2 the page is
            // 4000 wide, which needs 4 columns of 1000.
            while (columnWidth > maxWidth) {
                columnCount++
                columnWidth = pageWidth / columnCount
            }
            rowHeight = pageHeight / rowCount
            while (rowHeight > maxHeight) {
                rowCount++
                rowHeight = pageHeight / rowCount
            }
            val pdfTiles: MutableList<PdfTile> = ArrayList(columnCount * rowCount)
            // Tile bounds are divided by scale, so every level is expressed in scale-1 page
            // coordinates. In the example, scale-2 tiles are 500 wide.
            val tileWidth = columnWidth / scale
            val tileHeight = rowHeight / scale
            for (x in 0 until columnCount) {
                for (y in 0 until rowCount) {
                    index++
                    val pdfTile = PdfTile(index)
                    pdfTile.scale = scale
                    pdfTile.ready = scale == data.mDefaultScale
                    val left = x * tileWidth
                    val top = y * tileHeight
                    pdfTile.bounds = RectF(left, top, left + tileWidth, top + tileHeight)
                    pdfTile.clipRect = RectF(0f, 0f, 0f, 0f)
                    pdfTile.dirtyRect = RectF(pdfTile.bounds!!)
                    pdfTiles.add(pdfTile)
                }
            }
            data.tilesMap!![scale] = pdfTiles
            // Maps each scale to the page width at that scale.
            data.mScaleOfSize!![scale] = pageWidth
            scale *= 2f
            pageWidth = scale * data.w
            pageHeight = scale * data.h
        } while (scale <= data.mMaxScale)
    }

    /**
     * Rewrites the region paths in place for both allRegions and showRegions.
     */
    internal fun transformRegions(m: android.graphics.Matrix, data: SvgData) {
        data.allRegions.forEach {
            if (it is SvgRegionInfo) {
                it.path?.transform(m)
            }
        }
        data.showRegions.forEach {
            if (it is SvgRegionInfo) {
                it.path?.transform(m)
            }
        }
    }

    /**
     * Returns true only when dir is a directory holding an entry named "re".
     */
    internal fun verifyFiles(dir: File): Boolean {
        if (dir.isDirectory) {
            dir.listFiles()?.let {
                for (file in it) {
                    if (file.name == "re") return true
                }
            }
        }
        Logger.logDebug("paint_operator", "verifyFiles listFiles", dir.listFiles())
        return false
    }

    @JvmName("sharedBitmapPool")
    private fun getBitmapPool() = bitmapPool

    override suspend fun load(
        paramsData: ParamsData,
        targetSize: TargetSize?,
        mode: ColorMode,
        paintMode: PaintMode
    ): SvgData {
        // SvgData that is already loaded skips the file check. Otherwise a missing region file
        // fails before any parsing.
        if (paramsData.colorData !is SvgData && !verifyFiles(paramsData.dir)) {
            throw RuntimeException(ColorInitError.MISS_REGION.MSG)
        }
        val regionFile = File(paramsData.dir, "re")
        val decorationFile = File(paramsData.dir, "de")
        return try {
            val startTime = System.currentTimeMillis()
            //已有信息
            var data = if (paramsData.colorData is SvgData) paramsData.colorData as SvgData
            else SvgImageDetailParser.loadRegion(regionFile, decorationFile)
                ?.also {
                    // Parsed regions whose color is -1 are also added to showRegions.
                    it.re?.forEach { region ->
                        if (region.color == -1) {
                            it.showRegions.add(region)
                        }
                    }
                }
            Logger.logDebug("load_parse", System.currentTimeMillis() - startTime)
            data ?: throw RuntimeException(ColorInitError.REGION_PARSE_ERROR.MSG)
            // A width of 0 falls back to the size held in s.
            if (data.w == 0) {
                data.w = data.s.w
                data.h = data.s.h
            }
            //换算新尺寸
            var newWidth = data.w
            var newHeight = data.h
            // An explicit positive width and height take priority. Otherwise a scale other than 1
            // is applied to the size in s, not to the current w and h.
            if (targetSize != null && supportsScaledLoad() ) {
                if (targetSize.width > 0 && targetSize.height > 0) {
                    newWidth = targetSize.width
                    newHeight = targetSize.height
                } else if (targetSize.scale != 1f) {
                    newWidth = (data.s.w * targetSize.scale).toInt()
                    newHeight = (data.s.h * targetSize.scale).toInt()
                }
            }
            val needScale = newWidth > 0 && newHeight > 0 && (newWidth != data.w || newHeight != data.h)
            val isCached = paramsData.colorData is SvgData
            val opt = BitmapFactory.Options()
            opt.inMutable = true
            var inSampleSize = opt.inSampleSize
            if (needScale) {
                // The sample size is the whole-number ratio of old to new width, with a floor of
                // 1. Example: 2000 down to 1000 gives 2, while upscaling 1000 to 2000 gives 0,
                // which is raised to 1. Without scaling, it keeps the Options default, which is at
                // most 1, so nothing is divided.
                inSampleSize = (data.w / newWidth).coerceAtLeast(1)
                val m = android.graphics.Matrix().apply {
                    setScale(1f * newWidth / data.w, 1f * newHeight / data.h)
                }
                transformRegions(m, data)
                data.w = newWidth
                data.h = newHeight
            }
            // Cached data that is not rescaled keeps its bounds. This also avoids dividing the
            // values in c a second time.
            if (!isCached || needScale) {
                adjustRegionBounds(data.allRegions, inSampleSize)
                adjustRegionBounds(data.showRegions, inSampleSize)
            }

            //着色图bitmap
            opt.inBitmap = if (data.coloredBitmap?.isRecycled == false) data.coloredBitmap else null
            data.fillingEndMap = hashMapOf()
            val colorFile = File(paramsData.dir, "c")
            // The colour bitmap is decoded mutable at a power-of-two sample size chosen against
            // the current w and h. It reuses the previous coloured bitmap's memory when that
            // bitmap is not recycled.
            if (colorFile.exists()) {
                opt.inSampleSize = calculateInSampleSize(data.w, data.h, colorFile)
                data.coloredBitmap = BitmapUtils.decodeFile(colorFile.path, opt)
            }
            // Only a fresh parse takes the caller's colored blocks and mode. Cached data keeps its
            // own.
            if (!isCached) {
                data.coloredRegions = paramsData.coloredBlocks ?: ArrayList()
                data.colorMode = mode
            }
            if (shouldPreFill()) {
                data.preFill()
            }

            // Pre-fill runs before the decoder and tiles are built, so the tiles are decoded from
            // pre-filled data.
            if (shouldInitData()) {
                initSvgData(data)
            }
            Logger.logDebug("load_end", System.currentTimeMillis() - startTime)
            data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Every other failure, including the parse and missing-region errors above, reaches callers
            // wrapped in a RuntimeException.
            throw RuntimeException(e)
        }
    }
}
