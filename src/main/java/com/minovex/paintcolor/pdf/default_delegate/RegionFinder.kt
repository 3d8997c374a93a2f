/*
 * Finds the unfilled region under or near a touch by reading the region bitmap's color at nearby
 * pixels and matching it to a region's b value. The search walks square rings outward from the
 * touch point, so the nearest matching pixel wins.
 */
package com.minovex.paintcolor.pdf.default_delegate

import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.pdf.entity.PdfBaseData
import kotlin.math.max
import kotlin.math.min

object RegionFinder {
    /**
     * 采样像素
     */
    private fun samplePixelColor(x: Int, y: Int, colorData: ColorData): Int? {
        var currentColor: Int? = null
        if (colorData is PdfBaseData) {
            val regionBitmap = colorData.regionBitmap ?: return null
            if (regionBitmap.isRecycled) {
                return null
            }
            if (x >= 0 && x < regionBitmap.width && y >= 0 && y < regionBitmap.height) {
                currentColor = regionBitmap.getPixel(x, y)
            }
        }

        // Alpha is masked off so that only the RGB part is compared; coordinates outside the
        // bitmap give null and are skipped by the caller.
        return currentColor?.and(0xFFFFFF)
    }

    /**
     * 采样查找区域
     */
    fun findRegionByColor(
        x: Int,
        y: Int,
        radius: Int,
        colorData: ColorData,
        regions: List<RegionInfo?>
    ): RegionInfo? {
        if (radius < 0) {
            return null
        }
        var run = 0
        // Ring run covers only the border of the square with half-width run: run 0 samples just
        // (x, y), and run 1 the eight pixels around it. The ring's edges are clamped to 0 and to w
        // or h.
        while (run <= radius) {
            val l = max(x - run, 0)
            val r = min(x + run, colorData.w)
            val t = max(y - run, 0)
            val b = min(y + run, colorData.h)

            var pixelX = l
            while (pixelX <= r) {
                var pixelY = t
                while (pixelY <= b) {
                    if (pixelX == l || pixelY == t || pixelX == r || pixelY == b) {
                        val color: Int? = samplePixelColor(pixelX, pixelY, colorData)
                        if (color != null) {
                            regions.forEach {
                                if (it?.filled != true && it?.b == color) {
                                    return it
                                }
                            }
                        }
                    }
                    pixelY++
                }
                pixelX++
            }
            run++
        }

        return null
    }
}
