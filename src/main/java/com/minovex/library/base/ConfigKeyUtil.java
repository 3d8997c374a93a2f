package com.minovex.library.base;

import java.util.Locale;

/**
 * Suffix of remote-config keys that hold one value per language, e.g. "daily_push_new_json_" + "pt".
 */
public class ConfigKeyUtil {
    public static String getSuffix() {
        return Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT);
    }
}
