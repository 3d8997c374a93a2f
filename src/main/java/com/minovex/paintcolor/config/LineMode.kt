/*
 * Line drawing modes, normal or none, tagged with integer codes 1 and 2.
 */
package com.minovex.paintcolor.config

import androidx.annotation.Keep

@Keep
enum class LineMode(i: Int) {
    LINE_NORMAL(1),
    LINE_NONE(2);
}
