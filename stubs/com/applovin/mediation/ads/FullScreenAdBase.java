/*
 * Part of the AppLovin MAX stand-in (not a class of the SDK): what MaxInterstitialAd,
 * MaxRewardedAd and MaxAppOpenAd share. loadAd reports onAdLoaded after a short delay; showAd
 * shows the placeholder and reports displayed, clicked and hidden (and, through onClosing, the
 * reward) to the listener set on the ad.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

import java.util.HashMap;
import java.util.Map;

abstract class FullScreenAdBase {
    private final String adUnitId;
    private final MaxAdFormat format;
    protected Activity activity;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private final Map<String, Object> extras = new HashMap<>();
    private StandInAd loaded;
    private boolean loading;

    FullScreenAdBase(String adUnitId, MaxAdFormat format, Activity activity) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.activity = activity;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Extra parameters, local ones included, are stored but nothing reads them, so here they
     * change nothing; MAX passes them on to the SDK.
     */
    public void setExtraParameter(String key, String value) {
        extras.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        extras.put(key, value);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Loading never fails here: onAdLoadFailed is never called. MAX reports it when there is no
     * fill or a network error.
     */
    public void loadAd() {
        if (loading) {
            return;
        }
        loading = true;
        StandInAd.afterLoadDelay(() -> {
            loading = false;
            loaded = new StandInAd(adUnitId, format);
            if (listener != null) {
                listener.onAdLoaded(loaded);
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        showAd(activity);
    }

    public void showAd(Activity on) {
        StandInAd ad = loaded;
        if (ad == null) {
            if (listener != null) {
                listener.onAdDisplayFailed(new StandInAd(adUnitId, format),
                        StandInAd.error(-24, "no ad is ready"));
            }
            return;
        }
        loaded = null;
        boolean shown = StandInAd.showFullScreen(on,
                () -> {
                    if (listener != null) listener.onAdClicked(ad);
                },
                () -> {
                    onClosing(ad);
                    if (listener != null) listener.onAdHidden(ad);
                });
        if (!shown) {
            if (listener != null) listener.onAdDisplayFailed(ad, StandInAd.error(-23, "no activity"));
            return;
        }
        if (listener != null) listener.onAdDisplayed(ad);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
    }

    /** Runs when the viewer closes the ad, before onAdHidden. */
    void onClosing(StandInAd ad) {
    }

    public void destroy() {
        loaded = null;
        listener = null;
    }
}
