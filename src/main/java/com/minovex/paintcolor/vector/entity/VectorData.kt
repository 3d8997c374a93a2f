/*
 * Per-page data for vector paint mode: a parsed vector, its recorded Picture, and a scale that
 * VectorLineView compares against the current zoom.
 */
package com.minovex.paintcolor.vector.entity

import android.graphics.Picture
import com.minovex.paintcolor.config.PaintMode
import com.minovex.paintcolor.pdf.entity.PdfBaseData
import vector.parser.Vector

class VectorData(

) : PdfBaseData(PaintMode.VECTOR) {

    var vector: Vector? = null
    var picture: Picture? = null

    // 原始缩放因子
    var originBitmapScale: Float = 0f

    override fun release() {
        super.release()
    }

}
