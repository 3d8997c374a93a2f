/*
 * Counts finished images in MMKV and turns the count into goal events, some of which are forwarded
 * as Facebook events. onImageFinished stores the incremented count first, so the every-10, 20 and
 * 30 events fire even after marketing is disabled. The one-off milestones run only while the
 * enable flag is set and within seven days of first launch. From day 7, or once 100 images are
 * reached, the flag is cleared and the counter removed, which ends the milestones and restarts the
 * periodic counts from zero.
 */
package com.minovex.common.analyze;

import com.minovex.library.base.MmkvStore;

import app.meta.AppInfo;

import com.minovex.common.analyze.AnalyticsHelper.GoalAnalytics;

public class MarketingFinishPrompts {
    private static boolean isMarketingFinishEnabled() {
        return MmkvStore.getBoolean("anl_marketing_finish_enable", true);
    }

    /**
     * 上报完成的涂色数 作为procedure的游标
     */
    public static void onImageFinished() {
        int count = MmkvStore.getInt("anl_marketing_finished_count", 0);
        // times is the new total, while count keeps the value before this image; the milestones
        // below use count, so count == 39 means the 40th image.
        int times = count + 1;
        MmkvStore.putInt("anl_marketing_finished_count", times);

        //带数量上报多个事件  10图  20图  30图
        if (times % 10 == 0) {
            GoalAnalytics.logFinishPicEach(10);
        }
        if (times % 20 == 0) {
            GoalAnalytics.logFinishPicEach(20);
        }
        if (times % 30 == 0) {
            GoalAnalytics.logFinishPicEach(30);
        }

        if (!isMarketingFinishEnabled()) {
            return;
        }
        int days = AppInfo.getDaysSinceFirstLaunch();
        if (days >= 7) {
            setMarketingFinishEnabled(false);
            MmkvStore.removeKey("anl_marketing_finished_count");
            return;
        }

        //7张图片
        if (days == 0 && count == 7) {
            showMarketingPrompt(null);
        }

        // milestones below compare the count stored before this image
        if (count == 39) {
            sendLevelAchieved();
        } else if (count == 59) {
        } else if (count == 99) {
            setMarketingFinishEnabled(false);
            MmkvStore.removeKey("anl_marketing_finished_count");
        } else if (count >= 100) {
            setMarketingFinishEnabled(false);
            MmkvStore.removeKey("anl_marketing_finished_count");
        }

        if (days < 3) {
            // Counts 4, 6 and 9 are the 5th, 7th and 10th images, matching the 5, 7 and 10 sent
            // with a three-day window.
            if (count == 4) {
                sendAddToWishlist();
            } else if (count == 6) {
                sendContentView();
            } else if (count == 9) {
                sendTutorialCompletion();
            }
        }
        if (days < 5) {
            if (count == 29) {
                sendAchievementUnlocked();
            }
        }
    }

    private static void sendTutorialCompletion() {
        // The string returned by the goal call becomes the content of the Facebook event.
        FacebookEvents.reportTutorialCompletion(GoalAnalytics.logFinishPicDays(10, 3, null));
    }

    private static void sendAchievementUnlocked() {
        FacebookEvents.reportAchievementUnlocked(GoalAnalytics.logFinishPicDays(30, 5, null));
    }

    private static void sendLevelAchieved() {
        FacebookEvents.reportLevelAchieved(GoalAnalytics.logFinishPic(40));
    }

    private static void sendAddToWishlist() {
        FacebookEvents.reportAddToWishlist(GoalAnalytics.logFinishPicDays(5, 3, null));
    }

    private static void sendContentView() {
        FacebookEvents.reportContentView(GoalAnalytics.logFinishPicDays(7, 3, null));
    }

    public static void setMarketingFinishEnabled(boolean enabled) {
        MmkvStore.putBoolean("anl_marketing_finish_enable", enabled);
    }

    private static void showMarketingPrompt(String tip) {
        GoalAnalytics.logRewardFinishPicDays(8, 1, tip);
    }
}
