/*
 * Turns user actions into one-off marketing milestones for recent installs. Share and Finish raise
 * a persisted counter on every call and compare it with fixed thresholds. They fire
 * BpAnalyze.Marketing events, and Finish also fires Facebook standard events; each switches itself
 * off once past its range. ActivityTime counts active minutes with an RxJava timer that
 * markUserActive starts and markStopActive saves and cancels, so the two belong in pairs around an
 * active period.
 */
package com.minovex.common.analyze;

import com.minovex.data.local.data.ImgBean;
import app.meta.AppInfo;
import com.minovex.library.base.MmkvStore;

import log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Counters kept in MmkvStore that drive marketing events for new users; each nested class has its own
 * enable flag, which defaults to true.
 */
public class NewUserMarketAnalyze {
    public static class Share {
        private static final String PREF_KEY_ENABLE = "anl_marketing_share_enable";

        private static boolean enable() {
            return MmkvStore.getBoolean(PREF_KEY_ENABLE, true);
        }

        public static void setEnable(boolean isEnable) {
            MmkvStore.putBoolean(PREF_KEY_ENABLE, isEnable);
        }

        private static final String PREF_KEY_SHARE_COUNT = "anl_marketing_share_count";

        /**
         * The count is saved before the enable check, so it keeps rising after the flag is off.
         * With the flag on, only the third share fires an event, and the first count past 10 (the
         * 11th) disables further checks.
         */
        public static void markUserShare() {
            int shareCount = MmkvStore.getInt(PREF_KEY_SHARE_COUNT, 0);
            shareCount++;
            MmkvStore.putInt(PREF_KEY_SHARE_COUNT, shareCount);
            if (!enable()) return;

            switch (shareCount) {
                case 3:
                    send3();
                    break;
                case 10:
                    break;
                default:
                    if (shareCount > 10) setEnable(false);
            }
        }

        private static void send3() {
            BpAnalyze.Marketing.share3Pic();
        }
    }


    public static class Finish {
        private static final String PREF_KEY_ENABLE = "anl_marketing_finish_enable";

        private static boolean enable() {
            return MmkvStore.getBoolean(PREF_KEY_ENABLE, true);
        }

        public static void setEnable(boolean isEnable) {
            MmkvStore.putBoolean(PREF_KEY_ENABLE, isEnable);
        }

        private static final String PREF_KEY_FINISHED_COUNT = "anl_marketing_finished_count";

        /**
         * The every-10, -20 and -30 milestones run before the enable check; e.g. count 60 sends
         * all three. Once the counter key is removed below, counting restarts from 1 and these
         * milestones can fire again.
         */
        public static void markFinish(ImgBean imgBean, String source) {
            int finishCount = MmkvStore.getInt(PREF_KEY_FINISHED_COUNT, 0);
            finishCount++;
            MmkvStore.putInt(PREF_KEY_FINISHED_COUNT, finishCount);

            if (finishCount % 10 == 0){
                BpAnalyze.Marketing.finishPicEach(10);
            }
            if (finishCount % 20 == 0){
                BpAnalyze.Marketing.finishPicEach(20);
            }
            if (finishCount % 30 == 0){
                BpAnalyze.Marketing.finishPicEach(30);
            }

            if (!enable()) return;

            // From day 7 on, the flag is cleared and the counter deleted, even if no threshold was
            // reached.
            int day = AppInfo.getDaysSinceFirstLaunch();
            if (day >= 7) {
                setEnable(false);
                MmkvStore.removeKey(PREF_KEY_FINISHED_COUNT);
            } else {//安装七天内
                // Within the first week, 8 fires only on day 0 and 40 fires on any day. A count of
                // 100 or more disables tracking and drops the counter.
                switch (finishCount) {
                    case 8:
                        if (day == 0) {
                            send8Pic1Day(null);
                        }
                        break;
                    case 40:
                        send40Pic7Day();
                        break;
                    case 60:
                        break;
                    case 100:
                        setEnable(false);
                        MmkvStore.removeKey(PREF_KEY_FINISHED_COUNT);
                        break;
                    default:
                        if (finishCount >= 100)  {
                            setEnable(false);
                            MmkvStore.removeKey(PREF_KEY_FINISHED_COUNT);
                        }
                }

                // These windows overlap the switch above, so one count can trigger several events;
                // e.g. count 10 on day 1 sends finishPicEach(10) above and send10Pic3Day here.
                if (day < 3) {
                    switch (finishCount) {
                        case 5:
                            send5Pic3Day();
                            break;
                        case 7:
                            send7Pic3Day();
                            break;
                        case 10:
                            send10Pic3Day();
                            break;
                        default:
                    }
                }

                if (day < 5) {
                    switch (finishCount){
                        case 30:
                            send30Pic5Day();
                            break;
                        default:
                    }
                }
            }
        }

