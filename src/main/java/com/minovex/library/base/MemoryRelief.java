/*
 * Classifies the device as low end from total RAM and screen density, caching each measurement in
 * static fields after its first lookup. Memory info comes from ActivityManager and density from
 * the default display, both through the context AppHolder supplies.
 */
package com.minovex.library.base;

import android.app.ActivityManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class MemoryRelief {
    private static long lowMemoryThresholdMb = 3096L;
    private static Boolean lowMemory;
    private static ActivityManager.MemoryInfo memoryInfo;
    static Boolean lowDensity;
    private static long totalMemoryMb;

    public MemoryRelief() {
    }

    private static boolean isLowMemoryDevice() {
        return lowMemory != null ? lowMemory.booleanValue() : (lowMemory = Boolean.valueOf(getTotalMemoryMb() <= lowMemoryThresholdMb)).booleanValue();
    }

    private static int getScreenDensityDpi() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)AppHolder.getContext().getSystemService("window");
        if(wm != null && wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.densityDpi;
        } else {
            // With no window manager or display this returns 0, which isLowDensityScreen counts as
            // low density.
            return 0;
        }
    }

    private static long getTotalMemoryMb() {
        // Zero means not yet computed; bytes are divided by 1048576, so 4294967296 bytes gives
        // 4096 MB, above lowMemoryThresholdMb.
        return totalMemoryMb != 0L?totalMemoryMb:(totalMemoryMb = getMemoryInfo().totalMem / 1048576L);
    }

    /**
     * The first snapshot is kept and returned on every later call.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo() {
        if(memoryInfo == null) {
            ActivityManager am = (ActivityManager)AppHolder.getContext().getSystemService("activity");
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            memoryInfo = info;
        }

        return memoryInfo;
    }

    public static boolean isLowDensityScreen() {
        if(lowDensity == null) {
            lowDensity = Boolean.valueOf(getScreenDensityDpi() <= DisplayMetrics.DENSITY_XHIGH);
        }

        return lowDensity.booleanValue();
    }

    public static boolean isLowEndDevice() {
        if(isLowMemoryDevice()) {
            return true;
        }
        // Low memory alone is enough; otherwise only API level Q with density at or below
        // DENSITY_XHIGH counts.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && isLowDensityScreen();
    }
}
