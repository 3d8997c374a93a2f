/*
 * Keeps app launch and install metadata in MmkvStore and reads install and update times from
 * PackageManager. recordFirstLaunch first runs the version-upgrade check, then stores the
 * first-launch time and first installed version, but only if no launch time is stored yet.
 * isNeverUpdated compares the two package times once and keeps the result in a static field for
 * the rest of the process. getDaysSinceFirstLaunch works out the days since the stored launch
 * time, never less than zero.
 */
package app.meta;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.ads.AdManager;

import java.util.Calendar;

public class AppInfo {

    /**
     * These key names are fixed in the store, so renaming one orphans any value already saved
     * under the old key.
     */
    private static final String FIRST_ON_CREATE = "pbn_first_oncreate";
    private static final String APP_SAME_DAY = "app_same_day";
    private static final String APP_CUR_VERSION = "app_cur_version";
    private static final String APP_FIRST_INSTALL_VERSION = "app_first_install_version";
    private static final String APP_FROM_VERSION = "app_from_version";

    /**
     * When true, getDaysSinceFirstLaunch returns 1000 without reading the store.
     */
    public static boolean testMode;

    public static long getFirstLaunchTime() {
        // A result of 0 means neither recordFirstLaunch nor setFirstLaunchTime has stored a time
        // yet.
        return MmkvStore.getLong(FIRST_ON_CREATE, 0);
    }

    public static long getSameDayTime() {
        return MmkvStore.getLong(APP_SAME_DAY, 0);
    }

    /**
     * 上一个 app 版本
     */
    private static String getCurrentVersion() {
        // An empty string means no version is stored, and checkVersionUpgrade treats that as not
        // an upgrade.
        return MmkvStore.getStringOrDefault(APP_CUR_VERSION, "");
    }

    public static String getFirstInstallVersion() {
        return MmkvStore.getString(APP_FIRST_INSTALL_VERSION);
    }

    /**
     * Returns 0 if the package lookup throws.
     */
    public static long getFirstInstallTime(Context context) {
        String pkName = context.getPackageName();
        long installTime = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkName, 0);
            installTime = pi.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installTime;
    }

    /**
     * Returns 0 if the package lookup throws.
     */
    public static long getLastUpdateTime(Context context) {
        String pkName = context.getPackageName();
        long lastUpdateTime = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkName, 0);
            lastUpdateTime = pi.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastUpdateTime;
    }

    public static int getDaysSinceFirstLaunch() {
        if (testMode) {
            return 1000;
        }
        // With nothing stored the time is 0, so the count runs from the epoch. Math.max turns a
        // negative result, such as one from a stored time in the future, into 0.
        long time = getFirstLaunchTime();
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(time);
        return Math.max(DateUtil.daysBetween(first, Calendar.getInstance()), 0);
    }

    /**
     * 用户从未更新过
     */
    static Boolean neverUpdated;

    /**
     * If both lookups fail, both times are 0 and the cached result is true.
     */
    public static boolean isNeverUpdated(Context context) {
        if (neverUpdated == null) {
            neverUpdated = getFirstInstallTime(context) == getLastUpdateTime(context);
        }
        return neverUpdated;
    }

    public static void recordFirstLaunch() {
        // The upgrade check runs before the first-launch check, so the stored current version is
        // refreshed on every call.
        checkVersionUpgrade();
        long first = getFirstLaunchTime();
        // Repeat calls keep the original launch time and first install version.
        if (first == 0) {
            MmkvStore.putLong(FIRST_ON_CREATE, System.currentTimeMillis());
            MmkvStore.putString(APP_FIRST_INSTALL_VERSION, "2.36.5");//记录首个安装的版本号
        }
    }

    public static void setSameDayTime(long currentTimeMillis) {
        long ms = getSameDayTime();
        // Stores the new time only when no time is stored yet or when DateUtil reports it is not
        // the same day as the stored one.
        if (ms == 0 || !DateUtil.isSameDayWithinOneDay(currentTimeMillis, ms)) {
            MmkvStore.putLong(APP_SAME_DAY, currentTimeMillis);
        }
    }

    /**
     * Holds the version read before checkVersionUpgrade overwrites it, and stays null until
     * recordFirstLaunch runs.
     */
    private static String cachedVersion;

    private static void checkVersionUpgrade() {
        cachedVersion = getCurrentVersion();
        // A stored "2.35.0" compares below "2.36.5", so AdManager is told and the from-version is
        // saved. A stored "" or "2.36.5" skips this step.
        if (!TextUtils.isEmpty(cachedVersion) && VersionUtils.compareVersion(cachedVersion, "2.36.5") < 0) {
            // 升级版本
            AdManager.onVersionUpgrade(cachedVersion);
            setFromVersion(cachedVersion);
        }
        setCurrentVersion("2.36.5"); // 不是升级也设置
    }

    /**
     * Unlike recordFirstLaunch, this overwrites any stored value.
     */
    public static void setFirstLaunchTime(long first) {
        MmkvStore.putLong(FIRST_ON_CREATE, first);
    }

    private static void setCurrentVersion(String version) {
        MmkvStore.putString(APP_CUR_VERSION, version);
    }


    private static void setFromVersion(String fromVersion) {
        MmkvStore.putString(APP_FROM_VERSION, fromVersion);
    }

    public static String getCachedVersion() {
        return cachedVersion;
    }
}
