/*
 * One SVG region: the base fields plus two strings and a Path; color lies outside the constructor,
 * so equals, hashCode and copy leave it out.
 */
package com.minovex.paintcolor.svg.entity

import android.graphics.Path
import com.minovex.paintcolor.entity.RegionInfo

data class SvgRegionInfo(
    override var n: Int = 0,
    override var b: Int = 0,
    override var c: Center? = null,
    var p: String? = null,
    var co: String? = null,
    var path: Path? = null,
) : RegionInfo() {
    var color: Int? = null
    override fun toString(): String {
        return "SvgRegionInfo(n=$n, b=$b, c=$c, p=$p, co=$co, path=$path)"
    }


}
