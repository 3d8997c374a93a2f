package com.minovex

import android.content.Context
import android.content.pm.PackageManager
import com.minovex.library.base.MmkvStore
import java.util.Calendar

/**
 * Install facts of this device, kept in MMKV from the first launch on: install time and the
 * version code that was installed first. The isNewUserFromNNN checks compare that version code.
 */
object AppConfig {
    private const val KEY_INSTALL_TIME = "key_app_install_time"
    private const val KEY_INSTALL_VERSION_CODE = "key_app_install_version_code"
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    private var installTime = 0L
    private var installVersionCode = 0
    private var versionCode = 0
    private var firstOpen = false

    var debugEnable = false

    fun init(context: Context) {
        versionCode = readVersionCode(context)
        firstOpen = !MmkvStore.containsKey(KEY_INSTALL_TIME)
        if (firstOpen) {
            MmkvStore.putLong(KEY_INSTALL_TIME, System.currentTimeMillis())
            MmkvStore.putInt(KEY_INSTALL_VERSION_CODE, versionCode)
        }
        installTime = MmkvStore.getLong(KEY_INSTALL_TIME, System.currentTimeMillis())
        installVersionCode = MmkvStore.getInt(KEY_INSTALL_VERSION_CODE, versionCode)
    }

    private fun readVersionCode(context: Context): Int {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }

    fun getInstallTimeStamp(): Long = installTime

    fun getInstallTime(context: Context): Long = installTime

    fun getInstallVersionCode(): Int = installVersionCode

    /** Day of use: 1 on the install day, 2 the day after, ... */
    fun getInstallDays(): Int = daysBetween(installTime, System.currentTimeMillis()) + 1

    fun isTodayInstall(): Boolean = getInstallDays() == 1

    /** True only in the process that first launched the app after install. */
    fun isFirstOpen(): Boolean = firstOpen

    fun isDebugEnable(): Boolean = debugEnable

    fun isNewUserFrom62(): Boolean = installVersionCode >= 62

    fun isNewUserFrom173(): Boolean = installVersionCode >= 173

    fun isNewUserFrom188(): Boolean = installVersionCode >= 188

    fun isNewUserForSwitchColorTest(): Boolean = isNewUserFrom188()

    /** Installed with an older version: pictures finished before then count for achievements. */
    fun isOldUserForAchievement(): Boolean = installVersionCode < versionCode

    fun exitApp() {
        firstOpen = false
    }

    private fun daysBetween(from: Long, to: Long): Int {
        val start = Calendar.getInstance()
        start.timeInMillis = from
        val end = Calendar.getInstance()
        end.timeInMillis = to
        for (calendar in arrayOf(start, end)) {
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        }
        return Math.round((end.timeInMillis - start.timeInMillis).toDouble() / DAY_MILLIS).toInt()
    }
}
