/*
 * Maps a touch point to an unfilled region by the colours of a region bitmap in which each region
 * is painted with its own colour b. It first tries the pixel under the touch point. If that fails,
 * it gathers regions whose bounds meet a square around the point and samples pixels on growing
 * rings until one matches a candidate. Pixel reads happen only for PdfBaseData that has a live
 * region bitmap. For other data, every probe yields null and the result is always null.
 */
package com.minovex.ui.business.color.draw.delegate

import android.graphics.RectF
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.pdf.entity.PdfBaseData

object RegionHitTester {

    /**
     * Returns null rather than throwing when the data is not PDF data, the bitmap is absent or
     * recycled, or the point lies outside it.
     */
    private fun pixelColorAt(x: Int, y: Int, data: ColorData): Int? {
        if (data !is PdfBaseData) {
            return null
        }
        val bitmap = data.regionBitmap ?: return null
        if (bitmap.isRecycled) {
            return null
        }
        if (x < 0 || x >= bitmap.width || y < 0 || y >= bitmap.height) {
            return null
        }
        // Masking drops the alpha byte, so only the RGB value is compared with b.
        return (bitmap.getPixel(x, y) and 0xFFFFFF)
    }

    /**
     * 先按触点像素颜色查找未填充区域；找不到时，在以触点为中心、radius 为半径的矩形内
     * 筛选候选区域，再由内向外探测周围像素的颜色进行匹配。
     */
    fun findRegionAt(
        x: Int,
        y: Int,
        radius: Int,
        colorData: ColorData,
        regions: List<RegionInfo?>
    ): RegionInfo? {
        // This exact-colour pass rejects only null and filled regions; regions still filling can
        // match here, although the ring search below excludes them.
        val touchedColor = pixelColorAt(x, y, colorData)
        if (touchedColor != null) {
            for (item in regions) {
                if (item == null || item.filled == true) {
                    continue
                }
                if (item.b == touchedColor) {
                    return item
                }
            }
        }
        val outer = RectF(
            (x - radius).toFloat(),
            (y - radius).toFloat(),
            (x + radius).toFloat(),
            (y + radius).toFloat()
        )
        val candidates = ArrayList<RegionInfo>()
        val signs = arrayOf(-1, 1)


        // Candidates are chosen by rectangle overlap only. The colour probes below decide which
        // one is actually hit.
        for (item in regions) {
            if (item == null || item.filled == true) {
                continue
            }

            if (item.filling == true) {
                continue
            }

            if (RectF.intersects(item.sRectF, outer)) {
                candidates.add(item)
            }
        }
        val w = colorData.w
        val h = colorData.h
        if (candidates.isEmpty().not()) {
            var hit1 = -1
            // These hold the last two distinct probed colours that matched no candidate. A
            // repeated neighbouring colour therefore skips the candidate scan, while a colour seen
            // three or more probes earlier is checked again.
            var hit2 = -1
            // 每一圈先探测水平/垂直方向的点，再探测对角方向的点
            for (r in 1..radius step 2) {
                val diagonal = r * 0.7071068f
                for (i in 0 until 2) {
                    val pi = signs[i]
                    for (j in 0 until 2) {
                        val pj = signs[j]
                        val pixelX: Int
                        val pixelY: Int
                        // pi -1 gives the left and right points and pi 1 gives the up and down
                        // points, so the four pairs cover all four axis directions.
                        if (pi == -1) {
                            pixelX = if (pj == -1) x - r else x + r
                            pixelY = y
                        } else {
                            pixelX = x
                            pixelY = if (pj == -1) y - r else y + r
                        }

                        if (pixelX >= 0 && pixelY >= 0 && pixelX < w && pixelY < h) {
                            val probedColor = pixelColorAt(pixelX, pixelY, colorData)
                            if (probedColor != null) {
                                if (hit1 != probedColor && hit2 != probedColor) {
                                    for (candidate in candidates) {
                                        if (candidate.filled != true) {
                                            if (candidate.b == probedColor) {
                                                return candidate
                                            }
                                        }
                                    }

                                    hit2 = hit1
                                    hit1 = probedColor
                                }
                            }
                        }

                        // Each diagonal offset is r times 0.7071068 in both axes, which keeps the
                        // point about r from the touch. For r 3 the offset is 2.12, so from x 100
                        // the point lands on 102 or 97.
                        val diagonalX = (x + pi * diagonal).toInt()
                        val diagonalY = (y + pj * diagonal).toInt()
                        if (diagonalX >= 0 && diagonalY >= 0 && diagonalX < w && diagonalY < h) {
                            val probedColor = pixelColorAt(diagonalX, diagonalY, colorData)
                            if (probedColor != null) {
                                if (hit1 != probedColor && hit2 != probedColor) {
                                    for (candidate in candidates) {
                                        if (candidate.filled != true) {
                                            if (candidate.b == probedColor) {
                                                return candidate
                                            }
                                        }
                                    }

                                    hit2 = hit1
                                    hit1 = probedColor
                                }
                            }
                        }
                    }
                }
            }
        }
        return null
    }


}
