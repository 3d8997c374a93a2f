/*
 * Loads a coloring page from a directory into a PdfBaseData, or refreshes one passed in through
 * params. It finds the main, region, colored and detail files, decodes the region image at a
 * target size, and decodes or reuses the colored and edit bitmaps. It then builds color panels and
 * regions from the detail file, and hands the main file to the subclass through initData. Order
 * matters: regionBitmap, w and h must be set before fillRegionData, which clamps or computes
 * region bounds from them. If the PdfBaseData already has panels, the detail file is not parsed
 * again and only region centers are rescaled.
 */
package com.minovex.paintcolor.pdf.default_delegate

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.text.TextUtils
import android.util.ArrayMap
import android.util.SparseArray
import logger.Logger
import com.minovex.paintcolor.FillColor
import com.minovex.paintcolor.config.ColorMode
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.ParamsData
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.pdf.entity.AreaEntity
import com.minovex.paintcolor.pdf.entity.PdfBaseData
import com.minovex.paintcolor.pdf.entity.PdfRegionInfo
import com.minovex.paintcolor.pdf.entity.ZipCenterPlansInfo
import com.minovex.paintcolor.svg.entity.Center
import com.minovex.paintcolor.util.BitmapUtils
import paint.loader.ColorLoader
import plan.PlanDataParser
import size.TargetSize
import java.io.File

abstract class PdfBaseLoader : ColorLoader {

    companion object {

    }

