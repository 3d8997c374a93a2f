/*
 * Holds the settings one replay is started with: a paint mode fixed at construction, plus color
 * mode, color source, scale, step duration, auto-play and block animation style. Equality, hash
 * and text form depend only on the paint mode.
 */
package com.minovex.paintcolor.replay

import com.minovex.paintcolor.config.BlockAnimationStyle
import com.minovex.paintcolor.config.ColorMode
import com.minovex.paintcolor.config.PaintMode
import size.TargetSize

class ReplayConfig(
    val paintMode: PaintMode = PaintMode.AUTO
) {

    /**
     * 染色模型
     */
    var colorMode: ColorMode = ColorMode.NORMAL
        private set

    var colorSource: TargetSize? = null

    /**
     * 缩放比例
     */
    var scale: Float = 0f
        private set

    /**
     * 一步的时长
     */
    var frameInterval: Long = 20

    /**
     * 补全之后自动开始播放动画
     */
    var autoPlay: Boolean = false
        private set

    /**
     * 动画样式
     */
    var blockAnimationStyle: BlockAnimationStyle = BlockAnimationStyle.NONE

    /**
     * Two configs with the same paint mode are equal even if every other setting differs, so they
     * collide as map or set keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReplayConfig) return false
        return paintMode == other.paintMode
    }

    override fun hashCode(): Int {
        return paintMode.hashCode()
    }

    override fun toString(): String {
        return "Config(mode=$paintMode)"
    }
}
