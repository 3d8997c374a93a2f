/*
 * Runs a morning and night prayer check-in: a full-screen dialog plus static bookkeeping in MMKV
 * and a shared day cache. On the normal path, showPrayerDialog raises the banner counter, calls
 * tryRecordStay to mark the current half of today, and shows the dialog only when that half was
 * newly marked; the my-work path always shows it. The dialog builds a week strip from
 * getWeekRecords, which reads the same cache keyed by local-midnight epoch seconds. The show,
 * banner, dot and preload entries first ask isFeatureEnabled.
 */
package com.minovex.ui.widget.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.AsyncUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.category.event.PrayerBannerEvent;
import com.minovex.ui.widget.PrayerDayStatus;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import app.meta.AppInfo;
import app.meta.VersionUtils;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class PrayerDialog extends LifecycleAlertDialog {

    /**
     * One day's check-in state. The annotations fix the JSON keys to morningFinish, nightFinish
     * and time, while dayName is stored under its own name. timestamp repeats the map key, in
     * seconds.
     */
    public static class PrayerDayEntry {

        @SerializedName("morningFinish")
        public boolean morningFinished;
        @SerializedName("nightFinish")
        public boolean nightFinished;
        public String dayName;
        @SerializedName("time")
        public long timestamp;
    }

    /**
     * True when the dialog is opened from my work: the amen button stays hidden, share logs the
     * my-work event and the hint uses the my-work string.
     */
    private boolean myWorkMode;

    /**
     * Shared day cache, null until loadRecords runs. Every reader loads it first, and the save and
     * load steps are handed to AsyncUtil batch tasks; each step holds the class lock.
     */
    public static ArrayMap<Long, PrayerDayEntry> recordsByDay;

    /**
     * day is the value computed once in setupViews, so the logged half does not change if the
     * dialog stays open past 18:00.
     */
    private void onCloseClick(boolean day, View v) {
        AnalyticsHelper.PrayerAnalytics.logPrayerClose(day);
        dismiss();
    }

    private void onAmenClick(boolean day, View v) {
        AnalyticsHelper.PrayerAnalytics.logPrayerAmen(day);
        dismiss();
    }

    private void onShareClick(boolean isDay, View v) {
        if (!myWorkMode) {
            AnalyticsHelper.PrayerAnalytics.logPrayerShare(isDay);
        } else {
            AnalyticsHelper.PrayerAnalytics.logMyWorkPrayerShare();
        }
    }

    /**
     * Serializes the cache before trimming, so the stored JSON still holds the removed entry until
     * the next save, and each call drops at most one entry once there are more than 50. Example:
     * 52 entries are written in full and the cache keeps 51. It holds the class lock shared with
     * the loaders and tryRecordStay.
     */
    private static synchronized void saveRecords() {
        String json = GsonUtil.getGson().toJson(recordsByDay);

        if (recordsByDay.size() > 50) {
            recordsByDay.removeAt(0);
        }


        MmkvStore.putString("prayer_stage_record", json);

    }

    /**
     * Decodes the background as RGB_565, two bytes per pixel instead of four, with no alpha. Day
     * or night is read once into isday for every listener and the analytics call, while the
     * picture is chosen by a second isNightTime call.
     */
    private void setupViews() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.dialog_prayer);

        boolean isday = !isNightTime();


        findViewById(R.id.close).setOnClickListener(v -> onCloseClick(isday, v));
        ImageView imgv = findViewById(R.id.prayer_bg);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeResource(imgv.getResources(), R.drawable.img_prayer_bg,
                options);
        imgv.setImageBitmap(bitmap);


        AnalyticsHelper.PrayerAnalytics.logPrayerShow(isday);

        TextView tvCount = findViewById(R.id.count);
        tvCount.setText(getTotalCountText());

        TextView desTextView = findViewById(R.id.desc);
        String[] strings = getContext().getResources().getStringArray(R.array.prayer_desc);
        // Picks one description at random; an empty prayer_desc array would make nextInt throw.
        int index = new Random().nextInt(strings.length);

        desTextView.setText(strings[index]);

        TextView desc2TextView = findViewById(R.id.desc2);
        desc2TextView.setText(getHintText());


        ImageView imageView = findViewById(R.id.image);
        if (isNightTime()) {
            imageView.setImageResource(R.drawable.pic_qidao_night);
        } else {
            imageView.setImageResource(R.drawable.pic_qidao_day);
        }

        LinearLayout linearLayout = findViewById(R.id.record);
        // Adds one status view for each day of the current week, marking each finished half.
        for (PrayerDayEntry entry : getWeekRecords()) {
            PrayerDayStatus status = new PrayerDayStatus(getContext());
            status.setDayTxt(entry.dayName);
            if (entry.morningFinished) {

                status.showMorningStage();
            }
            if (entry.nightFinished) {
                status.showNightStage();

            }
            // showFinished comes after the two single marks; it does not replace them.
            if (entry.morningFinished && entry.nightFinished) {
                status.showFinished();
            }
            linearLayout.addView(status);
        }

        // The amen button and its pulse appear only outside my-work mode.
        if (!myWorkMode) {
            TextView amen = findViewById(R.id.amen);


            amen.setVisibility(View.VISIBLE);

            startPulseAnimation(amen);
            amen.setOnClickListener(v -> onAmenClick(isday, v));
        }

        findViewById(R.id.share).setOnClickListener(v -> onShareClick(isday, v));
    }

    public static void postBannerEvent(boolean day) {

        if (!isFeatureEnabled()) {
            return;
        }

        EventBus.getDefault().post(new PrayerBannerEvent(day));
    }

    /**
     * Decides whether to show the banner now. The first call on a new day index resets the
     * counter, sets it to the current stage (1 by day, 2 by night) and returns true. Later calls
     * return true while the counter is at most that stage and rewrite the same value, so only a
     * stay, which stores stage plus 1, stops them. Example: the first morning call stores 1; after
     * a morning stay it is 2, so morning calls give false; an evening call passes at 2; after an
     * evening stay it is 3 and every call gives false.
     */
    public static boolean shouldShowBanner() {

        if (!isFeatureEnabled()) {
            return false;
        }

        int today = AppInfo.getDaysSinceFirstLaunch();

        if (MmkvStore.getInt("prayer_stage_banner_last_day", -1) != today) {
            // first check on a new day resets the counter
            MmkvStore.putInt("prayer_stage_banner_last_day",
                    AppInfo.getDaysSinceFirstLaunch());
            MmkvStore.putInt("prayer_stage_banner", 0);

            incrementBannerCount(false);

            return true;
        }

        int bannercount = MmkvStore.getInt("prayer_stage_banner", 0);

        if (isNightTime()) {
            if (bannercount <= 2) {
                incrementBannerCount(false);
                return true;
            }
        } else {
            if (bannercount <= 1) {
                incrementBannerCount(false);
                return true;
            }
        }

        return false;
    }

    /**
     * On the normal path the counter is set to stage plus 1 before the record is tried, so banners
     * stop for this half even when the half was already marked and nothing is shown. Returns
     * whether a dialog was shown; the listener is attached only to a shown dialog.
     */
    public static boolean showPrayerDialog(Context context, boolean myWork,
                                           DialogInterface.OnDismissListener onDismissListener) {

        if (!isFeatureEnabled()) {
            return false;
        }

        if (!myWork) {
            incrementBannerCount(true);

            if (tryRecordStay()) {
                PrayerDialog prayerDialog = new PrayerDialog(context, false);
                prayerDialog.setOnDismissListener(onDismissListener);
                prayerDialog.show();
                return true;
            } else {
                return false;
            }
        } else {
            AnalyticsHelper.PrayerAnalytics.logMyWorkPrayerClick();
            AnalyticsHelper.PrayerAnalytics.logMyWorkPrayerShow();
            PrayerDialog prayerDialog = new PrayerDialog(context, true);
            prayerDialog.setOnDismissListener(onDismissListener);
            prayerDialog.show();
            return true;
        }


    }

    /**
     * True only for users whose app has been updated and whose first installed version compares
     * below 2.9.0, until markMyWorkDotShown sets the flag.
     */
    public static boolean shouldShowMyWorkDot() {
        if (!isFeatureEnabled()) {
            return false;
        }

        if (!AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                VersionUtils.compareVersion(AppInfo.getFirstInstallVersion(), "2.9.0") < 0) {

            if (MmkvStore.getBoolean("prayer_my_work_tab_dot", false)) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Same test as the my-work dot but with its own flag, which markEntranceDotShown sets.
     */
    public static boolean shouldShowEntranceDot() {

        if (!isFeatureEnabled()) {
            return false;
        }

        if (!AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                VersionUtils.compareVersion(AppInfo.getFirstInstallVersion(), "2.9.0") < 0) {

            if (MmkvStore.getBoolean("prayer_my_work_tab_entrance_dot", false)) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    public PrayerDialog(Context context, boolean myWork) {
        super(context);
        myWorkMode = myWork;
    }

    /**
     * Scales the target to 105% and back over 500 ms, after an 800 ms delay. Only the X animator's
     * end starts the next round, which creates both animators again, so X and Y stay in step on
     * every loop, until the dialog is dismissed.
     */
    private void startPulseAnimation(TextView target) {


        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.05f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.05f, 1f);

        animator.setDuration(500);
        animator.setStartDelay(800);

        animatorY.setDuration(500);
        animatorY.setStartDelay(800);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The pulse ends with the dialog.
                if (isShowing()) {
                    startPulseAnimation(target);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

        });

        animator.start();
        animatorY.start();
    }

    /**
     * Stores the counter rather than adding to it: 1 by day, 2 by night, plus 1 when stay is true.
     * Example: a night stay stores 3.
     */
    public static void incrementBannerCount(boolean stay) {
        if (stay) {
            MmkvStore.putInt("prayer_stage_banner", (PrayerDialog.isNightTime() ? 2 : 1) + 1);
        } else {
            MmkvStore.putInt("prayer_stage_banner", PrayerDialog.isNightTime() ? 2 : 1);
        }
    }

    /**
     * Marks the current half of today once. It loads the cache if needed and adds today's entry if
     * absent. When that half's flag was unset, it sets the flag, stores the stage as 1 or 2, adds
     * one to the total and schedules an async save. Returns true only in that case, so a second
     * call in the same half returns false.
     */
    public static synchronized boolean tryRecordStay() {


        long day = getTodayTimestamp();

        if (recordsByDay == null) {
            loadRecords();
        }

        PrayerDayEntry entry = recordsByDay.get(day);
        if (entry == null) {
            entry = new PrayerDayEntry();
            recordsByDay.put(day, entry);
        }

        recordsByDay.put(day, entry);


        boolean newentry = false;

        if (isNightTime()) {

            if (!entry.nightFinished) {
                newentry = true;
                entry.nightFinished = true;
                MmkvStore.putInt("prayer_stage_stay", 2);

            }
        } else {
            if (!entry.morningFinished) {
                newentry = true;
                entry.morningFinished = true;
                MmkvStore.putInt("prayer_stage_stay", 1);
            }
        }


        if (newentry) {
            int count = MmkvStore.getInt("prayer_total_count", 0);
            MmkvStore.putInt("prayer_total_count", count + 1);

            AsyncUtil.Companion.runAsync(PrayerDialog::saveRecords);

        }

        return newentry;
    }

    public static void markMyWorkDotShown() {
        MmkvStore.putBoolean("prayer_my_work_tab_dot", true);
    }


    public static void markEntranceDotShown() {
        MmkvStore.putBoolean("prayer_my_work_tab_entrance_dot", true);
    }

    public static String getTotalCountText() {

        return String.valueOf(MmkvStore.getInt("prayer_total_count", 0));

    }

    /**
     * Local midnight of today in epoch seconds. Milliseconds are not cleared, but they stay below
     * 1000 and the integer division drops them: 14:35:12.789 becomes 00:00:00.789 and then exactly
     * midnight. getWeekRecords builds its keys the same way, so the two agree.
     */
    private static long getTodayTimestamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Fills the cache only while it is still null. An empty stored string gives an empty map; a
     * parse failure is printed, and either a failure or a null result leaves an empty map.
     */
    private static synchronized void loadRecords() {


        try {

            if (!isFeatureEnabled()) {
                return;
            }

            if (recordsByDay == null) {
                String jsonText = MmkvStore.getString("prayer_stage_record");
                if (TextUtils.isEmpty(jsonText)) {
                    recordsByDay = new ArrayMap<>();
                } else {
                    Type type = new TypeToken<ArrayMap<Long, PrayerDayEntry>>() {
                    }.getType();

                    recordsByDay = (ArrayMap<Long, PrayerDayEntry>) GsonUtil.fromJsonType(jsonText, type);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (recordsByDay == null) {
            recordsByDay = new ArrayMap<>();
        }


    }

    /**
     * Returns the seven entries of the current week, starting at the locale's first day. Missing
     * days are created in the cache, and every entry gets its timestamp and the first letter of
     * its English short day name, so "Mon" shows as "M". New entries reach storage only with the
     * next save.
     */
    private static synchronized List<PrayerDayEntry> getWeekRecords() {

        Calendar calendar = Calendar.getInstance();
        int first = calendar.getFirstDayOfWeek();

        if (recordsByDay == null) {
            loadRecords();
        }

        List<PrayerDayEntry> list = new ArrayList<>();


        for (int i = 0; i < 7; ++i) {

            calendar.set(Calendar.DAY_OF_WEEK, first + i);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            long day = calendar.getTime().getTime() / 1000;
            PrayerDayEntry entry = recordsByDay.get(day);
            if (entry == null) {
                entry = new PrayerDayEntry();
                recordsByDay.put(day, entry);
            }

            entry.dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
                    Locale.ENGLISH).substring(0, 1);
            entry.timestamp = day;

            list.add(entry);
        }

        return list;
    }

    /**
     * Fills the cache on a background task so later readers find it already loaded.
     */
    public static void preloadRecords() {
        if (!isFeatureEnabled()) {
            return;
        }

        AsyncUtil.Companion.runAsync(PrayerDialog::loadRecordsTask);
    }

    /**
     * Returns false, so the gated entries return early, return false or show nothing.
     */
    public static boolean isFeatureEnabled() {
        return false;
    }

    private static void loadRecordsTask() {
        loadRecords();
    }

    /**
     * Builds today's time with the hour replaced by 18 and compares it with now, so night runs
     * from 18:00 to midnight. Example: at 18:30 the built time is 18:30, which is not later than
     * now, so it is night; at 17:59 it is 18:59 and later, so it is day; at 00:30 it is 18:30, so
     * it is day.
     */
    public static boolean isNightTime() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);

        return calendar.compareTo(Calendar.getInstance()) <= 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setupViews();


    }


    /**
     * Applies the same full-screen window settings as the other dialogs, then records today's day
     * index as the last day a prayer dialog was shown.
     */
    @Override
    public void show() {
        super.show();

        Window window = getWindow();

        if (window == null) {
            return;
        }

        final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        window.setFlags(flag, flag);

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        setCanceledOnTouchOutside(false);

        PrayerShownRecorderDialog.recordLastShownDay();
    }


    /**
     * The night-finished hint appears only at night with stage 2; daytime or any other stage gives
     * the unfinished hint.
     */
    public String getHintText(){

        int resId;
        
        if (myWorkMode) {
            resId = R.string.mywork_prayer_hint;
        } else {

            int stage_stay = MmkvStore.getInt("prayer_stage_stay", 0);
            if (PrayerDialog.isNightTime() && stage_stay == 2) {
                resId = R.string.night_finish_stay;
            } else {
                resId = R.string.night_unfinish_stay;
            }
        }




        return getContext().getString(resId);
    }


}
