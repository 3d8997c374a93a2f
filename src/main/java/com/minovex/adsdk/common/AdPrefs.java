package com.minovex.adsdk.common;

import android.content.Context;

import app.adsdk.PrefsStore;

/**
 * String settings of the ad SDK (the debug screen's test overrides), kept in the ad config prefs.
 */
public class AdPrefs {
    public static void putString(Context context, String key, String value) {
        PrefsStore.getAdConfigPrefs(context).putString(key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return PrefsStore.getAdConfigPrefs(context).getStringOrDefault(key, defValue);
    }
}
