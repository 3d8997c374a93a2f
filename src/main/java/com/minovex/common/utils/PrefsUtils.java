/*
 * Returns every key and value stored in the private preferences file named below.
 */
package com.minovex.common.utils;

import android.content.Context;

import java.util.Map;

@Deprecated
public class PrefsUtils {
    public static Map<String, ?> getAllPrefs(Context context) {
        return context.getSharedPreferences("bible_coloring_app", Context.MODE_PRIVATE).getAll();
    }
}
