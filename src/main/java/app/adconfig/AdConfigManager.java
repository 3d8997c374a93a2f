/*
 * Holds the ad configuration as a lazily created singleton and loads it on one single-thread
 * executor, so local reads and remote requests run off the caller's thread in submission order.
 * setConfig has to come first, because getApplication, loadLocalConfig and requestAdConfig all
 * read the stored config. registerAppFrontListener separately marks a keyed task ready the first
 * time an allowed activity starts.
 */
package app.adconfig;

import android.app.Activity;
import android.app.Application;

import app.adsdk.KeyedTaskRunner;

import com.minovex.adsdk.common.ActivityLifecycleMonitor;

import loader.ConfigLoader;

import request.AdRequests;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


import com.minovex.adsdk.common.util.AdLogger;

/**
 * ClassName: AdConfigManager <br/>
 * Description: 广告配置获取 <br/>
 */
public class AdConfigManager {
    private final String TAG = "AdConfigManager";
    private static volatile AdConfigManager instance;
    private final ConfigLoader configLoader;
    private AdConfig config;
    /**
     * Written once by the front listener; volatile so the write is seen across threads.
     */
    private volatile boolean hasEnteredFront;
    private ExecutorService executor;
    /**
     * Null means no activity is excluded, and isActivityAllowed then accepts every class.
     */
    private List<Class<? extends Activity>> excludedActivities;

    public void setConfig(AdConfig config) {
        this.config = config;
    }

    private AdConfigManager() {
        configLoader = new ConfigLoader();
        // One worker thread keeps local and remote loads from running at the same time.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Separate from config.isForceLocal(); requestAdConfig consults the config's flag, not this
     * field.
     */
    private volatile boolean forceLocal;

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public Application getApplication() {
        return config.getApplication();
    }

    public AdConfig getConfig() {
        return config;
    }

    /**
     * 异步获取广告配置
     *
     * @param adConfigCallBack 回调
     */
    public void loadLocalConfigAsync(final AdConfigCallback adConfigCallBack) {
        // The callback runs on the executor thread, not the caller's.
        executor.execute(() -> loadLocalConfig(adConfigCallBack));
    }

    /**
     * 同步获取广告配置（实际是local缓存的config）
     *
     * @param adConfigCallBack 回调
     */
    private void loadLocalConfig(final AdConfigCallback adConfigCallBack) {
        try {
            // The cached config is serialised to JSON for onSuccess; any Throwable, including one
            // thrown from onSuccess itself, lands in the catch and calls onFail with its message.
            String localAdConfig = configLoader.readLocal(config).toJson();
            if (AdLogger.isEnabled()) {
                AdLogger.log(TAG, "getLocalAdConfig success：" + localAdConfig);
            }
            if (adConfigCallBack != null) {
                adConfigCallBack.onSuccess(localAdConfig);
            }
            AdLogger.log(TAG, "getAdConfig success");
        } catch (Throwable t) {
            if (adConfigCallBack != null) {
                adConfigCallBack.onFail(t.getMessage());
            }
            AdLogger.log(TAG, "getAdConfig fail ：" + t.getMessage());
        }
    }

    /**
     * 请求配置
     */
    public void requestAdConfig(AdRequests.RequestCallback listener) {
        // When the config forces local data nothing is queued and the listener is never called.
        if (config.isForceLocal()) {
            AdLogger.log(TAG, "forceLocal not update adConfig");
            return;
        }
        executor.execute(() -> fetchRemoteConfig(listener));
    }

    private void fetchRemoteConfig(AdRequests.RequestCallback listener) {
        configLoader.loadRemote(config).request(listener);
    }

    public boolean isForceLocal() {
        return forceLocal;
    }

    public interface AdConfigCallback {
        void onSuccess(String config);

        void onFail(String msg);
    }

    // 是否已经进入前台
    public void registerAppFrontListener() {
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitor.getInstance();
        monitor.registerCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                // Only the first start of a non-excluded activity counts: it marks
                // "task_key_app_enter_front" ready, sets the flag and unregisters this listener so
                // later starts do nothing.
                if (!hasEnteredFront && isActivityAllowed(activity.getClass())) {
                    KeyedTaskRunner.getInstance()
                            .markReady("task_key_app_enter_front");
                    hasEnteredFront = true;
                    ActivityLifecycleMonitor.getInstance().unregisterCallback(this);
                }
            }
        });
    }

    private boolean isActivityAllowed(Class<? extends Activity> activityClass) {
        // A null class or an unset exclusion list counts as allowed.
        if (activityClass == null || excludedActivities == null) {
            return true;
        }
        return !excludedActivities.contains(activityClass);
    }

    public void setForceLocal(boolean forceLocal) {
        this.forceLocal = forceLocal;
    }

    /**
     * Empty implementations of every callback, so a subclass overrides only what it needs, as
     * registerAppFrontListener does with onActivityStarted.
     */
    public static class ActivityCallbackAdapter implements ActivityLifecycleMonitor.LifecycleCallback {

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onAppForeground() {

        }

        @Override
        public void onAppBackground() {

        }
    }

}
