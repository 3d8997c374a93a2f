/*
 * Selects, by PaintMode, the loader that suspends to turn ParamsData into ColorData for a color
 * mode and an optional target size. Callers reach the single shared LoaderFactory through
 * ColorLoader.factory and then call create.
 */
package paint.loader

import com.minovex.paintcolor.config.ColorMode
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.ParamsData
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.pdf.default_delegate.PdfLoader
import com.minovex.paintcolor.svg.default_delegate.SvgLoader
import com.minovex.paintcolor.vector.VectorLoader
import size.TargetSize

interface ColorLoader {
    /**
     * The result is nullable, so callers must handle a load that yields no ColorData.
     */
    suspend fun load(
        paramsData: ParamsData,
        targetSize: TargetSize?,
        colorMode: ColorMode,
        paintMode: PaintMode,
    ): ColorData?

    class LoaderFactory private constructor() {
        // Returns a new loader on every call for PDF, VECTOR or SVG, and throws a RuntimeException
        // for any other mode.
        fun create(paintMode: PaintMode): ColorLoader {
            return when (paintMode) {
                PaintMode.PDF -> PdfLoader()
                PaintMode.VECTOR -> VectorLoader()
                PaintMode.SVG -> SvgLoader()

                else -> throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.MSG)
            }
        }

        companion object {
            val instance: LoaderFactory = LoaderFactory()
        }
    }

    companion object {
        val factory: LoaderFactory
            get() = LoaderFactory.Companion.instance
    }
}
