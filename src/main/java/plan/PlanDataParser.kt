package plan

import android.graphics.Color
import android.util.ArrayMap
import android.util.SparseArray
import colorutil.SubColorParser
import com.minovex.paintcolor.entity.ColorOfPanel
import com.minovex.paintcolor.svg.entity.Center

/**
 * Reads the texts of a picture's detail file (ZipCenterPlansInfo).
 */
object PlanDataParser {

    fun parseSubColors(subColors: String?): ArrayMap<Int, Int> {
        return SubColorParser.parseSubColorMap(subColors)
    }

    /**
     * "id,x,y,radius" entries joined by '|'; a scale above 1 shrinks x and y by it and the radius
     * by its square, like the region bitmap.
     */
    fun parseCenters(centers: String?, scale: Float): SparseArray<Center> {
        val map = SparseArray<Center>()
        if (centers.isNullOrEmpty()) return map
        centers.split("|").forEach { entry ->
            val info = entry.split(",")
            if (info.size >= 4) {
                map.put(
                    info[0].trim().toInt(),
                    Center(
                        info[1].trim().toFloat() / scale,
                        info[2].trim().toFloat() / scale,
                        info[3].trim().toFloat() / (scale * scale)
                    )
                )
            }
        }
        return map
    }

    /**
     * One plan: colours joined by ';', each "#colour|id,id,...". The ids become the keys of the
     * panel's regions; the regions themselves are filled in by the loader.
     */
    fun parseColorPanel(plan: String?): ArrayList<ColorOfPanel> {
        val panels = ArrayList<ColorOfPanel>()
        if (plan.isNullOrEmpty()) return panels
        plan.split(";").forEach { entry ->
            val parts = entry.split("|")
            if (parts.size == 2) {
                val panel = ColorOfPanel()
                panel.color = Color.parseColor(parts[0].trim())
                parts[1].split(",").forEach { id ->
                    id.trim().toIntOrNull()?.let { panel.regions[it] = null }
                }
                panels.add(panel)
            }
        }
        return panels
    }
}
