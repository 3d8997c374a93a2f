/*
 * A NormalImageView tagged ViewTag.EDIT. Its drawContent draws nothing, and updateBitmap is an
 * empty open hook that subclasses may override.
 */
package com.minovex.paintcolor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.ViewTag

open class EditView(
    context: Context,
    w: Float,
    h: Float
) : NormalImageView(
    context,
    w,
    h,
    ViewTag.EDIT
) {

    override fun drawContent(canvas: Canvas, matrix: Matrix, data: ColorData?) {
    }

    open fun updateBitmap() {


    }

}
