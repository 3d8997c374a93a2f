/*
 * Reads screen size in pixels from the context's display metrics and decides once whether the
 * device counts as a tablet.
 */
package com.minovex.paintcolor.util

import android.content.Context
import android.content.res.Configuration

object DeviceUtil {
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    object DeviceTypeHolder {
        private var isPad: Boolean? = null

        /**
         * Decided once, from the screen size class of the first context asked.
         */
        fun isPad(context: Context): Boolean {
            // Screen layouts LARGE and above count; the first answer is kept for every later call.
            return isPad ?: ((context.resources.configuration.screenLayout and
                    Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                .also { isPad = it }
        }
    }
}
