/*
 * Block fill animation choices, none or ripple, tagged with integer codes.
 */
package com.minovex.paintcolor.config

import androidx.annotation.Keep

@Keep
enum class BlockAnimationStyle(i: Int) {
    NONE(0),
    ANIMATION_RIPPLE(1);
}
