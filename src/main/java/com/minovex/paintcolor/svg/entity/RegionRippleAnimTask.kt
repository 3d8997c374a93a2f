/*
 * Animation task for a click point with a mutable radius, giving it value equality and a hash over
 * the point and the radius.
 */
package com.minovex.paintcolor.svg.entity

import com.minovex.paintcolor.entity.RegionAnimTask

class RegionRippleAnimTask(
    val clkX: Float,
    val clkY: Float,
    var radius: Float
) :
    RegionAnimTask(clkX, clkY) {
    /**
     * Floats are compared with compareTo, so NaN matches NaN and 0.0 differs from -0.0, which
     * keeps equals in step with Float.hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegionRippleAnimTask) return false

        if (clkX.compareTo(other.clkX) != 0) return false
        if (clkY.compareTo(other.clkY) != 0) return false
        if (radius.compareTo(other.radius) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = clkX.hashCode()
        result = 31 * result + clkY.hashCode()
        result = 31 * result + radius.hashCode()
        return result
    }

    override fun toString(): String {
        return "RegionRippleAnimTask(clkX=$clkX, clkY=$clkY, radius=$radius)"
    }

}