    override suspend fun load(
        params: ParamsData,
        targetSize: TargetSize?,
        mode: ColorMode,
        paintMode: PaintMode,
    ): ColorData? {
        // A fresh load checks the directory first. verifyFiles throws on its own when fewer than
        // three expected files are present. A PdfBaseData passed in through params skips this
        // check.
        if (params.colorData !is PdfBaseData && !verifyFiles(params.dir)) {
            throw RuntimeException(ColorInitError.MISS_REGION.msg)
        }
        // Each file is looked up by its short exact name first, then by a longer prefix. Either
        // lookup returns the first match in listFiles order, which is not sorted.
        var mainFile: File? = findFileByExactName(params.dir, getMainFileName())
        if (mainFile == null || !mainFile.exists()) {
            mainFile = findFileByPrefix(params.dir, getMainFilePrefix())
        }
        var regionFile = findFileByExactName(params.dir, "ri")
        if (regionFile == null || !regionFile.exists()) {
            regionFile = findFileByPrefix(params.dir, "region")
        }
        var coloredFile = findFileByExactName(params.dir, "c")
        if (coloredFile == null || !coloredFile.exists()) {
            coloredFile = findFileByPrefix(params.dir, "colored")
        }
        var detailFile = findFileByExactName(params.dir, "de")
        if (detailFile == null || !detailFile.exists()) {
            detailFile = findFileByPrefix(params.dir, "detail.json")
        }
        // Only the region file is required at this point. A missing detail file throws later at
        // the fillRegionData call, the colored file is optional, and mainFile may reach initData
        // as null.
        if (regionFile == null) {
            throw RuntimeException(ColorInitError.MISS_REGION.msg)
        }

        val data = if (params.colorData is PdfBaseData) {
            params.colorData as PdfBaseData
        } else {
            PdfBaseData.create(paintMode)
        }
        // The bounds-only decode reads the source size without allocating pixels. inMutable stays
        // set for the real decodes below.
        val options = BitmapFactory.Options()
        options.inMutable = true
        options.inJustDecodeBounds = true
        BitmapUtils.decodeFile(regionFile.absolutePath, options)
        data.colorMode = mode
        var targetWidth = options.outWidth
        var targetHeight = options.outHeight
        // Positive width and height take priority over scale and may change the aspect ratio.
        // Example: a 2000x1500 source with scale 0.5 gives 1000x750.
        targetSize?.let {
            if (it.width > 0 && it.height > 0) {
                targetWidth = it.width
                targetHeight = it.height
            } else if (it.scale != 1.0f) {
                targetWidth = (options.outWidth * it.scale).toInt()
                targetHeight = (options.outHeight * it.scale).toInt()
            }
        }
        // The clamp prevents upscaling. A target of 3000x3000 on a 2000x1500 source becomes
        // 2000x1500, so computeScaleAndSampleSize later sees ratios of at least 1.
        targetWidth = targetWidth.coerceAtMost(options.outWidth)
        targetHeight = targetHeight.coerceAtMost(options.outHeight)
        options.inJustDecodeBounds = false
        var regionBitmap: Bitmap? = data.regionBitmap
        // A kept bitmap of the wrong size is rescaled rather than re-decoded. scaleBitmap recycles
        // the old one.
        if (regionBitmap == null || regionBitmap.isRecycled || regionBitmap.width != targetWidth || regionBitmap.height != targetHeight) {
            if (regionBitmap == null || regionBitmap.isRecycled) {
                regionBitmap = BitmapUtils.decodeFile(regionFile.absolutePath, options)
            }
            regionBitmap = scaleBitmap(regionBitmap, targetWidth, targetHeight)
        }
        data.regionBitmap = regionBitmap
        if (regionBitmap == null) {
            throw RuntimeException(ColorInitError.MISS_REGION.msg)
        }
        data.w = regionBitmap.width
        data.h = regionBitmap.height
        Logger.logInfo(
            "paint_operator",
            "sWidth " + data.w + " sHeight " + data.h
        )
        // expectScale stays 1 unless the edit bitmap is decoded again. It becomes numScale and the
        // tScale used by fillRegionData.
        var expectScale = 1f
        if (coloredFile?.exists() == true) {
            val previousBitmap: Bitmap? = data.coloredBitmap
            if (previousBitmap == null || previousBitmap.isRecycled || previousBitmap.width != targetWidth || previousBitmap.height != targetHeight) {
                // The sample size is measured from the colored file's own dimensions. A previous
                // colored bitmap of the wrong size is offered as the decode target.
                options.inSampleSize = computeScaleAndSampleSize(targetWidth, targetHeight, coloredFile).second
                options.inBitmap =
                    if (previousBitmap == null || previousBitmap.isRecycled) null else previousBitmap
                data.coloredBitmap = decodeReusing(coloredFile.absolutePath, options)
                data.coloredBitmap =
                    scaleBitmap(data.coloredBitmap, targetWidth, targetHeight)
            }
        }
        var editBitmap = data.mEditBitmap
        if (editBitmap == null || editBitmap.isRecycled || editBitmap.width != targetWidth || editBitmap.height != targetHeight) {
            // The edit bitmap is a second decode of the region file, separate from regionBitmap.
            // The inSampleSize left over from the colored decode is overwritten just below.
            options.inBitmap = if (editBitmap == null || editBitmap.isRecycled) null else editBitmap
            val scaleAndSampleSize = computeScaleAndSampleSize(targetWidth, targetHeight, regionFile)
            expectScale = scaleAndSampleSize.first
            options.inSampleSize = scaleAndSampleSize.second
            data.mEditBitmap = decodeReusing(regionFile.absolutePath, options)
            data.mEditBitmap?.setHasAlpha(true)
            data.mEditBitmap = scaleBitmap(data.mEditBitmap, targetWidth, targetHeight)
        }
        // The region lists are reset only when empty. A reused PdfBaseData keeps its regions, and
        // coloredBlocks from params is ignored.
        if (data.allRegions.isEmpty()) {
            data.coloredRegions = params.coloredBlocks ?: ArrayList()
            data.allRegions = ArrayList<RegionInfo>()
        }
        // fillingEndMap starts empty on every load, including reloads of a reused PdfBaseData.
        data.fillingEndMap = HashMap()
        data.numScale = expectScale
        fillRegionData(detailFile ?: throw RuntimeException(ColorInitError.MISS_DETAIL.msg), data, expectScale)
        data.initColorModeData()
        initData(mainFile, data)
        if (needsPreFill()) {
            data.preFill()
        }
        return data
    }

    /**
     * Subclasses return false to skip data.preFill at the end of load.
     */
    open fun needsPreFill(): Boolean {
        return true
    }

    abstract fun initData(mainFile: File?, data: PdfBaseData)


