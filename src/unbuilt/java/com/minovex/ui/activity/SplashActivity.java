/*
 * Runs the launch splash: it picks one of two layouts, initializes shared services, records where
 * the launch came from, and after a timed wait opens MainActivity. The choice made in
 * inflateContentLayout (a verse and ServerConfig count, or the plain animated layout) decides
 * which of the two bindings is set. initView must use that same choice, because tryToShowPlayInfo
 * touches only binding and defaultView touches only oldBinding. Delayed runnables on mHandler, the
 * skip button and onRestart all lead to startAppWithCheck or realStartApp, and isCallFinish lets
 * the main screen start once at most. A storage check blocks entry with an exit-only dialog when
 * free space is under 10 MiB.
 */
package com.minovex.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;

import com.minovex.App;
import com.minovex.StorageCleaner;
import com.minovex.common.abTest.AbTestManager;
import com.minovex.common.analyze.Analyze;
import com.minovex.common.analyze.AnalyzeEvent;
import com.minovex.common.analyze.BpAnalyze;
import com.minovex.common.analyze.UserReportManager;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.trace.TraceLog;
import com.minovex.common.util.IntentUtil;
import com.minovex.common.util.LaunchTaskUtil;
import com.minovex.common.util.StorageUtil;
import com.minovex.common.util.WindowUtil;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.data.network.restful.config.ServerConfig;
import com.minovex.databinding.ActivitySplashBinding;
import com.minovex.databinding.ActivitySplashOldBinding;
import com.minovex.library.base.BaseLibrary;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.ThreadPools;
import com.minovex.module.manager.DataSyncManager;
import com.minovex.module.manager.LaunchManager;
import com.minovex.module.manager.UserDaysManager;
import com.minovex.module.rx.base.BaseObserver;
import com.minovex.repo.local.db.dao.ImageProgressDao;
import com.minovex.repo.local.store.LocalStore;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.inspiration.InspirationPreloadHelper;
import com.minovex.ui.business.inspiration.challenge.ChallengeBgHelper;
import com.minovex.ui.business.me.recently.RecentlyManager;
import com.minovex.ui.business.puzzle.CollectPiecesHelper;

