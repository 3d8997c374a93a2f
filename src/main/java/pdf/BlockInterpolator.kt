package pdf

import android.animation.TimeInterpolator

/**
 * Fast at the start and slowing to the end, so a replayed block fills most of its area early.
 */
class BlockInterpolator : TimeInterpolator {
    override fun getInterpolation(input: Float): Float {
        val rest = 1f - input
        return 1f - rest * rest * rest
    }
}
