/*
 * Groups analytics reporting helpers by screen or feature, each a nested static class whose
 * methods pass a group name, an action and an optional detail label to AnalyzeEvent. Most methods
 * are one-line forwards with no state. A few keep static flags or ID maps so that an event is sent
 * only once per process, or once per ID until exit() clears the Inspiration records. Marketing
 * sends one name to three tracking helpers, and ApmAppLaunch reports elapsed time from a start
 * stamp that must be set first. BpColorNum turns single counts into one event per hundred, and
 * StatusAnalyze sends a snapshot of the user's settings and then counts finished pictures on an IO
 * thread.
 */
package com.minovex.common.analyze;

import android.os.Bundle;
import android.util.ArrayMap;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import app.files.ImgCacheManager;
import com.minovex.library.base.MmkvStore;
import app.network.ObserverNoDataCheck;
import com.minovex.ui.business.color.draw.VibrationHelper;
import com.minovex.ui.business.pay.TipManager;
import rd.NotificationSoundSettings;
import dortenor.FloatingPushManager;

import log.LogUtil;

import io.reactivex.Observable;

import java.util.Locale;
import io.reactivex.schedulers.Schedulers;

/**
 * 打点分析事件类，统计项包含的参数多个参数用“_”区分，如“1_1”
 */
public class BpAnalyze {

    /**
     * Clears only Inspiration's per-ID records and its drainage flag. Flags in other nested
     * classes, such as DailyBonus.isSendShowSign, StatusAnalyze.isSend, Inspiration.isReferShowed
     * and the ApmAppLaunch state, keep their values.
     */
    public static void exit() {
        Inspiration.exit();
    }

    /**
     * Dialog events with no detail label; each method differs only in the action string it sends
     * under "dlg_enter_hint".
     */
    public static class DlgEnterHint {
        private static final String NAME = "dlg_enter_hint";

        public static void show() {
            AnalyzeEvent.sendFirebaseEvent(NAME, "show");
        }

        public static void close() {
            AnalyzeEvent.sendFirebaseEvent(NAME, "close");
        }

        public static void clkWatch() {
            AnalyzeEvent.sendFirebaseEvent(NAME, "clk_watch");
        }

    }

    /**
     * Two group names share these methods, and a boolean picks between them: true selects
     * "scr_paint_result", false selects "dlg_finish_image".
     */
    public static class ScrPaintResult {
        private static final String NAME = "scr_paint_result";
        private static final String NAME1 = "dlg_finish_image";

        private static final String CLK_REMOVE_WATERMARK = "clk_remove_watermark";

        /**
         * The label is the inverse of isHidden, so hiding sends "off" and showing sends "on", both
         * under the action "clk_hide".
         */
        public static void hiddeVerse(boolean isScrPaintResult, boolean isHidden) {
            String activity = isScrPaintResult ? NAME : NAME1;
            AnalyzeEvent.sendFirebaseEvent(activity, "clk_hide", isHidden ? "off" : "on");
        }

        /**
         * Sends under "scr_paint_result", while clkRemoveWaterMarkInMe below sends the same action
         * under "dlg_finish_image".
         */
        public static void clkRemoveWaterMarkINFinish() {
            AnalyzeEvent.sendFirebaseEvent(NAME, CLK_REMOVE_WATERMARK);
        }

        public static void clkRemoveWaterMarkInMe() {
            AnalyzeEvent.sendFirebaseEvent(NAME1, CLK_REMOVE_WATERMARK);
        }

        /**
         * Both the action and the group are chosen by flags, and the id is prefixed with "p_". For
         * example, isScrPaintResult true, isNoQuotes false and id "42" send ("scr_paint_result",
         * "clk_download_withquotes", "p_42").
         */
        public static void download(boolean isScrPaintResult, boolean isNoQuotes, String id) {
            String activity = isScrPaintResult ? NAME : NAME1;
            AnalyzeEvent.sendFirebaseEvent(activity, isNoQuotes ? "clk_download_noquotes" : "clk_download_withquotes", "p_" + id);
        }
    }

    /**
     * Quest events where isStart selects the "_1" or "_2" action suffix and the id is passed as
     * the label unchanged. NAME2 groups the double-reward dialog under its own name.
     */
    public static class DailyTask {
        private static final String NAME = "dlg_daily_quest";
        private static final String NAME2 = "dlg_daily_quest_double";

        /**
         * Reads the private ScrPaintResult.NAME constant, which Java allows because both are
         * nested in the same top-level class, so this event is grouped under the paint result
         * screen.
         */
        public static void showFloat(){
            AnalyzeEvent.sendFirebaseEvent(ScrPaintResult.NAME,"daily_quest_float");
        }

        /**
         * For example, isStart false with id "7" sends ("dlg_daily_quest", "show_2", "7").
         */
        public static void show(boolean isStart, String id) {
            AnalyzeEvent.sendFirebaseEvent(NAME, isStart ? "show_1" : "show_2", id);
        }

        public static void clk_claim(boolean isStart, String id) {
            AnalyzeEvent.sendFirebaseEvent(NAME, isStart ? "clk_claim_1" : "clk_claim_2", id);
        }

