/*
 * Reads and writes one ad configuration ID in the ad-config preference store under a single shared
 * key.
 */
package app.ads.util;

import android.content.Context;

import app.adsdk.PrefsStore;

public class AdConfigStorage {

    private static final String KEY_CONFIG_ID = "minovex_ad_config_id";

    public static String getConfigId(Context context) {
        // Returns an empty string when no ID has been saved.
        return PrefsStore.getAdConfigPrefs(context).getStringOrDefault(KEY_CONFIG_ID, "");
    }

    public static void setConfigId(Context context, String configId) {
        PrefsStore.getAdConfigPrefs(context).putString(KEY_CONFIG_ID, configId);
    }
}
