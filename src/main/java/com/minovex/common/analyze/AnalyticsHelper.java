/*
 * Turns app actions into named analytics events and forwards them to AnalyticsHub, one static
 * nested class per screen or feature. Most methods only fix an event name, action key and value
 * prefix and then call one of the AnalyticsHub helpers. A few classes keep static state to limit
 * repeats: per-process flags and ArrayMap sets in memory, or timestamps and counters stored in
 * MmkvStore so they survive restarts. Some events are built from several sources, such as
 * ImgEntity attributes, settings read from MmkvStore, or a finished-picture count fetched on an
 * RxJava io thread. The whole-class reset only clears the inspiration screen's per-pack records.
 */
package com.minovex.common.analyze;

import static com.minovex.common.analyze.AnalyticsHub.logEventWithDefaultValue;
import static com.minovex.common.analyze.AnalyticsHub.logEventWithDefaults;
import static com.minovex.common.analyze.AnalyticsHub.logEventWithKeyValue;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.ArrayMap;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import app.billing.PurchaseManager2;
import app.files.FilePaths;
import app.files.ImgCacheManager;
import app.network.ObserverNoDataCheck;
import io.reactivex.schedulers.Schedulers;
import rd.NotificationSoundSettings;
import com.minovex.common.utils.AsyncUtil;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.color.draw.VibrationHelper;
import com.minovex.ui.business.pay.TipManager;
import dortenor.FloatingPushManager;
import io.reactivex.Observable;

import java.io.File;
import java.util.Locale;

/**
 * Holds only static nested helpers and no instance state, so every call goes straight to
 * AnalyticsHub or to the static fields of one nested class.
 */
public class AnalyticsHelper {

    /**
     * Clears only the InspirationAnalytics records. The other once-only flags are left set:
     * galleryShown, SignAnalytics.gallerySignShown and UserStatusAnalytics.statusSent, as are the
     * daily timestamps in MmkvStore.
     */
    public static void reset() {
        InspirationAnalytics.clearShownRecords();
    }

    /**
     * Logs the inspiration, category, pack and gallery screens. The show events for categories and
     * packs are sent at most once per id until clearShownRecords runs.
     */
    public static class InspirationAnalytics {
        private static boolean inspirationShown = false;
        
        /**
         * Used as sets: a non-null value means the id was already logged. The maps are static and
         * not synchronized, so the dedup state is shared by every caller in the process.
         */
        private static ArrayMap<String, Boolean> shownCategories = new ArrayMap<>();
        private static ArrayMap<String, Boolean> shownCategoryPacks = new ArrayMap<>();
        private static ArrayMap<String, Boolean> shownInspirationPacks = new ArrayMap<>();
        
        /**
         * Unlike the ArrayMaps, this flag is not cleared by clearShownRecords, so
         * logGalleryScreenOnce sends at most one event per process.
         */
        private static boolean galleryShown = false;


        /**
         * The three maps are cleared and inspirationShown is reset, but galleryShown keeps its
         * value.
         */
        public static void clearShownRecords() {
            shownCategories.clear();
            shownCategoryPacks.clear();
            shownInspirationPacks.clear();
            inspirationShown = false;
        }

        /**
         * Sends up to three events. The inspiration pack and category events are deduplicated, and
         * the category one reuses packId with a "c_" prefix. The scr_pack show is sent on every
         * call. For example, calling twice with "7" gives show_pack pack_7, show_category c_7 and
         * scr_pack pack_7, then only scr_pack pack_7.
         */
        public static void logPackShow(String packId) {
            logInspirationPackShow(packId);
            logInspirationCategoryShow(packId);
            logEventWithKeyValue("scr_pack", "show", "pack_" + packId);
        }

        public static void logInspirationShow() {
            logEventWithDefaultValue("scr_inspiration", "show");
        }

        public static void logCategoryShow(String packId) {
            logEventWithKeyValue("scr_category", "show", "c_" + packId);
        }

        public static void logGalleryScreen(String screen) {
            logEventWithDefaultValue("scr_gallery", screen);

        }

        /**
         * Only the first call logs, and the screen name passed to later calls is dropped, even if
         * it differs.
         */
        public static void logGalleryScreenOnce(String screen) {
            if (!galleryShown) {
                logEventWithDefaultValue("scr_gallery", screen);
                galleryShown = true;
            }
        }

        public static void logInspirationCategoryShow(String packId) {
            // The id is marked before the event is sent, so a repeated id returns here without
            // logging, even if AnalyticsHub failed the first time.
            if (shownCategories.get(packId) != null) {
                return;
            }
            else {
                shownCategories.put(packId, Boolean.TRUE);
            }
            logEventWithKeyValue("scr_inspiration", "show_category", "c_" + packId);
        }

