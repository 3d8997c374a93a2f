/*
 * Picks a paint mode from a directory's entries in listing order. The first entry named "re" gives
 * SVG, and one named "v" or containing "vector" gives VECTOR. No match, or a path that is not a
 * directory, gives PDF.
 */
package com.minovex.paintcolor

import com.minovex.paintcolor.config.PaintMode
import java.io.File

object PaintModeDetector {
    fun detectMode(
        dir: File
    ): PaintMode {
        if (dir.isDirectory) {
            dir.listFiles()?.let {
                for (item in it) {
                    if (item.name == "re") {
                        return PaintMode.SVG
                    } else if (item.name.contains("vector") || item.name == "v") {
                        return PaintMode.VECTOR
                    }
                }
            }
        }
        return PaintMode.PDF
    }
}
