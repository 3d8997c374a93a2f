/*
 * Reads values out of a Matrix. getMatrixValues fills the caller's array, leaving it unchanged for
 * a null matrix. getScale returns scaleX and scaleY, or two zeros for null.
 */
package com.minovex.paintcolor.util

import android.graphics.Matrix

object MatrixUtils {
    fun getMatrixValues(matrix: Matrix?, float: FloatArray): FloatArray {
        matrix?.getValues(float)
        return float
    }

    fun getScale(matrix: Matrix?): FloatArray {
        return if (matrix != null) {
            val floatArray = FloatArray(9)
            matrix.getValues(floatArray)
            floatArrayOf(floatArray[Matrix.MSCALE_X], floatArray[Matrix.MSCALE_Y])
        } else {
            FloatArray(2)
        }
    }
}
