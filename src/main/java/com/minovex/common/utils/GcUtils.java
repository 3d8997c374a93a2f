/*
 * Throttles explicit garbage-collection requests to one per second, through lastGcTime, either at
 * once or after a delay.
 */
package com.minovex.common.utils;

import java.util.Timer;
import java.util.TimerTask;

public class GcUtils {
    static long lastGcTime;

    public static void requestGc() {
        if (System.currentTimeMillis() - lastGcTime < 1000) {
            return;
        }
        lastGcTime = System.currentTimeMillis();
        System.gc();
    }

    public static void scheduleGc(long timeout) {
        if (System.currentTimeMillis() - lastGcTime < 1000) {
            return;
        }
        // Each call makes its own Timer thread, and cancel() ends that thread after its one run.
        // requestGc checks the one-second window again when the timer fires.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                requestGc();
            }
        };
        timer.schedule(timerTask,timeout);
    }
}
