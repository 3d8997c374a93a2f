/*
 * A renderer is chosen by factory.create: PDF gives PdfThumbUpdater, VECTOR gives
 * VectorThumbUpdater and SVG gives SvgBitmapRenderer. Any other mode throws a RuntimeException.
 * render is a suspend function, so it must be called from a coroutine, and its result may be null.
 * release is a separate call for the renderer's cleanup.
 */
package paint.region

import android.graphics.Bitmap
import com.minovex.paintcolor.config.LineMode
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.pdf.default_delegate.PdfThumbUpdater
import com.minovex.paintcolor.svg.default_delegate.SvgBitmapRenderer
import com.minovex.paintcolor.vector.VectorThumbUpdater
import java.io.File

/**
 * Draws the picture's current state into a bitmap of the given width and saves it to file.
 */
interface BitmapRenderer {
    /**
     * fileType is a LineMode and data the picture's ColorData; the returned bitmap is nullable, so
     * callers must handle null.
     */
    suspend fun render(
        file: File,
        width: Int,
        expectHeight: Int,
        fileType: LineMode,
        data: ColorData,
    ): Bitmap?

    fun release()

    class RendererFactory private constructor() {
        // Every call constructs a new renderer, so release applies only to that instance.
        fun create(paintMode: PaintMode): BitmapRenderer {
            return when (paintMode) {
                PaintMode.PDF -> PdfThumbUpdater()
                PaintMode.VECTOR -> VectorThumbUpdater()
                PaintMode.SVG -> SvgBitmapRenderer()

                else -> throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.MSG)
            }
        }

        companion object {
            val instance: RendererFactory = RendererFactory()
        }
    }

    companion object {
        val factory: RendererFactory
            get() = RendererFactory.Companion.instance
    }
}
