/*
 * Defines the contract for drawing one replay frame from ColorData onto a canvas under a matrix
 * and ReplayConfig. Its companion factory chooses the painter implementation by PaintMode.
 */
package com.minovex.paintcolor.replay

import android.graphics.Canvas
import android.graphics.Matrix
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.error.ColorInitError
import com.minovex.paintcolor.replay.svg.SvgReplayPainter
import pdf.PdfReplayPainter

interface ReplayPainter {

    fun draw(canvas: Canvas,matrix: Matrix, config: ReplayConfig, colorData: ColorData)

    companion object ReplayPainterFactory {
        @Throws(RuntimeException::class)
        fun createPainter(paintMode: PaintMode): ReplayPainter {
            // PDF and VECTOR both get a PdfReplayPainter and SVG gets SvgReplayPainter; any other
            // mode throws with UNKNOWN_PAINTER's message.
            return when (paintMode) {
                PaintMode.PDF -> PdfReplayPainter()
                PaintMode.VECTOR -> PdfReplayPainter()
                PaintMode.SVG -> SvgReplayPainter()
                else -> throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.msg)
            }
        }
    }
}
