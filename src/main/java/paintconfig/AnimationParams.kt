package paintconfig

import android.animation.TimeInterpolator
import android.view.animation.DecelerateInterpolator

/**
 * Duration in ms and interpolator of one canvas animation.
 */
data class AnimationParams(
    val duration: Long = 300L,
    val interpolator: TimeInterpolator = DecelerateInterpolator()
)
