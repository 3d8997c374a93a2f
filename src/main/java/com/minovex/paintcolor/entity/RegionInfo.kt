/*
 * Describes one colorable region: its bounds in sRectF, the number text to draw, its fill and
 * selection flags and any running animation task. Subclasses supply the center, color and number.
 * Call initTextBoundsFactor only after txt is set.
 */
package com.minovex.paintcolor.entity

import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import com.minovex.paintcolor.svg.entity.Center
import kotlin.math.pow
import kotlin.math.sqrt

abstract class RegionInfo {
    abstract var c: Center? //中心坐标

    abstract var b: Int //颜色应用Int

    abstract var n: Int //颜色数字

    var sRectF = RectF() //整个Size区域

    var vRectF = RectF()

    var x = 0f
    var y = 0f

    var factor = 1f//缩放倍数

    private var rcBounds: Rect? = null //数字区域

    var txt: String? = null//正确数字

    var filling: Boolean? = null// 是否处于动画填充中

    var filled: Boolean? = null// 是否处于动画填充完毕

    var selected: Boolean? = null //是否被选中

    var drawNum = false //是否要绘制数字的

    var regionAnimTask: RegionAnimTask? = null //正在执行的动画

    var txtSize = 0f
    var textMaxSize = 0f

    /**
     * Only clears filling; filled, selected and regionAnimTask keep their values.
     */
    open fun recycleAnima() {
        filling = false
    }

    /**
     * Builds a new array on each call, truncating every edge toward zero, so left 3.7 becomes 3.
     */
    val rectArray: IntArray
        get() {
            val ret = IntArray(4)
            ret[0] = sRectF.left.toInt()
            ret[1] = sRectF.top.toInt()
            ret[2] = sRectF.right.toInt()
            ret[3] = sRectF.bottom.toInt()
            return ret
        }


    /**
     * Returns the largest distance from the point to the four corners, a radius that covers the
     * whole rect. For rect 0,0,10,20 and point 2,5 the corners give about 5.39, 9.43, 15.13 and
     * 17, so the result is 17.
     */
    fun calculateRadius(canvasX: Float, canvasY: Float): Float {
        val r1: Double =
            distance((canvasX - sRectF.left).toDouble(), (canvasY - sRectF.top).toDouble())
        val r2: Double =
            distance((canvasX - sRectF.right).toDouble(), (canvasY - sRectF.top).toDouble())
        val r3: Double =
            distance((canvasX - sRectF.left).toDouble(), (canvasY - sRectF.bottom).toDouble())
        val r4: Double =
            distance((canvasX - sRectF.right).toDouble(), (canvasY - sRectF.bottom).toDouble())
        // 取到四个角的最大距离
        return r1.coerceAtLeast(r2).toFloat().coerceAtLeast(r3.coerceAtLeast(r4).toFloat())
    }

    private fun distance(dx: Double, dy: Double): Double {
        return sqrt(dx.pow(2.0) + dy.pow(2.0))
    }


    fun initTextBoundsFactor(textPaint: TextPaint, height: Float) {
        if (rcBounds == null) {
            rcBounds = Rect()
        }
        // Throws if txt is still null.
        val text = txt!!
        textPaint.getTextBounds(text, 0, text.length, rcBounds)
        //计算的时候乘以这个值
        if (rcBounds!!.width() < rcBounds!!.height()) {
            factor = height / rcBounds!!.height()
        }
    }


}
