package com.minovex.paintcolor.svg.view

import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.pdf.entity.PdfTile
import com.minovex.paintcolor.svg.entity.SvgData

internal fun realUpdateFillBitmap(
    treeMap: LinkedHashMap<Float, List<PdfTile>>,
    scale: Float,
    scope: SvgEditView,
    colorData: SvgData,
    regionInfo: RegionInfo?
) {
    // Only tiles already ready at this exact scale are refilled; an unknown scale does nothing.
    treeMap[scale]?.forEach { tile ->
        if (tile.ready) {
            scope.updateTile(tile, colorData, regionInfo)
        }
    }

}