    /**
     * Decodes into options.inBitmap. When the old bitmap cannot hold this decode, it decodes into a
     * new bitmap.
     */
    private fun decodeReusing(path: String, options: BitmapFactory.Options): Bitmap? = try {
        BitmapUtils.decodeFile(path, options)
    } catch (e: IllegalArgumentException) {
        // When the old bitmap cannot be reused, the IllegalArgumentException is treated like a
        // null result. If the retry without inBitmap also fails, null goes on to scaleBitmap,
        // which returns null.
        null
    } ?: run {
        options.inBitmap = null
        BitmapUtils.decodeFile(path, options)
    }

    /**
     * Decodes bounds only, then picks the smaller source-to-target ratio and the largest power of
     * two not above its integer part. Example: source 4096x3000 and target 1000x1000 give ratios
     * 4.096 and 3.0, so scale 3.0 and sample size 2. The decode is then 2048x1500, which
     * scaleBitmap brings to 1000x1000.
     */
    protected fun computeScaleAndSampleSize(targetWidth: Int, targetHeight: Int, regionFile: File): Pair<Float, Int> {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapUtils.decodeFile(regionFile.absolutePath, options)
        var scale = 1f
        var sampleSize = 1
        // When the source fits inside the target on both sides, scale and sample size stay 1.
        // Because the sample size never exceeds the smaller ratio, the sampled decode is no
        // smaller than the target on either side.
        if (options.outWidth > targetWidth || options.outHeight > targetHeight) {
            val w = options.outWidth.toFloat() / targetWidth
            val h = options.outHeight.toFloat() / targetHeight
            scale = if (w < h) w else h
            val maxSampleSize = scale.toInt()
            while (sampleSize * 2 <= maxSampleSize) {
                sampleSize *= 2
            }
        }
        return scale to sampleSize
    }

    abstract fun getMainFileName(): String
    abstract fun getMainFilePrefix():String


    protected fun fillRegionData(
        detailFile: File,
        data: PdfBaseData,
        tScale: Float,
    ) {
        // The full parse runs only when the panel list is null or empty. Otherwise the else branch
        // reuses the existing regions.
        if (data.colorPanel.isNullOrEmpty()) {
            val plansInfo: ZipCenterPlansInfo? =
                ZipCenterPlansReader.readPlansInfo(detailFile)
            val helper = PlanDataParser
            val allSubColors: ArrayMap<Int, Int> = helper.parseSubColors(plansInfo?.subcolor)
            // Float centers are preferred when present. The integer center string is the fallback.
            val allCenters: SparseArray<Center> = if (TextUtils.isEmpty(plansInfo?.centerFloat)) {
                helper.parseCenters(plansInfo?.center, tScale)
            } else {
                helper.parseCenters(plansInfo?.centerFloat, tScale)
            }
            // Only the first plan is turned into the color panel.
            plansInfo?.plans?.let {
                data.colorPanel = helper.parseColorPanel(it[0])
            }
            // Without a region bitmap the method returns before any region is created, so
            // allRegions stays empty.
            val regionBitmap: Bitmap = data.regionBitmap ?: return
            // w and h are the last pixel indices. For a 1000-pixel-wide bitmap, a stored maxX of
            // 1005 is clamped to 999.
            val w = regionBitmap.width - 1.0f
            val h = regionBitmap.height - 1.0f
            // Each region key with a parsed center becomes a PdfRegionInfo that is not filled,
            // filling or selected. Keys without a center are not added to allRegions and keep
            // their existing map value.
            data.colorPanel?.forEachIndexed { panelIndex, panel ->
                panel.regions.keys.forEach { batch ->
                    val center: Center? = allCenters.get(batch)
                    if (center != null) {
                        val region: RegionInfo = PdfRegionInfo(panelIndex, batch, center)
                        region.filling = false
                        region.filled = false
                        region.selected = false
                        region.sRectF = RectF()
                        // Stored bounds from the detail file are used only when tScale is 1.
                        // Otherwise they are replaced below by bounds computed from the region
                        // bitmap.
                        if (tScale == 1f) { //todo 了解区域，面积填充规则
                            val areaInfo: AreaEntity? = plansInfo?.area?.get(batch.toString())
                            areaInfo?.let {
                                region.sRectF.left = it.minX
                                region.sRectF.top = it.minY
                                region.sRectF.right = it.maxX.coerceAtMost(w)
                                region.sRectF.bottom = it.maxY.coerceAtMost(h)
                            }
                        }
                        panel.regions[batch] = region
                        data.allRegions.add(region)
                    }
                }
                panel.subColor = allSubColors[panel.color]
            }

            // An empty map replaces the detail file's area data. Bounds are then measured from the
            // bitmap for every region.
            if (plansInfo?.area == null || tScale != 1f) {
                plansInfo?.area = HashMap()
                fillRegionAreas(data)
            }
        } else {
            // Panels are already loaded: only rescale the existing region centers
            if (tScale != 1f) {
                fillRegionAreas(data)
            }
            // Centers scale by 1/tScale and sizes by 1/tScale². With tScale 2, a center at (400,
            // 300) with s 1000 becomes (200, 150) with s 250. These values are divided again on
            // every such load.
            data.allRegions.forEach { region ->
                region.c?.apply {
                    s /= tScale * tScale
                    x /= tScale
                    y /= tScale
                }
            }
        }
    }

