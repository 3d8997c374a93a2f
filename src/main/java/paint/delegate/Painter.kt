/*
 * Maps a PaintMode to the object that builds the image views for a ColorData. Callers take the
 * shared PainterFactory through Painter.factory and call create with a mode. PDF, VECTOR and SVG
 * each get a new factory instance on every call. Any other mode throws a RuntimeException carrying
 * the unknown-painter message.
 */
package paint.delegate

import android.content.Context
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.pdf.default_delegate.PdfViewFactory
import com.minovex.paintcolor.svg.default_delegate.SvgViewFactory
import com.minovex.paintcolor.vector.VectorViewFactory
import com.minovex.paintcolor.view.NormalImageView

interface Painter {
    fun createViews(context: Context, colorData: ColorData): List<NormalImageView>

    class PainterFactory private constructor() {
        fun create(paintMode: PaintMode): Painter {
            return when (paintMode) {
                PaintMode.PDF -> PdfViewFactory()
                PaintMode.VECTOR -> VectorViewFactory()
                PaintMode.SVG -> SvgViewFactory()

                else -> throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.MSG)
            }
        }

        companion object {
            val instance: PainterFactory = PainterFactory()
        }
    }

    companion object {
        val factory: PainterFactory
            get() = PainterFactory.Companion.instance
    }
}
