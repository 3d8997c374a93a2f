/*
 * Hint animation: none or fade; the constructor number is not stored.
 */
package com.minovex.paintcolor.config

import androidx.annotation.Keep

@Keep
enum class HintAnimationStyle(i: Int) {
    NONE(0),
    ANIMATION_FADE(1);
}
