package com.minovex.paintcolor.svg.view

import android.graphics.Paint

/**
 * Created once on first use and shared; bitmap filtering on, anti-aliasing off.
 */
internal val mLinePaint by lazy {
    Paint().apply {
        isFilterBitmap = true
        isAntiAlias = false
    }
}
