package paintconfig

/**
 * Gesture and layout settings of the paint view, as the screen sets them; UiConfig reads them.
 */
class GestureParams {
    val defaultPadding = 0f

    // fling distance factors along x and y; 0 for both turns fling off
    var centerX = 0.1f
    var centerY = 0.1f

    var boundsEnabled = false

    // margin kept around the picture at the default fit
    var edgeOffset = 0f
    var paddingLeft = 0f
    var paddingTop = 0f

    // height of the palette below the picture
    var contentWidth = 0f

    // zoom limits relative to the default fit
    var maxScale = 10
    var minScale = 1f
    var defaultZoom = 1f

    // long-press time in ms; 0 or less turns long press off
    var animDuration = 500L

    var isFlingEnabled = true

    var sensitivityX = 0f
    var sensitivityY = 0f

    var zoomAnimation = AnimationParams()
    var scaleAnimation = AnimationParams()
}
