package size

/**
 * Size to load or save a picture at: an explicit width and height win, otherwise scale applies to
 * the source size.
 */
data class TargetSize(
    val width: Int = 0,
    val height: Int = 0,
    val scale: Float = 1f
)
