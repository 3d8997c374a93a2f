/*
 * Implements the shared load and show flow for mediation adapters and leaves the network-specific
 * request and display steps to subclasses. Each load records the activity and stores the listener
 * and a new AdInstance under the placement key, then calls a request hook. Each show registers its
 * listener and takes the ad under that key from cachedAds or cachedNativeAds. It then passes the
 * ad to a show hook, or reports NoCacheAdToShow if nothing is cached.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import org.json.JSONObject;

import com.minovex.adsdk.common.util.error.ErrorMessages;

public abstract class BidderMediationAdapter extends MediationAdapter {

    @Override
    public void loadInterstitial(String pos, Activity activity, Adapter.LoadListener listener, JSONObject extras) {
        super.loadInterstitial(pos, activity, listener, extras);
        updateActivity(activity);
        // Putting under pos replaces the listener and instance from any earlier load of the same
        // placement, so only the latest load's objects are kept.
        loadListeners.put(pos, listener);
        AdInstance adInstance = new AdInstance(pos, AdType.INTERSTITIAL);
        adInstances.put(pos, adInstance);
        requestInterstitial(pos, adInstance, listener, extras);
    }

    @Override
    public void loadRewarded(String pos, Activity activity, Adapter.LoadListener listener, JSONObject extras) {
        super.loadRewarded(pos, activity, listener, extras);
        updateActivity(activity);
        loadListeners.put(pos, listener);
        AdInstance adInstance = new AdInstance(pos, AdType.REWARDED);
        adInstances.put(pos, adInstance);
        requestRewarded(pos, adInstance, listener, extras);
    }

    @Override
    public void loadNative(String pos, Activity activity, Adapter.LoadListener listener, JSONObject extras) {
        super.loadNative(pos, activity, listener, extras);
        updateActivity(activity);
        loadListeners.put(pos, listener);
        AdInstance adInstance = new AdInstance(pos, AdType.NATIVE);
        adInstances.put(pos, adInstance);
        // loadNative goes through prepareNative, which does nothing unless overridden;
        // loadNativeAd uses the abstract requestNative instead.
        prepareNative(pos, adInstance, listener, extras);
    }

    @Override
    public void loadNativeAd(String pos, Activity activity, Adapter.LoadListener listener, JSONObject extras) {
        super.loadInterstitial(pos, activity, listener, extras);
        updateActivity(activity);
        loadListeners.put(pos, listener);
        AdInstance adInstance = new AdInstance(pos, AdType.NATIVE);
        adInstances.put(pos, adInstance);
        requestNative(pos, adInstance, listener, extras);
    }


    @Override
    public void showInterstitial(String pos, Adapter.ShowListener listener) {
        super.showInterstitial(pos, listener);
        // A null listener leaves any listener already stored for pos in place rather than clearing
        // it.
        if (listener != null) {
            showListeners.put(pos, listener);
        }
        // The ad is removed before it is shown, so each cached ad is shown at most once, and a
        // second show without a new cache entry reports NoCacheAdToShow.
        CachedAd cachedAd = cachedAds.remove(pos);
        if (cachedAd == null) {
            notifyShowError(pos, ErrorMessages.create("NoCacheAdToShow"));
        } else {
            showCachedInterstitial(pos, cachedAd);
        }
    }

    @Override
    public void showBanner(String pos, ViewGroup container, int adSize, Adapter.ShowListener listener) {
        super.showBanner(pos, container, adSize, listener);
        if (listener != null) {
            showListeners.put(pos, listener);
        }
        CachedAd cachedAd = cachedAds.remove(pos);
        if (cachedAd == null) {
            notifyShowError(pos, ErrorMessages.create("NoCacheAdToShow"));
        } else {
            showCachedBanner(pos, container, adSize, cachedAd);
        }
    }

    @Override
    public void showRewarded(String pos, Adapter.ShowListener listener) {
        super.showRewarded(pos, listener);
        if (listener != null) {
            showListeners.put(pos, listener);
        }
        CachedAd cachedAd = cachedAds.remove(pos);
        if (cachedAd == null) {
            notifyShowError(pos, ErrorMessages.create("NoCacheAdToShow"));
        } else {
            showCachedRewarded(pos, cachedAd);
        }
    }

    @Override
    public void showNativeAd(String pos, View view, Adapter.ShowListener showListener, String unitId) {
        super.showNativeAd(pos, view, showListener, unitId);
        if (showListener != null) {
            showListeners.put(pos, showListener);
        }
        // Native ads are cached per placement and then per unit id, so one placement can hold
        // several ads.
        HashMap<String, CachedAd> cacheMap = cachedNativeAds.get(pos);
        if (cacheMap == null) {
            notifyShowError(pos, ErrorMessages.create("NoCacheAdToShow"));
        } else {
            CachedAd cachedAd = null;
            // When the unit id has no entry, the first DEFAULT_ key found is moved under this unit
            // id; for example, keys {DEFAULT_a} and unitId u become {u}. HashMap order is
            // unspecified, so with several DEFAULT_ keys the one taken is not fixed. The break
            // right after changing the map stops the keySet iteration from continuing.
            if (!cacheMap.containsKey(unitId)) { // 没拿到缓存
                for (String key : cacheMap.keySet()) {
                    if (key.startsWith("DEFAULT_")) { // 改用默认缓存，并记到该 unitId 下
                        cachedAd = cacheMap.get(key);
                        cacheMap.remove(key);
                        cacheMap.put(unitId, cachedAd);
                        break;
                    }
                }
            } else {
                // Unlike the other show methods, this leaves the native entry in the map, so the
                // same unit id can be shown again.
                cachedAd = cacheMap.get(unitId);
            }

            if (cachedAd == null) {
                notifyShowError(pos, ErrorMessages.create("NoCacheAdToShow"));
                return;
            }
            showCachedNative(pos, view, cachedAd, unitId);
        }
    }

    protected abstract void requestInterstitial(String pos, AdInstance adInstance, Adapter.LoadListener loadListener, JSONObject extras);

    protected abstract void requestRewarded(String pos, AdInstance adInstance, Adapter.LoadListener loadListener, JSONObject extras);

    protected abstract void requestNative(String pos, AdInstance adInstance, Adapter.LoadListener loadListener, JSONObject extras);

    protected void prepareNative(String pos, AdInstance adInstance, Adapter.LoadListener loadListener, JSONObject extras) {
    }


    protected abstract void showCachedInterstitial(String pos, CachedAd cachedAd);

    protected abstract void showCachedRewarded(String pos, CachedAd cachedAd);

    protected abstract void showCachedBanner(String pos, ViewGroup container, int adSize, CachedAd cachedAd);

    /**
     * Empty by default, so nothing is shown for native ads unless a subclass overrides it.
     */
    protected void showCachedNative(String pos, View view, CachedAd cachedAd, String unitId) {
    }
}
