package paint.region

import android.graphics.Bitmap
import android.graphics.Color
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.pdf.entity.PdfBaseData
import com.minovex.paintcolor.pdf.entity.PdfRegionInfo
import com.minovex.paintcolor.svg.default_delegate.RegionHitTester
import com.minovex.paintcolor.svg.entity.SvgData

/**
 * Finds the region under a tap and prepares the bitmap a PDF region is animated with. Open so a
 * screen can change the touch radius or the search.
 */
open class RegionCalculator {

    /**
     * The touch radius in picture pixels: index is the radius in view pixels at baseScale,
     * distance the current view scale.
     */
    open fun adjustDistance(index: Int, baseScale: Float, distance: Float, colorData: ColorData): Int {
        if (distance <= 0f) return index
        return (index / distance).toInt().coerceAtLeast(1)
    }

    fun findRegion(
        x: Int,
        y: Int,
        radius: Int,
        defaultScale: Float,
        scale: Float,
        colorData: ColorData,
        regions: List<RegionInfo>
    ): RegionInfo? {
        val touchRadius = adjustDistance(radius, defaultScale, scale, colorData)
        return findRegion(x, y, touchRadius, colorData, regions)
    }

    open fun findRegion(
        x: Int,
        y: Int,
        radius: Int,
        colorData: ColorData,
        regions: List<RegionInfo>
    ): RegionInfo? {
        if (colorData is SvgData) {
            return RegionHitTester.findRegionAt(x, y, radius, colorData, regions)
        }
        val bitmap = (colorData as? PdfBaseData)?.regionBitmap ?: return null
        if (bitmap.isRecycled) return null
        // Square rings of growing size: the nearest region pixel wins.
        for (r in 0..radius) {
            for (px in x - r..x + r) {
                for (py in y - r..y + r) {
                    if (px != x - r && px != x + r && py != y - r && py != y + r) continue
                    if (px < 0 || py < 0 || px >= bitmap.width || py >= bitmap.height) continue
                    val b = bitmap.getPixel(px, py) and 0xFFFFFF
                    regions.firstOrNull { it.b == b && it.filled != true && it.filling != true }
                        ?.let { return it }
                }
            }
        }
        return null
    }

    /**
     * Cuts the region's own colour out of the region bitmap, so the fill animation can reveal it.
     */
    fun animateFill(regionInfo: RegionInfo, colorData: ColorData) {
        if (regionInfo !is PdfRegionInfo || colorData !is PdfBaseData) return
        val regionBitmap = colorData.regionBitmap ?: return
        if (regionBitmap.isRecycled) return
        val color = colorData.colorPanel?.getOrNull(regionInfo.n)?.color ?: return
        val rect = regionInfo.rectArray
        val left = rect[0].coerceIn(0, regionBitmap.width - 1)
        val top = rect[1].coerceIn(0, regionBitmap.height - 1)
        val width = (rect[2].coerceAtMost(regionBitmap.width - 1) - left + 1).coerceAtLeast(1)
        val height = (rect[3].coerceAtMost(regionBitmap.height - 1) - top + 1).coerceAtLeast(1)
        val pixels = IntArray(width * height)
        regionBitmap.getPixels(pixels, 0, width, left, top, width, height)
        for (i in pixels.indices) {
            pixels[i] = if (pixels[i] and 0xFFFFFF == regionInfo.b) color else Color.TRANSPARENT
        }
        regionInfo.bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
