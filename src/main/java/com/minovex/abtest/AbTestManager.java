/*
 * Exposes a process-wide singleton that reads A/B experiment values and applies dyeing tags, and
 * hands storage and selection to the one AbDataManager it creates. Callers run init once with
 * AbInitParams before reading values. init sets the log flag, validates the params and initialises
 * the data manager, then subscribes to ad-config updates so the media source and campaign reach
 * the data manager on each change. The typed getters read the current experiment map and return a
 * default when the map or the key is absent. Dyeing work always runs on the main thread, through a
 * shared main-looper Handler.
 */
package com.minovex.abtest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.minovex.abtest.business.AbDataManager;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.util.AbTestLog;
import com.minovex.abtest.util.AbTestUtil;

import java.util.Map;

import adconfig.AdConfigManager;
import adconfig.AdMetaInfo;

/**
 * 取值&&染色接口
 */
public class AbTestManager {
    private final AbDataManager dataManager;
    /**
     * Bound to the main looper, so dyeing work posted from any thread runs on the UI thread.
     */
    private final Handler handler;
    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AbTestManager instance;
    /**
     * Set only after dataManager.init returns, so if validation or data-manager init throws, the
     * flag stays false and init can be tried again.
     */
    private volatile boolean isInit;

    private AbTestManager() {
        dataManager = new AbDataManager();
        handler = new Handler(Looper.getMainLooper());
    }

    public static AbTestManager getInstance() {
        if (instance == null) {
            synchronized (AbTestManager.class) {
                if (instance == null) {
                    instance = new AbTestManager();
                }
            }
        }
        return instance;
    }

    private void observeAfData(Context context) {
        // Catching Throwable rather than Exception also covers linkage errors when the
        // AdConfigManager classes are absent at runtime, so init still completes, just without the
        // subscription.
        try {
            AdConfigManager.observe(adConfigUpdate -> {
                AdMetaInfo metaInfo = adConfigUpdate.getData().getAdMetaInfo();
                // Runs on every config update and overwrites the media source and campaign each
                // time, using the Context passed to init.
                dataManager.setAfParams(context, metaInfo.getMediaSource(), metaInfo.getCampaign());
            });
        } catch (Throwable throwable) {
            AbTestLog.log("observeAfData() no UserTag SDK");
        }
    }

    public void dyeingTag(String dyeingTag) {
        // On the main thread the tag is applied at once; from any other thread it is queued, so
        // getDyeingTag called right after may still return the old tag.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dataManager.dyeingAbTest(dyeingTag);
        } else {
            handler.post(() -> dataManager.dyeingAbTest(dyeingTag));
        }
    }

    public Object get(String key) {
        Map<String, Object> allExperiments = dataManager.getAllExperiments();
        return allExperiments == null ? null : allExperiments.get(key);
    }

    /**
     * Returns defValue when the map, the key or a Number value is missing; a String such as "1.5"
     * is not parsed and also yields defValue.
     */
    public float getFloat(String key, float defValue) {
        Map<String, Object> allExperiments = dataManager.getAllExperiments();
        if (allExperiments == null) {
            return defValue;
        }
        Object value = allExperiments.get(key);
        if (value == null) {
            return defValue;
        }
        float result = defValue;
        if (value instanceof Number) {
            result = ((Number) value).floatValue();
        }
        return result;
    }

    /**
     * Any Number is converted (Gson reads JSON numbers as Double), so a stored 2.0 gives 2. Any
     * other type yields defValue.
     */
    public int getInt(String key, int defValue) {
        Map<String, Object> allExperiments = dataManager.getAllExperiments();
        if (allExperiments == null) {
            return defValue;
        }
        Object value = allExperiments.get(key);
        if (value == null) {
            return defValue;
        }
        int result = defValue;
        if (value instanceof Number) {
            result = ((Number) value).intValue();
        }
        return result;
    }

    public String getString(String key) {
        Map<String, Object> allExperiments = dataManager.getAllExperiments();
        return allExperiments == null ? null : (String) allExperiments.get(key);
    }

    /**
     * Calls after the first successful one are ignored, so later params, including a different log
     * flag, have no effect.
     */
    public void init(@NonNull AbInitParams initParams) {
        if (isInit) {
            return;
        }
        AbTestLog.setShowLog(initParams.isShowLog());
        initParams.checkNecessaryParams();
        dataManager.init(initParams);
        isInit = true;
        // Subscribed only after the data manager is initialised, since the callback writes into
        // it.
        observeAfData(initParams.getContext());
    }

    public Map<String, Object> getAllExperiments() {
        return dataManager.getAllExperiments();
    }

    public Map<String, Object> getAllPublishExperiments() {
        return dataManager.getAllPublishExperiments();
    }

    public String getAllTag() {
        return dataManager.getAllTag();
    }

    /**
     * Country and group id are read and written through AbTestUtil with the given Context; this
     * class keeps no copy of them.
     */
    public String getCountry(Context context) {
        return AbTestUtil.getCountry(context);
    }

    public String getDyeingTag() {
        return dataManager.getDyeingTag();
    }

    public String getGroupId(Context context) {
        return AbTestUtil.getGroupId(context);
    }

    public void setCountry(Context context, String country) {
        AbTestUtil.setCountry(context, country);
    }

    public void setGroupId(Context context, String groupId) {
        AbTestUtil.setGroupId(context, groupId);
    }

    public interface AbResultCallback {
        void onResult(boolean success);
    }

    public interface ExceptionCallback {
        void exception(Exception exception);
    }

    public interface EventCallback {
        void sendEvent(String eventName, Bundle params);

        void setEventProperty(String property, String value);

        void setUserProperty(String property, String value);
    }
}
