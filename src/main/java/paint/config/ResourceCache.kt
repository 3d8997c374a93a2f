package paint.config

import android.graphics.Bitmap

/**
 * Bitmaps shared by the paint views of one picture, dropped when the picture is released.
 */
object ResourceCache {
    private val bitmaps = HashMap<String, Bitmap>()

    fun clear() {
        synchronized(bitmaps) {
            bitmaps.clear()
        }
    }
}
