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

    fun setRect(rectLeft: Int, rectTop: Int, rectW: Int, rectH: Int)

    /**
     * 设置当前所使用的画笔
     */
    fun setLayer(layer: Int)

    /**
     * The region to fill is given by a rectangle plus the tap point, and its color by clrId.
     */
    fun paintRegion(
        rectLeft: Int,
        rectTop: Int,
        rectW: Int, rectH: Int,
        clrId: Long,
        tapPoint: Point
    )


    fun setScale(scale: Float)

    fun undo()

    fun redo()

    /**
     * canvasInfo may be null.
     */
    fun applyTransform(transformAction: TransformAction, canvasInfo: CanvasInfo?)
}
