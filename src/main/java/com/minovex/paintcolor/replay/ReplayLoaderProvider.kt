/*
 * Chooses the ColorLoader for replay by PaintMode: PDF and VECTOR each get their own loader class
 * and SVG gets SvgReplayLoader. Any other mode throws RuntimeException with UNKNOWN_PAINTER's
 * message, so callers must handle that failure.
 */
package com.minovex.paintcolor.replay

import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.replay.svg.SvgReplayLoader
import paint.loader.ColorLoader
import pdf.PdfReplayLoader
import app.vector.VectorPdfLoader

object ReplayLoaderProvider {

    @Throws(RuntimeException::class)
    fun createLoader(paintMode: PaintMode): ColorLoader {
        return when (paintMode) {
            PaintMode.PDF -> PdfReplayLoader()
            PaintMode.VECTOR -> VectorPdfLoader()
            PaintMode.SVG -> SvgReplayLoader()
            else -> throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.msg)
        }
    }
}