        public static void logInspirationPackShow(String packId) {
            // Same check-then-mark pattern as the category set, keyed on the raw packId. The same
            // id can still be logged separately by logCategoryPackShow, because that method uses
            // its own set.
            if (shownInspirationPacks.get(packId) != null) {
                return;
            }
            else {
                shownInspirationPacks.put(packId, Boolean.TRUE);
            }
            logEventWithKeyValue("scr_inspiration", "show_pack", "pack_" + packId);
        }

        public static void logCategoryPackShow(String packId) {
            // Has its own set, so one pack shown both on the inspiration screen and on a category
            // screen yields one event for each.
            if (shownCategoryPacks.get(packId) != null) {
                return;
            }
            else {
                shownCategoryPacks.put(packId, Boolean.TRUE);
            }
            logEventWithKeyValue("scr_category", "show_pack", "pack_" + packId);
        }

        /**
         * Sent on every call with no dedup, as are all the click events below.
         */
        public static void logInspirationMoreClick(String moreCate) {
            logEventWithKeyValue("scr_inspiration", "clk_more", "c_" + moreCate);
        }

        /**
         * inspiration 分类下的套点击
         * @param packId
         */
        public static void logInspirationPackClick(String packId) {
            logEventWithKeyValue("scr_inspiration", "clk_pack", "pack_" + packId);
        }

        /**
         * 分类下的套点击
         * @param packId
         */
        public static void logCategoryPackClick(String packId) {
            logEventWithKeyValue("scr_category", "clk_pack", "pack_" + packId);
        }

        /**
         * 套下面的图片点击
         * @param packId
         */
        public static void logPackPicClick(String packId) {
            logEventWithKeyValue("scr_pack", "clk_pic", "pack_" + packId);
        }
    }


    /**
     * Limits some events to one per calendar day, using a last-sent timestamp kept in MmkvStore.
     */
    public static class DailyBannerAnalytics {

        public static void logHintsCount(int count) {
            // Only the count from the first call of the day is reported, and later counts that
            // same day are dropped.
            logOncePerDay("hints_count", "counts", String.valueOf(count));
        }

        public static void logBannerShow() {
            logOncePerDay("extra_pics_banner", "show", "none");
        }

        /**
         * The store key is the plain concatenation of event and key, for example "hints_count" +
         * "counts" gives "hints_countcounts", so two pairs that join to the same string would
         * share one timestamp. A missing key reads as 0, an epoch time that is not today, so the
         * first call ever always logs. DateUtils.isToday uses the device's current time zone. The
         * timestamp is written before the event is sent.
         */
        private static void logOncePerDay(String event, String key, String value) {
            String keyStr = event + key;
            if (DateUtils.isToday(MmkvStore.getLong(keyStr, 0L))) {
                return;
            }

            MmkvStore.putLong(keyStr, System.currentTimeMillis());
            AnalyticsHub.logEventWithKeyValue(event, key, value);
        }
    }


    /**
     * Builds "grt_" goal event names from counts and durations and sends each one as a bare event
     * with AnalyticsHub defaults.
     */
    public static class GoalAnalytics {

        public static void logFinishPicEach(int picCount) {
            // Locale.US keeps the digits ASCII whatever the device locale is, so the event names
            // stay stable. For example, picCount 5 gives "grt_finish_5pic_each".
            String goal = String.format(Locale.US, "grt_finish_%dpic_each", picCount);
            sendGoal(goal);
        }

        /**
         * Returns the name it sent, so the caller can record it. For example, num 10 gives
         * "grt_finish_pic10".
         */
        public static String logFinishPic(int num) {
            String goal = String.format(Locale.US,"grt_finish_pic%d", num);
            sendGoal(goal);
            return goal;
        }

        /**
         * The same goal UserReportManager sends on the finish count: sent once, whichever comes first.
         */
        public static String logFinishPicDays(int num, int time, @Nullable String id) {
            // The formatted name is only returned and is not passed to sendGoal here. Reporting
            // goes through UserReportManager with the raw num and time. For example, num 3 and
            // time 7 return "grt_finish_3pic_7d".
            String goal = String.format(Locale.US,"grt_finish_%dpic_%dd", num, time);
            UserReportManager.getInstance().reportFinishPicCount(num, time);
            return goal;
        }

        public static String logRewardFinishPicDays(int num, int time, @Nullable String id) {
            // Unlike logFinishPicDays, this one sends the goal directly. For example, num 2 and
            // time 1 give "grt_1r_finish_2pic_1d".
            String goal = String.format(Locale.US,"grt_1r_finish_%dpic_%dd", num, time);
            sendGoal(goal);
            return goal;
        }


        public static void logTimeMin(int minutes) {
            // The day part is fixed at 1. For example, minutes 30 gives "grt_time_30min_1d".
            String goal = String.format(Locale.US, "grt_time_%dmin_1d", minutes);
            sendGoal(goal);
        }

