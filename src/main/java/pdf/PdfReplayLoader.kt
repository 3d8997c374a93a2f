/*
 * Decodes the line art of a PDF-mode picture for replay. The decrypted main file goes through a
 * RegionDecoder that gives the source size and a bitmap at the picture's w x h. That bitmap is
 * kept in the PdfBaseData for the painter.
 */
package pdf

import com.minovex.color.crypt.DataLib
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.pdf.default_delegate.PdfBaseLoader
import com.minovex.paintcolor.pdf.entity.PdfBaseData
import app.decoder.RegionDecoder
import java.io.File

/**
 * Loads a PDF-mode picture for replay: regions start unfilled, and the line art is rendered once
 * at the picture's size into originBitmap.
 */
class PdfReplayLoader : PdfBaseLoader() {
    override fun needsPreFill(): Boolean = false

    override fun initData(mainFile: File?, data: PdfBaseData) {
        // Skips the work when a live origin bitmap is already there or no file was given, so
        // repeated calls decode only once.
        if (data.originBitmap?.isRecycled == false || mainFile == null) return
        // A file that cannot be read or decrypted, or a decoder without a size, stops loading with
        // the PDF origin error.
        val bytes = DataLib.readDecryptedFile(mainFile.absolutePath)
            ?: throw RuntimeException(ColorInitError.PDF_ORIGIN_ERROR.MSG)
        val decoder = RegionDecoder(bytes)
        try {
            val size = decoder.size ?: throw RuntimeException(ColorInitError.PDF_ORIGIN_ERROR.MSG)
            // The source size is stored as given, while the bitmap is decoded at data.w x data.h.
            data.mOriginWidth = size.x.toFloat()
            data.mOriginHeight = size.y.toFloat()
            data.originBitmap = decoder.decodeBitmap(data.w, data.h)
        } finally {
            decoder.recycle()
        }
    }

    override fun getMainFileName(): String = "p"

    override fun getMainFilePrefix(): String = "origin"
}
