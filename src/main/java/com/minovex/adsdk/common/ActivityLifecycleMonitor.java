/*
 * Tracks, from the application's activity callbacks, the latest created, started or resumed
 * activity and the number of started activities, and forwards events to the registered
 * LifecycleCallback listeners. Nothing is tracked until init registers the singleton. A start
 * while the count is zero raises onAppForeground, and the stop that brings the count back to zero
 * raises onAppBackground.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities for the ad layer: the one on top (full-screen ads show over it),
 * and the app going to the foreground or background.
 */
public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleMonitor INSTANCE = new ActivityLifecycleMonitor();
    /**
     * CopyOnWriteArrayList lets a listener register or unregister while an event is being
     * delivered without breaking the loop.
     */
    private final List<LifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * A weak reference, so an activity held only here can still be garbage collected.
     */
    private WeakReference<Activity> topActivity;
    private int startedCount;
    private Application application;

    public static ActivityLifecycleMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // A repeated init with the same application does not register the callbacks twice.
        if (this.application == application) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    public void registerCallback(LifecycleCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(LifecycleCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        topActivity = new WeakReference<>(activity);
        for (LifecycleCallback callback : callbacks) {
            callback.onActivityStarted(activity);
        }
        // The test uses the count before the increment: going from 0 to 1 means the app came to
        // the foreground. Listeners get onActivityStarted before onAppForeground.
        if (startedCount++ == 0) {
            for (LifecycleCallback callback : callbacks) {
                callback.onAppForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
        for (LifecycleCallback callback : callbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (LifecycleCallback callback : callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The startedCount > 0 guard keeps the count from going negative when a stop comes without
        // a matching start, such as for an activity started before init.
        if (startedCount > 0 && --startedCount == 0) {
            for (LifecycleCallback callback : callbacks) {
                callback.onAppBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is the one held, so destroying
        // a background activity keeps the current top.
        if (getTopActivity() == activity) {
            topActivity = null;
        }
        for (LifecycleCallback callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }

    public interface LifecycleCallback {
        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStarted(Activity activity);

        void onActivityDestroyed(Activity activity);

        void onAppForeground();

        void onAppBackground();
    }
}
