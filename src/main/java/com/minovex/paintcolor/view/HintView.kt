/*
 * A NormalImageView tagged HINT that holds a paint for tiling the hint bitmap and lets that bitmap
 * be swapped at runtime. The paint gets a repeating shader only when the shared GestureView
 * settings disable both pinch and drag. drawContent draws nothing here.
 */
package com.minovex.paintcolor.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.entity.ViewTag

open class HintView(context: Context, width: Float, height: Float) :
    NormalImageView(context, width, height, ViewTag.HINT) {

    /**
     * Built lazily, so the shader uses whatever hint bitmap mColorData holds on first access. If
     * there is none then, the paint has no shader.
     */
    open val mHintPaint: Paint by lazy {
        Paint().apply {
            isFilterBitmap = false
            isAntiAlias = true
            if (!GestureView.pinchEnabled && !GestureView.dragEnabled) {
                mColorData?.hintBitmap?.let {
                    shader = BitmapShader(
                        it,
                        Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT
                    )
                }
            }
        }
    }

    override fun drawContent(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {

    }

    fun changeShadow(shadowBitmap: Bitmap) {
        // The check is by reference: passing the current bitmap again does nothing. The new bitmap
        // goes into the ColorData object that GestureView gives to every child.
        if (shadowBitmap != mColorData?.hintBitmap) {
            mColorData?.hintBitmap = shadowBitmap
            if (!GestureView.pinchEnabled && !GestureView.dragEnabled) {
                mHintPaint.shader = BitmapShader(
                    shadowBitmap,
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT
                )
            }
            invalidate()
        }
    }
}
