package com.minovex;

import android.content.Context;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseApplication;

import app.crashreport.CrashlyticsLogger;
import app.meta.AppInfo;
import app.lifecycle.ActivityTracker;
import dortenor.FloatingPushManager;

/**
 * The application named in the manifest. instance is set before BaseApplication.onCreate runs, so
 * it is there even when BootProvider did not run and onAppCreated is skipped. initialized is set
 * by the splash once its startup has run; until then every other screen reboots into the splash.
 */
public class App extends BaseApplication {
    public static App instance;
    private static boolean initialized = false;

    public static App getInstance() {
        return instance;
    }

    public static App g() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static void markInitialized() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    @Override
    protected void onAppCreated() {
        CrashlyticsLogger.enable(this);
        AppInfo.recordFirstLaunch();
        // the daily-picture overlay, while it is allowed and its settings toggle is on
        if (FloatingPushManager.isNotificationEnabled()) {
            FloatingPushManager.getInstance().init(this);
        }
    }

    public void startAnalytics() {
        AnalyticsHub.initialize(this);
    }

    public void setCrashUserId(String userId) {
        CrashlyticsLogger.setUserId(userId);
    }

    /**
     * Closes the home screen; the splash runs again on the next launch.
     */
    public void shutdown() {
        initialized = false;
        ActivityTracker.getInstance().finishMainActivity();
    }
}
