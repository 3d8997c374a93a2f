/*
 * Sets up the application at startup: while the base context is attached it installs multidex and
 * gives each non-main process its own WebView data directory, and in onCreate it publishes static
 * handles to itself. Shared initialization and the subclass hook onAppCreated run only when
 * BootProvider reports it was created. It also memoizes a few storage directories and sends
 * broadcast receiver registration through ReceiverManager unless the receiver is already a
 * ReceiverWrapper. The static fields appContext, instance, context and bootEnabled are written
 * here and read elsewhere, so they hold their final values only once onCreate has run.
 */
package com.minovex.common.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.minovex.AppConfig;
import com.minovex.BootProvider;
import com.minovex.library.base.AppHolder;
import com.minovex.ui.business.sysevent.ReceiverManager;
import com.minovex.ui.business.sysevent.ReceiverWrapper;

import app.lifecycle.ActivityTracker;
import util.ReflectionStub;

import java.io.File;
import java.util.List;

public abstract class BaseApplication extends Application {
    /**
     * Starts true and is overwritten with BootProvider.created at the start of onCreate; when
     * false, onCreate skips all initialization, onAppCreated included.
     */
    public static boolean bootEnabled = true;

    /**
     * Lazily filled by getFilesDir and then returned for the rest of the process.
     */
    File filesDirCache = null;
    /**
     * Caches only the result for the empty type string; other types are fetched fresh on each
     * call.
     */
    File externalFilesDirCache = null;
    File externalCacheDirCache = null;
    /**
     * Holds the raw base context from attachBaseContext until onCreate replaces it with the
     * application itself.
     */
    public static Context appContext = null;
    /** This application and its context, set in onCreate (as appContext then is). */
    public static BaseApplication instance = null;
    public static Context context = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, before anything else in startup loads
        // classes.
        MultiDex.install(this);
        // WebView.setDataDirectorySuffix only takes effect before WebView is first used in the
        // process, so it is called here, ahead of onCreate.
        setWebViewDataSuffix();

        appContext = base;
    }

    protected void setWebViewDataSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName();
            // The suffix is skipped when the name is empty or equals the main process name, so
            // only secondary processes get a separate WebView data directory.
            if (!TextUtils.isEmpty(processName)
                    && !TextUtils.equals("holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art", processName)
            ) {
                try {
                    // On Android P and above, we can use WebView.setDataDirectorySuffix()
                    // to set suffix for WebView data directory.
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns "" rather than null when the name cannot be found, which the empty check in
     * setWebViewDataSuffix relies on; below P it scans the running processes for the entry whose
     * pid matches this one.
     */
    private String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if(manager == null) {
                return "";
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
            if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
                return "";
            }
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    @Override
    public File getFilesDir() {
        if (null != filesDirCache) {
            return filesDirCache;
        } else {
            filesDirCache = super.getFilesDir();
            return filesDirCache;
        }
    }

    @Override
    public File getExternalFilesDir(String type) {
        // Only the exact empty string is memoized; null and any named type go to the framework on
        // every call.
        if (null != type && type.equals("")) {
            if (null != this.externalFilesDirCache) {
                return this.externalFilesDirCache;
            } else {
                this.externalFilesDirCache = super.getExternalFilesDir(type);
                return this.externalFilesDirCache;
            }
        }
        return super.getExternalFilesDir(type);
    }

    @Override
    public File getExternalCacheDir() {
        // A null result is not kept, so a later call asks the framework again.
        if (null == this.externalCacheDirCache) {
            this.externalCacheDirCache = super.getExternalCacheDir();
        }
        return this.externalCacheDirCache;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        instance = this;
        context = this;
        // Reads BootProvider.created, so that flag must already be set when onCreate runs.
        bootEnabled = BootProvider.created;
        if (!bootEnabled) {
            return;
        }

        // Deletes the WebView data lock file before the rest of initialization runs.
        clearWebViewLock(this);

        ReflectionStub.warmUp();

        AppHolder.init(this);
        AppConfig.INSTANCE.init(this);

        // The started count is reset before the tracker is registered for lifecycle callbacks, so
        // hasActivityStarted reads false until an activity starts.
        ActivityTracker.getInstance().setStartedCount(0);
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());

        // Runs last, after shared initialization, and is never reached when bootEnabled is false.
        onAppCreated();
    }

    protected abstract void onAppCreated();

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Plain receivers are handed to ReceiverManager together with this application; a
        // ReceiverWrapper is unwrapped and its target registered directly with the framework.
        if (!(receiver instanceof ReceiverWrapper)) {
            return ReceiverManager.INSTANCE.registerReceiver(this, receiver, filter, flags);
        } else {
            return super.registerReceiver(((ReceiverWrapper) receiver).target, filter, flags);
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Mirrors registerReceiver: a wrapper's target is unregistered directly, anything else is
        // passed to ReceiverManager.
        if (!(receiver instanceof ReceiverWrapper)) {
            ReceiverManager.INSTANCE.unregisterReceiver(this, receiver);
        } else {
            super.unregisterReceiver(((ReceiverWrapper) receiver).target);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (!(receiver instanceof ReceiverWrapper)) {
            return ReceiverManager.INSTANCE.registerReceiver(this, receiver, filter);
        } else {
            return super.registerReceiver(((ReceiverWrapper) receiver).target, filter);
        }
    }

    /**
     * True once ActivityTracker's started count is above zero; onCreate resets it to zero.
     */
    public static boolean hasActivityStarted() {
        return ActivityTracker.getInstance().getStartedCount() > 0;
    }

    /**
     * Removes app_webview/webview_data.lock under the data directory on P and above; a missing
     * file or any exception is ignored.
     */
    private void clearWebViewLock(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                File webViewDataLockFile = new File(context.getDataDir().getAbsolutePath() + "/app_webview/webview_data.lock");
                if (webViewDataLockFile.exists()) {
                    webViewDataLockFile.delete();
                }
            } catch (Exception e) {
            }
        }
    }
}
