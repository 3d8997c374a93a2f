package bitmap

import paint.config.ResourceCache

/**
 * Drops what a replay shared with the paint views once its data is released.
 */
object ReplayCleaner {
    fun clear() {
        ResourceCache.clear()
    }
}
