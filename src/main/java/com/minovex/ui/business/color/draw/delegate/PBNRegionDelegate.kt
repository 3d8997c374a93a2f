/*
 * Plugs a text-scale curve into the distance adjustment of the region calculator and delegates
 * touch hit-testing to RegionHitTester.
 */
package com.minovex.ui.business.color.draw.delegate

import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.RegionInfo
import paint.region.RegionCalculator

class PBNRegionDelegate : RegionCalculator() {

    /**
     * 根据 distance / baseScale 的比值，结合曲线与图片宽度计算调整后的距离。
     */
    override fun adjustDistance(index: Int, baseScale: Float, distance: Float, colorData: ColorData):Int {
        // Example: distance 20, baseScale 2 and w 750 give criticalDistance 10 and wPerX 375 / 750
        // * 10 = 5. The curve at 10 is about 40, plus 10 makes 50, and 50 / 5 returns 10.
        val criticalDistance = distance / baseScale
        val wPerX = 375.0f / colorData.w * criticalDistance
        val criticalDistYAxis = TextScaleCurve.evaluateCurve(criticalDistance) + 10.0f

        return (criticalDistYAxis / wPerX).toInt()
    }


    override fun findRegion(
        x: Int,
        y: Int,
        radius: Int,
        colorData: ColorData,
        regions: List<RegionInfo>
    ): RegionInfo? {
        return RegionHitTester.findRegionAt(x, y, radius, colorData, regions)
    }

}