        public static void clkDouble(boolean isStart, String id) {
            AnalyzeEvent.sendFirebaseEvent(NAME, isStart ? "clk_double_1" : "clk_double_2", id);
        }

        /**
         * Uses the same "show_1"/"show_2" actions as show(), but under the double dialog name. The
         * two events are told apart only by their group.
         */
        public static void showDouble(boolean isStart, String id) {
            AnalyzeEvent.sendFirebaseEvent(NAME2, isStart ? "show_1" : "show_2", id);
        }

        public static void clk_claim_double(boolean isStart, String id) {
            AnalyzeEvent.sendFirebaseEvent(NAME2, isStart ? "clk_claim_1" : "clk_claim_2", id);
        }
    }

    /**
     * Constants are public so callers can pass the same screen and action names to other helpers.
     */
    public static class DailyBonus {
        public static final String SCR_GALLERY = "scr_gallery";
        public static final String SCR_MEDAL = "scr_medal";
        public static final String SCR_SIGN = "scr_sign";
        public static final String TOAST = "toast";

        public static final String CLK_SIGN = "clk_sign";
        public static final String CLK_MEDAL = "clk_medal";
        public static final String CLK_DATE = "clk_date";
        public static final String CLK_TROPHY = "clk_trophy";
        public static final String CLK_SHARE = "clk_share";

        public static final String SHOW_SIGN = "show_sign";
        public static final String SIGN = "sign";

        public static void clkSign() {
            AnalyzeEvent.sendFirebaseEvent(SCR_GALLERY, CLK_SIGN);
        }

        /**
         * Reports the sign entry only the first time it is called while isSendShowSign is false.
         * After that, later calls do nothing until something sets the flag back to false.
         */
        public static void showSign() {
            if (!isSendShowSign) {
                AnalyzeEvent.sendFirebaseEvent(SCR_GALLERY, SHOW_SIGN);
                isSendShowSign = true;
            }

        }

        public static void show() {
            AnalyzeEvent.sendFirebaseEvent(SCR_SIGN, "show");
        }

        public static void clkTrophy(String progress) {
            AnalyzeEvent.sendFirebaseEvent(SCR_SIGN, CLK_TROPHY, progress);
        }

        public static void showMedal() {
            AnalyzeEvent.sendFirebaseEvent(SCR_MEDAL, "show", SIGN);
        }

        public static void clkShare() {
            AnalyzeEvent.sendFirebaseEvent(SCR_MEDAL, CLK_SHARE, SIGN);
        }

        /**
         * The caller's progress string is used as the action itself, not as a label, unlike
         * clkTrophy, which sends it as the label of "clk_trophy".
         */
        public static void clk(String progress) {
            AnalyzeEvent.sendFirebaseEvent(SCR_SIGN, progress);
        }

        public static void showToast() {
            AnalyzeEvent.sendFirebaseEvent(TOAST, "show", SIGN);
        }

        /**
         * Public and not cleared by BpAnalyze.exit(), so only outside code can reset it and allow
         * showSign to report again.
         */
        public static boolean isSendShowSign;

    }

    public static class Recently {
        public static final String NAME = "scr_mywork";

        public static void show() {
            AnalyzeEvent.sendFirebaseEvent(NAME, "show_recent");
        }

