/*
 * Mutable state for one tile: bounds, bitmap, visibility and readiness flags, clip and dirty
 * rectangles, sample size and scale. Beyond the constructor, it also carries a path, a matrix and
 * two region lists.
 */
package com.minovex.paintcolor.pdf.entity

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import com.minovex.paintcolor.entity.RegionInfo
import java.util.ArrayList

class PdfTile(
    var tileIndex: Int,
    var bounds: RectF? = null,
    var bitmap: Bitmap? = null,
    var visible: Boolean = false,
    var ready: Boolean = false,
    var clipRect: RectF? = null,
    var dirtyRect: RectF? = null,
    var sampleSize: Int = 0,
    var scale: Float = 0f
) {
    var loaded = false
    var path: Path? = null
    var regions: ArrayList<RegionInfo>? = null
    var pendingRegions: ArrayList<RegionInfo>? = null
    var matrix: Matrix? = null
}
