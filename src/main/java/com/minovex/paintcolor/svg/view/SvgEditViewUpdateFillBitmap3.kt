package com.minovex.paintcolor.svg.view

import com.minovex.paintcolor.entity.RegionInfo
import com.minovex.paintcolor.pdf.entity.PdfTile
import com.minovex.paintcolor.svg.entity.SvgData

internal fun realUpdateFillBitmap3(
    treeMap: LinkedHashMap<Float, List<PdfTile>>,
    colorData: SvgData,
    scope: SvgEditView,
    regionInfo: RegionInfo?
) {
    // Refills every default-scale tile, ready or not; does nothing when that scale has no entry.
    treeMap[colorData.mDefaultScale]?.forEach { tile ->
        scope.updateTile(tile, colorData, regionInfo)
    }
}
