/*
 * Axis-aligned bounding box read from JSON by Gson. It can be grown point by point and exported as
 * integer corner arrays at full, half or quarter scale.
 */
package com.minovex.paintcolor.pdf.entity

import com.google.gson.annotations.SerializedName

data class AreaEntity(
    @SerializedName("minX")
    var minX: Float=0f,
    @SerializedName("minY")
    var minY: Float=0f,
    @SerializedName("maxX")
    var maxX: Float=0f,
    @SerializedName("maxY")
    var maxY: Float=0f
) {
    fun getIntArray() =
        intArrayOf(minX.toInt(), minY.toInt(), maxX.toInt(), maxY.toInt())

    /**
     * Each float is truncated before the integer division, so 9.9 becomes 9 and then 2.
     */
    fun getPoorReplayIntArray() =
        intArrayOf(minX.toInt()/4, minY.toInt()/4, maxX.toInt()/4, maxY.toInt()/4)

    fun getReplayIntArray() =
        intArrayOf(minX.toInt()/2, minY.toInt()/2, maxX.toInt()/2, maxY.toInt()/2)

    /**
     * Stretches the box to take in (x, y). With the zero defaults the box keeps the origin, so
     * recording (5, 7) gives 0,0 to 5,7.
     */
    fun record(x: Float, y: Float) {
        if (x < minX) minX = x
        if (x > maxX) maxX = x
        if (y < minY) minY = y
        if (y > maxY) maxY = y
    }

    fun getHeight(): Int {
        return (maxY - minY).toInt()
    }

    fun getWidth(): Int {
        return (maxX - minX).toInt()
    }
}
