/*
 * Piecewise cubic curve in x with six segments, split at 2, 3, 4, 6, 10 and 15. Each segment is
 * evaluated with its own four coefficients through evalCubic.
 */
package com.minovex.ui.business.color.draw.delegate

/**
 * 分段三次多项式曲线。
 */
object TextScaleCurve {

    /**
     * x 大于 15 时按 15 取值。
     */
    fun evaluateCurve(x: Float): Float {
        // Segments are checked in order, so x 2 uses the first segment and negative x does as
        // well. Worked values: x 1 gives about 10.0, and x 10 gives about 40.0 from the fifth
        // segment; the sixth segment evaluated at 10 gives the same value. Any x above 15 returns
        // about 82.0, the value at 15.
        return when {
            x <= 2 -> evalCubic(
                7.500000f,
                2.645062f,
                -0.21759306f,
                0.072531015f,
                x,
            )
            x <= 3 -> evalCubic(
                -1.0185112f,
                15.422829f,
                -6.6064763f,
                1.1373450f,
                x,
            )
            x <= 4 -> evalCubic(
                100.48139f,
                -86.07707f,
                27.226824f,
                -2.6219106f,
                x,
            )
            x <= 6 -> evalCubic(
                -124.70332f,
                82.81146f,
                -14.99531f,
                0.8966005f,
                x,
            )
            x <= 10 -> evalCubic(
                79.41936f,
                -19.249876f,
                2.014913f,
                -0.04841191f,
                x,
            )
            x <= 15 -> evalCubic(
                68.51117f,
                -15.977419f,
                1.6876675f,
                -0.037503723f,
                x,
            )
            else -> evalCubic(
                68.51117f,
                -15.977419f,
                1.6876675f,
                -0.037503723f,
                15f,
            )
        }
    }

    /**
     * The coefficients are in ascending powers: n0 is the constant term and n3 multiplies x cubed.
     */
    private fun evalCubic(n0: Float, n1: Float, n2: Float, n3: Float, x: Float): Float {
        return n0 + n1 * x + n2 * x * x + n3 * x * x * x
    }
}
