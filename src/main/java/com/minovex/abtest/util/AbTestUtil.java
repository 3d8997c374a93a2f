/*
 * Static access to the group id, a country override and the attribution media source. Each is a
 * string in the private "abtest" preferences, the same file where AbDataManager keeps its dyeing
 * tag. Setters use apply, so a value can be read back at once while the disk write happens later.
 */
package com.minovex.abtest.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 分组id, 国家和归因来源, 都存在"abtest"里
 */
public class AbTestUtil {
    private static final String SHARED_FILE_NAME = "abtest";
    private static final String PARAMS_GROUP_ID = "groupId";
    private static final String PARAMS_COUNTRY = "country";
    private static final String PARAMS_MEDIA_SOURCE = "mediaSource";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The id ABTestData drew on the first launch, or null before that.
     */
    public static String getGroupId(Context context) {
        return getPreferences(context).getString(PARAMS_GROUP_ID, null);
    }

    public static void setGroupId(Context context, String groupId) {
        getPreferences(context).edit().putString(PARAMS_GROUP_ID, groupId).apply();
    }

    /**
     * A country set through setCountry wins; otherwise the device's, upper case, e.g. "BR".
     */
    public static String getCountry(Context context) {
        String country = getPreferences(context).getString(PARAMS_COUNTRY, null);
        if (TextUtils.isEmpty(country)) {
            // The default locale can have an empty country, and then the result is the empty
            // string.
            country = Locale.getDefault().getCountry();
        }
        // Upper-casing with Locale.ROOT keeps the result independent of the device language, so a
        // saved "br" comes back as "BR".
        return country.toUpperCase(Locale.ROOT);
    }

    public static void setCountry(Context context, String country) {
        getPreferences(context).edit().putString(PARAMS_COUNTRY, country).apply();
    }

    public static String getMediaSource(Context context) {
        return getPreferences(context).getString(PARAMS_MEDIA_SOURCE, "");
    }

    public static void setMediaSource(Context context, String mediaSource) {
        getPreferences(context).edit().putString(PARAMS_MEDIA_SOURCE, mediaSource).apply();
    }
}
