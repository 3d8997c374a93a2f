/*
 * Tracks every activity's lifecycle to decide when the whole app moves between foreground and
 * background. startedCount rises on each start and falls on each stop. For example, A starts
 * (count 1) and opens B: B starts (2) and A stops (1). When B then stops (0), the background work
 * runs. It also keeps the main activity, the last resumed activity, and an exit flag.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.minovex.common.analyze.ActivityTimeTracker;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.utils.GcUtils;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.business.sysevent.ReceiverManager;
import com.minovex.ui.notification.DailyPaintReceiver;

import notify.NotificationHelper;

import java.lang.ref.WeakReference;

import dortenor.FloatingPushManager;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ActivityTracker instance;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    private Activity mainActivity;
    private boolean mainActivityAlive = false;
    private int startedCount;
    /**
     * Only ever incremented, so createdCount == 1 holds only while the first activity ever created
     * is starting.
     */
    private int createdCount;
    private WeakReference<Activity> lastActivityRef;
    private int lastActivityHash;
    private boolean exitRequested;

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Using <= rather than == means a count already at or below zero, for example after
        // setStartedCount, still triggers background handling.
        if (startedCount <= 0) {
            if (!exitRequested) {
                GcUtils.scheduleGc(1000);
            }
            onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity instanceof MainActivity) {
            mainActivity = activity;
            mainActivityAlive = true;
        }
        createdCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount <= 0) {
            // only one activity created so far: run the foreground work later on the main thread
            boolean fromHome = createdCount == 1;
            if (fromHome) {
                MainThreadHandler.postOnMainThread(this::onForegroundDelayed);
            } else {
                onForeground(false);
            }
        }
        startedCount++;
    }

    private void onForegroundDelayed() {
        onForeground(true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // When MainActivity.isClickHome is set, an act_back_app event is logged and the flag is
        // cleared, so only this one resume logs it.
        if (MainActivity.isClickHome) {
            MainActivity.isClickHome = false;
            AnalyticsHub.logEventWithParams("act_back_app");
        }
        recordActivity(activity);
    }

    // runs once when the main looper goes idle; returning false removes the idle handler
    private static boolean onAppIdle() {
        DailyPaintReceiver.onAppForeground();
        NotificationHelper.cancelNotification();
        FloatingPushManager.getInstance().removeFloatView(false);
        return false;
    }

    private void onBackground() {
        ReceiverManager.INSTANCE.onEnterBackground();
        ActivityTimeTracker.stopTimer();
        AnalyticsHelper.AppLaunchAnalytics.markBackground();
    }

    private void onForeground(boolean delay) {
        ReceiverManager.INSTANCE.onEnterForeground();
        ActivityTimeTracker.startTimer();

        // Lifecycle callbacks arrive on the main thread, so the handler joins the main queue and
        // onAppIdle runs once after pending foreground work has drained.
        Looper.myQueue().addIdleHandler(ActivityTracker::onAppIdle);
    }


    private void recordActivity(Activity activity) {
        int hashCode = System.identityHashCode(activity);
        // identityHashCode ignores any overridden hashCode; the weak reference is replaced only
        // when a different activity resumes.
        if (lastActivityRef == null || lastActivityHash != hashCode) {
            lastActivityRef = new WeakReference<>(activity);
            lastActivityHash = hashCode;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof MainActivity) {
            mainActivityAlive = false;
            // Clears the reference only if it still points at this instance, so destroying an
            // older MainActivity does not drop a newer one.
            if (mainActivity == activity) {
                mainActivity = null;
            }
        }
    }

    public void finishMainActivity() {
        if (mainActivity != null) {
            mainActivity.finish();
            mainActivity = null;
        }
        // Set even when no main activity is held; once set, the final stop skips the scheduled GC.
        exitRequested = true;
    }

    public int getStartedCount() {
        return startedCount;
    }

    public void setStartedCount(int count) {
        this.startedCount = count;
    }
}
