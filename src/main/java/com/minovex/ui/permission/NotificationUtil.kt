/*
 * Decides whether and how to ask for notification permission on Android 13 and later, and records
 * when it asked. checkNotificationPermission returns early on older versions, when notifications
 * are already enabled, and within 40 days of the last ask. Otherwise it shows the system dialog,
 * or, after the first request, a snackbar that points to app notification settings. The ask day
 * and a first-request flag are stored in MmkvStore. The caller's runnable runs right away on the
 * direct paths, and on the snackbar path once the snackbar is shown.
 */
package com.minovex.ui.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import app.meta.AppInfo
import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.minovex.library.base.MmkvStore
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.LogUtil

object NotificationUtil {
    private const val FIRST_SHOW_PERMISSION_KEY = "first_show_notification_permission"

    /**
     * 记录上次请求时天数
     */
    private fun saveLastShowDay(pastDay: Int) {
        // checkNotificationPermission reads this value back under the same key, so the two key
        // strings must stay identical.
        MmkvStore.putInt("last_show_permission_day", pastDay)
    }

    /**
     * 用系统系统弹窗申请权限
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestNotificationPermission(activity: Activity, runnable: Runnable?) {
        LogUtil.info("[notify]", "showSysPermission")
        // The result for request code 2000 goes to the activity's permission callback. This method
        // does not wait for it, so the runnable below runs as soon as the dialog is requested.
        activity.requestPermissions(arrayOf(
            android.Manifest.permission.POST_NOTIFICATIONS), 2000)
        // Once this flag is set, later calls that get no rationale take the snackbar path instead
        // of the system dialog.
        markFirstShowDone()
        runnable?.run()
    }

    /**
     * Runs its checks in order, and each early return still runs showOnResult so the caller's flow
     * continues.
     */
    fun checkNotificationPermission(
        activity: Activity,
        container: ViewGroup,
        showOnResult: Runnable?
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            showOnResult?.run()
            return
        }

        if (areNotificationsEnabled(activity)) {
            showOnResult?.run()
            return
        }

        val lastAskTime = MmkvStore.getInt("last_show_permission_day", -1)
        if (lastAskTime > -1) {
            // Days count from first launch. If the last ask was day 10, a call on day 45 gives 35
            // < 40 and is skipped, while day 50 goes ahead. -1 means there has been no ask yet.
            if (AppInfo.getDaysSinceFirstLaunch() - lastAskTime < 40) {
                LogUtil.info(
                    "[notify]",
                    "上次询问时间: $lastAskTime, 当前: ${AppInfo.getDaysSinceFirstLaunch()}, skip!"
                )
                showOnResult?.run()
                return
            }
        }

       // A true rationale means the user denied once and the system still allows its dialog, so
       // the dialog is shown again. When it is false and the flag is unset, this is treated as the
       // first ask. Otherwise the snackbar offers the settings route.
       val permissionRationale = activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")
        LogUtil.info("[notify]", "是否可以询问: permissionRationale: $permissionRationale")
        if (permissionRationale) {
            requestNotificationPermission(activity, showOnResult)
        } else if (!MmkvStore.getBoolean(FIRST_SHOW_PERMISSION_KEY, false)) {
            LogUtil.info("[notify]", "first_show_notification_permission: true")
            requestNotificationPermission(activity, showOnResult)
        } else {
            LogUtil.info("[notify]", "first_show_notification_permission: false")
            // The suspending snackbar request needs a coroutine, and its Boolean result is ignored
            // here.
            GlobalScope.launch {
                requestPermissionWithSnackbar(container, activity, showOnResult)
            }
        }
        // Recorded on all three branches, so the 40-day wait starts even when the snackbar was
        // used.
        saveLastShowDay(AppInfo.getDaysSinceFirstLaunch())
    }

    /**
     * Opens this app's notification settings. Request code 1000 marks the return in the activity's
     * result callback.
     */
    fun openNotificationSettings(activity: Activity) {
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            intent.putExtra("app_uid", activity.applicationInfo.uid)
        } else {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", activity.packageName)
            intent.putExtra("app_uid", activity.applicationInfo.uid)
        }
        activity.startActivityForResult(intent, 1000)
    }

    /**
     * 附带 snack bar 的请求通知授权
     */
    suspend fun requestPermissionWithSnackbar(
        container: View,
        activity: Activity,
        showOnResult: Runnable? = null
    ): Boolean {
        val settingsText = activity.resources.getString(R.string.common_btn_settings)
        // Suspends until the snackbar flow answers. It returns true once the permission is
        // reported granted, and false when the snackbar is dismissed without a grant.
        return suspendCoroutine {
            var isGranted = false
            // The continuation may be resumed only once, and both the grant callback and the
            // dismiss callback can fire, so this flag guards it.
            var resumed = false
            val listener = PermissionSnackbar.Builder
                .ofResource(container, R.string.push_permission_desc)
                .setAction(settingsText) {
                    openNotificationSettings(activity)
                }
                .setDuration(Snackbar.LENGTH_INDEFINITE)
                .setListener(object : PermissionSnackbar.GrantedCallback {
                    override fun onGranted(response: PermissionGrantedResponse?) {
                        isGranted = true
                        if (!resumed) {
                            resumed = true
                            it.resume(true)
                        }
                    }
                })
                .setCallback(object : Snackbar.Callback() {
                    override fun onShown(sb: Snackbar) {
                        showOnResult?.run()
                    }

                    override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                        if (!isGranted) {
                            if (!resumed) {
                                resumed = true
                                it.resume(false)
                            }
                        }
                    }
                })
                .build()
            // Dexter checks the permission and delivers the outcome to the listener built above.
            Dexter.withActivity(activity)
                .withPermission("android.permission.POST_NOTIFICATIONS")
                .withListener(listener)
                .check()
        }
    }

    /**
     * 检查通知是否已开启，出错时视为未开启
     */
    fun areNotificationsEnabled(mContext: Context): Boolean {
        return try {
            NotificationManagerCompat.from(mContext).areNotificationsEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * checkNotificationPermission reads this flag to choose between the system dialog and the
     * snackbar.
     */
    private fun markFirstShowDone() {
        MmkvStore.putBoolean(FIRST_SHOW_PERMISSION_KEY, true)
    }
}
