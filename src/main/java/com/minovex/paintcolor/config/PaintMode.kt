package com.minovex.paintcolor.config

import androidx.annotation.Keep

/**
 * AUTO is resolved from the files of the picture's directory (PaintModeDetector).
 */
@Keep
enum class PaintMode {
    AUTO,
    PDF,
    SVG,
    VECTOR;
}