        public static void logTimeMinDays(int minutes, int days) {
            // For example, minutes 60 and days 3 give "grt_time_60min_3d".
            String goal = String.format(Locale.US, "grt_time_%dmin_%dd", minutes, days);
            sendGoal(goal);
        }

        public static void logShareThreePics() {
            String goal = "grt_1r_share_3pic";
            sendGoal(goal);
        }

        /**
         * Every goal in this class goes through this single call with the name as the event and no
         * key or value of its own.
         */
        public static void sendGoal(String goal) {
            logEventWithDefaults(goal);
        }
    }


    /**
     * Lets callers pass any screen name as the event, with a standard or custom action.
     */
    public static class GenericScreenAnalytics {
        public static void logScreenShow(String screen) {
            logEventWithDefaultValue(screen, "show");
        }

        public static void logScreenEvent(String screen, String action) {
            logEventWithDefaultValue(screen, action);
        }

        public static void logScreenClose(String screen) {
            logEventWithDefaultValue(screen, "close");
        }
    }


    /**
     * Logs sign-in related screens, medals and toasts under fixed names.
     */
    public static class SignAnalytics {

        /**
         * Public and static, so other code can read or reset it. It is set only after the first
         * gallery sign show, which stops later ones.
         */
        public static boolean gallerySignShown = false;

        public static void logSignEvent(String action) {
            logEventWithDefaultValue("scr_sign", action);
        }

        public static void logGalleryClickSign() {
            String evt = "scr_gallery";
            String action = "clk_sign";
            logEventWithDefaultValue(evt, action);
        }

        public static void logMedalShareSign() {
            String evt = "scr_medal";
            String action = "clk_share";
            String value = "sign";
            logEventWithKeyValue(evt, action, value);
        }

        public static void logMedalShowSign() {
            String evt = "scr_medal";
            String action = "show";
            String value = "sign";
            logEventWithKeyValue(evt, action, value);
        }

        public static void logSignShow() {
            logSignEvent("show");
        }

        /**
         * The flag is set after the event is sent, so the first call in the process logs and later
         * calls do nothing.
         */
        public static void logGalleryShowSign() {
            if (!gallerySignShown) {
                String evt = "scr_gallery";
                String action = "show_sign";
                logEventWithDefaultValue(evt, action);
                gallerySignShown = true;
            }
        }

        public static void logToastSign() {
            String event = "toast";
            String key = "show";
            String value = "sign";
            logEventWithKeyValue(event, key, value);
        }
    }


    public static class GalleryBannerAnalytics {

        public static void logBannerShowEvent(String bannerId) {
            logEventWithKeyValue("scr_gallery", "show_banner", bannerId);
        }

        public static void logBannerClick(String bannerId) {
            logEventWithKeyValue("scr_gallery", "clk_banner", bannerId);
        }
    }


    /**
     * All watermark ad events share the dlg_ad_watermark event name and differ only in action and
     * value.
     */
    public static class WatermarkAdAnalytics {
        private static void logWatermarkEvent(String action, String value) {
            logEventWithKeyValue("dlg_ad_watermark", action, value);
        }

        public static void logWatermarkShow(String value) {
            logWatermarkEvent("show", value);
        }

        public static void logWatermarkClick(String value) {
            logWatermarkEvent("clk", value);
        }
    }


    /**
     * The same result actions are logged under two event names, depending on whether the call came
     * from the paint result screen or the finish dialog.
     */
    public static class ResultAnalytics {

        /**
         * true maps to "scr_paint_result" and false to "dlg_finish_image".
         */
        private static String getEvent(boolean result) {
            return result ? "scr_paint_result" : "dlg_finish_image";
        }

        public static void logFinishRemoveWatermark() {
            logEventWithDefaultValue(getEvent(false), "clk_remove_watermark");
        }

        public static void logPaintRemoveWatermark() {
            logEventWithDefaultValue(getEvent(true), "clk_remove_watermark");
        }

        public static void logDownloadClick(boolean fromPaintResult, boolean normalDownload, String id) {
            String event = getEvent(fromPaintResult);
            // The action records whether the download had quotes, and the picture id is sent with
            // a "p_" prefix. For example, false, true and "42" give dlg_finish_image,
            // clk_download_noquotes, p_42.
            String action = normalDownload ? "clk_download_noquotes" : "clk_download_withquotes";
            logEventWithKeyValue(event, action, "p_" + id);
        }

        public static void logHideClick(boolean fromPaintResult, boolean hide) {
            String event = getEvent(fromPaintResult);
            // The value is "off" when hide is true and "on" when hide is false.
            logEventWithKeyValue(event, "clk_hide", hide ? "off" : "on");

        }
    }


    /**
     * Counts finished colorings and sends a record event each time the running count reaches 100.
     */
    public static class ColorRecordAnalytics {
        // -1 until the stored count has been read
        private static int colorNum = -1;

