/*
 * Shared bookkeeping for a mediation platform's adapter: load and show listeners and request info
 * per ad unit id, the set of units still loading, and a one-time SDK start. The public initialize
 * stores params and extras, then calls the protected initialize, which queues callbacks until the
 * subclass's initSdk reports. Subclasses call notifyLoadStart, then notifyLoadSuccess or
 * notifyLoadFailed, and the show notifications as their SDK reports events.
 */
package com.minovex.adsdk.common;

import android.app.Application;
import android.os.Bundle;

import com.minovex.adsdk.common.util.AdLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.adcommon.AdError2;
import app.adsdk.AdLoadCallback;
import app.adsdk.AdParams;
import app.adsdk.ResultCallback;

/**
 * Adapter over a mediation SDK: keeps the listeners and request info per ad unit id, starts the
 * SDK on the first load, and hands every SDK event to the unit's listener through notify*.
 */
public abstract class MediationAdapter extends Adapter {

    /**
     * Subclasses put a unit's listener in these maps; a notify call for a unit with no listener
     * does nothing beyond its log line.
     */
    protected final Map<String, Adapter.LoadListener> loadListeners = new HashMap<>();
    protected final Map<String, Adapter.ShowListener> showListeners = new HashMap<>();
    private final Map<String, Bundle> requestInfos = new HashMap<>();
    /**
     * Holds units between notifyLoadStart and notifyLoadSuccess or notifyLoadFailed. While a unit
     * is here, canLoad returns false for it.
     */
    private final Set<String> loading = new HashSet<>();
    private final List<ResultCallback> initWaiters = new ArrayList<>();

    /**
     * volatile, so a thread other than the one that ran the init callback sees a finished start.
     */
    protected volatile boolean initialized;
    private boolean initializing;
    /**
     * The maps start empty, so a null argument to initialize leaves an empty map rather than null.
     */
    private Map<String, Object> params = new HashMap<>();
    private Map<String, Object> adConfig = new HashMap<>();

    /**
     * Keeps the platform params and the extras (the ad config map that MaxExtrasHelper reads),
     * then starts the SDK.
     */
    @Override
    public void initialize(Application application, Map<String, Object> params,
                           Map<String, Object> extras, AdLoadCallback callback) {
        if (params != null) {
            this.params = params;
        }
        if (extras != null) {
            this.adConfig = extras;
        }
        // The unit id is null because this start serves no single unit. When the AdLoadCallback is
        // null, the result is dropped.
        initialize(null, new ResultCallback() {
            @Override
            public void onResult(boolean success, AdError2 error) {
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Starts the SDK once; callers that come while it starts wait for the same result.
     */
    protected void initialize(String adUnitId, ResultCallback callback) {
        if (initialized) {
            callback.onResult(true, null);
            return;
        }
        // The callback is queued before the initializing check, so a caller that arrives during
        // the start gets the same result instead of starting the SDK again.
        initWaiters.add(callback);
        if (initializing) {
            return;
        }
        initializing = true;
        AdLogger.log(TAG, getPlatform() + " initialize for " + adUnitId);
        initSdk(AdSdkManager.getInstance().getApplication(), params, (success, error) -> {
            initializing = false;
            // A failed start leaves initialized false, so the next initialize call runs initSdk
            // again.
            initialized = success;
            // The waiters are copied and the list cleared before any runs, so a waiter that calls
            // initialize again adds to a fresh list instead of the one being walked.
            List<ResultCallback> waiters = new ArrayList<>(initWaiters);
            initWaiters.clear();
            for (ResultCallback waiter : waiters) {
                waiter.onResult(success, error);
            }
        });
    }

    /** Starts the platform's SDK and reports once through the callback. */
    protected abstract void initSdk(Application application, Map<String, Object> params, ResultCallback callback);

    protected Map<String, Object> getAdConfig() {
        return adConfig;
    }

    @Override
    public boolean canLoad(String adUnitId) {
        // A load is allowed only when no request for the unit is in flight and, through
        // Adapter.canLoad, isValid reports no ready ad.
        return !loading.contains(adUnitId) && super.canLoad(adUnitId);
    }

    protected Bundle buildRequestInfo(AdParams params) {
        Bundle info = new Bundle();
        info.putString("adUnitId", params.getAdId());
        info.putString("tag", params.getTag());
        info.putLong("loadStartTime", System.currentTimeMillis());
        // retryType is copied only when the params carry one, stored as its string form; for
        // example, an Integer 2 becomes "2".
        Object retryType = params.getParams().get("retryType");
        if (retryType != null) {
            info.putString("retryType", String.valueOf(retryType));
        }
        return info;
    }

    protected void putRequestInfo(String adUnitId, Bundle info) {
        requestInfos.put(adUnitId, info);
    }

    protected Bundle getRequestInfo(String adUnitId) {
        return requestInfos.get(adUnitId);
    }

    protected void notifyLoadStart(String adUnitId, Bundle requestInfo) {
        // The unit is marked as loading before the listener runs, so canLoad already returns false
        // inside onLoadStart.
        loading.add(adUnitId);
        AdLogger.log(TAG, "load start " + adUnitId);
        Adapter.LoadListener listener = loadListeners.get(adUnitId);
        if (listener != null) {
            listener.onLoadStart(adUnitId, requestInfo);
        }
    }

    protected void notifyLoadSuccess(String adUnitId, String networkName, Bundle extra) {
        // The unit is removed before the listener runs, so inside onLoadSuccess an in-flight
        // request no longer blocks canLoad.
        loading.remove(adUnitId);
        AdLogger.log(TAG, "load success " + adUnitId + " " + networkName);
        Adapter.LoadListener listener = loadListeners.get(adUnitId);
        if (listener != null) {
            listener.onLoadSuccess(adUnitId, networkName, extra);
        }
    }

    protected void notifyLoadFailed(String adUnitId, Bundle requestInfo, AdError2 error) {
        loading.remove(adUnitId);
        AdLogger.warn(TAG, "load failed " + adUnitId + " " + error);
        Adapter.LoadListener listener = loadListeners.get(adUnitId);
        if (listener != null) {
            listener.onLoadFailed(adUnitId, requestInfo, error);
        }
    }

    protected void notifyShow(String adUnitId) {
        Adapter.ShowListener listener = showListeners.get(adUnitId);
        if (listener != null) {
            listener.onShow(adUnitId);
        }
    }

    protected void notifyClick(String adUnitId) {
        Adapter.ShowListener listener = showListeners.get(adUnitId);
        if (listener != null) {
            listener.onClick(adUnitId);
        }
    }

    protected void notifyRewarded(String adUnitId) {
        Adapter.ShowListener listener = showListeners.get(adUnitId);
        if (listener != null) {
            listener.onRewarded(adUnitId);
        }
    }

    protected void notifyClose(String adUnitId) {
        Adapter.ShowListener listener = showListeners.get(adUnitId);
        if (listener != null) {
            listener.onClose(adUnitId);
        }
    }

    protected void notifyShowFailed(String adUnitId, AdError2 error) {
        AdLogger.warn(TAG, "show failed " + adUnitId + " " + error);
        Adapter.ShowListener listener = showListeners.get(adUnitId);
        if (listener != null) {
            listener.onShowFailed(adUnitId, error);
        }
    }
}
