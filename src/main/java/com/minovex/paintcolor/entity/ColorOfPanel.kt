package com.minovex.paintcolor.entity

/**
 * One colour of the palette and its regions, keyed by region id (b).
 */
class ColorOfPanel {
    var color: Int? = null

    var subColor: Int? = null

    val regions = LinkedHashMap<Int, RegionInfo?>()

    val regionsCount: Int
        get() = regions.size

    val filledCount: Int
        get() = regions.values.count { it?.filled == true }

    /**
     * Counts the regions whose fill animation is still running as well.
     */
    fun getFilledOrFillingCount(): Int {
        return regions.values.count { it?.filled == true || it?.filling == true }
    }
}