        /**
         * Writes the in-memory value as it stands. If no countColorFinish has run yet, that value
         * is still -1, and the next load reads it back as -1.
         */
        public static void saveColorNum() {
            MmkvStore.putInt("pre_record_color_num", colorNum);
        }

        public static void countColorFinish() {
            // The stored count is read lazily on first use. A missing key also reads as -1, and
            // the increment below then turns it into 0.
            if (colorNum == -1) {
                colorNum = MmkvStore.getInt("pre_record_color_num", -1);
            }
            // Worked example: a stored value of 99 becomes 100, so count is 1, finish_100number is
            // logged and colorNum wraps to 0. After a load, the count only reaches 100 again after
            // 100 more finishes.
            int num = ++colorNum;
            int count = num / 100;
            if ((count) > 0) {
                AnalyticsHub.logEventWithDefaultValue("record", "finish_100number");
            }
            // Keeping only the remainder stops the counter from growing past 99 between calls. The
            // value persists only when saveColorNum is called.
            colorNum = num % 100;
        }
    }


    /**
     * Sends a picture event whose bundle carries the caller's key and value plus flags taken from
     * the ImgEntity.
     */
    public static class PicAttrAnalytics {
        /**
         * A flag key is added only when the attribute holds, with the value "true". Absent
         * attributes leave the key out rather than sending "false". A null entity yields a bundle
         * with just the key and value.
         */
        public static void logPicEvent(String event, String key, String value, ImgEntity entity) {
            Bundle bundle = new Bundle();
            bundle.putString(key, value);

            if (entity != null) {
                if (entity.isWallPaper()) {
                    bundle.putString("is_wallpaper", "true");
                }
                if (entity.isJigsaw()) {
                    bundle.putString("is_jigsaw", "true");
                }
                if (entity.getGif() != null) {
                    bundle.putString("is_gif", "true");
                }
                if(entity.isBibleStory){
                    bundle.putString("is_story","true");
                }

                if (entity.getThemeId() != null) {
                    bundle.putString("theme", entity.getThemeId());
                }
            }

            // download_state is reported only for edited pictures whose thumbnail file is missing.
            // In that case a non-empty showEditThumbPng counts as success. When the file exists,
            // no download_state key is added.
            if (entity != null && entity.isEdit) {
                File file =
                        FilePaths
                                .getThumbnailFile(entity.getId());
                if (file == null || !file.exists()) {
                    if (TextUtils.isEmpty(entity.getShowEditThumbPng())) {
                        bundle.putString("download_state", "download_failed");
                    } else {
                        bundle.putString("download_state", "download_success");
                    }
                }
            }

            AnalyticsHub.logEvent(event, bundle);
        }

        /**
         * Same attribute flags as logPicEvent, except that there is no is_story flag and no
         * download_state check.
         */
        public static void logPicEventNoEdit(String event, String key, String value, ImgEntity entity) {
            Bundle bundle = new Bundle();
            bundle.putString(key, value);

            if (entity != null) {
                if (entity.isWallPaper()) {
                    bundle.putString("is_wallpaper", "true");
                }
                if (entity.isJigsaw()) {
                    bundle.putString("is_jigsaw", "true");
                }
                if (entity.getGif() != null) {
                    bundle.putString("is_gif", "true");
                }

                if (entity.getThemeId() != null) {
                    bundle.putString("theme", entity.getThemeId());
                }
            }

            AnalyticsHub.logEvent(event, bundle);
        }
    }


    /**
     * All three events use the fixed value "pic".
     */
    public static class LoadFailAnalytics {
        public static void logLoadFailShow() {
            logEventWithKeyValue("dlg_reward_loadfail", "show", "pic");
        }

        public static void logLoadFailClose() {
            logEventWithKeyValue("dlg_reward_loadfail", "clk_close", "pic");
        }

        public static void logLoadFailRetry() {
            logEventWithKeyValue("dlg_reward_loadfail", "clk_retry", "pic");
        }
    }


    public static class HintCostAnalytics {
        /**
         * Key-value wrapper used by the hint events below.
         */
        private static void logEvent(String event, String key, String value) {
            AnalyticsHub.logEventWithKeyValue(event, key, value);
        }


        /**
         * The source of the hints goes in the key and the amount in the value. For example, 5
         * hints "from_shop" give act_gethints with key from_shop and value "5".
         */
        public static void logGetHints(int num, String from) {
            logEvent("act_gethints", from, String.valueOf(num));
        }

        public static void logHintsSpent() {
            AnalyticsHub.logEventWithDefaultValue("act_costhints", "hints");
        }

        public static void logUnlimitedHints() {
            AnalyticsHub.logEventWithDefaultValue("act_costhints", "new_hints_unlimited");
        }

        /**
         * Must be called on the main thread. The work runs on AsyncUtil's background path, so the
         * possible entity load and the logging stay off the caller's thread.
         */
        @MainThread
        public static void logPicCostHintAsync(String id, @Nullable ImgEntity imgEntity) {
            // The lambda captures imgEntity and id, so the caller should not rely on changes to
            // the entity after this call.
            AsyncUtil.Companion.runAsync(() -> logPicCostHint(imgEntity, id));
        }

