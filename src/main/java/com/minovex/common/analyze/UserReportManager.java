/*
 * Sends one-time marketing and goal analytics events for user activity: launches, finished
 * pictures, shares, downloads, hints and picture views. Each event is tied to a window measured
 * from AppInfo.getFirstLaunchTime or AppInfo.getDaysSinceFirstLaunch. Most reporters follow one
 * pattern. They check the window and the threshold, check that a marker key is absent in
 * MmkvStore, send through AnalyticsHub or GoalAnalytics, then write the marker so the event is not
 * sent again. The methods reportFinishAll, reportShareAll and reportDownloadCounts fan out to many
 * reporters from one call. Per-day history is kept as JSON for streak checks. Per-image counts
 * live in a database table and are checked on a background thread.
 */
package com.minovex.common.analyze;

import data.dao.UserPicAnalyzeDao;

import com.minovex.AppConfig;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.AsyncUtil;
import com.minovex.data.db.entities.UserPicAnalyzeEntry;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.MmkvStore;

import com.minovex.common.analyze.AnalyticsHelper.GoalAnalytics;
import app.meta.AppInfo;
import achievement2.AppDatabaseHolder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 以下正则可以用于正向搜索: "(grt_)|(marketing_)"
 */
@SuppressWarnings("unused")
public class UserReportManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile UserReportManager instance;
    /**
     * Prefix of every marker key, followed by a slot number, a number plus suffix, or an event
     * name. For example, prefix + 41 gives "key_marketing_user_do_41". Concatenation runs left to
     * right, so prefix + 1 + "_2" gives "key_marketing_user_do_1_2" and not "…_3". Each reporter
     * owns its own suffix; reusing one would make two events silence each other.
     */
    private static final String KEY_MARKETING_USER_DO_ = "key_marketing_user_do_";

    /**
     * Static and public, so other code sets it. This class only reads it, in
     * reportInstallShow40Pic. Like every static field, it lives only as long as the process.
     */
    public static int shownPicCount;
    public static int reportCount;
    /**
     * Incremented on every reportInstallClick7Pic call. Being static, it restarts at 0 whenever
     * the process restarts, so the 7-click threshold counts clicks within one process only.
     */
    public static int clickPicCount;

    /**
     * Sends "open_twice" at most once per arming. A failed DateUtil.isSameDayWithinOneDay check
     * against AppInfo.getSameDayTime sets the flag in slot 41. A later call that passes the check,
     * at least two hours after that time, sends the event and clears the flag.
     */
    public void reportOpenTwice() {
        long now = System.currentTimeMillis();
        boolean isSameDayWithinOneDay = DateUtil.isSameDayWithinOneDay(now, AppInfo.getSameDayTime());
        if(!isSameDayWithinOneDay) {
            // Re-arms the flag each time the same-day check fails, so the event can be sent again
            // after a new reference time.
            MmkvStore.putBoolean(KEY_MARKETING_USER_DO_ + 41, true);
        }
        // 7200000 ms is 2 hours. The flag defaults to true when slot 41 was never written, so the
        // first qualifying call sends even without an earlier re-arm.
        if(isSameDayWithinOneDay && (now - AppInfo.getSameDayTime()) >= 7200000L &&
                MmkvStore.getBoolean(KEY_MARKETING_USER_DO_ + 41, true)
        ) {
            AnalyticsHub.logEventWithParams("open_twice");
            MmkvStore.putBoolean(KEY_MARKETING_USER_DO_ + 41, false);
        }
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two racing
     * threads from each building one.
     */
    public static UserReportManager getInstance() {
        if(instance == null) {
            synchronized (UserReportManager.class) {
                if(instance == null) {
                    instance = new UserReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private UserReportManager() {

    }

    /**
     * 使用此类来序列化用户行为
     */
    private static class UserReport implements Serializable {
        private int somethingId;
        private int doSomethingTimes = 0;
        /**
         * Newest-first list of day strings from DateUtil.getTodayString, with at most one entry
         * per distinct day. Stored by Gson as part of the JSON under prefix + somethingId.
         */
        private ArrayList<String> doSomethingDays;
    }

    /**
     * 记录某种行为发生日期, 从最近的时间开始记录
     */
    public void recordDoSomethingDay(int somethingId) {
        // Always starts from the stored report, so earlier days are kept and today is only
        // prepended.
        UserReport userReport = loadUserReport(somethingId);
        userReport.somethingId = somethingId;
        if(userReport.doSomethingDays == null) {
            userReport.doSomethingDays = new ArrayList<>();
        }
        String today = DateUtil.getTodayString();
        // Adds today only when the head of the list is not already today, so repeated calls on one
        // day leave a single entry. Example: ["d2","d1"] on day d3 becomes ["d3","d2","d1"]; a
        // second call on d3 changes nothing.
        if(userReport.doSomethingDays.isEmpty() || !today.equals(userReport.doSomethingDays.get(0))) {
            userReport.doSomethingDays.add(0, today);
        }
        // Rewrites the whole report as JSON on every call, even when nothing was added.
        MmkvStore.putString(KEY_MARKETING_USER_DO_ + somethingId, GsonUtil.toJson(userReport));
    }

    /**
     * 加载用户行为数据
     */
    private UserReport loadUserReport(int somethingId) {
        // An empty string is the default when the key was never written.
        String userReportStr = MmkvStore.getStringOrDefault(KEY_MARKETING_USER_DO_ + somethingId, "");
        UserReport userReport = GsonUtil.getGson().fromJson(userReportStr, UserReport.class);
        // When parsing yields no object, a fresh report with no day list is used, so callers must
        // handle a null doSomethingDays.
        if(userReport == null) {
            userReport = new UserReport();
        }
        // Set on every load so the returned report always carries the id it was loaded under.
        userReport.somethingId = somethingId;
        return userReport;
    }

    /**
     * 检测某种行为是否达到一定的天数的连续上报
     */
    private boolean checkDoSomethingStreak(int somethingId, int days) {
        // Returns true only if the newest `days` entries form an unbroken run of days ending
        // today. The list for id 2, read by reportOpenDaysStreak, is filled only through
        // recordDoSomethingDay.
        UserReport userReport = loadUserReport(somethingId);
        // Too few recorded days can never make the streak, which also covers a missing list.
        if(userReport.doSomethingDays == null || userReport.doSomethingDays.size() < days) {
            return false;
        }
        for (int i = 0; i < days; i++) {
            if(i == 0) {
                String today = DateUtil.getTodayString();
                // The run must end today. A list whose head is yesterday fails even if it is
                // otherwise consecutive.
                if(!today.equals(userReport.doSomethingDays.get(0))) {
                    return false;
                }
            } else {
                try {
                    // Each older entry is compared with the next newer one, and the gap must be
                    // exactly 1. Example with days=3 and ["d10","d9","d8"]: i=1 compares d9 with
                    // d10, i=2 compares d8 with d9, and both must give 1 for the result to be
                    // true.
                    int daysBetween = DateUtil.daysBetweenStrings(userReport.doSomethingDays.get(i), userReport.doSomethingDays.get(i - 1));
                    if(daysBetween != 1) return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

	/**
	 * 上报用户行为, 开启了X天continue
	 */
	private static void reportOpenContinue3Day() {
		// These five reporters are static so reportOpenDayReports and reportOpenDaysStreak can
		// post them to the main thread by method reference. They write no marker; their callers
		// write it.
		AnalyticsHub.logEventWithParams("marketing_open_continue_3day");
	}

	private static void reportOpenContinue7Day() {
		AnalyticsHub.logEventWithParams("marketing_open_continue_7day");
	}

	private static void reportOpenContinue15Day() {
		AnalyticsHub.logEventWithParams("marketing_open_continue_15day");
	}



    private static void reportOpen2Day() {
        AnalyticsHub.logEventWithParams("marketing_open_2day");
    }

    private static void reportOpen7Day() {
        AnalyticsHub.logEventWithParams("marketing_open_7day");
    }

    /**
     * 完成了若干张图片
     * (数量, past day)
     */
    public void reportFinishPicCount(int count, int pastDay) {
        // Builds the event name from both arguments. For example, count=7 and pastDay=3 gives
        // "grt_finish_7pic_3d". Since the marker is prefix + that name, each (count, day) pair is
        // sent once, whichever caller reaches it first.
        String key = String.format("grt_finish_%dpic_%dd", count, pastDay);
        if(!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + key)) {
            AnalyticsHub.logEventWithDefaults(key);
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + key, "");
        }
    }

    @Deprecated
    public void reportFinish10PicLegacy() {
        // 259200000 ms is 72 hours. Math.abs makes a first-launch time slightly ahead of the clock
        // count as inside the window too.
        if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 259200000L) &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 15) ) {
            // Slot 15 is written even when reportFinishPicCount skips the send because
            // "grt_finish_10pic_3d" was already sent through another path.
            reportFinishPicCount(10, 3);
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 15, "");
        }
    }

    @Deprecated
	public void report3Day15Pic() {
		// Same window and marker pattern as above, with its own slot 16.
		if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 259200000L) &&
				!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 16) ) {
			AnalyticsHub.logEventWithParams("marketing_3day_15pic");
			MmkvStore.putString(KEY_MARKETING_USER_DO_ + 16, "");
		}
	}

    /**
     * 安装新版3天内完成5张图片
     */
    @Deprecated
    public void reportFinish5Pic3d() {
        // Both slot 14 and the "grt_finish_5pic_3d" marker guard this event. Either one being
        // present prevents a second send.
        if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 259200000L) &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 14) ) {
            reportFinishPicCount(5, 3);
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 14, "");
        }
    }

	/**
	 * 上报用户行为, 3日内完成额外奖励1张图
	 */
	public void report3DayBonusFinish() {
		// Same 72-hour window and one-time marker pattern, with slot 30. The slots 29, 28, 26 and
		// 24 below work the same way.
		if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 259200000L) &&
				!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 30) ) {
			AnalyticsHub.logEventWithParams("marketing_3day_bonus_finish_1pic");
			MmkvStore.putString(KEY_MARKETING_USER_DO_ + 30, "");
		}
	}

	/**
	 * 上报用户行为, 3日内完成日日图1张图
	 */
	public void report3DayDailyFinish() {
		if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 259200000L) &&
				!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 29) ) {
			AnalyticsHub.logEventWithParams("marketing_3day_daily_finish_1pic");
			MmkvStore.putString(KEY_MARKETING_USER_DO_ + 29, "");
		}
	}

	/**
	 * 上报用户行为, 3日内完成故事图1张图
	 */
	public void report3DayStoryFinish() {
		if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 259200000L) &&
				!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 28) ) {
			AnalyticsHub.logEventWithParams("marketing_3day_story_finish_1pic");
			MmkvStore.putString(KEY_MARKETING_USER_DO_ + 28, "");
		}
	}

	/**
	 * 上报用户行为, 3日内下载图片
	 */
	public void report3DayDownload() {
		if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 259200000L) &&
				!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 26) ) {
			AnalyticsHub.logEventWithParams("marketing_3day_download");
			MmkvStore.putString(KEY_MARKETING_USER_DO_ + 26, "");
		}
	}

	/**
	 * 上报用户行为, 3日内分享图片
	 */
	public void report3DayShare() {
		if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 259200000L)
				&& !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 24) ) {
			AnalyticsHub.logEventWithParams("marketing_3day_share");
			MmkvStore.putString(KEY_MARKETING_USER_DO_ + 24, "");
		}
	}

    /**
     * 安装新版后当天点击完成第4张图片
     */
    public void reportFinish4Pic1d() {
        // Reads the finished-picture total that other code keeps under
        // "key_fill_finish_img_count". It defaults to 0, so nothing is sent until that key is
        // written.
        int finishImgCount = MmkvStore.getInt("key_fill_finish_img_count", 0);
        if((finishImgCount >= 4) && AppConfig.INSTANCE.isTodayInstall()
                && !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 10) ) {
            AnalyticsHub.logEventWithDefaults("grt_finish_4pic_1d");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 10, "");
        }
    }

    /**
     * 安装新版后当天日日图点击
     */
    public void reportInstallDailyClick() {
        // Gated on AppConfig.INSTANCE.isTodayInstall instead of an elapsed-time window, as are the
        // other install-day reporters below.
        if(AppConfig.INSTANCE.isTodayInstall()
                && !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 12) ) {
            AnalyticsHub.logEventWithParams("marketing_install_daily_click_1pic");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 12, "");
        }
    }

    /**
     * Thresholds are inclusive and each has its own window: 172800000 ms is 48 hours, 259200000 ms
     * is 72 hours, 345600000 ms is 96 hours. Example: finishImgCount=10 at hour 30 sends slots 42
     * and 46 and slot 45, but not 13-pic.
     */
    public void reportPicCountMilestones(int finishImgCount) {
        if(finishImgCount >= 7) {
            if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 172800000L) &&
                    !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 42) ) {
                AnalyticsHub.logEventWithDefaults("grt_1r_2day_7pic");
                MmkvStore.putString(KEY_MARKETING_USER_DO_ + 42, "");
            }
            if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 259200000L) &&
                    !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 46) ) {
                // Goes through reportFinishPicCount, so the name "grt_finish_7pic_3d" carries its
                // own marker besides slot 46.
                reportFinishPicCount(7, 3);
                MmkvStore.putString(KEY_MARKETING_USER_DO_ + 46, "");
            }
        }
        if(finishImgCount >= 10) {
            if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 172800000L) &&
                    !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 45) ) {
                AnalyticsHub.logEventWithDefaults("grt_1r_2day_10pic");
                MmkvStore.putString(KEY_MARKETING_USER_DO_ + 45, "");
            }
        }
        if(finishImgCount >= 13) {
            if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 345600000L) &&
                    !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 53) ) {
                AnalyticsHub.logEventWithDefaults("grt_finish_13pic_4d");
                MmkvStore.putString(KEY_MARKETING_USER_DO_ + 53, "");
            }
        }
    }

    /**
     * 完成图片后按完成数量统一上报
     */
    public void reportFinishAll() {
        // Entry point after a picture is finished. It reads the stored total once and passes it to
        // every threshold reporter. Each one sends at most once, so calling this after every
        // completion is harmless.
        reportFinish4Pic1d();
        int finishImgCount = MmkvStore.getInt("key_fill_finish_img_count", 0);
        getInstance().reportPicCountMilestones(finishImgCount);
        if (finishImgCount >= 5) {
            getInstance().reportFinish5Pic3d();
        }
        // Thresholds are cumulative. Example: a total of 9 on day 0 sends 5, 6, 7 and 9 with
        // pastDay 1 here, and 8 with pastDay 3 below. The weekly loop sends nothing until 11.
        int[] dayCounts = new int[] {5, 6, 7, 9, 13};
        for (int count : dayCounts) {
            // Uses whole days from AppInfo.getDaysSinceFirstLaunch, not the millisecond windows
            // used by the helpers, so the two kinds of window can disagree near a boundary.
            if (finishImgCount >= count && AppInfo.getDaysSinceFirstLaunch() < 1) {
                reportFinishPicCount(count, 1);
            }
        }
        int[] threeDayCounts = new int[] {8, 12, 17, 25};
        for (int count : threeDayCounts) {
            if (finishImgCount >= count && AppInfo.getDaysSinceFirstLaunch() < 3) {
                reportFinishPicCount(count, 3);
            }
        }
        int[] weekCounts = new int[] {11, 14, 18, 24, 39};
        for (int count : weekCounts) {
            if (finishImgCount >= count && AppInfo.getDaysSinceFirstLaunch() < 7) {
                reportFinishPicCount(count, 7);
            }
        }
        // The helpers called below re-check their own time windows, so reaching a count late only
        // skips the send.
        if (finishImgCount >= 10) {
            getInstance().reportFinish10PicLegacy();
        }
        if (finishImgCount >= 15) {
            getInstance().report3Day15Pic();
        }
        if (finishImgCount >= 30) {
            getInstance().reportFinish30Pic5d();
        }
        if (finishImgCount >= 40) {
            getInstance().report5Day40Pic();
            getInstance().reportFinish40Pic7d();
        }
        if (finishImgCount >= 50) {
            getInstance().report5Day50Pic();
            getInstance().report7Day50Pic();
        }
        if (finishImgCount >= 60) {
            getInstance().report7Day60Pic();
        }
    }

    /**
     * 安装新版5天内完成30张图
     */
    public void reportFinish30Pic5d() {
        // 432000000 ms is 120 hours.
        if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 432000000L) &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 17) ) {
            reportFinishPicCount(30, 5);
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 17, "");
        }
    }

    /**
     * 安装新版5天内完成40张图
     */
    public void report5Day40Pic() {
        if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 432000000L) &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 18) ) {
            AnalyticsHub.logEventWithParams("marketing_5day_40pic");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 18, "");
        }
    }

    /**
     * 安装新版5天内完成50张图
     */
    public void report5Day50Pic() {
        if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 432000000L) &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 19) ) {
            AnalyticsHub.logEventWithParams("marketing_5day_50pic");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 19, "");
        }
    }

    public void reportInstallClick7Pic() {
        // Counted before any check, so clicks on later days or after the event was sent still
        // raise the counter.
        clickPicCount++;
        if(clickPicCount >= 7 && AppConfig.INSTANCE.isTodayInstall()
                && !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 13) ) {
            AnalyticsHub.logEventWithParams("marketing_install_click_7pic");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 13, "");
        }
    }

    public void reportInstallStoryFinish() {
        if(AppConfig.INSTANCE.isTodayInstall()
                && !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 11) ) {
            AnalyticsHub.logEventWithParams("marketing_install_story_finish_1pic");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 11, "");
        }
    }

	/**
	 * 安装新版当天完成故经图1张图
	 */
	public void reportInstallVerseFinish() {
		if(AppConfig.INSTANCE.isTodayInstall()
				&& !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 27) ) {
			AnalyticsHub.logEventWithParams("marketing_install_verse_finish_1pic");
			MmkvStore.putString(KEY_MARKETING_USER_DO_ + 27, "");
		}
	}

    public void reportInstallShow40Pic() {
        // Reads the static shownPicCount, which other code must keep current before calling.
        if(shownPicCount >= 40 && AppConfig.INSTANCE.isTodayInstall()
                && !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 9) ) {
            AnalyticsHub.logEventWithParams("marketing_install_show_40pic");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 9, "");
        }
    }

    public void reportPurchaseRemoveAds() {
        // No time window, so this is sent on the first call at any point for as long as slot 8 is
        // absent.
        if(!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 8)) {
            AnalyticsHub.logEventWithParams("marketing_purchase_remove_ads");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 8, "");
        }
    }

    public void reportInstallScrollBottom() {
        if(AppConfig.INSTANCE.isTodayInstall()
                 && !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 5) ) {
            AnalyticsHub.logEventWithParams("marketing_install_scroll_bottom");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 5, "");
        }
    }

    public void reportDailyFinish1Month() {
        // Also has no time window; only slot 6 limits it to one send.
        if(!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 6)) {
            AnalyticsHub.logEventWithParams("marketing_daily_finish_1month");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 6, "");
        }
    }

    /**
     * 安装7天内完成了50张图
     */
    public void report7Day50Pic() {
        // 604800000 ms is 168 hours.
        if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 604800000L) &&
        !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 21) ) {
            AnalyticsHub.logEventWithParams("marketing_7day_50pic");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 21, "");
        }
    }

    /**
     * 安装7天内完成60张图
     */
    public void report7Day60Pic() {
        if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 604800000L) &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 22) ) {
            AnalyticsHub.logEventWithParams("marketing_7day_60pic");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 22, "");
        }
    }

	/**
	 * 安装新版7天内完成40张图
	 */
	public void reportFinish40Pic7d() {
		if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 604800000L) &&
				!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 20) ) {
			AnalyticsHub.logEventWithDefaults("grt_finish_40pic_7d");
			MmkvStore.putString(KEY_MARKETING_USER_DO_ + 20, "");
		}
	}

	/**
	 * 2日内分享图片1次
	 */
	public void report2DayShare() {
		// 172800000 ms is 48 hours.
		if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 172800000L) &&
				!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 23) ) {
			AnalyticsHub.logEventWithParams("marketing_2day_share");
			MmkvStore.putString(KEY_MARKETING_USER_DO_ + 23, "");
		}
	}

	/**
	 * 上报用户行为, 2日内下载图片
	 */
	public void report2DayDownload() {
		if((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 172800000L) &&
				!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 25) ) {
			AnalyticsHub.logEventWithParams("marketing_2day_download");
			MmkvStore.putString(KEY_MARKETING_USER_DO_ + 25, "");
		}
	}

    /**
     * 调用此时的语意是累计实际打开了两天
     */
    public void reportOpenActually2Day() {
        // Writes no marker, so every call made on the day AppInfo.getDaysSinceFirstLaunch returns
        // 1 sends the event again.
        if (AppInfo.getDaysSinceFirstLaunch() == 1) {
            AnalyticsHub.logEventWithParams("marketing_open_actually_2_day");
        }
    }

	public void reportOpenDayReports() {
		// Integer division floors to whole 24-hour periods with no Math.abs. For example, 30 hours
		// after first launch gives 1, and any time from 144 up to 168 hours gives 6.
		long daysSinceStart = (System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) / 86400000L;
		// The else-if allows at most one post per call. The marker is written right after posting,
		// before the runnable has run.
		if(!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 1 + "_2") && daysSinceStart == 1) {
			MainThreadHandler.postOnMainThread(UserReportManager::reportOpen2Day);
			MmkvStore.putString(KEY_MARKETING_USER_DO_ + 1 + "_2", "");
		} else if(!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 1 + "_7") && daysSinceStart == 6) {
            MainThreadHandler.postOnMainThread(UserReportManager::reportOpen7Day);
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 1 + "_7", "");
        }
	}

	public void reportOpenDaysStreak() {
		// Checked in order 3, 7, 15 with else-if, so one call sends at most one level. A user with
		// a 7-day streak and no earlier sends gets the 3-day event first and the 7-day one on the
		// next call.
		if(!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 2 + "_3") && checkDoSomethingStreak(2, 3)) {
			MainThreadHandler.postOnMainThread(UserReportManager::reportOpenContinue3Day);
			MmkvStore.putString(KEY_MARKETING_USER_DO_ + 2 + "_3", "");
		} else if(!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 2 + "_7") && checkDoSomethingStreak(2, 7)) {
			MainThreadHandler.postOnMainThread(UserReportManager::reportOpenContinue7Day);
			MmkvStore.putString(KEY_MARKETING_USER_DO_ + 2 + "_7", "");
		} else if(!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 2 + "_15") && checkDoSomethingStreak(2, 15)) {
			MainThreadHandler.postOnMainThread(UserReportManager::reportOpenContinue15Day);
			MmkvStore.putString(KEY_MARKETING_USER_DO_ + 2 + "_15", "");
		}
	}

    /**
     * Called only from reportShareAll. It has no time window, so it is sent on the first share
     * ever.
     */
    private void reportPictureShare() {
        if(!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 3)) {
            AnalyticsHub.logEventWithParams("marketing_picture_share");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 3, "");
        }
    }



    /**
     * Called only from reportDownloadCounts, with the same once-only pattern and no window.
     */
    private void reportPictureDownload() {
        if(!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 4)) {
            AnalyticsHub.logEventWithParams("marketing_picture_download");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 4, "");
        }
    }

    public void reportInspirationPic3d() {
        // Besides the 72-hour window and slot 65, it requires AppInfo.isNeverUpdated for the app
        // context, as do the other GoalAnalytics reporters below.
        if (AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                (Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 259200000L) &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 65)) {
            GoalAnalytics.sendGoal("grt_1inspiration_pic_3d");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 65, "");
        }
    }

    /**
     * Stores the image under its type at most once and returns true only on the call that lifts
     * the per-type count from below target to target or above. Example with target 12 and 11
     * stored: a new image is inserted, the count becomes 12, and the result is true. Later calls
     * see 12, which is not below target, and return false. It runs database queries, so the async
     * wrappers call it off the caller's thread.
     */
    boolean recordAndCheckPicCount(String img, int type, int target) {
        UserPicAnalyzeDao userPicAnalyzeDao = AppDatabaseHolder.getInstance().getDatabase().getUserPicAnalyzeDao();
        int totalCount = userPicAnalyzeDao.countByType(type);
        if(totalCount < target) {
            // A stored count of 1 for this image and type means it is already recorded, so a
            // repeat image does not raise the total.
            boolean contains = userPicAnalyzeDao.countByTypeAndImage(img, type) == 1;
            if (!contains) {
                UserPicAnalyzeEntry analyzeEntry= new UserPicAnalyzeEntry();
                analyzeEntry.setImgId(img);
                analyzeEntry.setType(type);
                userPicAnalyzeDao.insert(analyzeEntry);
            }
            if (userPicAnalyzeDao.countByType(type) >= target) {
               return true;
            }
        }
        return false;
    }

    /**
     * This flag is an int equal to 1 under prefix + name, unlike the containsKey markers used
     * elsewhere. It pairs only with markReported.
     */
    private boolean isReported(String key) {
        String prefKey = KEY_MARKETING_USER_DO_ + key;
        int reported = MmkvStore.getInt(prefKey, 0);
        return reported == 1 ? true : false;
    }

	private void markReported(String key) {
		String prefKey = KEY_MARKETING_USER_DO_ + key;
		MmkvStore.putInt(prefKey, 1);
	}

    /**
     * 统计3天内完成10张图片的数量，上报
     */
    private void reportFinish10Pic3d(String img)  {
        // Type 4 with target 10. The click, start and show reporters below use types 2, 3 and 1
        // with targets 12, 12 and 60.
        if (!recordAndCheckPicCount(img, 4, 10)) {
            return;
        }
        // Marks before sending, so a second background task that also saw the target reached does
        // not send again once the flag is set.
        if (!isReported("grt_10pic_finish_3d")) {
            markReported("grt_10pic_finish_3d");
            GoalAnalytics.sendGoal("grt_10pic_finish_3d");
        }
    }

    /**
     * 上报3日内点击灵感图12张
     */
    private void reportClick12Pic3d(String img) {
        if (!recordAndCheckPicCount(img, 2, 12)) {
            return;
        }
        if (!isReported("grt_12pic_clk_3d")) {
            markReported("grt_12pic_clk_3d");
            GoalAnalytics.sendGoal("grt_12pic_clk_3d");
        }
    }

    /**
     * 上报3日内开始灵感图12张
     */
    private void reportStart12Pic3d(String img) {
        if (!recordAndCheckPicCount(img, 3, 12)) {
            return;
        }
        if (!isReported("grt_12pic_start_3d")) {
            markReported("grt_12pic_start_3d");
            GoalAnalytics.sendGoal("grt_12pic_start_3d");
        }
    }

    /**
     * 上报3日内显示灵感图60张
     */
    private void reportShow60Pic3d(String img) {
        if (!recordAndCheckPicCount(img, 1, 60)) {
            return;
        }
        if (!isReported("grt_60pic_show_3d")) {
            markReported("grt_60pic_show_3d");
            GoalAnalytics.sendGoal("grt_60pic_show_3d");
        }
    }

    /**
     * 1日内灵感图, 首次即上报
     */
    public void reportInspirationPic1Day() {
        // 86400000 ms is 24 hours.
        if (AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 86400000L &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 56)) {
            GoalAnalytics.sendGoal("grt_1inspiration_pic_1d");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 56, "");
        }
    }

    /**
     * 上报1天内分享图片1张
     */
    private void reportShare1Day() {
        if (AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 86400000L &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 55)) {
            GoalAnalytics.sendGoal("grt_1pic_share_1d");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 55, "");
        }
    }

    /**
     * 2日内, 分享次数仍为0时上报
     */
    private void reportShare2DayOnce() {
        // Sent only if the stored share count is still 0 when reportShareAll calls this, within 48
        // hours and while slot 54 is absent.
        int sharePicTime = MmkvStore.getInt("key_share_pic_times", 0);

        if ((Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) <
                172800000L) &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 54) &&
                sharePicTime == 0) {
            AnalyticsHub.logEventWithParams("grt_1r_2day_1share");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 54, "");
        }
    }

    private void reportAchievement(int pic, int day) {
        // For example, pic=3 and day=7 gives "grt_ach3_7d". Its marker makes each pair one-time.
        String key = String.format("grt_ach%d_%dd", pic, day);
        if(!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + key)) {
            GoalAnalytics.sendGoal(key);
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + key, "");
        }
    }

    /**
     * 每完成三张图上报一次
     */
    private void reportAch3Each() {
        // Has no marker, so it is sent on every call.
        String key = "grt_ach3_each";
        GoalAnalytics.sendGoal(key);
    }

    public void reportDailyPic3d() {
        // Uses whole days (0, 1 or 2) instead of a millisecond window.
        if (AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                (AppInfo.getDaysSinceFirstLaunch() < 3) &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 64)) {
            GoalAnalytics.sendGoal("grt_1daily_pic_3d");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 64, "");
        }
    }

    /**
     * 3日内启动次数达到6次时上报
     */
    public void reportLaunch6Times() {
        if (AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                (Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 259200000L)) {
            // The counter starts at 1 when absent and rises on every call inside the window. The
            // goal is sent when the value read is 6, which is the sixth call. From then on the
            // value only grows past 6, so it never sends again.
            int count = MmkvStore.getInt(KEY_MARKETING_USER_DO_ + 57, 1);
            if (count == 6) {
                GoalAnalytics.sendGoal("grt_6launch_3d");
            }
            MmkvStore.putInt(KEY_MARKETING_USER_DO_ + 57, count + 1);
        }
    }

    public void reportHint3Cost3d() {
        if (AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                (Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 259200000L)) {
            // Same counter scheme as reportLaunch6Times. The goal goes out on the third call
            // within 72 hours.
            int count = MmkvStore.getInt(KEY_MARKETING_USER_DO_ + 66, 1);
            if (count == 3) {
                GoalAnalytics.sendGoal("grt_3hint_cost_3d");
            }
            MmkvStore.putInt(KEY_MARKETING_USER_DO_ + 66, count + 1);
        }
    }

    public void reportHint5Get3d(int hintGet) {
        if (AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                (Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 259200000L) &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 67)) {
            // The key is written only when the goal is sent, so its presence alone stops all later
            // calls. The hints got so far are kept under a key of their own.
            int count = MmkvStore.getInt(KEY_MARKETING_USER_DO_ + "67_count", 0);
            // Hints add up across calls. For example, hintGet values of 2, 2 and 2 give totals of
            // 2, 4 and 6, and the goal is sent on the third call.
            if (count < 5) {
                count += hintGet;
                MmkvStore.putInt(KEY_MARKETING_USER_DO_ + "67_count", count);
                if (count >= 5) {
                    GoalAnalytics.sendGoal("grt_5hint_get_3d");
                    MmkvStore.putInt(KEY_MARKETING_USER_DO_ + 67, count);
                }
            }
        }
    }

    /**
     * Within day 0, totals of at least 2 and 3 send the 1-day achievements. Within the first 7
     * days, totals from 3 to 6 send the 7-day ones. For example, finish=6 on day 0 sends
     * grt_ach2_1d, grt_ach3_1d, grt_ach3_7d through grt_ach6_7d, and also grt_ach3_each.
     */
    public void reportLaunchAchievements(int finish) {
        int daysSinceFirstLaunch = AppInfo.getDaysSinceFirstLaunch();
        if (daysSinceFirstLaunch < 1) {
            int[] dayAch = new int[]{2, 3};
            for (int day : dayAch) {
                if (finish >= day) {
                    reportAchievement(day, 1);
                }
            }
        }

        if (daysSinceFirstLaunch < 7) {
            int[] weekAch = new int[] {3, 4, 5, 6};
            for (int day : weekAch) {
                if (finish >= day) {
                    reportAchievement(day, 7);
                }
            }
        }
        // Sent on each call whose total is a positive multiple of 3, even if the same total is
        // reported twice.
        if (finish > 0 && finish % 3 == 0) {
            reportAch3Each();
        }
    }

    /* 分享相关 */

    private void reportShare3Day() {
        if (AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                (AppInfo.getDaysSinceFirstLaunch() < 3) &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 63)) {
            GoalAnalytics.sendGoal("grt_1pic_share_3d");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 63, "");
        }
    }

    /**
     * 分享图片后统一上报分享相关事件
     */
    public void reportShareAll() {
        // Runs every share reporter in turn. Each has its own window and marker, so one share can
        // send several distinct events.
        reportPictureShare();
        reportShare2DayOnce();
        reportShare1Day();
        reportShare3Day();
        report2DayShare();
        report3DayShare();
        // The share total is kept elsewhere under "key_share_pic_times" and defaults to 0.
        int sharePicTime = MmkvStore.getInt("key_share_pic_times", 0);
        // 按天统计分享图片的次数
        if (AppInfo.getDaysSinceFirstLaunch() < 7) {
            int[] shareCounts = new int[] {1, 2, 3};
            for (int share : shareCounts) {
                if (sharePicTime >= share) {
                    // Cumulative: a total of 3 within the first week sends the 1-, 2- and 3-share
                    // events, each at most once.
                    reportSharePicCount(share, 7);
                }
            }
        }
        // Like reportAch3Each, this repeats on every call whose total is a positive multiple of 3.
        if (sharePicTime > 0 && sharePicTime % 3 == 0) {
            reportShare3PicEach();
        }
    }

    private void reportShare3PicEach() {
        String key = "grt_share_3pic_each";
        GoalAnalytics.sendGoal(key);
    }

    private void reportSharePicCount(int count, int day) {
        // For example, count=2 and day=7 gives "grt_2pic_share_7d".
        String key = String.format("grt_%dpic_share_%dd", count, day);
        if (!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + key)) {
            GoalAnalytics.sendGoal(key);
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + key, "");
        }
    }

    /* 下载 */

    private void reportDownload3Day() {
        if (AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                (Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 259200000L) &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 62)) {
            GoalAnalytics.sendGoal("grt_1pic_download_3d");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 62, "");
        }
    }

    private void reportDownload1Day() {
        if (AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                (Math.abs(System.currentTimeMillis() - AppInfo.getFirstLaunchTime()) < 86400000L) &&
                !MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + 58)) {
            GoalAnalytics.sendGoal("grt_1pic_download_1d");
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + 58, "");
        }
    }

    private void reportDownloadPicCount(int count, int day) {
        // For example, count=8 and day=7 gives "grt_8pic_download_7d". Unlike the share
        // counterpart, it logs through AnalyticsHub instead of GoalAnalytics.
        String key = String.format("grt_%dpic_download_%dd", count, day);
        if (!MmkvStore.containsKey(KEY_MARKETING_USER_DO_ + key)) {
            AnalyticsHub.logEventWithParams(key);
            MmkvStore.putString(KEY_MARKETING_USER_DO_ + key, "");
        }
    }

    public void reportDownloadCounts() {
        /*
        - 下载次数3天内达到1次：grt_1pic_download_3d(new)
         - 下载次数7天内达到1次、2次、8次：grt_${s}pic_download_7d(new, s可能为1，2，8)
         - 下载次数1天内达到1次：grt_1pic_download_1d(new)
         */
        reportPictureDownload();
        reportDownload1Day();
        reportDownload3Day();

        if (AppInfo.getDaysSinceFirstLaunch() < 7) {
            // Reads the download total kept elsewhere and defaults to 0. A total of 3 sends the 1-
            // and 2-download events but not 8.
            int downloadCount = MmkvStore.getInt("key_download_pic_counts", 0);
            int[] downloadConst = new int[] {1, 2, 8};
            for (int downloadsRequire : downloadConst) {
                if (downloadCount >= downloadsRequire) {
                    reportDownloadPicCount(downloadsRequire, 7);
                }
            }
        }
    }

    /**
     * 统计3天内完成10张图片的数量，上报
     */
    public void asyncReportFinish10Pic3d(String img) {
        // Checks the gates and the reported flag on the calling thread, then does the database
        // counting in reportFinish10Pic3d on a background thread through AsyncUtil. After the flag
        // is set, later calls skip the database work entirely.
        if (AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                (AppInfo.getDaysSinceFirstLaunch() < 3)
        ) {
            if (!isReported("grt_10pic_finish_3d")) {
                AsyncUtil.Companion.runAsync(() -> {
                    reportFinish10Pic3d(img);
                });
            }
        }
    }

    /**
     * 上报3日内点击灵感图12张
     */
    public void asyncReportClick12Pic3d(String img) {
        // Same wrapper scheme for picture clicks, which reportClick12Pic3d records as type 2.
        if (AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                (AppInfo.getDaysSinceFirstLaunch() < 3)
        ) {
            if (!isReported("grt_12pic_clk_3d")) {
                AsyncUtil.Companion.runAsync(() -> {
                    reportClick12Pic3d(img);
                });
            }
        }
    }

    /**
     * 上报3日内开始灵感图12张
     */
    public void asyncReportStart12Pic3d(String img) {
        // Same wrapper scheme for picture starts, recorded as type 3.
        if (AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                (AppInfo.getDaysSinceFirstLaunch() < 3)
        ) {
            if (!isReported("grt_12pic_start_3d")) {
                AsyncUtil.Companion.runAsync(() -> {
                    reportStart12Pic3d(img);
                });
            }
        }
    }

    /**
     * 上报3日内显示灵感图60张
     */
    public void asyncReportShow60Pic3d(String img) {
        // Same wrapper scheme for picture views, recorded as type 1 with a target of 60.
        if (AppInfo.isNeverUpdated(BaseApplication.appContext) &&
                (AppInfo.getDaysSinceFirstLaunch() < 3)
        ) {
            if (!isReported("grt_60pic_show_3d")) {
                AsyncUtil.Companion.runAsync(() -> {
                    reportShow60Pic3d(img);
                });
            }
        }
    }
}
