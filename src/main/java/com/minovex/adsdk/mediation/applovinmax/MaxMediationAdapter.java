/*
 * Base MAX adapter that keeps one MAX ad object per ad unit id in ads. It creates that object
 * through abstract factory methods, first initializing when needed, and reuses it on later load
 * calls. Each load call records the request info and load listener, then either reloads the stored
 * object or creates and stores a new one. Each show call registers the show listener and hands the
 * stored object to an abstract show method. Native ads take an extra step. A loaded MaxAd is
 * parked in readyAds by recordAdAndNotify, taken out at show time, and the previously shown one is
 * destroyed.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.os.Bundle;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.MediationAdapter;

import java.util.HashMap;
import java.util.Map;

import adhelper.MaxExtrasHelper;

import app.adsdk.ResultCallback;
import app.adsdk.AdParams;

import com.minovex.adsdk.common.util.AdLogger;
import app.adcommon.AdError2;

public abstract class MaxMediationAdapter extends MediationAdapter {

    /**
     * Keyed by ad unit id. Values may be a MaxAppOpenAd, MaxAdView, MaxInterstitialAd,
     * MaxNativeAdLoader or MaxRewardedAd, and the casts in load and show assume each unit is
     * always used with one format. Entries are only added in this class, never removed.
     */
    private final Map<String, Object> ads = new HashMap<>();
    /**
     * Holds the latest loaded MaxAd per unit. recordAdAndNotify fills it, and showNative removes
     * the entry so each loaded native ad is shown at most once.
     */
    protected final Map<String, MaxAd> readyAds = new HashMap<>();
    /**
     * Holds the native ad last handed to showNativeAd per unit, kept so it can be destroyed when
     * the next one is shown.
     */
    protected final Map<String, MaxAd> previousNativeAds = new HashMap<>();


    @Override
    public boolean isValid(String adUnitId) {
        // The stored object is passed to the subclass's isAdReady, so readiness is judged per
        // format by the subclass.
        return ads.containsKey(adUnitId) && isAdReady(ads.get(adUnitId));
    }

    @Override
    public void loadAppOpen(AdParams params, Adapter.LoadListener listener) {
        super.loadAppOpen(params, listener);
        String adUnitId = params.getAdId();
        // Request info and the listener are stored before any branch, so the failure and start
        // notifications below can look them up by unit id.
        putRequestInfo(adUnitId, buildRequestInfo(params));
        loadListeners.put(adUnitId, listener);
        // An existing object is reconfigured with MaxExtrasHelper and reloaded, and load start is
        // reported. A new object is only stored as returned by createAppOpenAd, with no loadAd
        // call in this class.
        if (ads.containsKey(adUnitId)) {
            AdLogger.log("ADSDK_MaxMediationAdapter", "MaxAppOpenAd is not null, only need to load");
            MaxAppOpenAd maxAppOpenAd = (MaxAppOpenAd) ads.get(adUnitId);
            if (maxAppOpenAd != null) {
                MaxExtrasHelper.setupAppOpenAd(getAdConfig(), maxAppOpenAd);
                maxAppOpenAd.loadAd();
            }

            notifyLoadStart(adUnitId, getRequestInfo(adUnitId));
        } else {
            if (initialized) {
                cacheAppOpen(adUnitId, params.getParams());
            } else {
                // When initialization fails, the error from the callback is reported as a load
                // failure and no object is created, so a later call will try to initialize again.
                initialize(adUnitId, new ResultCallback() {
                    @Override
                    public void onResult(boolean success, AdError2 error) {
                        if (success) {
                            cacheAppOpen(adUnitId, params.getParams());
                        } else {
                            notifyLoadFailed(adUnitId, getRequestInfo(adUnitId), error);
                        }
                    }
                });
            }
        }
    }

    private void cacheAppOpen(String adUnitId, Map<String, Object> params) {
        MaxAppOpenAd maxAppOpenAd = createAppOpenAd(adUnitId, params);
        // A null return from the factory becomes a LOAD_FAILED error, and nothing is stored, so
        // the next load call takes the create path again.
        if (maxAppOpenAd != null) {
            ads.put(adUnitId, maxAppOpenAd);
        } else {
            notifyLoadFailed(adUnitId, getRequestInfo(adUnitId), AdError2.LOAD_FAILED.withMessage("maxAppOpenAd is null"));
        }
    }


    @Override
    public void loadBanner(AdParams params, BannerSize size, Adapter.LoadListener listener) {
        super.loadBanner(params, size, listener);
        String adUnitId = params.getAdId();
        putRequestInfo(adUnitId, buildRequestInfo(params));
        loadListeners.put(adUnitId, listener);
        // Unlike the other formats, an existing banner view is not reloaded and no load-start
        // notification is sent. Only the listener and request info are refreshed.
        if (ads.containsKey(adUnitId)) {
            AdLogger.log("ADSDK_MaxMediationAdapter", "MaxBannerAd is not null, not need to load");
        } else {
            if (initialized) {
                cacheBanner(adUnitId, size, params.getParams());
            } else {
                initialize(adUnitId, new ResultCallback() {
                    @Override
                    public void onResult(boolean success, AdError2 error) {
                        if (success) {
                            cacheBanner(adUnitId, size, params.getParams());
                        } else {
                            notifyLoadFailed(adUnitId, getRequestInfo(adUnitId), error);
                        }
                    }
                });
            }
        }
    }

    private void cacheBanner(String adUnitId, BannerSize size, Map<String, Object> params) {
        MaxAdView maxAdView = createBannerAd(adUnitId, size, params);
        if (maxAdView != null) {
            ads.put(adUnitId, maxAdView);
        } else {
            notifyLoadFailed(adUnitId, getRequestInfo(adUnitId), AdError2.LOAD_FAILED.withMessage("MaxAdView is null"));
        }
    }


    @Override
    public void loadInterstitial(AdParams params, Adapter.LoadListener listener) {
        super.loadInterstitial(params, listener);
        String adUnitId = params.getAdId();
        putRequestInfo(adUnitId, buildRequestInfo(params));
        loadListeners.put(adUnitId, listener);
        if (ads.containsKey(adUnitId)) {
            AdLogger.log("ADSDK_MaxMediationAdapter", "MaxInterstitialAd is not null, only need to load");
            MaxInterstitialAd maxInterstitialAd = (MaxInterstitialAd) ads.get(adUnitId);
            if (maxInterstitialAd != null) {
                MaxExtrasHelper.setupInterstitialAd(getAdConfig(), maxInterstitialAd);
                maxInterstitialAd.loadAd();
            }
            notifyLoadStart(adUnitId, getRequestInfo(adUnitId));
        } else {
            if (initialized) {
                cacheInterstitial(adUnitId, params.getParams());
            } else {
                initialize(adUnitId, new ResultCallback() {
                    @Override
                    public void onResult(boolean success, AdError2 error) {
                        if (success) {
                            cacheInterstitial(adUnitId, params.getParams());
                        } else {
                            notifyLoadFailed(adUnitId, getRequestInfo(adUnitId), error);
                        }
                    }
                });
            }
        }
    }

    private void cacheInterstitial(String adUnitId, Map<String, Object> params) {
        MaxInterstitialAd maxInterstitialAd = createInterstitialAd(adUnitId, params);
        if (maxInterstitialAd != null) {
            ads.put(adUnitId, maxInterstitialAd);
        } else {
            notifyLoadFailed(adUnitId, getRequestInfo(adUnitId), AdError2.LOAD_FAILED.withMessage("maxInterstitialAd is null"));
        }
    }


    @Override
    public void loadNative(AdParams params, Adapter.LoadListener listener) {
        super.loadNative(params, listener);
        String adUnitId = params.getAdId();
        putRequestInfo(adUnitId, buildRequestInfo(params));
        loadListeners.put(adUnitId, listener);
        if (ads.containsKey(adUnitId)) {
            AdLogger.log("ADSDK_MaxMediationAdapter", "MaxNativeAdLoader is not null, not need to load");
            // The cast assumes the unit was first created by loadNative. Any other stored type
            // throws ClassCastException here.
            MaxNativeAdLoader nativeAdLoader = (MaxNativeAdLoader) ads.get(adUnitId);
            if (nativeAdLoader != null) {
                MaxExtrasHelper.setupNativeAdLoader(getAdConfig(), nativeAdLoader);
                nativeAdLoader.loadAd();
            }
            notifyLoadStart(adUnitId, getRequestInfo(adUnitId));
        } else {
            if (initialized) {
                cacheNative(adUnitId, params.getParams());
            } else {
                initialize(adUnitId, new ResultCallback() {
                    @Override
                    public void onResult(boolean success, AdError2 error) {
                        if (success) {
                            cacheNative(adUnitId, params.getParams());
                        } else {
                            notifyLoadFailed(adUnitId, getRequestInfo(adUnitId), error);
                        }
                    }
                });
            }
        }
    }

    private void cacheNative(String adUnitId, Map<String, Object> params) {
        MaxNativeAdLoader maxNativeAdLoader = createNativeAdLoader(adUnitId, params);
        if (maxNativeAdLoader != null) {
            ads.put(adUnitId, maxNativeAdLoader);
        } else {
            notifyLoadFailed(adUnitId, getRequestInfo(adUnitId), AdError2.LOAD_FAILED.withMessage("MaxNativeAd is null"));
        }
    }

    @Override
    public boolean needCreateAd(String adUnitId) {
        // True until an object has been stored for the unit. Because entries are never removed, it
        // stays false after the first successful create.
        return !ads.containsKey(adUnitId);
    }


    @Override
    public void loadRewarded(AdParams params, Adapter.LoadListener listener) {
        super.loadRewarded(params, listener);
        String adUnitId = params.getAdId();
        putRequestInfo(adUnitId, buildRequestInfo(params));
        loadListeners.put(adUnitId, listener);
        if (ads.containsKey(adUnitId)) {
            AdLogger.log("ADSDK_MaxMediationAdapter", "MaxRewardedAd is not null, only need to load");
            MaxRewardedAd maxRewardedAd = (MaxRewardedAd) ads.get(adUnitId);
            if (maxRewardedAd != null) {
                MaxExtrasHelper.setupRewardedAd(getAdConfig(), maxRewardedAd);
                maxRewardedAd.loadAd();
            }
            notifyLoadStart(adUnitId, getRequestInfo(adUnitId));
        } else {
            if (initialized) {
                cacheRewarded(adUnitId, params.getParams());
            } else {
                initialize(adUnitId, new ResultCallback() {
                    @Override
                    public void onResult(boolean success, AdError2 error) {
                        if (success) {
                            cacheRewarded(adUnitId, params.getParams());
                        } else {
                            notifyLoadFailed(adUnitId, getRequestInfo(adUnitId), error);
                        }
                    }
                });
            }
        }
    }

    private void cacheRewarded(String adUnitId, Map<String, Object> params) {
        MaxRewardedAd maxRewardedAd = createRewardedAd(adUnitId, params);
        if (maxRewardedAd != null) {
            ads.put(adUnitId, maxRewardedAd);
        } else {
            notifyLoadFailed(adUnitId, getRequestInfo(adUnitId), AdError2.LOAD_FAILED.withMessage("MaxRewardedAd is null"));
        }
    }


    @Override
    public void pauseBanner(String adUnitId) {
        super.pauseBanner(adUnitId);
        // Units with no stored object, or whose object is not a MaxAdView, are ignored after the
        // superclass call.
        Object ad = ads.get(adUnitId);
        if (ad == null) {
            return;
        }
        if (ad instanceof MaxAdView) {
            pauseBannerAd((MaxAdView) ad);
        }
    }

    @Override
    public void resumeBanner(String adUnitId) {
        super.resumeBanner(adUnitId);
        Object ad = ads.get(adUnitId);
        if (ad == null) {
            return;
        }
        if (ad instanceof MaxAdView) {
            resumeBannerAd((MaxAdView) ad);
        }
    }


    @Override
    public void showAppOpen(String adUnitId, Adapter.ShowListener callback) {
        super.showAppOpen(adUnitId, callback);
        // The callback is registered before the existence check, so it is in place even when the
        // show fails immediately with "ad is null".
        showListeners.put(adUnitId, callback);
        if (!ads.containsKey(adUnitId)) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("ad is null"));
            return;
        }
        showAppOpenAd(adUnitId, (MaxAppOpenAd) ads.get(adUnitId));
    }


    /**
     * Replaces any earlier ready ad for the unit before reporting success, so showNative always
     * takes the most recent load.
     */
    public void recordAdAndNotify(String adUnitId, String networkName, MaxAd maxAd, Bundle extra) {
        readyAds.put(adUnitId, maxAd);
        notifyLoadSuccess(adUnitId, networkName, extra);
    }

    @Override
    public void showBanner(String adUnitId, ViewGroup container, Adapter.ShowListener callback) {
        super.showBanner(adUnitId, container, callback);
        showListeners.put(adUnitId, callback);
        if (!ads.containsKey(adUnitId)) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("ad is null"));
            return;
        }
        showBannerAd(adUnitId, (MaxAdView) ads.get(adUnitId), container);
    }

    @Override
    public void showInterstitial(String adUnitId, Adapter.ShowListener callback) {
        super.showInterstitial(adUnitId, callback);
        showListeners.put(adUnitId, callback);
        if (!ads.containsKey(adUnitId)) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("ad is null"));
            return;
        }
        showInterstitialAd(adUnitId, (MaxInterstitialAd) ads.get(adUnitId));
    }

    @Override
    public void showNative(String adUnitId, ViewGroup container, int layoutId, Adapter.ShowListener callback) {
        super.showNative(adUnitId, container, layoutId, callback);
        showListeners.put(adUnitId, callback);
        if (!ads.containsKey(adUnitId)) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("ad loader is null"));
            return;
        }
        MaxNativeAdLoader maxNativeAdLoader = (MaxNativeAdLoader) ads.get(adUnitId);
        // Removing rather than reading the ad consumes it. A second showNative without a new load
        // fails with "native ad is null".
        MaxAd maxAd = readyAds.remove(adUnitId);
        if (maxAd == null) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("native ad is null"));
            return;
        }

        // destroy previous native ad
        MaxAd previousNativeAd = previousNativeAds.remove(adUnitId);
        if (previousNativeAd != null) {
            maxNativeAdLoader.destroy(previousNativeAd);
        }
        previousNativeAds.put(adUnitId, maxAd);
        showNativeAd(adUnitId, maxNativeAdLoader, maxAd, container, layoutId);
    }

    @Override
    public void showRewarded(String adUnitId, Adapter.ShowListener callback) {
        super.showRewarded(adUnitId, callback);
        showListeners.put(adUnitId, callback);
        if (!ads.containsKey(adUnitId)) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("ad is null"));
            return;
        }
        showRewardedAd(adUnitId, (MaxRewardedAd) ads.get(adUnitId));
    }


    /**
     * Receives whatever object ads holds for the unit, which may be any of the five MAX types.
     */
    public abstract boolean isAdReady(Object ad);

    public abstract void showAppOpenAd(String adUnitId, MaxAppOpenAd maxAppOpenAd);

    public abstract void showBannerAd(String adUnitId, MaxAdView maxAdView, ViewGroup container);

    public abstract void showInterstitialAd(String adUnitId, MaxInterstitialAd maxInterstitialAd);

    public abstract void showNativeAd(String adUnitId, MaxNativeAdLoader nativeAdLoader, MaxAd ad, ViewGroup container, int layoutId);

    public abstract void showRewardedAd(String adUnitId, MaxRewardedAd maxRewardedAd);

    /**
     * Returning null makes the caller report LOAD_FAILED and store nothing. The same applies to
     * the other create methods.
     */
    public abstract MaxAppOpenAd createAppOpenAd(String adUnitId, Map<String, Object> params);

    public abstract MaxAdView createBannerAd(String adUnitId, BannerSize size, Map<String, Object> params);

    public abstract MaxInterstitialAd createInterstitialAd(String adUnitId, Map<String, Object> params);

    public abstract MaxNativeAdLoader createNativeAdLoader(String adUnitId, Map<String, Object> params);

    public abstract MaxRewardedAd createRewardedAd(String adUnitId, Map<String, Object> params);

    /**
     * Called only from pauseBanner, and only when the stored object is a MaxAdView.
     */
    public abstract void pauseBannerAd(MaxAdView maxAdView);

    public abstract void resumeBannerAd(MaxAdView maxAdView);
}
