/*
 * Requests Amazon APS bids for banner, interstitial and rewarded slots and passes each result to
 * an ApsAdCallback. The APS unit id is looked up with getApsAdUnitId from the placement's
 * parameter map. The id is then handed to the matching load method. Each load method first checks
 * isApsUnavailable and reports onSkipped instead of requesting when APS is not initialized or the
 * id is empty. Otherwise it builds a DTBAdRequest with one slot size and forwards onFailure or
 * onSuccess to the callback.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.BannerSize;

import java.util.Map;

import com.minovex.adsdk.common.util.AdLogger;

/**
 * Use this class to return an APS bid responses after load
 * See {@link com.amazon.device.ads.DTBAdRequest#loadAd(com.amazon.device.ads.DTBAdCallback)}
 * See {@link com.amazon.device.ads.DTBAdCallback}
 * See {@link com.amazon.device.ads.DTBAdSize}
 * See {@link com.amazon.device.ads.DTBAdResponse}
 * See {@link com.amazon.device.ads.AdError}
 */
class ApsAdHelper {
    /**
     * Returns null for any type other than interstitial, rewarded or banner, and when the type's
     * key is absent. params must be non-null, and a value stored under the key that is not a
     * String throws ClassCastException from the cast.
     */
    public static String getApsAdUnitId(final AdType type, final Map<String, Object> params) {
        String defaultApsAdUnitId;

        if (type == AdType.INTERSTITIAL) {
            defaultApsAdUnitId = params.containsKey("apsInterId") ? (String) params.get("apsInterId") : null;
        } else if (type == AdType.REWARDED) {
            defaultApsAdUnitId = params.containsKey("apsRewardId") ? (String) params.get("apsRewardId") : null;
        } else if (type == AdType.BANNER) {
            defaultApsAdUnitId = params.containsKey("apsBannerId") ? (String) params.get("apsBannerId") : null;
        } else {
            defaultApsAdUnitId = null;
        }
        return defaultApsAdUnitId;
    }

