/*
 * Finds which unfilled region lies under a touch point by testing circles of growing radius around
 * it against each region's path. Only SvgData is searched, and only SvgRegionInfo entries that
 * have a path can match. The first region in list order that matches at the smallest radius is
 * returned, so a region right under the finger beats one merely near it.
 */
package com.minovex.paintcolor.svg.default_delegate

import android.graphics.Path
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.svg.entity.SvgData
import com.minovex.paintcolor.svg.entity.SvgRegionInfo

object RegionHitTester {

    /**
     * Draws a circle of radius R into the reused tempPath and intersects it with the region path
     * in place. A non-empty result means the two overlap. Anything that is not an SvgRegionInfo
     * with a path never hits.
     */
    private fun hitsRegion(info: RegionInfo?, x: Float, y: Float, R: Float, tempPath: Path): Boolean {
        val hitPath = if (info is SvgRegionInfo) info.path else null
        if (hitPath != null) {
            tempPath.reset()
            tempPath.addCircle(x, y, R, Path.Direction.CW)
            tempPath.op(hitPath, Path.Op.INTERSECT)
            if (!tempPath.isEmpty) {
                return true
            }
        }
        return false
    }

    fun findRegionAt(
        x: Int,
        y: Int,
        touchR: Int,
        colorData: ColorData,
        regions: List<RegionInfo?>
    ): RegionInfo? {
        if (colorData is SvgData) {
            val tempPath = Path()
            // The radius steps 1, 2, …, touchR. When touchR is below 1 the range is empty and null
            // is returned.
            for (r in 1..touchR) {
                for (region in regions) {
                    // Filled or still-filling regions are skipped. Null entries fall through to
                    // hitsRegion, which rejects them.
                    if (region?.filled == true || region?.filling == true) {
                        continue
                    }
                    if (hitsRegion(
                            region,
                            x.toFloat(),
                            y.toFloat(),
                            r.toFloat(),
                            tempPath
                        )
                    ) {
                        return region
                    }
                }
                if (r == touchR) {
                    break
                }
            }
        }
        return null
    }
}
