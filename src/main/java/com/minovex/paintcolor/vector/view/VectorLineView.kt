/*
 * Draws vector pages in two ways after the base LineView drawing. While the zoom is low enough, it
 * draws the cached origin bitmap, stretched onto the page's on-screen rectangle. Otherwise it
 * replays the recorded Picture under the view matrix. The RectFs, corner arrays and exchange
 * matrix are kept in fields and refilled on every draw, so drawing allocates nothing.
 */
package com.minovex.paintcolor.vector.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.minovex.paintcolor.entity.ColorData
import com.minovex.paintcolor.vector.entity.VectorData
import com.minovex.paintcolor.view.LineView

class VectorLineView(context: Context, w: Float, h: Float) : LineView(context, w, h) {

    /**
     * Filtering smooths the bitmap, since its pixel size rarely matches the screen rectangle it is
     * stretched onto.
     */
    private val mBitmapPaint = Paint().apply {
        isFilterBitmap = true
        isAntiAlias = false
    }

    private var mSRectF = RectF()
    private val mVRectF = RectF()
    private val srcArray = FloatArray(8)
    private val dstArray = FloatArray(8)

    private val mExchangeMatrix = Matrix()

    private fun drawBitmap(canvas: Canvas, bitmap: Bitmap, matrix: Matrix, data: VectorData) {
        canvas.apply {
            // The page rectangle in document units, mapped through the view matrix, gives the
            // screen rectangle. For example, a 1000x800 page with scale 0.5 and translate (10,20)
            // maps to (10,20,510,420).
            mSRectF.set(0f, 0f, data.mOriginWidth, data.mOriginHeight)
            matrix.mapRect(mVRectF, mSRectF)

            mExchangeMatrix.reset()
            setMatrixArray(srcArray, 0f, 0f, bitmap.width.toFloat(), 0f, bitmap.width.toFloat(), bitmap.height.toFloat(), 0f, bitmap.height.toFloat())
            setMatrixArray(
                dstArray,
                mVRectF.left,
                mVRectF.top,
                mVRectF.right,
                mVRectF.top,
                mVRectF.right,
                mVRectF.bottom,
                mVRectF.left,
                mVRectF.bottom
            )

            // Source and destination corners are both listed top-left, top-right, bottom-right,
            // bottom-left. With four points this gives a scale plus translate that fits the whole
            // bitmap exactly into mVRectF at any bitmap resolution. For example, a 500x400 bitmap
            // mapped into (10,20,510,420) gives scale 1 and translate (10,20).
            mExchangeMatrix.setPolyToPoly(srcArray, 0, dstArray, 0, 4)
            drawBitmap(bitmap,  mExchangeMatrix, mBitmapPaint)

        }
    }

    /**
     * Writes four (x,y) corner pairs in order into an 8-element array.
     */
    private fun setMatrixArray(
        array: FloatArray,
        x0: Float,
        y0: Float,
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
        x3: Float,
        y3: Float
    ) {
        array.apply {
            this[0] = x0
            this[1] = y0

            this[2] = x1
            this[3] = y1

            this[4] = x2
            this[5] = y2

            this[6] = x3
            this[7] = y3
        }
    }

    override fun drawContent(canvas: Canvas, matrix: Matrix, data: ColorData?) {
        super.drawContent(canvas, matrix, data)
        if (data is VectorData) {

            val originBitmap = data.originBitmap
            // The bitmap is used only while it exists, is not recycled and the zoom stays below
            // twice originBitmapScale. With a scale of 1.5 it serves up to zoom 3, and beyond that
            // the Picture is drawn.
            if (originBitmap != null &&
                !originBitmap.isRecycled &&
                mCurrentScale < data.originBitmapScale * 2
            ) {
                drawBitmap(canvas, data.originBitmap!!, matrix, data)
            } else {
                data.picture?.let {
                    canvas.run {
                        // setMatrix replaces the canvas's current matrix instead of concatenating
                        // with it.
                        setMatrix(matrix)
                        drawPicture(it)
                    }

                }
            }


        }


    }


}
