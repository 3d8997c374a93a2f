package colorutil

import android.graphics.Color
import android.util.ArrayMap

/**
 * Parses "#main,#sub|#main,#sub" into main colour to sub colour; entries that do not parse are
 * skipped, null or empty input gives an empty map.
 */
object SubColorParser {
    fun parseSubColorMap(subColors: String?): ArrayMap<Int, Int> {
        val map = ArrayMap<Int, Int>()
        if (subColors.isNullOrEmpty()) return map
        subColors.split("|").forEach { entry ->
            val pair = entry.split(",")
            if (pair.size == 2) {
                try {
                    map[Color.parseColor(pair[0].trim())] = Color.parseColor(pair[1].trim())
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }
        return map
    }
}
