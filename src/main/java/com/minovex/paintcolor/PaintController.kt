package com.minovex.paintcolor

import android.graphics.Point
import com.minovex.paintcolor.config.TransformAction
import com.minovex.paintcolor.entity.ColorOfPanel
import com.minovex.paintcolor.view.CanvasInfo

interface PaintController {
    /**
     * 设置所有的画笔
     */
    fun setColors(list: List<ColorOfPanel>?)

    fun onRegionFilled(number: Int, region: Int, filledCount: Int, regionsCount: Int)

    /**
     * 设置当前所使用的画笔
     */
    fun selectColorNumber(number: Int)

    /**
     * A region is being filled: its colour number and region, the colour's filled (or filling) and
     * total region counts, the fill animation's duration in ms (0 without one) and the tap point.
     */
    fun paintRegion(
        number: Int,
        region: Int,
        filledCount: Int, regionsCount: Int,
        duration: Long,
        tapPoint: Point
    )


    fun setProgress(progress: Float)

    fun onRegionNotFound()

    fun onNoColorSelected()

    /**
     * canvasInfo may be null.
     */
    fun applyTransform(transformAction: TransformAction, canvasInfo: CanvasInfo?)
}