        /**
         * If the entity is null it is loaded from ImgCacheManager by id. If that also gives null,
         * nothing is logged.
         */
        private static void logPicCostHint(ImgEntity entity, String id) {
            if (entity == null) {
                entity = ImgCacheManager.loadEntity(id);
            }

            ImgEntity imgEntity = entity;

            if (imgEntity == null) {
                return;
            }

            int hintCount = imgEntity.getHintCount();

            // A picture with zero hints used is skipped for users with an active subscription, but
            // it is still logged for users without one.
            if (hintCount == 0 && PurchaseManager2.hasActiveSubscription()) {
                return;
            }


            // The cost is sent twice under the same event name: first as a key-value pair, then as
            // a bundle. For example, id "42" with 3 hints gives key p_42 value "3", and a bundle
            // with pic_id p_42 and cost "3".
            logEvent("pic_cost_hint", "p_" + id, String.valueOf(hintCount));

            Bundle bundle = new Bundle();
            bundle.putString("pic_id", "p_" + id);
            bundle.putString("cost", String.valueOf(hintCount));
            AnalyticsHub.logEvent("pic_cost_hint", bundle);
        }

        /**
         * Shares the act_gethints event with logGetHints, using "daily_quest_double" as the source
         * key.
         */
        public static void logDailyDoubleHints(int amount) {
            logEvent("act_gethints", "daily_quest_double", String.valueOf(amount));
        }


    }



    /**
     * Rewarded ad events under "ad_rewarded". The id or reason is passed through unchanged as the
     * value.
     */
    public static class RewardedAdAnalytics {

        public static void logRewardedShow(String id) {
            logEventWithKeyValue("ad_rewarded", "show_ad", id);
        }

        public static void logRewardedTryShow(String id) {
            logEventWithKeyValue("ad_rewarded", "try_to_show", id);
        }

        public static void logRewardedShowPlatform(String reason) {
            logEventWithKeyValue("ad_rewarded", "show_platform", reason);
        }

        public static void logRewardedClickPlatform(String reason) {
            logEventWithKeyValue("ad_rewarded", "clk_platform", reason);
        }

    }


    /**
     * Same four actions as RewardedAdAnalytics, under the "ad_inter" event.
     */
    public static class InterstitialAdAnalytics {

        public static void logInterShow(String id) {
            logEventWithKeyValue("ad_inter", "show_ad", id);
        }

        public static void logInterTryShow(String id) {
            logEventWithKeyValue("ad_inter", "try_to_show", id);
        }

        public static void logInterShowPlatform(String reason) {
            logEventWithKeyValue("ad_inter", "show_platform", reason);
        }

        public static void logInterClickPlatform(String reason) {
            logEventWithKeyValue("ad_inter", "clk_platform", reason);
        }

    }


    public static class PurchaseAnalytics {
        public static void logMyWorkPremiumClick() {
            logEventWithDefaultValue("scr_mywork", "clk_premium");
        }

        public static void logRemoveAdsShow() {
            logEventWithDefaultValue("dlg_remove_ads", "show");

        }

        public static void logRemoveAdsClose() {
            logEventWithDefaultValue("dlg_remove_ads", "clk_close");
        }

        public static void logRemoveAdsClick() {
            logEventWithDefaultValue("dlg_remove_ads", "clk_remove_ads");
        }

        /**
         * The action name is built from a prefix plus the caller's event. For example, event
         * "year" and reason "gallery" give clk_continue_year with value gallery. The cancel, fail
         * and success methods below follow the same pattern.
         */
        public static void logPurContinue(String event, String reason) {
            logEventWithKeyValue("dlg_pur", "clk_continue_" + event, reason);
        }

        public static void logPurShow(String reason) {
            logEventWithKeyValue("dlg_pur", "show", reason);
        }

        public static void logPurCancel(String event, String reason) {
            logEventWithKeyValue("dlg_pur", "pur_cancel_" + event, reason);
        }

        public static void logPurFail(String event, String reason) {
            logEventWithKeyValue("dlg_pur", "pur_fail_" + event, reason);
        }

        public static void logPurSuccess(String event, String reason) {
            logEventWithKeyValue("dlg_pur", "pur_success_" + event, reason);
        }

        public static void logPurPushShow(String reason) {
            logEventWithKeyValue("dlg_pur_push", "show", reason);
        }

        public static void logPurPushClick(String reason) {
            logEventWithKeyValue("dlg_pur_push", "clk", reason);
        }

    }


    public static class MyWorkAnalytics {

        public static void logRecentShow() {
            logEventWithDefaultValue("scr_mywork", "show_recent");
        }

