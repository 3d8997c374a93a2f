/*
 * Debug logging for the ab test code. log writes to logcat under "AbTest" only after
 * setShowLog(true); the static flag starts false.
 */
package com.minovex.abtest.util;

import android.util.Log;

/**
 * ABTest日志, 只在初始化参数打开时输出
 */
public class AbTestLog {
    private static final String TAG = "AbTest";
    private static boolean showLog;

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void log(String msg) {
        if (showLog) {
            Log.d(TAG, msg);
        }
    }
}