        /**
         * Each sendX helper passes the string BpAnalyze.Marketing returns to a different Facebook
         * standard event: 10 pictures to tutorial completion, 5 to wishlist, 7 to content view, 30
         * to achievement unlocked and 40 to level achieved.
         */
        private static void send10Pic3Day() {
            String sendFinishEver = BpAnalyze.Marketing.finishXpicYday(10,3,null);
            LogUtil.debug("[grt] unlockTrackEventKey: " + sendFinishEver);
            FacebookAnalyze.tutorialTrackEventKey(sendFinishEver);
        }

        private static void send5Pic3Day() {
            String sendFinishEver = BpAnalyze.Marketing.finishXpicYday(5,3,null);
            LogUtil.debug("[grt] wishlistTrackEventKey: " + sendFinishEver);
            FacebookAnalyze.wishlistTrackEventKey(sendFinishEver);
        }

        private static void send7Pic3Day() {
            String sendFinishEver = BpAnalyze.Marketing.finishXpicYday(7,3,null);
            LogUtil.debug("[grt] viewTrackEventKey: " + sendFinishEver);
            FacebookAnalyze.viewTrackEventKey(sendFinishEver);
        }

        private static void send30Pic5Day()
        {
            String sendFinishEver = BpAnalyze.Marketing.finishXpicYday(30,5,null);
            LogUtil.debug("[grt] unlockTrackEventKey: " + sendFinishEver);
            FacebookAnalyze.unlockTrackEventKey(sendFinishEver);
        }

        private static void send40Pic7Day()
        {
            String sendEach10EverTill40th = BpAnalyze.Marketing.finishXpic(40);
            LogUtil.debug("[grt] levelAchieveTrackEventKey "+ sendEach10EverTill40th);
            FacebookAnalyze.levelAchieveTrackEventKey(sendEach10EverTill40th);
        }

        /**
         * Its only caller passes null, so source is always null here.
         */
        private static void send8Pic1Day(String source) {
            BpAnalyze.Marketing.finishXpicYday_r(8, 1, source);

        }
    }


    public static class ActivityTime {
        //按分钟计算
        private static final String PRE_ACTIVITY_TIME = "pre_activity_time";
        /**
         * Active minutes for this process; markUserActive raises it to at least the stored value
         * and markStopActive writes it back.
         */
        public static int time;
        /**
         * Non-null while a timer runs, so repeated markUserActive calls return early instead of
         * starting a second timer.
         */
        private static Disposable disposable;

        private static final int maxTime = 380;//6小时20分

        public static void markUserActive() {
            if (disposable != null) return;
            if (AppInfo.getDaysSinceFirstLaunch() >= 7) return;
            int saved = MmkvStore.getInt(PRE_ACTIVITY_TIME, 0);
            if (saved >= maxTime) {//最多只计算到这个值
                return;
            }
            // Keeps the in-memory total if it is ahead, e.g. time 50 and saved 40 continue from
            // 50.
            time = Math.max(time, saved);

            // After the 500 ms delay, ticks 0, 1, 2 and on arrive once a minute on the main
            // thread. take(maxTime + 1) allows ticks 0 to 380, and tick 0 is ignored, so one run
            // adds at most 380 minutes.
            disposable = Observable.interval(0, 1, TimeUnit.MINUTES)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .take(maxTime + 1)
                    .map(aLong -> aLong).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long minute) throws Exception {
                            if (minute > 0){
                                trySendEvent();
                            }
                        }
                    });
        }

        public static void markStopActive() {
            MmkvStore.putInt(PRE_ACTIVITY_TIME, time);
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
        }

        /**
         * Thresholds match exact totals only: 20 to 60 and 100 report grtActivityTime(time) only
         * on day 0, 100 also reports the 7-day variant on any day, and 160 and 380 report only the
         * 7-day variant. A total resumed past a threshold never fires it.
         */
        static void trySendEvent() {
            time += 1;

            switch (time) {
                case 20:
                case 30:
                case 40:
                case 50:
                case 60:
                case 100:
                    if (AppInfo.getDaysSinceFirstLaunch() == 0) {
                        BpAnalyze.Marketing.grtActivityTime(time);
                    }
                    if( time == 100)
                    {BpAnalyze.Marketing.grtActivityTime(time,7);}
                    break;
                case 160:
                case maxTime: {
                    BpAnalyze.Marketing.grtActivityTime(time, 7);
                }
            }
            // Reaching the cap saves it and stops the timer, so the MmkvStore check in markUserActive
            // prevents any restart.
            if (time == maxTime){
                markStopActive();
            }
        }
    }
}
