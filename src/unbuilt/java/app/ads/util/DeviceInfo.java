/*
 * Gathers device and app facts as simple values: the app version name from a lazily cached
 * PackageInfo, a device class, total memory in megabytes, a country code, a release flag, the
 * package name and the SDK level. Several lookups catch failures and fall back to a default
 * instead of throwing.
 */
package app.ads.util;

import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import la.MemoryOverride;

public class DeviceInfo {

    private static PackageInfo cachedPackageInfo;

    public static String getVersionName(Context context) {
        loadPackageInfo(context);
        if (cachedPackageInfo == null) {
            return "";
        }
        return cachedPackageInfo.versionName;
    }

    public static String getDeviceType(Context context) {
        // Defaults to mobile. A television UI mode gives other, and a large or extra-large system
        // screen layout gives tablet. Any failure leaves mobile.
        String deviceType = "mobile";

        try {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);

            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                deviceType = "other";
            } else if ((Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                deviceType = "tablet";
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return deviceType;
    }

    public static double getTotalMemoryMb(Context context) {
        double totalMemoryMb;

        // A positive memory size from MemoryOverride replaces the system reading.
        if (MemoryOverride.getInstance().getMemorySize() > 0) {
            totalMemoryMb = MemoryOverride.getInstance().getMemorySize();
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Returns -1 when the activity manager is unavailable.
            if (activityManager == null) return -1;

            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Bytes are divided by 1,000,000, so 4,000,000,000 bytes reports 4000.0; the division
            // is done in float precision.
            totalMemoryMb = (float) memoryInfo.totalMem / 1000000;
        }

        return totalMemoryMb;
    }

    public static String getCountryCode(Context mContext) {

        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {

                // The SIM country is preferred; an empty value or an error falls back to the
                // default locale's country, which may itself be empty.
                String countryCode = telephonyManager.getSimCountryIso();

                if (!TextUtils.isEmpty(countryCode)) {
                    return countryCode;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return Locale.getDefault().getCountry();
    }

    private static void loadPackageInfo(Context context) {
        // Only a successful lookup is cached. After a NameNotFoundException the field stays null,
        // so the next call tries again, and getVersionName returns an empty string until a lookup
        // succeeds.
        if (cachedPackageInfo == null) {

            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 16384);

                cachedPackageInfo = packageInfo;

            } catch (PackageManager.NameNotFoundException e) {
                cachedPackageInfo = null;
            }
        }
    }

    public static boolean isRelease(Application context) {
        boolean isRelease = false;

        try {
            // Release means the debuggable flag is clear; if reading the flags throws, the result
            // is false.
            isRelease = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
        } catch (Throwable ignored) {

        }

        return isRelease;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
