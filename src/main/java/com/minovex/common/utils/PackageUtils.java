/*
 * Reports whether a package is installed by asking PackageManager for its ApplicationInfo and
 * treating a failed lookup as not installed.
 */
package com.minovex.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {

    // 对于Android 11不能返回true需要在AndroidManifest添加:
    //  <queries>
    //    <package android:name="YOUR APP'S PACKAGE NAME"/>
    //  </queries>

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // An empty name has already returned false; here the lookup either throws
            // NameNotFoundException or returns info whose packageName is compared with the query.
            return !TextUtils.isEmpty(appInfo.packageName) && appInfo.packageName.equals(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