    public static void loadBannerAd(String apsAdUnitId, BannerSize size, final ApsAdCallback adCallback) {
        // This start log is written without the isEnabled guard used for the later messages.
        AdLogger.log("ADSDK_ApplovinMax_Aps", "Banner load start");
        if (isApsUnavailable(apsAdUnitId)) {
            if (AdLogger.isEnabled()) {
                final String errorMsg;
                // The empty-id check comes first, so an empty id with APS also uninitialized logs
                // "aps adUnitId is empty". A non-empty id can only reach this branch through the
                // uninitialized check, giving "aps init fail".
                if (TextUtils.isEmpty(apsAdUnitId)) {
                    errorMsg = "aps adUnitId is empty";
                } else {
                    errorMsg = "aps init fail";
                }
                AdLogger.log("ADSDK_ApplovinMax_Aps", "Banner not load, " + errorMsg);
            }
            if (adCallback != null) {
                // onSkipped is reported instead of onFailure so the caller can tell that no bid
                // request was made at all.
                adCallback.onSkipped();
            }
            return;
        }

        if (AdLogger.isEnabled()) {
            AdLogger.log("ADSDK_ApplovinMax_Aps", "Banner DTBAdRequest start：" + apsAdUnitId);
        }
        DTBAdSize dtbAdSize;
        // HEIGHT_LARGE requests a 300x250 slot. Every other BannerSize uses the width and height
        // of MAX's standard BANNER format, so the bid matches the banner MAX will render.
        if (size == BannerSize.HEIGHT_LARGE) {
            dtbAdSize = new DTBAdSize(300, 250, apsAdUnitId);
        } else {
            AppLovinSdkUtils.Size appLovinSdkUtilsSize = MaxAdFormat.BANNER.getSize();
            dtbAdSize = new DTBAdSize(appLovinSdkUtilsSize.getWidth(), appLovinSdkUtilsSize.getHeight(), apsAdUnitId);
        }
        DTBAdRequest loader = new DTBAdRequest();
        loader.setSizes(dtbAdSize);
        // Both outcomes are only logged and forwarded. A null adCallback means the request still
        // runs but its result is dropped.
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                if (AdLogger.isEnabled()) {
                    AdLogger.log("ADSDK_ApplovinMax_Aps", "Banner DTBAdCallback onFailure：" + adError.getCode() + " " + adError.getMessage());
                }
                if (adCallback != null) {
                    adCallback.onFailure(adError);
                }
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                if (AdLogger.isEnabled()) {
                    AdLogger.log("ADSDK_ApplovinMax_Aps", "Banner DTBAdCallback onSuccess");
                }
                if (adCallback != null) {
                    adCallback.onSuccess(dtbAdResponse);
                }
            }
        });
    }

    public static void loadInterstitialAd(String apsAdUnitId, final ApsAdCallback adCallback) {
        AdLogger.log("ADSDK_ApplovinMax_Aps", "Inter load start");
        if (isApsUnavailable(apsAdUnitId)) {
            if (AdLogger.isEnabled()) {
                final String errorMsg;
                if (TextUtils.isEmpty(apsAdUnitId)) {
                    errorMsg = "aps adUnitId is empty";
                } else {
                    errorMsg = "aps init fail";
                }
                AdLogger.log("ADSDK_ApplovinMax_Aps", "Inter not load, " + errorMsg);
            }
            if (adCallback != null) {
                adCallback.onSkipped();
            }
            return;
        }

        if (AdLogger.isEnabled()) {
            AdLogger.log("ADSDK_ApplovinMax_Aps", "Inter DTBAdRequest start：" + apsAdUnitId);
        }
        DTBAdRequest loader = new DTBAdRequest();
        // Interstitials request a 320x480 video slot, the same size the rewarded loader uses.
        loader.setSizes(new DTBAdSize.DTBVideo(320, 480, apsAdUnitId));
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                if (AdLogger.isEnabled()) {
                    AdLogger.log("ADSDK_ApplovinMax_Aps", "Inter DTBAdCallback onFailure：" + adError.getCode() + " " + adError.getMessage());
                }
                if (adCallback != null) {
                    adCallback.onFailure(adError);
                }
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                if (AdLogger.isEnabled()) {
                    AdLogger.log("ADSDK_ApplovinMax_Aps", "Inter DTBAdCallback onSuccess");
                }
                if (adCallback != null) {
                    adCallback.onSuccess(dtbAdResponse);
                }
            }
        });
    }

    public static void loadRewardedAd(String apsAdUnitId, final ApsAdCallback adCallback) {
        AdLogger.log("ADSDK_ApplovinMax_Aps", "Reward load start");
        if (isApsUnavailable(apsAdUnitId)) {
            if (AdLogger.isEnabled()) {
                final String errorMsg;
                if (TextUtils.isEmpty(apsAdUnitId)) {
                    errorMsg = "aps adUnitId is empty";
                } else {
                    errorMsg = "aps init fail";
                }
                AdLogger.log("ADSDK_ApplovinMax_Aps", "Reward not load, " + errorMsg);
            }
            if (adCallback != null) {
                adCallback.onSkipped();
            }
            return;
        }

        if (AdLogger.isEnabled()) {
            AdLogger.log("ADSDK_ApplovinMax_Aps", "Reward DTBAdRequest start：" + apsAdUnitId);
        }

        DTBAdRequest loader = new DTBAdRequest();
        // Same 320x480 video slot as loadInterstitialAd, so the two formats differ only in log
        // tags.
        loader.setSizes(new DTBAdSize.DTBVideo(320, 480, apsAdUnitId));
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                if (AdLogger.isEnabled()) {
                    AdLogger.log("ADSDK_ApplovinMax_Aps", "Reward DTBAdCallback onFailure：" + adError.getCode() + " " + adError.getMessage());
                }
                if (adCallback != null) {
                    adCallback.onFailure(adError);
                }
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                if (AdLogger.isEnabled()) {
                    AdLogger.log("ADSDK_ApplovinMax_Aps", "Reward DTBAdCallback onSuccess");
                }
                if (adCallback != null) {
                    adCallback.onSuccess(dtbAdResponse);
                }
            }
        });
    }

    /**
     * True when AdRegistration is not initialized or the id is null or empty. The load methods use
     * this to decide between onSkipped and a real request.
     */
    private static boolean isApsUnavailable(String apsAdUnitId) {
        return !AdRegistration.isInitialized() || TextUtils.isEmpty(apsAdUnitId);
    }

    /**
     * Adds onSkipped to the APS callback for the case where the helper decides not to send a
     * request.
     */
    interface ApsAdCallback extends DTBAdCallback {
        void onSkipped();
    }
}
