package com.minovex.paintcolor.svg.view

import logger.Logger
import com.minovex.paintcolor.pdf.entity.PdfTile
import com.minovex.paintcolor.svg.entity.SvgData

internal fun SvgEditView.finishTileUpdate(tile: PdfTile) = tile.run {
    tile.visible = false
    invalidate()
}

internal fun SvgData.realDecodeTile(tile: PdfTile): Unit = tile.run {
    // The tile is only marked when a decoder exists, whether or not it decoded
    decoder?.let {
        if (it.canDecode()) {
            Logger.logDebug("decodeTile", "id: $tileIndex")
            bitmap = it.decode(this)
        }
        visible = false
    }
    Unit
}

internal fun SvgEditView.decodeTile(colorData: SvgData, tile: PdfTile) {
    colorData.run {
        realDecodeTile(tile)
    }
    // Hiding and redrawing are posted to the view's thread. The tile is hidden here even when no
    // decoder exists, which realDecodeTile skips.
    post {
        finishTileUpdate(tile)
    }
}
