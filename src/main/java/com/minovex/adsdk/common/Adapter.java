package com.minovex.adsdk.common;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.minovex.adsdk.common.util.AdLogger;

import java.util.Map;

import app.adcommon.AdError2;
import app.adsdk.AdLoadCallback;
import app.adsdk.AdParams;

/**
 * One ad platform as the ad layer sees it: initialize it, load each format by ad unit id, show what
 * was loaded, and report through the load and show listeners. The base methods only log; a
 * platform's adapter overrides the formats it serves.
 */
public abstract class Adapter {
    protected static final String TAG = "ADSDK_Adapter";

    public abstract Platform getPlatform();

    public abstract void initialize(Application application, Map<String, Object> params,
                                    Map<String, Object> extras, AdLoadCallback callback);

    /** True when a loaded ad waits to be shown for this unit. */
    public abstract boolean isValid(String adUnitId);

    /** True when a new request may start: the unit is neither loading nor holding a ready ad. */
    public boolean canLoad(String adUnitId) {
        return !isValid(adUnitId);
    }

    public boolean needCreateAd(String adUnitId) {
        return true;
    }

    public void loadAppOpen(AdParams params, LoadListener listener) {
        AdLogger.log(TAG, getPlatform() + " loadAppOpen " + params.getAdId());
    }

    public void loadBanner(AdParams params, BannerSize size, LoadListener listener) {
        AdLogger.log(TAG, getPlatform() + " loadBanner " + params.getAdId() + " " + size);
    }

    public void loadInterstitial(AdParams params, LoadListener listener) {
        AdLogger.log(TAG, getPlatform() + " loadInterstitial " + params.getAdId());
    }

    public void loadNative(AdParams params, LoadListener listener) {
        AdLogger.log(TAG, getPlatform() + " loadNative " + params.getAdId());
    }

    public void loadRewarded(AdParams params, LoadListener listener) {
        AdLogger.log(TAG, getPlatform() + " loadRewarded " + params.getAdId());
    }

    public void showAppOpen(String adUnitId, ShowListener listener) {
        AdLogger.log(TAG, getPlatform() + " showAppOpen " + adUnitId);
    }

    public void showBanner(String adUnitId, ViewGroup container, ShowListener listener) {
        AdLogger.log(TAG, getPlatform() + " showBanner " + adUnitId);
    }

    public void showInterstitial(String adUnitId, ShowListener listener) {
        AdLogger.log(TAG, getPlatform() + " showInterstitial " + adUnitId);
    }

    public void showNative(String adUnitId, ViewGroup container, int layoutId, ShowListener listener) {
        AdLogger.log(TAG, getPlatform() + " showNative " + adUnitId);
    }

    public void showRewarded(String adUnitId, ShowListener listener) {
        AdLogger.log(TAG, getPlatform() + " showRewarded " + adUnitId);
    }

    public void pauseBanner(String adUnitId) {
    }

    public void resumeBanner(String adUnitId) {
    }

    public void destroyAd(String adUnitId) {
    }

    /** Load progress of one ad unit. */
    public interface LoadListener {
        void onLoadStart(String adUnitId, Bundle requestInfo);

        void onLoadSuccess(String adUnitId, String networkName, Bundle extra);

        void onLoadFailed(String adUnitId, Bundle requestInfo, AdError2 error);
    }

    /** What happens to a shown ad of one ad unit. */
    public interface ShowListener {
        void onShow(String adUnitId);

        void onClick(String adUnitId);

        void onClose(String adUnitId);

        void onRewarded(String adUnitId);

        void onShowFailed(String adUnitId, AdError2 error);
    }
}
