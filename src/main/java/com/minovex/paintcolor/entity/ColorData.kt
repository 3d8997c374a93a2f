package com.minovex.paintcolor.entity

import android.graphics.Bitmap
import com.minovex.paintcolor.config.ColorMode
import com.minovex.paintcolor.config.PaintMode

/**
 * State of one picture: size, palette, regions and their fill state. coloredRegions holds the ids
 * (b) of the filled regions in the order they were filled; it is what gets saved and replayed.
 *
 * Subclasses may be created by Gson without running these initializers, so loaders assign the
 * lists again after parsing.
 */
abstract class ColorData(paintMode: PaintMode) {
    var w: Int = 0
    var h: Int = 0

    var paintMode: PaintMode = paintMode
    var colorMode: ColorMode = ColorMode.NORMAL

    var colorPanel: ArrayList<ColorOfPanel>? = null

    var coloredRegions: ArrayList<Int>? = ArrayList()

    var allRegions: ArrayList<RegionInfo> = ArrayList()
    var selectRegions: ArrayList<RegionInfo> = ArrayList()
    var notFilledRegions: ArrayList<RegionInfo> = ArrayList()
    var filledRegions: ArrayList<RegionInfo> = ArrayList()
    var showRegions: ArrayList<RegionInfo> = ArrayList()

    // 正在执行填色动画的区域
    var mRegionAnimList: ArrayList<RegionInfo> = ArrayList()

    var mSelectedNum: Int? = null

    var hintBitmap: Bitmap? = null
    var coloredBitmap: Bitmap? = null

    // false while a region's fill animation runs, true once it ended
    var fillingEndMap: HashMap<Int, Boolean>? = HashMap()

    var numScale: Float = 1f

    var isRecycled: Boolean? = false

    private var lastTipRegion: RegionInfo? = null

    /**
     * Splits the regions into filled and not filled from coloredRegions (saved progress).
     */
    open suspend fun preFill() {
        filledRegions.clear()
        notFilledRegions.clear()
        allRegions.forEach {
            if (coloredRegions?.contains(it.b) == true) {
                it.filled = true
                filledRegions.add(it)
            } else {
                it.filled = false
                notFilledRegions.add(it)
            }
        }
    }

    /**
     * Clears every fill, the saved order included.
     */
    open suspend fun resetFillState() {
        coloredRegions?.clear()
        resetRegions()
    }

    /**
     * Clears the fill state but keeps coloredRegions, the order a replay fills in.
     */
    open suspend fun resetReplayFill() {
        resetRegions()
    }

    private fun resetRegions() {
        filledRegions.clear()
        notFilledRegions.clear()
        mRegionAnimList.clear()
        fillingEndMap?.clear()
        allRegions.forEach {
            it.filled = false
            it.filling = false
            notFilledRegions.add(it)
        }
    }

    open suspend fun fillRegion(info: RegionInfo?, isUpdate: Boolean = false) {
        info ?: return
        info.filled = true
        notFilledRegions.remove(info)
        if (!filledRegions.contains(info)) {
            filledRegions.add(info)
        }
        if (coloredRegions == null) {
            coloredRegions = ArrayList()
        }
        if (coloredRegions?.contains(info.b) == false) {
            coloredRegions?.add(info.b)
        }
    }

    /**
     * Marks the regions of num as selected; null clears the selection.
     */
    open suspend fun selectNum(num: Int?) {
        mSelectedNum?.let {
            colorPanel?.getOrNull(it)?.regions?.values?.forEach { region -> region?.selected = false }
        }
        selectRegions.clear()
        mSelectedNum = num
        num?.let {
            colorPanel?.getOrNull(it)?.regions?.values?.forEach { region ->
                if (region != null) {
                    region.selected = true
                    if (region.filled != true) {
                        selectRegions.add(region)
                    }
                }
            }
        }
    }

    fun preFillRegion(info: RegionInfo) {
        info.filling = true
        fillingEndMap?.put(info.b, false)
    }

    fun fillRegionEnd(info: RegionInfo) {
        info.filling = false
        fillingEndMap?.put(info.b, true)
    }

    /**
     * Share of the regions filled and no longer animating, 1f when the picture is complete.
     */
    fun getProgressAndFillingEnd(): Float {
        if (allRegions.isEmpty()) return 0f
        val count = filledRegions.count { fillingEndMap?.get(it.b) != false }
        return count.toFloat() / allRegions.size
    }

    fun getFillProgress(): Float {
        if (allRegions.isEmpty()) return 0f
        return filledRegions.size.toFloat() / allRegions.size
    }

    /**
     * A region of the selected number first, else any region not yet filled.
     */
    fun getNextNotFillRegion(): RegionInfo? {
        return selectRegions.firstOrNull { it.filled != true && it.filling != true }
            ?: notFilledRegions.firstOrNull { it.filled != true && it.filling != true }
    }

    fun tipsRegion(info: RegionInfo?) {
        lastTipRegion = info
    }

    /**
     * The region tipped last is not tipped again until the canvas is moved.
     */
    fun checkTipEnable(info: RegionInfo?): Boolean {
        return info == null || info !== lastTipRegion
    }

    fun resetLastTipRegion() {
        lastTipRegion = null
    }

    open fun release() {
        isRecycled = true
        lastTipRegion = null
    }
}