        /**
         * The recent item id is sent with the "pack_" prefix, the same prefix the inspiration pack
         * events use.
         */
        public static void logRecentClick(String recentId) {
            logEventWithKeyValue("scr_mywork", "clk_recent", "pack_" + recentId);
        }
    }


    /**
     * Inspiration medal events go under "scr_medal" with an "inspiration_" prefix on the pack id.
     * SignAnalytics uses the same event name with the value "sign".
     */
    public static class MedalAnalytics {
        public static void logMedalShowInspiration(String packId) {
            String eventS = "scr_medal";
            logEventWithKeyValue(eventS, "show", "inspiration_" + packId);
        }


        public static void logMedalShareInspiration(String packId) {
            String eventS = "scr_medal";
            logEventWithKeyValue(eventS, "clk_share", "inspiration_" + packId);
        }


    }


    /**
     * Events for the scrap screen and its dialogs, plus the scrap entries on the my-work screen.
     */
    public static class ScrapAnalytics {
        public static void logScrapShow() {
            logEventWithDefaultValue("scr_scrap", "show");
        }

        public static void logScrapClickScrap(boolean notInit) {
            // The boolean is sent as the text "true" or "false".
            logEventWithKeyValue("scr_scrap", "clk_scrap", String.valueOf(notInit));
        }

        public static void logScrapMedal() {
            logEventWithDefaultValue("scr_scrap", "clk_medal");
        }

        public static void logScrapGift() {
            logEventWithDefaultValue("scr_scrap", "clk_gift");
        }

        public static void logScrapShare() {
            logEventWithDefaultValue("scr_scrap", "clk_share");
        }

        public static void logScrapClose() {
            logEventWithDefaultValue("scr_scrap", "clk_close");
        }

        public static void logScrapDownload() {
            logEventWithDefaultValue("scr_scrap", "clk_download");
        }

        public static void logScrapProgress(int progress, int count, int medal) {
            // The three numbers are joined with underscores. For example, progress 3, count 10 and
            // medal 1 give "3_10_1".
            logEventWithKeyValue("scr_scrap", "progress", progress + "_" + count + "_" + medal);
        }

        public static void logScrapFinish() {
            logEventWithDefaultValue("scr_scrap", "finish");
        }

        public static void logScrapDialogShow() {
            logEventWithDefaultValue("dlg_scrap", "show");

        }

        public static void logScrapRewardMedal(String p) {
            logEventWithKeyValue("dlg_scrap_reward", "medal", p);
        }

        public static void logMyWorkScrapShow() {
            logEventWithDefaultValue("scr_mywork", "show_scrap");
        }

        public static void logMyWorkScrapClick() {
            logEventWithDefaultValue("scr_mywork", "clk_scrap");
        }

        public static void logScrapRewardHints(String p) {
            logEventWithKeyValue("dlg_scrap_reward", "hints", p);
        }
    }


    /**
     * Prayer screen events. The value records morning or night through the save flag.
     */
    public static class PrayerAnalytics {
        public static void logMyWorkPrayerShow() {
            logEventWithDefaultValue("scr_mywork_prayer", "show");
        }

        public static void logMyWorkPrayerShare() {
            logEventWithDefaultValue("scr_mywork_prayer", "clk_share");
        }

        private static void logPrayerEvent(String action, boolean save) {
            // save true is sent as "morning" and false as "night".
            AnalyticsHub.logEventWithKeyValue("scr_prayer", action, save ? "morning" : "night");
        }

        public static void logPrayerShow(boolean save) {
            logPrayerEvent("show", save);
        }

        public static void logPrayerClose(boolean save) {
            logPrayerEvent("close", save);
        }

        public static void logPrayerShare(boolean save) {
            logPrayerEvent("clk_share", save);
        }

        public static void logPrayerAmen(boolean save) {
            logPrayerEvent("clk_amen", save);
        }

        public static void logPrayerSaveClose() {
            AnalyticsHub.logEventWithDefaultValue("dlg_prayer_save", "clk_close");
        }

        public static void logMyWorkPrayerClick() {
            AnalyticsHub.logEventWithDefaultValue("scr_mywork", "clk_prayer");
        }


    }


    public static class EnterHintAnalytics {

        public static void logEnterHintClose() {
            logEventWithDefaultValue("dlg_enter_hint", "close");
        }
    }


    public static class LuckyWheelAnalytics {

        public static void logLuckyWheelShow() {
            logEventWithDefaultValue("scr_lucky_wheel", "show");
        }

        public static void logSpinRewardShow(String p) {
            logEventWithKeyValue("dlg_spin_reward", "show", p);
        }

        public static void logSpinClaim(String p) {
            logEventWithKeyValue("dlg_spin_reward", "clk_claim", p);
        }

        public static void logAgainNo() {
            logEventWithDefaultValue("dlg_luckywheel_again", "clk_no");
        }

        public static void logAgainClaim() {
            logEventWithDefaultValue("dlg_luckywheel_again", "clk_again");
        }
    }


