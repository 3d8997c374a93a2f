/*
 * Draws one replay frame of a PdfBaseData in three layers under the view matrix. First comes the
 * fill bitmap so far, then each animating region's bitmap seen only through its running animation
 * path, and last the line art stretched to the picture size. Recycled or missing bitmaps and other
 * ColorData types are skipped, so a half-released frame draws what remains.
 */
package pdf

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.pdf.entity.PdfBaseData
import com.minovex.paintcolor.pdf.entity.PdfRegionInfo
import com.minovex.paintcolor.replay.ReplayConfig
import com.minovex.paintcolor.replay.ReplayPainter

/**
 * One replay frame of a PDF or vector picture: the fills so far, the blocks being filled clipped
 * to their animation, then the line art on top.
 */
class PdfReplayPainter : ReplayPainter {
    /**
     * Filtering smooths the bitmaps when the matrix scales them.
     */
    private val paint = Paint().apply {
        isFilterBitmap = true
    }
    private val dst = RectF()

    override fun draw(canvas: Canvas, matrix: Matrix, config: ReplayConfig, colorData: ColorData) {
        // Other ColorData types draw nothing.
        if (colorData !is PdfBaseData) return
        // One matrix maps picture coordinates to the view for all three layers.
        canvas.setMatrix(matrix)
        colorData.mEditBitmap?.takeIf { !it.isRecycled }?.let {
            canvas.drawBitmap(it, 0f, 0f, paint)
        }
        colorData.mRegionAnimList.forEach { region ->
            val bitmap = (region as? PdfRegionInfo)?.bitmap ?: return@forEach
            // Regions whose task is absent or not running are skipped, so finished blocks show
            // only through the fill bitmap.
            val path = region.regionAnimTask?.takeIf { it.isRunning }?.path ?: return@forEach
            if (bitmap.isRecycled) return@forEach
            // Save and restore keep each region's clip from reaching the next region and the line
            // art.
            canvas.save()
            canvas.clipPath(path)
            // The region bitmap is placed at the top-left of its sRectF in picture coordinates.
            canvas.drawBitmap(bitmap, region.sRectF.left, region.sRectF.top, paint)
            canvas.restore()
        }
        // Drawn last so the lines stay above every fill.
        colorData.originBitmap?.takeIf { !it.isRecycled }?.let {
            // Stretching into w x h aligns the line art with the fills whatever its own pixel
            // size.
            dst.set(0f, 0f, colorData.w.toFloat(), colorData.h.toFloat())
            canvas.drawBitmap(it, null, dst, paint)
        }
    }
}
