/*
 * Reads country and language codes, preferring the SIM's country and falling back to the default
 * locale. The other two methods read the locale of the context's resource configuration.
 */
package com.minovex.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {

    public static String getSimCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String simCountry = tm.getSimCountryIso();
                if (!TextUtils.isEmpty(simCountry)) { // SIM country code is available
                    return simCountry;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // Reached when there is no telephony service, no SIM country, or the lookup throws. The
        // SIM code is usually lowercase, while Locale countries are uppercase.
        return Locale.getDefault().getCountry();
    }

    public static String getLocaleCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getCountry();
    }

    public static String getLocaleLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

}
