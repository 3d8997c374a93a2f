/*
 * Bundles an id and a directory with optional colored block indices and color data.
 */
package com.minovex.paintcolor.entity

import java.io.File

data class ParamsData(
    val id: String,
    val dir: File,
    val coloredBlocks: ArrayList<Int>? = null,
    val colorData: ColorData? = null
)
