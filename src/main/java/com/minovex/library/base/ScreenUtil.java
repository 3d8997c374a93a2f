/*
 * Reports navigation-bar presence, large-screen layout and display size. Display size and the
 * large-screen flag are cached in statics once read, so later calls ignore their Context and keep
 * the first values for the life of the process.
 */
package com.minovex.library.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
    private static int sCachedDisplaySize;
    static Boolean sIsLargeScreen;

    /**
     * Starts from the framework bool config_showNavigationBar (false if absent); the
     * qemu.hw.mainkeys system property, read by reflection, overrides it: "1" means no bar, "0"
     * means a bar, and anything else or a reflection failure keeps the resource value.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        } else {
            hasNavigationBar = false;
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            String value = (String) systemPropertiesClass.getMethod("get", String.class).invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(value)) {
                return false;
            }
            if ("0".equals(value)) {
                return true;
            }
            return hasNavigationBar;
        } catch (Exception e) {
            return hasNavigationBar;
        }
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        // If the window manager or its display is missing, the metrics stay at their zero
        // defaults.
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (!(windowManager == null || windowManager.getDefaultDisplay() == null)) {
            windowManager.getDefaultDisplay().getMetrics(metric);
        }
        return metric;
    }

    // Width in the high 16 bits, height in the low 16 bits.
    private static int getPackedDisplaySize(Context context) {
        DisplayMetrics metrics;
        if (sCachedDisplaySize == 0) {
            // Zero doubles as "not cached", so a null Context returns 0 and a zero-size reading is
            // retried on the next call.
            if (context == null || (metrics = getDisplayMetrics(context)) == null) {
                return 0;
            }
            // E.g. 1080 x 2340 packs to (1080 << 16) | 2340; getDisplayWidth shifts back and
            // getDisplayHeight masks the low bits.
            sCachedDisplaySize = ((metrics.widthPixels & 65535) << 16) | (metrics.heightPixels & 65535);
        }
        return sCachedDisplaySize;
    }

    public static boolean isLargeScreen(Context context) {
        // SCREENLAYOUT_SIZE_LARGE and any larger size class count as large.
        if (sIsLargeScreen == null) {
            sIsLargeScreen = Boolean.valueOf((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        }
        return sIsLargeScreen.booleanValue();
    }

    public static int getDisplayHeight(Context context) {
        return 65535 & getPackedDisplaySize(context);
    }

    public static int getDisplayWidth(Context context) {
        return getPackedDisplaySize(context) >> 16;
    }
}
