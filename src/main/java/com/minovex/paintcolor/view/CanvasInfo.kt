/*
 * Mutable snapshot of a canvas scale and x/y offset, compared and hashed by all three floats.
 */
package com.minovex.paintcolor.view

class CanvasInfo(
    var scale: Float = 1f,
    var x: Float = 0f,
    var y: Float = 0f
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CanvasInfo) return false
        // Float.compareTo treats NaN as equal to NaN and -0f as different from 0f, which matches
        // the bit-based Float.hashCode used below.
        if (scale.compareTo(other.scale) != 0) return false
        if (x.compareTo(other.x) != 0) return false
        if (y.compareTo(other.y) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        var result = scale.hashCode()
        result = 31 * result + x.hashCode()
        result = 31 * result + y.hashCode()
        return result
    }

    override fun toString(): String {
        return "CanvasInfo(scale=$scale, x=$x, y=$y)"
    }
}
