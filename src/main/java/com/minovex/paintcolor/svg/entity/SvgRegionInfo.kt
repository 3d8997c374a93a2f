package com.minovex.paintcolor.svg.entity

import android.graphics.Path
import com.minovex.paintcolor.entity.RegionInfo

data class SvgRegionInfo(
    override var n: Int,
    override var b: Int,
    override var c: Center?,
    var p: String?,
    var co: String?,
    var path: Path?,
) : RegionInfo() {
    /**
     * Not a constructor property, so equals, hashCode, toString and copy ignore it.
     */
    var color: Int? = null
    override fun toString(): String {
        return "SvgRegionInfo(n=$n, b=$b, c=$c, p=$p, co=$co, path=$path)"
    }


}
