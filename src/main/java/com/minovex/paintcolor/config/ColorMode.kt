package com.minovex.paintcolor.config

import androidx.annotation.Keep

/**
 * value is the mode number handed to FillColor.
 */
@Keep
enum class ColorMode(val value: Int) {
    NORMAL(0),
    GRAY(1);
}
