/*
 * Three constants: scaling, translation, or both; no data attached.
 */
package com.minovex.paintcolor.config

import androidx.annotation.Keep

@Keep
enum class TransformAction {
    BOTH,
    SCALE,
    TRANSLATE;
}
