package paintconfig

import android.graphics.Bitmap
import com.minovex.paintcolor.config.BlockAnimationStyle
import com.minovex.paintcolor.config.ColorMode
import com.minovex.paintcolor.config.HintAnimationStyle
import com.minovex.paintcolor.config.PaintMode
import size.TargetSize

/**
 * Settings of one PaintColorView: how the picture is loaded, drawn, animated and touched.
 */
class PaintConfig(val paintMode: PaintMode = PaintMode.AUTO) {
    var colorMode: ColorMode = ColorMode.NORMAL

    // load size, set on low-end devices; null loads the source size
    var initialTargetSize: TargetSize? = null

    // size of the saved thumbnail
    var targetSize: TargetSize? = null

    var hintBitmap: Bitmap? = null

    var hintAnimationStyle: HintAnimationStyle = HintAnimationStyle.ANIMATION_FADE
    var blockAnimationStyle: BlockAnimationStyle = BlockAnimationStyle.ANIMATION_RIPPLE
    var skipAnimationGranularity = false

    // touch radius in view pixels
    var regionRadius = 30

    var logName: String = "paint"

    var dragEnabled = false
    var pinchEnabled = false
    var canvasInfoEnabled = true
    var gestureParams: GestureParams = GestureParams()

    val flingEnabled: Boolean
        get() = gestureParams.isFlingEnabled

    fun uiConfig(): UiConfig = UiConfig(gestureParams)
}