    /**
     * Sends a snapshot of the user's settings and hint count, at most once per process, followed
     * by a separate async count of finished pictures.
     */
    public static class UserStatusAnalytics {

        private static boolean statusSent = false;

        public static void logUserStatus() {
            if (statusSent) {
                return;
            }
            // The flag is set before the bundle is built, so even if building or sending throws,
            // this method will not try again in the same process.
            statusSent = true;
            Bundle bundle = new Bundle();

            bundle.putString("count_hints", String.valueOf(TipManager.getTipCount()));
            bundle.putString("shadow", getCurrentShadow());
            bundle.putString("state_vibration", VibrationHelper.isVibrateEnabled() ? "on" : "off");
            // Each setting is reported as "on" or "off". Missing keys fall back to the defaults
            // given here: hide colored off, switch colors on.
            bundle.putString("state_hide_colored", MmkvStore.getBoolean("key_is_hide_complete_image", false) ? "on" : "off");
            bundle.putString("state_switch_colors", MmkvStore.getBoolean("key_open_switch_color", true) ? "on" : "off");
            bundle.putString("state_notify_sounds", NotificationSoundSettings.isNotificationSoundOn() ? "on" : "off");
            bundle.putString("state_float_notify", FloatingPushManager.isNotificationEnabled() ? "on" : "off");

            AnalyticsHub.logEvent("u_status", bundle);

            // The finished-picture count is logged as its own u_status event after the snapshot.
            // It is sent later, from a background thread.
            logFinishColoringCount();
        }


        public static void logPurchaseStatus(String type) {
            logEventWithKeyValue("u_status", "purchase_status", type);
        }


        public static void logFinishColoringCount() {
            // The count runs on Schedulers.io(). No observeOn is set, so onNext and its logging
            // also run on that io thread.
            Observable.just("")
                    .map(UserStatusAnalytics::countFinishedPics)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ObserverNoDataCheck<Integer>() {
                        @Override
                        public void onNext(Integer value) {
                            super.onNext(value);
                            // Sent only when the count arrives. On error, only the
                            // ObserverNoDataCheck handling applies and no event is logged.
                            logEventWithKeyValue("u_status", "count_finish_coloring", String.valueOf(value));
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });

        }

        /**
         * The input string is ignored. It exists only so this method fits the map step over
         * Observable.just("").
         */
        private static Integer countFinishedPics(String s) throws Exception {
            return ImgCacheManager.countImgBeans();
        }

        private static String getCurrentShadow() {
            int shadowType = MmkvStore.getInt("key_select_hint_color", 0);
            String shadow;
            // Case 0 has no break when the hint color was modified, so it falls through into
            // default and gives "grey". Any value outside 0 to 6 also gives "grey". Case 0 without
            // the modified flag, and case 5, both give "Navyblue_grid". The position of default
            // among the labels only affects that fall-through.
            switch (shadowType) {
                case 0:
                    if (!MmkvStore.getBoolean("key_is_hint_color_modified", false)) {
                        shadow = "Navyblue_grid";
                        break;
                    }
                default:
                    shadow = "grey";
                    break;
                case 1:
                    shadow = "black_grid";
                    break;
                case 2:
                    shadow = "blue_dot";
                    break;
                case 3:
                    shadow = "yellow";
                    break;
                case 4:
                    shadow = "purple";
                    break;
                case 5:
                    shadow = "Navyblue_grid";
                    break;
                case 6:
                    shadow = "lightblue_grid";
                    break;
            }
            return shadow;
        }
    }


    public static class DialogAnalytics {
        public static void logAction(String screen, String action) {
            logEventWithDefaultValue(screen, action);
        }

        public static void logClose(String screen) {
            logEventWithDefaultValue(screen, "clk_close");
        }

        public static void logShow(String screen) {
            logEventWithDefaultValue(screen, "show");
        }
    }


    /**
     * Measures the time from launch start, or from the last resume after going to the background,
     * to the home screen. That time is reported in milliseconds under apm_app_launch.
     */
    public static class AppLaunchAnalytics {

        /**
         * Starts at 0. If logHomeLaunch runs before markLaunchStart or a qualifying markResume,
         * the logged value is the full current epoch time in milliseconds.
         */
        private static long appStartTime;
        private static boolean wentToBackground = false;
        private static boolean hotStart = false;
        
        public static void markLaunchStart(){
            appStartTime = System.currentTimeMillis();
        }
        public static void logHomeLaunch() {
            // While the privacy-policy flag is still at its default of true, the launch counts as
            // "first", whatever the hot state. Otherwise the hot flag chooses between "hot" and
            // "others".
            if (MmkvStore.getBoolean("key_show_privacy_policy", true)) {
                logEventWithKeyValue("apm_app_launch", "launch_home_first", String.valueOf(System.currentTimeMillis() - appStartTime));
            } else {
                if (hotStart) {
                    logEventWithKeyValue("apm_app_launch", "launch_home_hot", String.valueOf(System.currentTimeMillis() - appStartTime));
                } else {
                    logEventWithKeyValue("apm_app_launch", "launch_home_others", String.valueOf(System.currentTimeMillis() - appStartTime));
                }
            }

        }

