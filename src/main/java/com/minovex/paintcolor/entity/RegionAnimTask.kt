/*
 * Holds the state of one region animation in volatile fields so that other threads see updates.
 */
package com.minovex.paintcolor.entity

import android.animation.Animator
import android.graphics.Path

/*
    区域动画任务
 */
open class RegionAnimTask(private var originX: Float, private var originY: Float) {

    @Volatile
    var path: Path = Path()
        /**
         * Only this class can replace path; outside code can only change the existing Path
         * instance.
         */
        private set

    @Volatile
    var isRunning = false

    @Volatile
    var animator: Animator? = null
}