    /**
     * The bounds come from the native FillColor area map built over the region bitmap. The map
     * must be destroyed after the loop, and nothing is built when the bitmap is missing or
     * recycled.
     */
    private fun fillRegionAreas(data: PdfBaseData) {
        val regionBitmap = data.regionBitmap
        if (regionBitmap == null || regionBitmap.isRecycled) {
            return
        }
        val areaPointer = FillColor.initRegionAreas(data.w, data.h, data.regionBitmap)
        data.allRegions.forEach { region ->
            val area = FillColor.getAreaByNum(areaPointer, region.b)
            region.sRectF.left = area[0].toFloat()
            region.sRectF.top = area[1].toFloat()
            region.sRectF.right = area[2].toFloat()
            region.sRectF.bottom = area[3].toFloat()
        }
        FillColor.destroyAreaMap(areaPointer)

    }

    /**
     * Each listed file counts at most once, but two files matching the same kind both count. Three
     * matches therefore do not prove that three different kinds are present. A path that is not a
     * directory counts zero and throws.
     */
    protected fun verifyFiles(file: File): Boolean {
        var verifyNum = 0
        (if (file.isDirectory) file.listFiles() else null)?.forEach {
            if (it.name == getMainFileName() ||
                it.name.startsWith(getMainFilePrefix()) ||
                it.name.startsWith("region") || it.name == "ri" ||
                it.name.startsWith("detail.json") || it.name == "de"
            )
                verifyNum++
        }
        if (verifyNum < 3) {
            Logger.logDebug("paint_operator", "verifyFiles listFiles", file.listFiles())
            throw RuntimeException(ColorInitError.MISS_SOURCE_ERROR.msg)
        }
        return true
    }

    /**
     * Returns null when dir is not a directory or cannot be listed.
     */
    protected fun findFileByExactName(dir: File, name: String): File? {
        if (dir.isDirectory) {
            dir.listFiles()?.forEach {
                if (it.name == name) {
                    return it
                }
            }
        }
        return null
    }


    /**
     * The first file in listing order whose name starts with prefix wins. The prefix "region"
     * would also match any longer name that begins with it.
     */
    protected fun findFileByPrefix(dir: File, prefix: String): File? {
        if (dir.isDirectory) {
            dir.listFiles()?.forEach {
                if (it.name.startsWith(prefix)) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * When a different bitmap is produced, the source is recycled. Callers must replace their
     * reference with the return value and must not use the old bitmap. A null input returns null.
     */
    protected fun scaleBitmap(bitmap: Bitmap?, targetWidth: Int, targetHeight: Int): Bitmap? {
        bitmap?.let {
            if (it.width == targetWidth && it.height == targetHeight) {
                return it
            } else {
                return BitmapUtils.scaleBitmap(it, targetWidth, targetHeight).also { target ->
                    if (it != target) {
                        it.recycle()
                    }
                }
            }
        }
        return null
    }

}
