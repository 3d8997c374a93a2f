/*
 * Each constant carries a fixed English message. msg returns the same text as MSG, and @Keep stops
 * code shrinking from removing or renaming the enum.
 */
package com.minovex.paintcolor.error

import androidx.annotation.Keep

/**
 * Messages of the exceptions thrown while a picture is loaded or painted.
 */
@Keep
enum class ColorInitError(val MSG: String) {
    UNKNOWN_PAINTER("unknown paint mode"),
    MISS_REGION("region file is missing"),
    MISS_DETAIL("detail file is missing"),
    MISS_SOURCE_ERROR("paint files are missing"),
    REGION_PARSE_ERROR("region file cannot be parsed"),
    PDF_ORIGIN_ERROR("origin file cannot be read"),
    PARSE_VECTOR_ERROR("vector file cannot be parsed"),
    COLOR_DATA_ERROR("color data is not loaded"),
    COLORED_EMPTY_ERROR("no colored regions to replay");

    val msg: String
        get() = MSG
}
