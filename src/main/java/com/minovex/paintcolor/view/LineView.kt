/*
 * A view tagged ViewTag.LINE whose drawContent draws nothing, so it keeps the inherited transform,
 * animation and clipping but renders no content.
 */
package com.minovex.paintcolor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.ViewTag

open class LineView(context: Context, sWidth: Float, sHeight: Float) :
    NormalImageView(context, sWidth, sHeight, ViewTag.LINE) {

    override fun drawContent(canvas: Canvas, matrix: Matrix, data: ColorData?) {

    }
}