        /**
         * The label is the id with a "pack_" prefix, for example "12" becomes "pack_12".
         */
        public static void click(String id) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "clk_recent", "pack_" + id);
        }
    }

    /**
     * Start screen events with no label.
     */
    public static class StartVerse {
        private static final String NAME = "scr_startverse";

        public static void show() {
            AnalyzeEvent.sendFirebaseEvent(NAME, "show");
        }

        public static void click() {
            AnalyzeEvent.sendFirebaseEvent(NAME, "clk_skip");
        }
    }

    /**
     * Every event here carries the fixed label "pic", so this dialog is only tracked for the
     * picture reward case.
     */
    public static class LoadingReward {
        public static final String NAME = "dlg_reward_loadfail";

        public static void show() {
            AnalyzeEvent.sendFirebaseEvent(NAME, "show", "pic");
        }

        public static void clkClose() {
            AnalyzeEvent.sendFirebaseEvent(NAME, "clk_close", "pic");
        }

        public static void click() {
            AnalyzeEvent.sendFirebaseEvent(NAME, "clk_retry", "pic");
        }
    }

    public static class LuckyWheel {
        private static final String NAME = "scr_daily";
        private static final String NAME1 = "dlg_spin_reward";
        private static final String NAME2 = "dlg_luckywheel_again";

        /**
         * Uses the literal group "scr_lucky_wheel" rather than one of the three constants below.
         */
        public static void showLuckyWheel() {
            AnalyzeEvent.sendFirebaseEvent("scr_lucky_wheel", "show");
        }

        //公用点击提示
        public static void click(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "clk_lucky_wheel", from);
        }

        //结果展示
        public static void showLuckyWheelReward(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME1, "show", from);
        }

        //双倍点击
        public static void clkLuckyWheelRewardDouble() {
            AnalyzeEvent.sendFirebaseEvent(NAME1, "clk_double");
        }

        public static void showLuckyWheelAgain() {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "show");
        }

        public static void clickLuckyWheelAgain() {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "clk_again");
        }

        public static void clickLuckyWheelAgainNo() {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "clk_no");
        }

        /**
         * Shares the "dlg_spin_reward" group with showLuckyWheelReward, so show and claim counts
         * for the same source label can be compared.
         */
        public static void claimLuckyWheelReward(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME1, "clk_claim", from);
        }
    }

    /**
     * Growth events whose names carry their parameters, sent to every tracking helper instead of
     * being split into action and label.
     */
    public static class Marketing {
        /**
         * Locale.US keeps the formatted digits as ASCII on any device locale. For example, x = 3
         * gives "grt_finish_pic3". The name is returned so the caller can reuse it.
         */
        public static String finishXpic(int x) {
            String eventName = String.format(Locale.US, "grt_finish_pic%d", x);

            sendToAllPlatform(eventName);

            return eventName;
        }

        /**
         * For example, xPic 5 and yDay 3 give "grt_finish_5pic_3d". Only the first two format
         * arguments appear in the pattern, and pack does not affect the name.
         */
        public static String finishXpicYday(int xPic, int yDay, @Nullable String pack) {
            String eventName = String.format(Locale.US, "grt_finish_%dpic_%dd", xPic, yDay, xPic);

            sendToAllPlatform(eventName);

            return eventName;
        }

        /**
         * Same pattern with a "1r" marker, so 5 and 3 give "grt_1r_finish_5pic_3d". It is returned
         * like the other variants.
         */
        public static String finishXpicYday_r(int xPic, int yDay, @Nullable String pack) {
            String eventName = String.format(Locale.US, "grt_1r_finish_%dpic_%dd", xPic, yDay);

            sendToAllPlatform(eventName);

            return eventName;
        }

        /**
         * For example, picCount = 2 gives "grt_finish_2pic_each"; the argument fills the "pic" slot.
         */
        public static void finishPicEach(int picCount) {
            String eventName = String.format(Locale.US, "grt_finish_%dpic_each", picCount);

            sendToAllPlatform(eventName);
        }

        public static void share3Pic() {
            String eventName = "grt_1r_share_3pic";
            sendToAllPlatform(eventName);
        }


        /**
         * For example, minutes = 30 and days = 2 give "grt_time_30min_2d".
         */
        public static void grtActivityTime(int minutes, int days) {
            String eventName = String.format(Locale.US, "grt_time_%dmin_%dd", minutes, days);
            sendToAllPlatform(eventName);
        }

        /**
         * Fixes the day part at 1, so minutes = 30 gives "grt_time_30min_1d". This is the same
         * name the two-argument form builds with days = 1.
         */
        public static void grtActivityTime(int minutes) {
            String eventName = String.format(Locale.US, "grt_time_%dmin_1d", minutes);
            sendToAllPlatform(eventName);
        }

        /**
         * Logs the name, then sends it with no action or label to AnalyzeEvent, FacebookAnalyze
         * and AppsFlyerAnalyze in that order.
         */
        public static void sendToAllPlatform(String name) {
            LogUtil.debug("[grt] sendToAllPlatform: " + name);
            AnalyzeEvent.sendFirebaseEvent(name);
            FacebookAnalyze.trackEvent(name);
            AppsFlyerAnalyze.trackEvent(name);
        }
    }


    /**
     * Tracks the inspiration, category, pack and gallery screens. Show events for topics and packs
     * are reported once per ID until exit() clears the records.
     */
    public static class Inspiration {
        private static final String NAME = "scr_inspiration";
        private static final String NAME1 = "scr_category";
        private static final String NAME2 = "scr_pack";
        private static final String NAME3 = "scr_gallery";

        /**
         * Each map records IDs already reported. A missing key (get returns null) means unseen,
         * and the stored true value is never read. The three maps are independent, so one ID can
         * be reported once on each screen.
         */
        private static ArrayMap<String, Boolean> mTopicShowIds = new ArrayMap<>();
        private static ArrayMap<String, Boolean> mPackShowIds = new ArrayMap<>();
        private static ArrayMap<String, Boolean> mInspirationPackShowIds = new ArrayMap<>();

        public static final String CLK_DRAINAGE = "clk_drainage";
        public static final String SHOW_DRAINAGE = "show_drainage";


        /**
         * Clears all three ID maps and the drainage flag so the next visit reports again.
         * isReferShowed is left unchanged.
         */
        public static void exit() {
            mTopicShowIds.clear();
            mPackShowIds.clear();
            mInspirationPackShowIds.clear();
            isSended = false;
        }

        /**
         * Sets the flag before sending, so only the first call after start or after exit() reports
         * "show_drainage".
         */
        public static void reportDrainage() {
            if (isSended) {
                return;
            }
            isSended = true;
            AnalyzeEvent.sendFirebaseEvent(NAME3, "show_drainage");
        }

        public static void clkRefer(String showFrom) {
            AnalyzeEvent.sendFirebaseEvent(NAME3, showFrom);
        }

        /**
         * One flag covers every showFrom value: the first call sends its label, and later calls
         * with any other label are dropped. exit() does not reset this flag.
         */
        public static void showRefer(String showFrom) {
            if (!isReferShowed) {
                AnalyzeEvent.sendFirebaseEvent(NAME3, showFrom);
                isReferShowed = true;
            }
        }

        public static void pageShow() {
            AnalyzeEvent.sendFirebaseEvent(NAME, "show");
        }

        public static void clkMore(String topic) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "clk_more", "c_" + topic);
        }

        /**
         * For example, showTopic("5") twice sends one ("scr_inspiration", "show_category", "c_5")
         * event. The second call finds the key and returns.
         */
        public static void showTopic(String topicID) {
            if (mTopicShowIds.get(topicID) == null) {
                mTopicShowIds.put(topicID, true);
                AnalyzeEvent.sendFirebaseEvent(NAME, "show_category", "c_" + topicID);
            }
        }

        public static void clkPackInspiration(String pack) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "clk_pack", "pack_" + pack);
        }

        /**
         * Deduplicated through mInspirationPackShowIds, separately from showPack's map, so the
         * same pack can produce one event per screen.
         */
        public static void inspirationShowPack(String pack) {
            if (mInspirationPackShowIds.get(pack) == null) {
                mInspirationPackShowIds.put(pack, true);
                AnalyzeEvent.sendFirebaseEvent(NAME, "show_pack", "pack_" + pack);
            }
        }

        public static void scrCategory(String pack) {
            AnalyzeEvent.sendFirebaseEvent(NAME1, "show", "c_" + pack);
        }


        public static void clkPackSec(String pack) {
            AnalyzeEvent.sendFirebaseEvent(NAME1, "clk_pack", "pack_" + pack);
        }

        /**
         * Deduplicated through mPackShowIds, which only this method and exit() touch.
         */
        public static void showPack(String pack) {
            if (mPackShowIds.get(pack) == null) {
                mPackShowIds.put(pack, true);
                AnalyzeEvent.sendFirebaseEvent(NAME1, "show_pack", "pack_" + pack);
            }
        }

        /**
         * Before sending the pack screen event, marks the pack ID as shown in the inspiration pack
         * map and the topic map. A later showTopic or inspirationShowPack with that same ID is
         * then suppressed.
         */
        public static void scrPack(String pack) {
            inspirationShowPack(pack);
            showTopic(pack);
            AnalyzeEvent.sendFirebaseEvent(NAME2, "show", "pack_" + pack);
        }

        public static void detailClick(String pack) {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "clk_pic", "pack_" + pack);
        }

        /**
         * Read and written only inside Inspiration, and reset by exit().
         */
        private static boolean isSended = false;

        /**
         * No code in this class sets it back to false.
         */
        private static boolean isReferShowed;

    }

    /**
     * Timing and size measurements for entering the coloring screen. The boolean picks the
     * "colored" group (true) or the "normal" group (false), and numbers are sent as decimal
     * strings.
     */
    public static class ApmColoring {
        private static final String NAME = "apm_coloring_enter_normal";
        private static final String NAME1 = "apm_coloring_enter_colored";

        /**
         * For example, isColorScr true and value 850 send ("apm_coloring_enter_colored", "total",
         * "850").
         */
        public static void total(boolean isColorScr, long value) {
            AnalyzeEvent.sendFirebaseEvent(isColorScr ? NAME1 : NAME, "total", String.valueOf(value));
        }

        public static void detailReq(boolean isColorScr, long value) {
            AnalyzeEvent.sendFirebaseEvent(isColorScr ? NAME1 : NAME, "res_detail_req", String.valueOf(value));
        }

        public static void loadType(boolean isColorScr, String value) {
            AnalyzeEvent.sendFirebaseEvent(isColorScr ? NAME1 : NAME, "loadtype", value);
        }

        public static void calculate(boolean isColorScr, long value) {
            AnalyzeEvent.sendFirebaseEvent(isColorScr ? NAME1 : NAME, "res_local_calculate", String.valueOf(value));

        }

        public static void zipReq(boolean isColorScr, long value) {
            AnalyzeEvent.sendFirebaseEvent(isColorScr ? NAME1 : NAME, "res_zip_req", String.valueOf(value));

        }

        public static void zipSize(boolean isColorScr, long value) {
            AnalyzeEvent.sendFirebaseEvent(isColorScr ? NAME1 : NAME, "res_zip_size", String.valueOf(value));
        }

        public static void zipUnzip(boolean isColorScr, long value) {
            AnalyzeEvent.sendFirebaseEvent(isColorScr ? NAME1 : NAME, "res_zip_unzip", String.valueOf(value));
        }
    }


    /**
     * Launch timing. startTime marks the start, isLaunched allows appLaunch to report only once
     * per process, and isHotLaunch marks a launch that went through the splash screen after the
     * first launch.
     */
    public static class ApmAppLaunch {
        private static final String NAME = "apm_app_launch";

        /**
         * Stays 0 until startApp or splashStartApp sets it, so the elapsed values below are only
         * meaningful after one of those calls.
         */
        private static long startTime;
        private static boolean isLaunched;

        private static boolean isHotLaunch;

        /**
         * Must run before appLaunch and launcHome, which subtract this stamp from the current
         * time.
         */
        public static void startApp() {
            startTime = System.currentTimeMillis();
        }

        /**
         * Only acts once appLaunch has already run. It then restarts the clock and flags the hot
         * path, so launcHome reports "launch_home_hot" instead of "launch_home_others".
         */
        public static void splashStartApp() {
            if (isLaunched) {
                isHotLaunch = true;
                startTime = System.currentTimeMillis();
            }
        }

        public static void privacyStayTime(long value) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "privacy_staytime", String.valueOf(value));
        }

        /**
         * Sets isLaunched before sending, so repeat calls return early. The flag also makes later
         * splashStartApp calls count as hot launches.
         */
        public static void appLaunch() {
            if (isLaunched) {
                return;
            }
            isLaunched = true;

            // The privacy policy key defaults to true, so a device with no stored value is
            // reported as a first launch.
            if (MmkvStore.getBoolean("key_show_privacy_policy", true)) {
                AnalyzeEvent.sendFirebaseEvent(NAME, "app_launch_first", String.valueOf((System.currentTimeMillis() - startTime)));
            } else {
                AnalyzeEvent.sendFirebaseEvent(NAME, "app_launch_others", String.valueOf((System.currentTimeMillis() - startTime)));
            }

        }

        /**
         * Not guarded, so every call reports. The first launch check takes priority over the hot
         * flag. For example, with the privacy key true the event is "launch_home_first" even if
         * isHotLaunch is set.
         */
        public static void launcHome() {
            if (MmkvStore.getBoolean("key_show_privacy_policy", true)) {
                AnalyzeEvent.sendFirebaseEvent(NAME, "launch_home_first", String.valueOf((System.currentTimeMillis() - startTime)));
                return;
            }

            if (isHotLaunch) {
                AnalyzeEvent.sendFirebaseEvent(NAME, "launch_home_hot", String.valueOf((System.currentTimeMillis() - startTime)));
            } else {
                AnalyzeEvent.sendFirebaseEvent(NAME, "launch_home_others", String.valueOf((System.currentTimeMillis() - startTime)));
            }
        }

        public static void adInitSuccess() {
        }

        /**
         * Forwards an already measured duration; no clock is read here.
         */
        public static void adTime(long value) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "ad_time", String.valueOf(value));
        }
    }

    /**
     * Counts single coloring steps in memory and reports one "finish_100number" event each time
     * the count reaches 100. The remainder is saved through recordLocal so it carries over between
     * sessions.
     */
    public static class BpColorNum {
        // -1 means the stored count has not been loaded yet
        private static int mColorNumCount = -1;

        /**
         * The first call loads the stored count and falls back to -1 when none exists, so with no
         * saved value the increment makes the count 0. In that case the 101st call is the first to
         * reach 100 and send the event.
         */
        public static void record() {
            if (mColorNumCount == -1) {
                mColorNumCount = MmkvStore.getInt(PRE_RECORD_COLOR_NUM, -1);
            }
            mColorNumCount++;

            // Integer division is nonzero only once the count reaches 100. Because the count is
            // brought back under 100 after each call, this fires once per hundred calls.
            int count = mColorNumCount / 100;
            if (count > 0) {
                AnalyzeEvent.sendFirebaseEvent(RECORD, "finish_100number");
            }
            // Keeps only the remainder, so 100 becomes 0 and the next hundred starts counting.
            mColorNumCount %= 100;
        }

        /**
         * Skips the write while the count is still unloaded, so -1 is never stored over an
         * existing saved count.
         */
        public static void recordLocal() {
            if (mColorNumCount == -1) {
                return;
            }
            MmkvStore.putInt(PRE_RECORD_COLOR_NUM, mColorNumCount);
        }

        private static final String RECORD = "record";
        private static final String PRE_RECORD_COLOR_NUM = "pre_record_color_num";
    }

    /**
     * Scrap puzzle events across the "my work" screen, the pieces dialog, the puzzle screen and
     * the reward dialog.
     */
    public static class PiecesPuzzle {

        public static final String NAME = "scr_mywork";
        public static final String NAME1 = "dlg_scrap";
        public static final String NAME2 = "scr_scrap";
        public static final String NAME3 = "dlg_scrap_reward";

        public static void hints(String id) {
            AnalyzeEvent.sendFirebaseEvent(NAME3, "hints", id);
        }

        public static void medal(String id) {
            AnalyzeEvent.sendFirebaseEvent(NAME3, "medal", id);
        }


        public static void puzzleShow() {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "show");
        }

        public static void iconShow() {
            AnalyzeEvent.sendFirebaseEvent(NAME, "show_scrap");
        }

        public static void iconClk() {
            AnalyzeEvent.sendFirebaseEvent(NAME, "clk_scrap");
        }


        public static void piecesGetDlg() {
            AnalyzeEvent.sendFirebaseEvent(NAME1, "show");
        }

        public static void clkGift() {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "clk_gift");
        }

        public static void clkMedal() {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "clk_medal");
        }

        public static void clkShare() {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "clk_share");
        }

        public static void clkDownload() {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "clk_download");
        }

        public static void clkClose() {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "clk_close");
        }

        /**
         * The boolean becomes the label "true" or "false" through String.valueOf.
         */
        public static void drag(boolean isBack) {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "clk_scrap", String.valueOf(isBack));

        }

        /**
         * Joins three numbers with "_" as the class comment describes. For example, progress 3,
         * total 10 and packId 7 give the label "3_10_7".
         */
        public static void progress(int progress, int total, int packId) {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "progress", progress + "_" + total + "_" + packId);
        }

        public static void finish() {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "finish");
        }


    }

    /**
     * Prayer events. isMorning picks the label "morning" or "night", and separate groups cover the
     * entry from "my work" and the save dialog.
     */
    public static class Prayer {

        private static final String NAME = "scr_prayer";
        private static final String NAME1 = "scr_mywork";

        private static final String NAME2 = "scr_mywork_prayer";
        private static final String NAME3 = "dlg_prayer_save";

        public static void clk_prayer() {
            AnalyzeEvent.sendFirebaseEvent(NAME1, "clk_prayer");
        }

        /**
         * For example, show(false) sends ("scr_prayer", "show", "night").
         */
        public static void show(boolean isMorning) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "show", isMorning ? "morning" : "night");
        }


        public static void clkShare(boolean isMorning) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "clk_share", isMorning ? "morning" : "night");
        }

        public static void clkAmen(boolean isMorning) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "clk_amen", isMorning ? "morning" : "night");
        }

        public static void close(boolean isMorning) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "close", isMorning ? "morning" : "night");
        }

        public static void prayerFromMywork() {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "show");

        }

        public static void prayerFromMyworkShare() {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "clk_share");

        }

        public static void keepShow() {
            AnalyzeEvent.sendFirebaseEvent(NAME3, "show");
        }


        public static void keepQuit() {
            AnalyzeEvent.sendFirebaseEvent(NAME3, "clk_quit");

        }

        public static void keepStay() {
            AnalyzeEvent.sendFirebaseEvent(NAME3, "clk_stay");
        }

        public static void keepClose() {
            AnalyzeEvent.sendFirebaseEvent(NAME3, "clk_close");
        }

    }

    /**
     * Purchase dialog events. The product type is joined into the action and the entry source goes
     * in the label.
     */
    public static class PurchasePage {
        private static final String NAME1 = "dlg_pur";
        private static final String NAME2 = "dlg_pur_push";

        private static final String NAME4 = "dlg_remove_ads";

        public static final String CLK_CLOSE = "clk_close";
        public static final String CLK_REMOVE_ADS = "clk_remove_ads";
        public static final String SHOW = "show";


        public static void show(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME1, "show", from);
        }

        public static void clkRemoveAds() {
            AnalyzeEvent.sendFirebaseEvent(NAME4, "clk_remove_ads");
        }

        public static void closeRemoveAds() {
            AnalyzeEvent.sendFirebaseEvent(NAME4, "clk_close");
        }

        public static void showRemoveAds() {
            AnalyzeEvent.sendFirebaseEvent(NAME4, "show");
        }

        public static void guidDlgShow(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "show", from);
        }

        public static void guidDlgClk(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME2, "clk", from);
        }

        /**
         * The action is "clk_continue_" followed by type, so each type gets its own action name
         * while from stays the label.
         */
        public static void clkContinue(String type, String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME1, "clk_continue_" + type, from);
        }

        public static void subSuccess(String type, String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME1, "pur_success_" + type, from);
        }

        public static void subFailed(String type, String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME1, "pur_fail_" + type, from);
        }

        public static void subCancel(String type, String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME1, "pur_cancel_" + type, from);
        }

        public static void clkPremium() {
            AnalyzeEvent.sendFirebaseEvent("scr_mywork", "clk_premium");
        }

        /**
         * Source labels for the from parameter of show and the other purchase methods.
         */
        public static final String PAGE_FROM_COLORING_PAGE = "coloring_page";
        public static final String PAGE_FROM_DLG_UNLIMITED_HINTS = "dlg_pur_push_hints";
        public static final String PAGE_FROM_DLG_REMOVE = "dlg_pur_push_ad";
        public static final String PAGE_FROM_UNLOCK_VIDEO_DIALOG = "dlg_pur_push_pic";
        public static final String PAGE_FROM_UNLOCK_VIDEO_LOADFAIL_PIC = "dlg_pur_push_loadfail_pic";
        public static final String PAGE_FROM_REMOVE_AD_DIALOG = "dlg_pur_push_banner";
        public static final String PAGE_FROM_SETTING_PREMIUM = "setting_unlimited_premium";
        public static final String PAGE_FROM_ME = "mywork_premium";
        public static final String PAGE_FROM_BANNER = "banner";


    }

    /**
     * from is sent as the label; FINiSHED_DLG and PAINT_RESULT are the label constants kept here.
     */
    public static class RemoveWaterMark {

        public static final String NAME = "dlg_ad_watermark";

        public static final String FINiSHED_DLG = "finished_dlg";
        public static final String PAINT_RESULT = "paint_result";

        public static void show(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "show", from);
        }


        public static void clk(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "clk", from);
        }


    }

    /**
     * Gallery banner events; REMOVE_ADS and PREMIUM are the label values kept for the from
     * parameter.
     */
    public static class Banner {
        public static final String NAME = "scr_gallery";
        public static final String SHOW_BANNER = "show_banner";
        public static final String CLICK_BANNER = "clk_banner";

        public static final String REMOVE_ADS = "remove_ads";
        public static final String PREMIUM = "premium";

        public static void showBanner(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME, SHOW_BANNER, from);
        }


        public static void clkBanner(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME, CLICK_BANNER, from);
        }


    }

    /**
     * Labels are "inspiration_" plus the pack ID, for example "9" becomes "inspiration_9".
     */
    public static class MedalDialog {


        public static final String SCR_MEDAL = "scr_medal";


        public static void show(String packId) {
            AnalyzeEvent.sendFirebaseEvent(SCR_MEDAL, "show", "inspiration_" + packId);
        }


        public static void clkShare(String packId) {
            AnalyzeEvent.sendFirebaseEvent(SCR_MEDAL, "clk_share", "inspiration_" + packId);
        }
    }

    /**
     * Generic dialog events where the caller supplies the group name, such as
     * DLG_FIRST_LOCKED_PIC, and the button action.
     */
    public static class Dialog {
        public static final String CLK_CLOSE = "clk_close";
        public static final String CLK_DETAIL = "clk_detail";
        public static final String CLK_DOWNLOAD = "clk_download";
        public static final String CLK_FREE = "clk_free";
        public static final String DLG_DAILY_BONUS_TROPHY = "dlg_sign_trophy";
        public static final String DLG_FIRST_LOCKED_PIC = "dlg_first_locked_pic";
        public static final String SHOW = "show";

        /**
         * Sends no label; both parts come from the caller.
         */
        public static void clkBtn(String dialog, String button) {
            AnalyzeEvent.sendFirebaseEvent(dialog, button);
        }

        public static void clkClose(String dialog) {
            AnalyzeEvent.sendFirebaseEvent(dialog, CLK_CLOSE);
        }

        public static void show(String dialog) {
            AnalyzeEvent.sendFirebaseEvent(dialog, SHOW);
        }
    }

    /**
     * Coloring screen events. The SHOW_FROM constants are source labels for showFrom.
     */
    public static class ScrColoring {

        private static final String NAME = "scr_coloring";


        public static final String SHOW_FROM_GALLERY = "gallery_";

        public static final String SHOW_FROM_THEME = "theme_";
        public static final String SHOW_FROM_ACTIVITY = "inspiration_";

        public static final String SHOW_FROM_STORY = "story_";


        public static final String SHOW_FROM_GALLERY_FEATURE = "gallery_feature";

        public static final String SHOW_FROM_DAILY = "daily";
        public static final String SHOW_FROM_WORK = "mywork";

        /**
         * true sends the label "normal" and false sends "colored", under "show_pic_type".
         */
        public static void showColorDrawType(boolean isNormal) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "show_pic_type", isNormal ? "normal" : "colored");
        }

        public static void finishShowColorDrawType(boolean isNormal) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "finish_pic_type", isNormal ? "normal" : "colored");

        }

        /**
         * The from string is sent unchanged as the label.
         */
        public static void showFrom(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "show_from", from);
        }

        public static void finish(String id) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "finish", id);
        }
    }

    /**
     * Hint use goes under "act_costhints" and hint gains go under "act_gethints". The constants
     * name the sources used as gain actions.
     */
    public static class Hints {
        private static final String NAME = "act_costhints";
        private static final String NAME1 = "act_gethints";

        public static final String WHEEL = "wheel";
        public static final String SCRAP = "scrap";
        public static final String ACH = "ach";
        public static final String ENTER_HINT = "enter_hint";
        public static final String AD_WHEEL = "ad_wheel";
        public static final String DAILY_TASK = "daily_quest";
        public static final String DAILY_TASK_DOUBLE = "daily_quest_double";
        public static final String HINTS = "hints";


        public static void consume() {
            AnalyzeEvent.sendFirebaseEvent(NAME, HINTS);
        }

        public static void consumeUnlimited() {
            AnalyzeEvent.sendFirebaseEvent(NAME, "new_hints_unlimited");

        }

        /**
         * The source is the action and the amount is the label. For example, addHints(5, WHEEL)
         * sends ("act_gethints", "wheel", "5").
         */
        public static void addHints(int value, String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME1, from, String.valueOf(value));
        }

        /**
         * Sends the same strings as addHints(value, DAILY_TASK_DOUBLE), since that constant is
         * "daily_quest_double".
         */
        public static void addHintsDouble(int value) {
            AnalyzeEvent.sendFirebaseEvent(NAME1, "daily_quest_double", String.valueOf(value));
        }
    }

    /**
     * Sends a one-time snapshot of the user's state and settings, plus separate counters for
     * finished pictures, story level and purchase status.
     */
    public static class StatusAnalyze {
        private static final String NAME = "u_status";
        private static boolean isSend = false;

        /**
         * The flag is set before any work, so only the first call in a process builds and sends
         * the snapshot. Later calls, including the pic count step, do nothing.
         */
        public static void send() {
            if (isSend) {
                return;
            }
            isSend = true;

            // All values are stored as strings, and switch states are "on" or "off".
            Bundle bundle = new Bundle();

            bundle.putString("count_hints", String.valueOf(TipManager.getTipCount()));

            // The stored index defaults to 0 when unset, which leads to the case 0 branch below.
            int colorIndex = MmkvStore.getInt("key_select_hint_color", 0);

            String shadowLabel = "Navyblue_grid";
            // Maps the hint color index to a label. For example, index 3 gives "yellow", and both
            // index 5 and an unmodified index 0 give "Navyblue_grid".
            switch (colorIndex) {

                case 0:
                    // Index 0 becomes "grey" once the hint color has been marked as modified;
                    // otherwise it keeps the default label.
                    if (!MmkvStore.getBoolean("key_is_hint_color_modified", false))
                        shadowLabel = "Navyblue_grid";
                    else
                        shadowLabel = "grey";
                    break;
                case 1:
                    shadowLabel = "black_grid";
                    break;
                case 2:
                    shadowLabel = "blue_dot";
                    break;
                case 3:
                    shadowLabel = "yellow";
                    break;
                case 4:
                    shadowLabel = "purple";
                    break;
                case 5:
                    shadowLabel = "Navyblue_grid";
                    break;
                case 6:
                    shadowLabel = "lightblue_grid";
                    break;
                // Any index outside 0 to 6, including negative values, is reported as "grey".
                default:
                    shadowLabel = "grey";
                    break;
            }

            bundle.putString("shadow", shadowLabel);

            // Each stored default is used when no value exists: hide colored defaults to off and
            // switch colors defaults to on.
            bundle.putString("state_vibration", VibrationHelper.isVibrateEnabled() ? "on" : "off");
            bundle.putString("state_hide_colored", MmkvStore.getBoolean("key_is_hide_complete_image", false) ? "on" : "off");
            bundle.putString("state_switch_colors", MmkvStore.getBoolean("key_open_switch_color", true) ? "on" : "off");

            bundle.putString("state_notify_sounds", NotificationSoundSettings.isNotificationSoundOn() ? "on" : "off");

            // The negated check with swapped branches gives the same result as the other switches:
            // enabled becomes "on" and disabled becomes "off".
            bundle.putString("state_float_notify", !FloatingPushManager.isNotificationEnabled() ? "off" : "on");

            // Sends the whole Bundle as one event under "u_status", unlike the string actions used
            // elsewhere.
            AnalyzeEvent.sendBundleEvent(NAME, bundle);

            // Runs asynchronously, so the count event arrives after, and separately from, the
            // status event.
            sendPicCount();
        }

        public static void sendPicCount() {
            // The source item is ignored by the mapper. subscribeOn moves the image scan to the IO
            // scheduler, and with no observeOn the result is delivered on that same IO thread.
            Observable.just("").map(s -> {
                int countFinish = 0;
                // Null pairs are skipped, and each first element is cast to String as the image ID
                // passed to isDoneId. Only IDs that check reports as done are counted.
                for (Pair pair : ImgCacheManager.listImgStamps(false)) {
                    if (pair != null && ImgCacheManager.isDoneId((String) pair.first)) {
                        countFinish++;
                    }
                }
                return countFinish;

            }).subscribeOn(Schedulers.io()).subscribe(new ObserverNoDataCheck<Integer>() {
                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                }

                @Override
                public void onNext(Integer countFinish) {
                    super.onNext(countFinish);
                    // Sends the count as a decimal string, for example 12 finished pictures send
                    // "12". If the scan throws, onError runs and no count is sent.
                    AnalyzeEvent.sendFirebaseEvent(NAME, "count_finish_coloring", String.valueOf(countFinish));
                }
            });

        }

        /**
         * The label is "level_" followed by the number, for example 4 gives "level_4".
         */
        public static void sendStoryLevel(long level) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "count_story_locked", "level_" + level);
        }

        public static void purchaseStatus(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "purchase_status", from);

        }

    }

    /**
     * Interstitial ad funnel: try_to_show, show_ad, show_platform and clk_platform, each with a
     * source label such as SPLASH_PAGE.
     */
    public static class InterAndExitAd {
        private static final String NAME = "ad_inter";

        public static final String SPLASH_PAGE = "splash_page";
        public static final String ENTER_COLORING_PAGE = "enter_coloring_page";
        public static final String EXIT_COLORING_PAGE = "exit_coloring_page";
        public static final String FINISH_COLORING_PAGE = "finish_coloring_page";

        public static void tryToShow(String showFrom) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "try_to_show", showFrom);
        }

        public static void showAd(String showFrom) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "show_ad", showFrom);
        }

        public static void clkPlatform(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "clk_platform", from);
        }

        public static void showPlatform(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "show_platform", from);
        }

    }

    /**
     * Same four funnel actions as InterAndExitAd, grouped under "ad_rewarded". The constants are
     * the reward source labels.
     */
    public static class Reward {
        private static final String NAME = "ad_rewarded";

        public static final String REWARD_FROM_PIC = "pic";
        public static final String REWARD_FROM_ENTER_HINT = "enter_hint";
        public static final String REWARD_FROM_LUCKY_WHEEL = "lucky_wheel";
        public static final String REWARD_FROM_WHEEL_REWARD_DOUBLE = "wheel_reward_double";
        public static final String REWARD_FROM_HINTS = "hints";

        public static void tryToShow(String showFrom) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "try_to_show", showFrom);
        }

        public static void showAd(String showFrom) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "show_ad", showFrom);
        }

        public static void clkPlatform(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "clk_platform", from);
        }

        public static void showPlatform(String from) {
            AnalyzeEvent.sendFirebaseEvent(NAME, "show_platform", from);
        }
    }
}
