package com.minovex.paintcolor.svg.view

import com.minovex.paintcolor.pdf.entity.PdfTile
import com.minovex.paintcolor.svg.entity.SvgData

/**
 * Decodes tile bitmaps in place for the current and default scales only; tiles at every other
 * scale keep what they have.
 */
internal fun getInvisibleTiles(
    scaleKeyList: List<Float>,
    scale: Float,
    colorData: SvgData,
    treeMap: LinkedHashMap<Float, List<PdfTile>>,
    scope: SvgEditView
) {
    for (currentScale in scaleKeyList) {
        // Keys must equal the scale exactly, as Float comparison.
        if (currentScale == scale || currentScale == colorData.mDefaultScale) {
            val tiles = treeMap[currentScale]
            tiles?.forEach { tile ->
                // Default-scale tiles are always decoded, current-scale tiles only when visible
                if (currentScale == colorData.mDefaultScale || (currentScale == scale && scope.tileVisible(
                        tile,
                        scope.mMatrix
                    ))) {
                    val decoder = colorData.decoder
                    if (decoder?.canDecode() == true) {
                        val realBitmap = decoder.decode(tile)
                        tile.bitmap = realBitmap
                    }
                }
            }
        }
    }
}

internal fun realUpdateBitmap(
    scaleKeyList: List<Float>,
    scale: Float,
    colorData: SvgData,
    treeMap: LinkedHashMap<Float, List<PdfTile>>,
    scope: SvgEditView
) {
    getInvisibleTiles(scaleKeyList, scale, colorData, treeMap, scope)
    // postInvalidate can be called from any thread, unlike invalidate.
    scope.postInvalidate()
}
