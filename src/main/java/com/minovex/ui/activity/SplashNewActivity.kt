/*
 * Runs the launch splash screen: it shows an animated light sweep and fading title, checks free
 * storage, then initialises app-wide services once and forwards the launch intent to MainActivity.
 * Control runs onCreate, then willCreateView, then initView, then a posted initBusiness, whose
 * final AsyncUtil step calls onReadyToGotoMain and gotoMain(true). If the app is already
 * initialised, willCreateView skips the splash UI and goes straight to gotoMain(false). Static
 * state in the companion (the start timestamp and business flag) survives across splash instances,
 * and App.markInitialized is what switches later launches onto the short path.
 */
package com.minovex.ui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.DataBindingUtil

import achievement2.AppDatabaseHolder
import achievement2.PhotoWallManager
import achievement2.StoryUnlockManager

import app.abtest.AbTestConfig
import app.billing.PurchaseManager2
import app.crashreport.CrashlyticsLogger
import app.files.TempFiles
import app.imageevent.ImageEventManager

import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection

import com.minovex.App
import com.minovex.common.analyze.AnalyticsHelper
import com.minovex.common.analyze.AnalyticsHub
import com.minovex.common.analyze.LocalContentTestFlags
import com.minovex.common.analyze.PaintAnalytics
import com.minovex.common.analyze.UserReportManager
import com.minovex.common.base.BaseActivity
import com.minovex.common.utils.AsyncUtil
import com.minovex.common.utils.FeedbackUtils
import com.minovex.common.utils.IntentUtils
import com.minovex.common.utils.StorageUtils
import com.minovex.data.local.user.LoginUserManager
import com.minovex.databinding.ActivitySplashOldBinding
import com.minovex.library.base.MmkvStore
import com.minovex.ui.business.ads.AdInitHelper
import com.minovex.ui.business.color.ImageRecordData
import com.minovex.ui.business.color.draw.ThumbnailFileMigrator
import com.minovex.ui.business.inspiration.InspirationPreloadHelper
import com.minovex.ui.business.me.recently.RecentlyManager
import com.minovex.ui.business.puzzle.CollectPiecesHelper
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R

import java.util.Calendar
import java.util.Locale

import app.adsdk.AdFlags

import log.LogUtil

import dortenor.FloatingPushManager

import cytalix.PicEventListener

import rd.DailyReminderScheduler

import startup.StartupInitializer

import util.ActivityUtils

import kotlinx.coroutines.runBlocking

class SplashNewActivity : BaseActivity() {
    /**
     * Kept so onDestroy can recycle the decoded splash light image; null until defaultView runs
     * and after onDestroy.
     */
    private var bitmap: Bitmap? = null
    /**
     * Infinite animator started in defaultView; held only so onDestroy can cancel it, since a
     * repeating animator would otherwise keep running.
     */
    private var lightAnimator: ObjectAnimator? = null
    private var binding: ActivitySplashOldBinding? = null

    private fun checkStorage(): Boolean {
        // Returns true when at least 10485760 bytes are free; below that it shows a non-cancelable
        // exit dialog and returns false. Example: 5,000,000 bytes free gives isLowMemory = true,
        // so the caller stops before any initialisation.
        val availableBytes = StorageUtils.getAvailableBytes()
        val isLowMemory =
            availableBytes < 10485760L
        if (isLowMemory) {
            LogUtil.info("[boot]", "STORAGE running LOW:" + availableBytes)
        }
        if (isLowMemory) {
            // The dialog cannot be dismissed by back or outside touch, so the only way out is the
            // exit button, which finishes the activity.
            AlertDialog.Builder(this)
                .setMessage(R.string.pbn_alert_phone_storage_not_available)
                .setTitle(R.string.pbn_alert_title_phone_storage_low)
                .setPositiveButton(R.string.common_btn_exit) { dialog, which ->
                    dialog.dismiss()
                    finish()
                }
                .setCancelable(false)
                .show()
        }
        return !isLowMemory
    }

