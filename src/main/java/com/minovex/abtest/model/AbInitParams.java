/*
 * Chained builder for the settings that AbDataManager.init and the log switch read: context, debug
 * flag, production id, default config asset name and event callback. Each setter returns this.
 * checkNecessaryParams throws IllegalArgumentException when the context is unset or the config
 * file name is null or empty.
 */
package com.minovex.abtest.model;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.abtest.AbTestManager;

/**
 * 初始化参数
 */
public class AbInitParams {
    private Context context;
    private boolean debug;
    private String productionId;
    private String defaultConfigFileName;
    private AbTestManager.EventCallback eventCallback;

    public AbInitParams setContext(Context context) {
        // Only the application context is kept, so these params never hold an activity. A null
        // argument throws NullPointerException here, before checkNecessaryParams can report it.
        this.context = context.getApplicationContext();
        return this;
    }

    public AbInitParams setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AbInitParams setProductionId(String productionId) {
        this.productionId = productionId;
        return this;
    }

    public AbInitParams setDefaultConfigFileName(String defaultConfigFileName) {
        this.defaultConfigFileName = defaultConfigFileName;
        return this;
    }

    public AbInitParams setEventCallback(AbTestManager.EventCallback eventCallback) {
        this.eventCallback = eventCallback;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getProductionId() {
        return productionId;
    }

    public String getDefaultConfigFileName() {
        return defaultConfigFileName;
    }

    public AbTestManager.EventCallback getEventCallback() {
        return eventCallback;
    }

    /**
     * Logs are shown in debug mode only.
     */
    public boolean isShowLog() {
        return debug;
    }

    public void checkNecessaryParams() {
        if (context == null) {
            throw new IllegalArgumentException("AbInitParams: context is necessary");
        }
        if (TextUtils.isEmpty(defaultConfigFileName)) {
            throw new IllegalArgumentException("AbInitParams: defaultConfigFileName is necessary");
        }
    }
}