import f.d.a.a;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SplashActivity extends BaseActivity {

    /**
     * Log tag passed to a.g when storage is low.
     */
    private static final String TAG = "SplashActivity";
    private Bitmap bitmap;

    /**
     * Starts as true, so the app counts as low on storage until checkStorage has measured it;
     * onRestart and startAppWithCheck both read it.
     */
    private boolean isStorageRunningLow = true;
    /**
     * Set on the first realStartApp call so that later timers, skip taps or restarts cannot launch
     * MainActivity a second time.
     */
    private boolean isCallFinish = false;

    /**
     * Public and static, set in initView to the wall-clock time the splash began.
     */
    public static long splashStartTime;
    private ActivitySplashBinding binding;
    private ActivitySplashOldBinding oldBinding;
    private Handler mHandler;

    /**
     * Verse data from splashVerse: first is the verse text and second is passed to
     * ChallengeBgHelper to pick the background.
     */
    private Pair<String, String> pair;

    /**
     * Holds the endlessly repeating light sweep so onDestroy and realStartApp can cancel it.
     */
    private ObjectAnimator lightAnimator;

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup contentView) {
        // The pair is read here, before initView runs, because the layout choice depends on it.
        pair = splashVerse();
        if (ServerConfig.getCount() > 0 && pair != null) {
            // Inflating with attachToRoot true adds the layout to contentView, so only binding is
            // set on this path and oldBinding stays null.
            binding =
                    DataBindingUtil.inflate(
                            inflater, R.layout.activity_splash, contentView, true);

            return binding.getRoot();
        } else {
            // Only oldBinding is set on this path; realStartApp later uses oldBinding != null to
            // know that the bitmap and animator need cleanup.
            oldBinding =
                    DataBindingUtil.inflate(
                            inflater, R.layout.activity_splash_old, contentView, true);

            return oldBinding.getRoot();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        String action = getIntent().getAction();
        // This runs before super.onCreate, so the value of 2 is in place before the base
        // activity's creation code runs.
        if ("android.media.action.bible.color.daily.paint".equals(action)
                || "android.media.action.bible.color.server.push".equals(action)) {
            //各种启动的push点进来，设置为2
            com.learnings.analyze.b.k(2);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // A launcher-icon intent reaching a splash that is not the task root means the app is
        // already running, so this instance finishes and initializes nothing.
        if (!isTaskRoot() && getIntent() != null) {
            String action = getIntent().getAction();
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        TraceLog.mark("splashStartApp");
        BpAnalyze.ApmAppLaunch.splashStartApp();
        splashStartTime = System.currentTimeMillis();
        try {
            // Library init failures are only printed, and the splash goes on.
            BaseLibrary.init(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdManager.bindActivity(this);
        AdManager.init(App.getInstance());
        AbTestManager.getInstance().init(App.getInstance(), 1);
        // Must run before any path that reads isStorageRunningLow; until it runs, the field
        // defaults to true.
        checkStorage();

        // Created on the main thread, so every posted runnable, including startAppWithCheck, runs
        // on the UI thread.
        mHandler = new Handler();

        DataSyncManager.getInstance().sync(null);

        // 检查通知权限是否被用户关闭
        if (!NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
            AnalyzeEvent.sendFirebaseEvent("act_notification_priority", "off");
        } else {
            AnalyzeEvent.sendFirebaseEvent("act_notification_priority", "on");
        }

        LocalStore.getInstance().init(getApplicationContext());

        if (LoginUserManager.getInstance().isLogin()) {
            AnalyzeEvent.sendFirebaseEvent("scr_splash", "is_logged_in");
        }

        BpAnalyze.ApmAppLaunch.appLaunch();

        // The default wait is 2 seconds; the verse layout waits 5 seconds so the verse can be
        // read, and the skip button can cut it short.
        int delayMillis = 2000;
        // Same condition as in inflateContentLayout; it must agree with that choice, or the code
        // would use a binding that was never inflated.
        if (ServerConfig.getCount() > 0 && pair != null) {
            delayMillis = 5000;
            tryToShowPlayInfo(pair);
        } else {
            defaultView();
        }
        CollectPiecesHelper.INSTANCE.preload();
        // Whichever timer fires first calls startAppWithCheck, which clears every pending
        // callback, so any later timer is dropped.
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        startAppWithCheck();
                    }
                },
                delayMillis);

        delay();
        InspirationPreloadHelper.INSTANCE.loadData();

        RecentlyManager.load();
    }

    private Pair<String, String> splashVerse() {
        return null;
    }

    /**
     * Removes all pending posts so startAppWithCheck cannot run on a destroyed activity, and stops
     * the infinite animator so it does not keep running the view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (lightAnimator != null) {
            lightAnimator.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to a stopped splash skips the rest of the wait and starts the main screen
        // directly, unless storage is running low.
        if (!isStorageRunningLow) {
            realStartApp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindowUtil.setupWindow(getWindow());
    }

    /**
     * Sets the low-storage flag from the free bytes reported by StorageUtil; the threshold is 10 *
     * 1024 * 1024 = 10,485,760 bytes.
     */
    private void checkStorage() {
        long phoneStorage = StorageUtil.getAvailableBytes();
        // For example, 8,000,000 free bytes is below the limit, so the flag stays true and
        // startAppWithCheck shows the exit dialog instead of opening the main screen.
        if (phoneStorage < 10 * 1024 * 1024) {
            a.g(TAG, "STORAGE running LOW:" + phoneStorage);
            isStorageRunningLow = true;
        } else {
            isStorageRunningLow = false;
        }
    }

    /**
     * Builds the plain splash: a light image slides across, and the title and slogan fade in.
     */
    private void defaultView() {
        // This is a second 2-second start timer next to the one posted in initView;
        // startAppWithCheck clears the queue on its first call, so only one of them acts.
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        startAppWithCheck();
                    }
                },
                2000);
        int width = getResources().getDimensionPixelSize(R.dimen.s300);
        // Decoded into a field because realStartApp recycles this bitmap once the image view has
        // released it.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_splash_light);
        oldBinding.imgvLight.setImageBitmap(bitmap);
        // Moves the light from 0 to the width of the s300 dimension once a second, restarting from
        // 0 each time, with no end until cancelled.
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(oldBinding.imgvLight, View.TRANSLATION_X, 0, width);
        animator.setDuration(1000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        lightAnimator = animator;
        animator.start();
        findViewById(R.id.txtv_title)
                .animate()
                .alpha(1)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        String titleText = getString(R.string.color_and_share);
        TextView tv = (TextView) findViewById(R.id.txtv_slogon);
        tv.setText(titleText);
        tv.animate()
                .alpha(1)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Records launch analytics, starts the user-report and launch tasks on the thread pool, and
     * runs LaunchManager.onLaunch on the caller's thread.
     */
    private void delay() {
        parseIntentData();

        Analyze.appLaunchWithoutToGaUI();
        String country = Locale.getDefault().getCountry();
        if ("US".equals(country)) {
            AnalyzeEvent.sendFirebaseEvent("marketing_us_open");
        }

        // The four report calls run one after another on a single pool thread, so their order is
        // kept.
        ThreadPools.execute(() -> {
            UserReportManager.getInstance().recordDoSomethingDay(2);
            UserReportManager.getInstance().reportOpenDayReports();    // 使用时长天数
            UserReportManager.getInstance().reportOpenDaysStreak(); // 连续活跃天数
            UserReportManager.getInstance().reportOpenTwice();
        });
        ThreadPools.execute(() -> LaunchTaskUtil.runLaunchTask());
        LaunchManager.onLaunch();

        try {
            // Applies only to API 24 (N) and below: a WebView is made and destroyed at once, and
            // any exception is only printed.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                WebView webview = new WebView(this);
                webview.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports where the splash was opened from as one of logo, push, deeplink or unknown; a null
     * intent is treated as a launcher start.
     */
    private void parseIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            AnalyzeEvent.sendFirebaseEvent("scr_splash", "show_from", "logo");
            return;
        }
        if (IntentUtil.isLauncherIntent(intent)) {
            AnalyzeEvent.sendFirebaseEvent("scr_splash", "show_from", "logo");
        } else {
            String action = intent.getAction();
            // Local daily-paint push: reads the clicked content id, the sound type and the hour of
            // day (0 to 23) from the device clock, then fills the notify_daily bundle.
            if ("android.media.action.bible.color.daily.paint".equals(action)) {
                String content = intent.getStringExtra("notify_content_id");
                AnalyzeEvent.sendFirebaseEvent("scr_splash", "show_from", "push");
                String type = intent.getStringExtra("notify_sound_type");
                Calendar calendar = Calendar.getInstance();
                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                // The event name is built from the sound type extra; if that extra is missing it
                // becomes "click_null".
                AnalyzeEvent.sendFirebaseEvent("notify_daily_audio", "click_" + type, hourOfDay + "");
                String pushDataType = (String) intent.getStringExtra("key_push_daily_times");
                Bundle bundle = new Bundle();
                bundle.putString("click", content);
                // A missing or unknown times key leaves the bundle with only "click" set; the
                // award key sends its own event and adds no type.
                if (pushDataType != null) {
                    if (pushDataType.equals("key_push_daily_times_2")) {
                        // 第二次推广
                        bundle.putString("type", "loacal_2nd");
                        AnalyzeEvent.sendFirebaseEvent("push_second", "click", hourOfDay + "");
                    } else if (pushDataType.equals("key_push_daily_times_1")) {
                        // 第一次推广
                        bundle.putString("type", "local_1st");
                    } else if (pushDataType.equals("key_push_daily_award")) {
                        // local 奖励push
                        AnalyzeEvent.sendFirebaseEvent("push_extra", "click", "none");
                    }
                }
                AnalyzeEvent.sendBundleEvent("notify_daily", bundle);
            } else if ("android.media.action.bible.color.server.push".equals(action)) {
                String content = intent.getStringExtra("taskId");
                Bundle bundle = new Bundle();
                bundle.putString("type", "online");
                bundle.putString("click", content);
                AnalyzeEvent.sendBundleEvent("notify_daily", bundle);
                AnalyzeEvent.sendFirebaseEvent("scr_splash", "show_from", "push");
            } else {
                // Any other intent that carries a data URI counts as a deeplink.
                if (intent.getData() != null) {
                    AnalyzeEvent.sendFirebaseEvent("scr_splash", "show_from", "deeplink");
                } else {
                    AnalyzeEvent.sendFirebaseEvent("scr_splash", "show_from", "unknown");
                }
            }
        }
    }

    /**
     * Opens MainActivity and finishes the splash; the isCallFinish guard makes any later call
     * return at once.
     */
    private void realStartApp() {
        // The first-time flag defaults to true when absent, so the first start on a device stores
        // false, and every later start finds it already false.
        if (MmkvStore.getBoolean("key_first_time_not_show_ad", true)) {
            MmkvStore.putBoolean("key_first_time_not_show_ad", false);
        }

        if (isCallFinish) {
            return;
        }
        isCallFinish = true;

        // clear image
        if (oldBinding != null) {
            if (lightAnimator != null) {
                lightAnimator.cancel();
            }
            oldBinding.imgvLight.clearAnimation();
            oldBinding.imgvLight.setImageBitmap(null);
            bitmap.recycle();
        }

        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        if (getIntent() != null) {
            // Copies the push or deeplink extras and data URI onward, so MainActivity gets the
            // same launch payload the splash received.
            mainIntent.putExtras(getIntent());
            mainIntent.setData(getIntent().getData());
        }

        SplashActivity.this.startActivity(mainIntent);
        finish();
    }

    /**
     * Shared exit for both timers and the skip button; clearing the handler first keeps the other
     * pending start from firing.
     */
    private void startAppWithCheck() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (!isStorageRunningLow) {
            realStartApp();
        } else {
            // Cleanup runs on the thread pool while the dialog is up; the non-cancelable dialog
            // offers only an exit button, so with low storage the user cannot reach MainActivity.
            ThreadPools.execute(() -> StorageCleaner.with(App.getInstance()).clean());

            new AlertDialog.Builder(this)
                    .setMessage(R.string.pbn_alert_phone_storage_not_available)
                    .setTitle(R.string.pbn_alert_title_phone_storage_low)
                    .setPositiveButton(
                            R.string.common_btn_exit,
                            (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Fills the verse layout: the completed-picture count, the days-of-use count, today's month
     * and day, the verse text, the background and the skip button.
     */
    private void tryToShowPlayInfo(Pair<String, String> pair) {
        // 已完成 画面 数量
        Observable.just("").map(
                s -> {
                    int count = 0;
                    for (Pair pair1 : ImageProgressDao.getAll()) {
                        // Null entries are skipped; each remaining entry's first value is the key
                        // checked for completion.
                        if (pair1 == null) {
                            continue;
                        }
                        if (ImageProgressDao.isCompleted((String) pair1.first)) {
                            count++;
                        }
                    }
                    return count;
                }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Integer>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Integer integer) {
                super.onNext(integer);
                // With zero completed pictures the count views are left as they are; a count of 1
                // uses the singular string, and for example 7 is shown through the plural format
                // with "7".
                if (integer > 0) {
                    if (integer == 1) {
                        binding.finishCount.setText(getString(R.string.finish_pic));
                    } else {
                        binding.finishCount.setText(getString(R.string.finish_pics, String.valueOf(integer)));
                    }
                    binding.finishCount.setVisibility(View.VISIBLE);
                    binding.finishTxt.setVisibility(View.VISIBLE);
                }
            }
        });

        // 使用天数
        UserDaysManager.getInstance().getUseDays("1").a(new BaseObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                super.onNext(integer);
                // The days count is raised by one when the stored server time (in seconds, times
                // 1000 for milliseconds) is not today; for example 3 with a stored time from
                // yesterday shows 4. A missing key reads 0, the epoch, which is never today, so it
                // also adds one.
                int date = integer;
                Calendar installedCalender = Calendar.getInstance(TimeZone.getDefault());
                installedCalender.setTimeInMillis(MmkvStore.getLong("key_server_system_time_seconds", 0L) * 1000L);
                Calendar calenderNow = Calendar.getInstance(TimeZone.getDefault());
                calenderNow.setTimeInMillis(System.currentTimeMillis());
                if (!DateUtil.isSameDay(calenderNow, installedCalender)) {
                    date = integer + 1;
                }
                binding.dayCount.setText(String.valueOf(date));
            }
        });

        Date nowDate = new Date(System.currentTimeMillis());   // 这里跟你说一下，这里的Date类是import java.util.Date;
        // Locale.US keeps the English three-letter month with a trailing period and a day with no
        // leading zero, whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM.", Locale.US);
        SimpleDateFormat dayF = new SimpleDateFormat("d", Locale.US);
        String month = sdf.format(nowDate);
        String day = dayF.format(nowDate);

        binding.month.setText(month);
        binding.dayMonth.setText(day);
        binding.verse.setText(pair.first);
        binding.verseView.setVisibility(View.VISIBLE);
        // Skip ends the 5-second wait early through the same guarded start path.
        binding.skip.setOnClickListener(v -> {
            BpAnalyze.StartVerse.click();
            startAppWithCheck();
        });
        binding.splashBg.setImageResource(ChallengeBgHelper.getBgResId(this, pair.second));
        BpAnalyze.StartVerse.show();

        // The logo and app info are made visible only below API 23 (M).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            binding.logo.setVisibility(View.VISIBLE);
            binding.appInfo.setVisibility(View.VISIBLE);
        }
    }
}
