/*
 * Reads device and app facts from Android system services and the app's own package data, with one
 * static method per fact. Each method catches any Throwable and returns a fallback instead of
 * throwing: "" for strings, -1 for sizes, a per-method boolean, and the locale country for the SIM
 * country. The screen methods read the default display's real metrics, which give the full display
 * size.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.util.Locale;

public class DeviceInfo {

  /**
   * Returns the app's versionName, or "" if the package lookup fails.
   */
  public static String getVersionName(Context context) {
    try {
      PackageInfo packageInfo =
          context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
      return packageInfo.versionName;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return "";
    }
  }

  /**
   * Uses the SIM's ISO country only when the service exists and gives a non-empty value;
   * otherwise, or on any error, it returns the default locale's country.
   */
  public static String getSimCountry(Context context) {
    try {
      TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
      if (tm != null) {
        String result = tm.getSimCountryIso();
        if (!TextUtils.isEmpty(result)) {
          return result;
        }
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return Locale.getDefault().getCountry();
  }

  /**
   * Converts totalMem from bytes to MiB, so 4294967296 bytes gives 4096.0.
   */
  public static double getTotalMemoryMb(Context context) {
    try {
      android.app.ActivityManager am =
              ((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
      android.app.ActivityManager.MemoryInfo info =
              new android.app.ActivityManager.MemoryInfo();
      am.getMemoryInfo(info);
      return info.totalMem / 1024.0 / 1024.0;
    } catch (Throwable t) {
      t.printStackTrace();
      return -1;
    }
  }

  /**
   * Gives the shorter side in pixels whatever the orientation: 1080x2340 gives 1080.
   */
  public static int getMinScreenSize(Context context) {
    try {
      android.view.WindowManager wm =
              ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
      android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
      wm.getDefaultDisplay().getRealMetrics(dm);
      return Math.min(dm.widthPixels, dm.heightPixels);
    } catch (Throwable t) {
      t.printStackTrace();
      return -1;
    }
  }

  /**
   * Puts the shorter side first, so portrait 1080x2340 and landscape 2340x1080 both give
   * "1080*2340".
   */
  public static String getScreenResolution(Context context) {
    try {
      android.view.WindowManager wm =
              ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
      android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
      wm.getDefaultDisplay().getRealMetrics(dm);
      if (dm.widthPixels > dm.heightPixels) {
        return dm.heightPixels + "*" + dm.widthPixels;
      } else {
        return dm.widthPixels + "*" + dm.heightPixels;
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return "";
    }
  }

  /**
   * On failure this returns false, so an error counts as debuggable.
   */
  public static boolean isNotDebuggable(Context context) {
    try {
      return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    } catch (Throwable t) {
      return false;
    }
  }

  /**
   * Checks only whether the file exists in the files directory; a failure counts as missing.
   */
  public static boolean isAbTestCacheMissing(Context context) {
    try {
      File file = new File(context.getFilesDir(), "abtestV4DiskCache");
      return !file.exists();
    } catch (Throwable t) {
      t.printStackTrace();
      return true;
    }
  }

  public static boolean isLargeScreen(Context context) {
    try {
      Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      DisplayMetrics dm = new DisplayMetrics();
      display.getRealMetrics(dm);

      // Dividing the int pixel count by the float dpi keeps fractions; for example, 1200x1920 at
      // 240 dpi gives 5 and 8 inches.
      double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
      double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
      // The diagonal is sqrt(25 + 64), about 9.43 inches, which meets the inclusive 7.0 cutoff, so
      // the method returns true.
      double screenInches = Math.sqrt(x + y);
      if (screenInches >= 7.0d) {
        return true;
      } else {
        return false;
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return false;
    }
  }
}
