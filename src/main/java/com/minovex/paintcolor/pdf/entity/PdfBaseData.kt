/*
 * PdfBaseData extends ColorData with a region map bitmap, an edit layer and an origin image, and
 * it paints individual regions onto the edit layer through FillColor. The fill, reset and
 * selection paths all end in the private fillEditArea2Color. That method returns early once the
 * data is recycled or a needed bitmap is missing or recycled. The two reset methods call the
 * superclass first and then initColorModeData, which rebuilds the edit layer for the current
 * colour mode. release recycles every bitmap, and Factory.create picks the subclass from the
 * PaintMode.
 */
package com.minovex.paintcolor.pdf.entity

import android.graphics.Bitmap
import android.graphics.Color
import com.minovex.paintcolor.FillColor
import com.minovex.paintcolor.config.ColorMode
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.vector.entity.VectorData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logger.Logger

open class PdfBaseData(val mode: PaintMode) : ColorData(mode) {
    var regionBitmap: Bitmap? = null
    var mEditBitmap: Bitmap? = null
    var originBitmap: Bitmap? = null // 原图
    var mOriginWidth = 0f
    var mOriginHeight: Float = 0f

    override suspend fun preFill() {
        super.preFill()
        // Once the base pre-fill has finished, each entry in filledRegions is repainted through
        // fillRegion.
        filledRegions.forEach {
            fillRegion(it)
        }
    }

    override suspend fun resetFillState() {
        if (isRecycled == true) return
        super.resetFillState()
        initColorModeData()
    }

    override suspend fun resetReplayFill() {
        if (isRecycled == true) return
        super.resetReplayFill()
        initColorModeData()
    }

    override suspend fun fillRegion(info: RegionInfo?, isUpdate: Boolean) {
        if (isRecycled == true) return
        // The colour comes from the colorPanel entry at the region's n. If the region, that entry
        // or its colour is null, nothing is painted, but super.fillRegion still runs.
        var color: Int? = null
        info?.let {
            colorPanel?.get(it.n)?.let {
                it.color?.let { colorInt ->
                    color = colorInt
                }
            }
        }
        color?.let { fillColor ->
            if (isUpdate) {
                withContext(Dispatchers.IO) {
                    info?.run {
                        fillEditArea2Color(fillColor, info, true)
                    }
                }
            } else {
                info?.run {
                    fillEditArea2Color(fillColor, info, true)
                }
            }
        }

        super.fillRegion(info, isUpdate)
    }

    override suspend fun selectNum(num: Int?) {
        // 取消前一区域的选择高亮
        mSelectedNum?.let {
            if (colorMode == ColorMode.NORMAL) {
                hintRegions2Color(it, Color.WHITE, selectRegions)
            } else {
                colorPanel?.get(it)?.let { mapData ->
                    hintRegions2Color(it, mapData.color ?: Color.WHITE, selectRegions)
                }
            }
        }
        super.selectNum(num)
        // 选择新区域的高亮
        num?.let {
            hintRegions2Color(it, Color.TRANSPARENT, selectRegions)
        }
    }

    /**
     * 将未上色、未在填充中的区域用 hintArgb 重绘
     */
    private suspend fun hintRegions2Color(num: Int?, hintArgb: Int, regions: List<RegionInfo?>) {
        if (isRecycled == true) return
        num?.run {
            // A null or negative number paints nothing.
            if (num < 0) return

            val list = ArrayList<RegionInfo?>()
            // Regions whose b is in coloredRegions, or that are still filling, are skipped so the
            // hint never overwrites user or background colour.
            regions.forEach { regionInfo ->
                if (coloredRegions?.contains(regionInfo?.b) == true) {
                    // 已经上色，清除提示
                    return@forEach
                }

                if (regionInfo?.filling == true) {
                    // 后台上色，清除提示
                    return@forEach
                }

                list.add(regionInfo)
            }

            // The switch to IO happens only when at least one region is left to paint.
            if (list.isNotEmpty()) withContext(Dispatchers.IO) {
                list.forEach {
                    it?.run {
                        fillEditArea2Color(hintArgb, it)
                    }
                }
            }
        }
    }

    /**
     * 判断mEdit状态
     * 具体向某个区域填色
     * @param plout 是否是重绘
     */
    private fun fillEditArea2Color(color: Int?, info: RegionInfo?, plout: Boolean = false) {
        if (isRecycled == true) return
        // The region and edit bitmaps must exist and not be recycled, while coloredBitmap may be
        // null as long as it is not recycled. A null colour is painted as TRANSPARENT.
        if (info != null && regionBitmap?.isRecycled == false && coloredBitmap?.isRecycled != true && mEditBitmap?.isRecycled == false) {
            FillColor.fillEditArea2Color(
                color ?: Color.TRANSPARENT,
                info.rectArray, info.b,
                w,
                plout, colorMode.value,
                regionBitmap, mEditBitmap, coloredBitmap
            )
        }
    }

    fun initColorModeData() {
        // Returns when the edit bitmap is null or already recycled.
        if (mEditBitmap?.isRecycled != false) return

        if (colorMode == ColorMode.GRAY) {
            val map = HashMap<Int, Int>()
            // The map is filled only while coloredBitmap is null; otherwise every lookup falls
            // back to white. For example, a panel entry coloured red with region keys 3 and 7 maps
            // both 3 and 7 to red.
            if(coloredBitmap == null) {
                colorPanel?.forEach { bean ->
                    bean.regions.keys.forEach {
                        map[it] = bean.color ?: Color.WHITE
                    }
                }
            }
            FillColor.initGrayMode({
                map[it] ?: Color.WHITE
            },
                w, h, regionBitmap, mEditBitmap, coloredBitmap)
        } else { // NORMAL
//           编辑层清除用户所有上色
            mEditBitmap?.let {
                if (!it.isRecycled) {
                    // In NORMAL mode every user colour is cleared by filling the edit layer with
                    // white.
                    it.eraseColor(Color.WHITE)
                }
            }
        }
    }

    override fun release() {
        super.release()
        // Animation bitmaps are recycled only for PdfRegionInfo entries, and each reference is
        // nulled afterwards.
        mRegionAnimList.forEach {
            val regionAnimInfo = it
            if (regionAnimInfo is PdfRegionInfo) {
                regionAnimInfo.bitmap?.recycle()
                regionAnimInfo.bitmap = null
            }
        }
        // These fields keep their references after recycle, so the isRecycled checks in the other
        // methods are what stop later drawing.
        regionBitmap?.recycle()
        coloredBitmap?.recycle()
        mEditBitmap?.recycle()
        originBitmap?.recycle()
        Logger.logDebug("paint_operator", "release PdfBaseData regionBitmap ${regionBitmap}, coloredBitmap $coloredBitmap, mEditBitmap $mEditBitmap, originBitmap $originBitmap")
    }

    companion object Factory {
        fun create(mode: PaintMode): PdfBaseData {
            // VECTOR mode gets VectorData, and every other mode gets PdfData.
            if (mode == PaintMode.VECTOR) {
               return VectorData()
            } else {
                return PdfData()
            }
        }
    }
}
