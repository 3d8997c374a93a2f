package com.minovex.adsdk;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.adsdk.common.AdPrefs;

/**
 * The ad SDK's build-time debug settings; the ad debug screen can override each one with a
 * test_* entry in AdPrefs.
 */
public class DebugConfig {
    public static boolean isDebug = false;
    public static boolean isRelease = true;
    public static boolean isOnline = true;
    /** Minutes between ad config updates. */
    public static int timeInterval = 60;

    /** Whether the ad log may be saved to a text file (the debug screen's log switch). */
    public static boolean isLogToTxt(Context context) {
        return TextUtils.equals("1", AdPrefs.getString(context, "test_ad_log_to_txt_key", ""));
    }
}
