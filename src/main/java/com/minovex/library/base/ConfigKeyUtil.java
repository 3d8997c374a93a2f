package com.minovex.library.base;

import java.util.Locale;

public class ConfigKeyUtil {

    /**
     * Suffix of per-language remote config keys: the default locale's language in lower case,
     * e.g. "en" or "pt".
     */
    public static String getSuffix() {
        return Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT);
    }
}
