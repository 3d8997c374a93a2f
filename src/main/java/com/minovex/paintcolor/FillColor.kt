/*
 * Works on a region bitmap whose pixel RGB is a region id: it indexes each id's bounding box,
 * paints one region into an edit bitmap, and repaints the edit bitmap in gray. initRegionAreas
 * stores its bounds map in a shared concurrent map under a handle from a counter. getAreaByNum
 * reads through that handle, and the map stays held until destroyAreaMap removes it. Pixels are
 * moved through int arrays a row or a rectangle at a time.
 */
package com.minovex.paintcolor

import android.graphics.Bitmap
import android.graphics.Color
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Pixel work on the region bitmap, where each pixel's RGB is the id (b) of its region.
 */
object FillColor {
    /**
     * Keyed by handle; each value maps region id to an inclusive box [left, top, right, bottom].
     */
    private val areaMaps = ConcurrentHashMap<Long, HashMap<Int, IntArray>>()
    /**
     * Handles start at 1 and grow by one per initRegionAreas call.
     */
    private val nextPointer = AtomicLong(1)

    /**
     * Bounds (left, top, right, bottom) of every region id; returns a handle for getAreaByNum.
     */
    fun initRegionAreas(w: Int, h: Int, regionBitmap: Bitmap?): Long {
        val areas = HashMap<Int, IntArray>()
        if (regionBitmap != null && !regionBitmap.isRecycled) {
            // Scanning stops at the smaller of the given size and the bitmap size, so oversized w
            // or h reads no pixel outside the bitmap.
            val width = w.coerceAtMost(regionBitmap.width)
            val height = h.coerceAtMost(regionBitmap.height)
            val row = IntArray(width)
            for (y in 0 until height) {
                regionBitmap.getPixels(row, 0, width, 0, y, width, 1)
                for (x in 0 until width) {
                    // Alpha is dropped, so 0xFF00002A and 0x0000002A both give id 42.
                    val b = row[x] and 0xFFFFFF
                    // An id's first pixel starts a one-pixel box; rows run top to bottom, so top
                    // is never lowered later.
                    val area = areas.getOrPut(b) { intArrayOf(x, y, x, y) }
                    if (x < area[0]) area[0] = x
                    if (x > area[2]) area[2] = x
                    if (y > area[3]) area[3] = y
                }
            }
        }
        // An empty map is registered as well when the bitmap is null or recycled, so each call
        // yields a usable handle.
        val pointer = nextPointer.getAndIncrement()
        areaMaps[pointer] = areas
        return pointer
    }

    fun getAreaByNum(pointer: Long, num: Int): IntArray {
        // An unknown handle or id gives all zeros, a box of the single pixel (0,0).
        return areaMaps[pointer]?.get(num) ?: intArrayOf(0, 0, 0, 0)
    }

    fun destroyAreaMap(pointer: Long) {
        areaMaps.remove(pointer)
    }

    /**
     * Paints the pixels of region num inside rect on the edit bitmap. A fill (plout) takes the
     * coloured picture's pixel where there is one.
     */
    fun fillEditArea2Color(
        color: Int,
        rect: IntArray,
        num: Int,
        w: Int,
        plout: Boolean,
        colorMode: Int,
        regionBitmap: Bitmap?,
        editBitmap: Bitmap?,
        coloredBitmap: Bitmap?
    ) {
        if (regionBitmap == null || editBitmap == null) return
        // Bounds are inclusive, so the last index is the smallest width minus one; w 500 on
        // 512-wide bitmaps gives maxX 499.
        val maxX = minOf(w, regionBitmap.width, editBitmap.width) - 1
        val maxY = minOf(regionBitmap.height, editBitmap.height) - 1
        val left = rect[0].coerceIn(0, maxX)
        val top = rect[1].coerceIn(0, maxY)
        val right = rect[2].coerceIn(0, maxX)
        val bottom = rect[3].coerceIn(0, maxY)
        // A rect given with right before left or bottom above top paints nothing.
        if (right < left || bottom < top) return
        val width = right - left + 1
        val height = bottom - top + 1
        val region = IntArray(width * height)
        val edit = IntArray(width * height)
        regionBitmap.getPixels(region, 0, width, left, top, width, height)
        editBitmap.getPixels(edit, 0, width, left, top, width, height)
        // The coloured picture is used only with plout set and only when it covers the whole
        // clamped rect; otherwise the flat color fills.
        val colored = if (plout && coloredBitmap != null && !coloredBitmap.isRecycled &&
            coloredBitmap.width > right && coloredBitmap.height > bottom
        ) IntArray(width * height).also {
            coloredBitmap.getPixels(it, 0, width, left, top, width, height)
        } else null
        for (i in region.indices) {
            if (region[i] and 0xFFFFFF == num) {
                edit[i] = colored?.get(i) ?: color
            }
        }
        editBitmap.setPixels(edit, 0, width, left, top, width, height)
    }

    /**
     * Paints the whole edit bitmap in gray: the coloured picture's pixel where there is one, else
     * the colour colorOf gives for the region id.
     */
    fun initGrayMode(
        colorOf: (Int) -> Int,
        w: Int,
        h: Int,
        regionBitmap: Bitmap?,
        editBitmap: Bitmap?,
        coloredBitmap: Bitmap?
    ) {
        if (regionBitmap == null || editBitmap == null) return
        val width = minOf(w, regionBitmap.width, editBitmap.width)
        val height = minOf(h, regionBitmap.height, editBitmap.height)
        val row = IntArray(width)
        val colored = IntArray(width)
        val useColored = coloredBitmap != null && !coloredBitmap.isRecycled &&
            coloredBitmap.width >= width && coloredBitmap.height >= height
        for (y in 0 until height) {
            regionBitmap.getPixels(row, 0, width, 0, y, width, 1)
            // The !! holds because useColored already checked coloredBitmap for null.
            if (useColored) coloredBitmap!!.getPixels(colored, 0, width, 0, y, width, 1)
            for (x in 0 until width) {
                val c = if (useColored) colored[x] else colorOf(row[x] and 0xFFFFFF)
                // Integer luminance weights 30/59/11 percent; pure red (255, 0, 0) gives 7650 /
                // 100 = 76.
                val gray = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100
                // Alpha of the source colour is kept.
                row[x] = Color.argb(Color.alpha(c), gray, gray, gray)
            }
            editBitmap.setPixels(row, 0, width, 0, y, width, 1)
        }
    }
}