        /**
         * In the shown code, neither this flag nor hotStart is ever set back to false. After one
         * trip to the background, every later resume restarts the timer, and every later non-first
         * launch is reported as hot.
         */
        public static void markBackground() {
            wentToBackground = true;
        }

        /**
         * A resume that never followed markBackground leaves appStartTime as it was, so that timer
         * keeps running from the cold start.
         */
        public static void markResume() {
            if (wentToBackground) {
                hotStart = true;
                appStartTime = System.currentTimeMillis();
            }
        }

        public static void logPrivacyStayTime(long time) {
            logEventWithKeyValue("apm_app_launch", "privacy_staytime", String.valueOf(time));
        }


    }


    public static class ColoringAnalytics {

        public static void logShowFrom(String from) {
            logEventWithKeyValue("scr_coloring", "show_from", from);
        }

        /**
         * normal true is sent as "normal" and false as "colored". logShowPicType uses the same
         * mapping.
         */
        public static void logFinishPicType(boolean normal) {
            String type = normal ? "normal" : "colored";
            logEventWithKeyValue("scr_coloring", "finish_pic_type", type);
        }

        public static void logShowPicType(boolean normal) {
            String type = normal ? "normal" : "colored";
            logEventWithKeyValue("scr_coloring", "show_pic_type", type);
        }

        public static void logColoringFinish(String id) {
            logEventWithKeyValue("scr_coloring", "finish", id);

        }
    }


    public static class ColoringLoadAnalytics{
       /**
        * Each method here chooses the event name from isColored, colored or normal, and sends the
        * measured number as text under a fixed key. For example, true and 120 give
        * apm_coloring_enter_colored, res_local_calculate, "120".
        */
       public static void logEnterLocalCalc(boolean isColored,long value){
           if(isColored){
               logEventWithKeyValue("apm_coloring_enter_colored","res_local_calculate",String.valueOf(value));
           }else {
               logEventWithKeyValue("apm_coloring_enter_normal","res_local_calculate",String.valueOf(value));
           }
        }

        public static void logEnterLoadType(boolean isColored,String value){
           if(isColored){
               logEventWithKeyValue("apm_coloring_enter_colored","loadtype",value);
           }else {
               logEventWithKeyValue("apm_coloring_enter_normal","loadtype",value);
           }
        }
       public static void logEnterTotal(boolean isColored,long value){
           if(isColored){
               logEventWithKeyValue("apm_coloring_enter_colored","total",String.valueOf(value));
           }else {
               logEventWithKeyValue("apm_coloring_enter_normal","total",String.valueOf(value));
           }
        }

        public static void logEnterZipReq(boolean isColored,long value){
            if(isColored){
               logEventWithKeyValue("apm_coloring_enter_colored","res_zip_req",String.valueOf(value));
            }else {
                logEventWithKeyValue("apm_coloring_enter_normal","res_zip_req",String.valueOf(value));
            }
        }
        public static void logEnterZipSize(boolean isColored,long value){
            if(isColored){
               logEventWithKeyValue("apm_coloring_enter_colored","res_zip_size",String.valueOf(value));
            }else {
                logEventWithKeyValue("apm_coloring_enter_normal","res_zip_size",String.valueOf(value));
            }
        }
        public static void logEnterUnzip(boolean isColored,long value){
            if(isColored){
               logEventWithKeyValue("apm_coloring_enter_colored","res_zip_unzip",String.valueOf(value));
            }else {
                logEventWithKeyValue("apm_coloring_enter_normal","res_zip_unzip",String.valueOf(value));
            }
        }
    }

    public static class DailyQuestAnalytics{
       /**
        * isDouble true gives the "_1" variant of the action and false gives "_2", and the source
        * is sent as the value. The double dialog methods below use the same mapping.
        */
       public static void logDailyQuestShow(boolean isDouble,String from){
            logEventWithKeyValue("dlg_daily_quest", isDouble ? "show_1" : "show_2",from);
        }

        public static void logDoubleShow(boolean isDouble,String from){
            logEventWithKeyValue("dlg_daily_quest_double", isDouble ? "show_1" : "show_2",from);
        }

        public static void logDoubleClaim(boolean isDouble,String from){
            logEventWithKeyValue("dlg_daily_quest_double", isDouble ? "clk_claim_1" : "clk_claim_2",from);

        }

        /**
         * Logged on the paint result event, not on the daily quest dialog.
         */
        public static void logPaintResultQuestFloat(){
            logEventWithDefaultValue("scr_paint_result","daily_quest_float");
        }
    }
}