    private fun defaultView() {
        val resource = resources
        // The light image slides from 0 to this dimension's pixel width along X, restarting from 0
        // each second forever.
        val slideDistance = resource.getDimensionPixelSize(R.dimen.s300)
        bitmap = BitmapFactory.decodeResource(resource, R.drawable.img_splash_light)
        binding!!.imgvLight.setImageBitmap(bitmap)
        val animator =
            ObjectAnimator.ofFloat(binding!!.imgvLight, View.TRANSLATION_X, 0f, slideDistance.toFloat())
                .setDuration(1000L)
        animator.repeatMode = ValueAnimator.RESTART
        animator.interpolator = DecelerateInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
        lightAnimator = animator
        binding!!.txtvTitle.animate()
            .alpha(1f)
            .setDuration(500L)
            .setInterpolator(DecelerateInterpolator())
            .start()
        // The title and slogan are animated toward alpha 1 over 500 ms; the fade only shows if
        // their layout starts them at a lower alpha.
        binding!!.txtvSlogon.setText(getString(R.string.color_and_share))
        binding!!.txtvSlogon.animate()
            .alpha(1f)
            .setDuration(500L)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    private fun gotoMain(initialized: Boolean) {
        // Copies action, data and all extras from the splash intent so MainActivity can act on the
        // same notification or deep link that opened the splash.
        val mainIntent = Intent(this, MainActivity::class.java)
        val intent = intent
        if (intent != null) {
            mainIntent.action = intent.action
            mainIntent.data = intent.data
            val extras = intent.extras
            if (extras != null) {
                mainIntent.putExtras(extras)
            }
        }
        LogUtil.info("[boot]", "start main Activity ..........isNew: $initialized")
        // splashStartTime is set in onCreate, so this logs elapsed milliseconds from splash
        // creation to the main launch.
        LogUtil.info("[boot]", "total time: " + (System.currentTimeMillis() - splashStartTime))
        // initialized is false on the already-running path from willCreateView, where no splash
        // view was built; the transition animation is zeroed and the launch is posted rather than
        // done inline.
        if (!initialized) {
            overridePendingTransition(0, 0)
            post {
                startActivity(mainIntent)
                finish()
            }
        } else {
            startActivity(mainIntent)
            finish()
        }
    }

    /**
     * Called once per fresh process start, posted from initView after App.markInitialized, so this
     * chain should not run again while the app stays initialised.
     */
    private fun initBusiness() {
        LogUtil.error("[boot]", "initBusiness..........")
        App.getInstance().startAnalytics()
        businessAvailable = true
        parseIntentData()
        // The config is initialised here with the activity and mode 2, and again inside the
        // awaited batch with the application context and mode 1.
        AbTestConfig.getInstance().init(this, 2)
        AsyncUtil()
            .addBatchAwait {
                // The group id is read from the cache populated by the earlier init call, before
                // the second init runs.
                CrashlyticsLogger.setGroupId(AbTestConfig.getInstance().cachedGroupId)
                AbTestConfig.getInstance().init(applicationContext, 1)
                initImageEvent()
                AppDatabaseHolder.getInstance()
                    .initDatabase()
                FileDownloader
                    .setupOnApplicationOnCreate(application)
                    .connectionCountAdapter { _, _, _, _ -> 8 }
                    .connectionCreator(FileDownloadUrlConnection.Creator(FileDownloadUrlConnection.Configuration()))
                    .commit()
                AdFlags.setAdEnabled(false)
                val country: String = Locale.getDefault().country
                // Only the locale's country and language decide these events. Example: es_MX has
                // country MX but language es, so it takes the second branch; pt_BR takes it by
                // country.
                if ("US" == country) {
                    AnalyticsHub.logEventWithParams("marketing_us_open")
                } else if ("BR" == country ||
                    "es" == Locale.getDefault()
                        .language
                ) {
                    if (LocalContentTestFlags.initLocalContentTest()) {
                        AnalyticsHub.logEventWithParams("south_america_8")
                    } else {
                        AnalyticsHub.logEventWithParams("south_america_default")
                    }
                }
                val userReportManager =
                    UserReportManager.getInstance()
                userReportManager.reportOpenActually2Day()
                userReportManager.reportLaunch6Times()
                userReportManager.recordDoSomethingDay(2)
                userReportManager.reportOpenDayReports()
                userReportManager.reportOpenDaysStreak()
                userReportManager.reportOpenTwice()
                // Runs inside the awaited batch, so file paths left in the store by an earlier
                // session are moved to the cache before the later steps run.
                recoverTempData()
                PaintAnalytics.getInstance()
                    .resetDailyState()
                StartupInitializer.initialize(applicationContext)
                PurchaseManager2
                    .getInstance()
                    .initBilling()
                PhotoWallManager.getInstance()
                    .requestInfo(null)
                CollectPiecesHelper.preload()
                InspirationPreloadHelper.loadData()
                RecentlyManager.updateUnreadCounts()
                StoryUnlockManager.initStoryData()
                ThumbnailFileMigrator.migrate()
            }
            .addAsync()
            .addBatchStart { ImageRecordData.INSTANCE.init() }
            .addBatchStart { runBlocking { AdInitHelper.initAD() } }
            .addSync()
            .addDefault {
                onReadyToGotoMain()
                gotoMain(true)
            }
            .run()
    }

    private fun initSmartRefreshLayout() {
        // 1. 为刷新头设置默认样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(
                R.color.white,
                R.color.white
            ) //全局设置主题颜色
            val resources =
                context.resources
            // The returned MaterialHeader becomes the header of each layout the creator is called
            // for.
            MaterialHeader(context).setColorSchemeColors(
                resources.getColor(R.color.colorPrimary),
                resources.getColor(R.color.colorPrimary)
            )
        }
        // 2. 为加载更多设置默认样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            val footer = ClassicsFooter(context)
                .setSpinnerStyle(SpinnerStyle.MatchLayout)
            footer.setBackgroundColor(Color.WHITE)
            // The lambda's last expression is the footer handed back to SmartRefreshLayout.
            footer
        }
    }

    private fun onReadyToGotoMain() {
        // Uses the message queue of whichever thread calls this method; the handler runs only once
        // that queue has nothing left to process.
        Looper.myQueue()
            .addIdleHandler {
                LogUtil.debug("[boot]", "IdleHandler trigger!")
                DailyReminderScheduler.getInstance()
                    .scheduleAll(App.getInstance())
                //上报通知权限结果
                AnalyticsHub.logEventWithDefaultValue("act_notification_priority",
                    if (NotificationManagerCompat.from(App.getInstance()).areNotificationsEnabled()) "on" else "off"
                )
                FloatingPushManager.syncNotificationState()
                // Returning false removes the IdleHandler after its first run, so scheduling and
                // the notification report happen once per call.
                false
            }
    }

    /**
     * Records where the splash was opened from. Launcher or null intents log "logo"; the two known
     * notification actions log "push"; anything else logs "deeplink" when the intent carries data,
     * otherwise "unknown". Called both on a fresh start and on the already-initialised path.
     */
    private fun parseIntentData() {
        val intent = intent
        if (intent == null || IntentUtils.isLauncherIntent(intent)) {
            AnalyticsHub.logEventWithKeyValue(
                "scr_splash",
                "show_from",
                "logo"
            )
            return
        }
        val action = intent.action
        LogUtil.debug("[boot]", "[notify] splash action====$action")
        if ("android.media.action.bible.color.daily.paint" == action) {
            LogUtil.debug(
                "[boot]",
                "[notify] splash KEY_TYPE====" + intent.getStringExtra("type")
            )
            com.learnings.analyze.c_2.q(intent)
            val taskId =
                intent.getStringExtra("notify_content_id")
            AnalyticsHub.logEventWithKeyValue(
                "scr_splash",
                "show_from",
                "push"
            )
            // 音频类型
            val sound = intent.getStringExtra("notify_sound_type")
            // The hour is taken from the device clock when the splash handles the click, not when
            // the notification was posted.
            val calendar = Calendar.getInstance()
            val hour = calendar[Calendar.HOUR_OF_DAY]
            AnalyticsHub.logEventWithKeyValue(
                "notify_daily_audio",
                "click_$sound",
                hour.toString() + ""
            )
            // Example: a value of key_push_daily_times_2 tapped at 21:00 puts its second-push type
            // into the bundle and logs push_second with click "21". A null or unmatched value
            // leaves only "click" in the bundle.
            val timesKey =
                intent.getStringExtra("key_push_daily_times")
            val bundle = Bundle()
            bundle.putString("click", taskId)
            if (timesKey != null) {
                when (timesKey) {
                    "key_push_daily_times_1" -> {
                        bundle.putString("type", "local_1st")
                    }
                    "key_push_daily_times_2" -> {
                        bundle.putString("type", "loacal_2nd")
                        AnalyticsHub.logEventWithKeyValue(
                            "push_second",
                            "click",
                            hour.toString() + ""
                        )
                    }
                    "key_push_daily_award" -> {
                        AnalyticsHub.logEventWithDefaultValue(
                            "push_extra",
                            "click"
                        )
                    }
                }
            }
            // Logged for every daily-paint notification, whether or not timesKey matched a case.
            AnalyticsHub.logEvent(
                "notify_daily",
                bundle
            )
        } else if ("android.media.action.bible.color.server.push" == action) {
            com.learnings.analyze.c_2.q(intent)
            val taskId = intent.getStringExtra("taskId")
            LogUtil.info(
                "[boot]",
                "[notify] splash taskId====$taskId"
            )
            val bundle = Bundle()
            bundle.putString("type", "online")
            bundle.putString("click", taskId)
            AnalyticsHub.logEvent("notify_daily", bundle)
            AnalyticsHub.logEventWithKeyValue(
                "scr_splash",
                "show_from",
                "push"
            )
        } else {
            // deeplink
            if (intent.data != null) {
                AnalyticsHub.logEventWithKeyValue(
                    "scr_splash",
                    "show_from",
                    "deeplink"
                )
            } else {
                AnalyticsHub.logEventWithKeyValue(
                    "scr_splash",
                    "show_from",
                    "unknown"
                )
            }
        }
    }

    private fun recoverTempData() {
        // The stored value is a comma-separated list of file paths; it is cleared only after every
        // entry has been passed to moveToCache, so a failure midway leaves the full list for the
        // next launch.
        val files = MmkvStore.getString("is_saving_success")
        if (!TextUtils.isEmpty(files)) {
            val filesArray = files!!.split(",").toTypedArray()
            if (filesArray.isEmpty()) {
                return
            }
            for (file in filesArray) {
                TempFiles.moveToCache(file)
            }
            MmkvStore.putString("is_saving_success", "")
        }
    }

    override fun inflateContentLayout(
        inflater: LayoutInflater?,
        container: ViewGroup?
    ): View? {
        // attachToRoot is true, so the layout is added to container here and the binding's root is
        // that layout's top view.
        binding = DataBindingUtil.inflate<ActivitySplashOldBinding>(
            inflater!!,
            R.layout.activity_splash_old,
            container,
            true
        )
        return binding!!.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        // If the application instance is missing the splash closes without touching any service.
        if (App.getInstance() == null) {
            finish()
            return
        }
        AnalyticsHelper.AppLaunchAnalytics.markResume()
        // Must be set before any vector drawables are inflated from resources by later screens.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        initSmartRefreshLayout()
        // The animation starts before the storage check so it is already visible behind the
        // low-storage dialog.
        defaultView()
        LogUtil.debug("[boot]", "SplashActivity defaultView OK!")
        // On low storage the dialog is left up and nothing is initialised or marked, so the next
        // launch tries again.
        if (!checkStorage()) {
            return
        }
        // 1. 标记 App 已经初始化, 以免再次跳入 SplashNewActivity 造成死循环
        // 2. 此时： App.getInstance() != null 一定是 true, 可以安心地使用 App.getInstance() 做点操作了~
        App.markInitialized()
        ActivityUtils.setupActivity(this, false)
        // Posting lets initView return and the first frame draw before the heavy initialisation
        // starts.
        post() { initBusiness() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the logged total time includes BaseActivity's own setup.
        splashStartTime = System.currentTimeMillis()
        LogUtil.info("[boot]", "SplashActivity onCreate..........")
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        val binding = this.binding
        if (binding != null) {
            // The order here releases the logo background, stops the animator, then detaches the
            // bitmap from its view before recycling it, so no view still draws a recycled bitmap.
            binding.splashLogo.setBackground(null)
            lightAnimator?.cancel()
            lightAnimator = null
            binding.imgvLight.clearAnimation()
            binding.imgvLight.setImageBitmap(null)
            if (bitmap != null) {
                bitmap!!.recycle()
            }
            bitmap = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume because returning to the activity can bring the system bars
        // back.
        FeedbackUtils.hideSystemUi(window)
    }

    /**
     * Returning false tells the base class not to build the splash view. It does so in two cases:
     * a launcher MAIN intent arriving while the activity is not its task's root is simply
     * finished, and an already-initialised app goes straight to MainActivity.
     */
    override fun willCreateView(): Boolean {
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN == action) {
                    finish()
                    return false
                }
            }
        }
        if (App.isInitialized()) {
            // Reaching this branch means the process already ran initBusiness, so only analytics
            // and the intent hand-off are repeated.
            CrashlyticsLogger.log("[boot] start splash while app has already run!")
            parseIntentData()
            if (LoginUserManager.getInstance()
                    .isLogin
            ) {
                AnalyticsHub
                    .logEventWithDefaultValue(
                        "scr_splash",
                        "is_logged_in"
                    )
            }
            // Gives the window a plain white background, since no splash view is built on this
            // path.
            window.setBackgroundDrawableResource(R.color.white)
            gotoMain(false)
            return false
        }
        return true
    }

    private fun initImageEvent() {
        // Routes image events through AnalyticsListener into AnalyticsHub; called within the
        // awaited batch before the database is initialised.
        ImageEventManager.getInstance()
            .init(application, AnalyticsListener())
    }

    /**
     * Empty for every value of register, so this activity never subscribes or unsubscribes
     * anything.
     */
    override fun registerEventBus(register: Boolean) {}

    companion object {
        private var businessAvailable = false
        /**
         * Readable everywhere but written only in onCreate; as a companion field it keeps the last
         * splash's start time across instances.
         */
        var splashStartTime: Long = 0
            private set

        /**
         * Adapts the image-event callbacks to AnalyticsHub, mapping key/value events and bundle
         * events one-to-one without altering names or values.
         */
        private class AnalyticsListener : PicEventListener {
            override fun onPicEvent(
                eventId: String,
                key: String,
                value: String
            ) {
                AnalyticsHub.logEventWithKeyValue(eventId, key, value)
            }

            override fun sendEvent(event: String, bundle: Bundle) {
                AnalyticsHub.logEvent(event, bundle)
            }

        }
    }
}
