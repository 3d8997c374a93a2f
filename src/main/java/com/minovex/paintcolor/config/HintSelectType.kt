package com.minovex.paintcolor.config

import androidx.annotation.Keep

/**
 * How a colour number was chosen: from the panel, or by a long press on a region.
 */
@Keep
enum class HintSelectType {
    USER_SELECT,
    LONG_PRESS;
}
