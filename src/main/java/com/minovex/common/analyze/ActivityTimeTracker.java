/*
 * Counts minutes of activity during the first seven days after first launch and logs goal events
 * at fixed minute marks. startTimer resumes from the count stored under "pre_activity_time" and
 * starts an RxJava interval on the io scheduler, whose ticks call tick once a minute. tick raises
 * the shared static count and fires goal analytics. At 380 minutes it calls stopTimer, which
 * stores the count and disposes the subscription, so later startTimer calls return at the
 * stored-cap check.
 */
package com.minovex.common.analyze;

import io.reactivex.functions.Consumer;

import com.minovex.library.base.MmkvStore;

import com.minovex.common.analyze.AnalyticsHelper.GoalAnalytics;

import io.reactivex.disposables.Disposable;

import app.meta.AppInfo;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ActivityTimeTracker {
    private static Disposable timerSubscription;
    public static int activeMinutes;

    public static void stopTimer() {
        // The count is stored before disposing, so the next start resumes from it even if no timer
        // was running.
        MmkvStore.putInt("pre_activity_time", activeMinutes);
        if (timerSubscription != null) {
            timerSubscription.dispose();
            timerSubscription = null;
        }
    }

    public static void startTimer() {
        // A live subscription means a timer is already counting, so a second start would double
        // the ticks.
        if (timerSubscription != null) {
            return;
        }
        if (AppInfo.getDaysSinceFirstLaunch() >= 7) {
            return;
        }
        if (MmkvStore.getInt("pre_activity_time", 0) >= 200 + 180) {
            return;
        }
        // The count goes on from the stored one, so the goals fire once across launches.
        activeMinutes = Math.max(activeMinutes, MmkvStore.getInt("pre_activity_time", 0));
        // The interval emits 0 at once and accept skips it, so the first tick comes one minute
        // after start; take(381) allows that zero plus 380 ticks.
        timerSubscription = io.reactivex.Observable.interval(0, 1, TimeUnit.MINUTES)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .take(200 + 180 + 1)
            .map(ActivityTimeTracker::passThrough)
            .subscribeOn(Schedulers.io())
            .subscribe(new Consumer<Long>() {

                @Override
                public void accept(Long minute) {
                    if (minute > 0) {
                        tick();
                    }
                }
            });
    }

    static void tick() {
        ++activeMinutes;

        //打点 学习时长
        if (activeMinutes == 20 || activeMinutes == 30 || activeMinutes == 40 || activeMinutes == 50 || activeMinutes == 60 ||  activeMinutes == 100) {
            // The 20 to 60 minute marks are logged only on install day, while 100 also logs the
            // seven-day goal on any day the timer runs.
            if (AppInfo.getDaysSinceFirstLaunch() == 0) {
                GoalAnalytics.logTimeMin(activeMinutes);
            }
            if (activeMinutes == 100) {
                GoalAnalytics.logTimeMinDays(activeMinutes, 7);
             }
        }

        if (activeMinutes == 160) {
            GoalAnalytics.logTimeMinDays(activeMinutes, 7);
        }
        if (activeMinutes == 200+180) {
            GoalAnalytics.logTimeMinDays(activeMinutes, 7);
            stopTimer();
        }
    }

    private static Long passThrough(Long value) throws Exception {
        return value;
    }
}
