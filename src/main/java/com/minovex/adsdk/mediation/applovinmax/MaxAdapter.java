/*
 * Each create method builds the MAX object for its format, attaches a listener and revenue
 * reporter, starts loading (banner, interstitial and rewarded only once the APS step resolves) and
 * reports load start. The mediation layer passes that object back to isAdReady, the show methods
 * and banner pause and resume. MAX callbacks return through UnitListener or the native listener
 * into the inherited notify methods, keyed by ad unit id. Banners and native loaders have no ready
 * flag of their own, so their readiness is read from the inherited readyAds map.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.minovex.adsdk.common.ActivityLifecycleMonitor;
import com.minovex.adsdk.common.AdSdkManager;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import adhelper.MaxExtrasHelper;
import app.adcommon.AdError2;
import app.adsdk.ResultCallback;

/**
 * The AppLovin MAX adapter: creates each format's MAX object, asks APS for a bid first where the
 * unit has an APS slot, loads it, and turns the MAX listener's events into the ad layer's load and
 * show notifications. Full-screen formats need an activity: the one attached (while it lives),
 * else the one on top.
 */
public class MaxAdapter extends MaxMediationAdapter {
    private static final String TAG = "ADSDK_MaxAdapter";
    /**
     * Static and weak: one attachment for every adapter instance, and it never keeps the activity
     * from being collected.
     */
    private static WeakReference<Activity> attachedActivity;

    /**
     * One loaded view per unit id: a later load replaces an earlier one, and showNativeAd removes
     * it, so each loaded view is shown at most once.
     */
    private final Map<String, MaxNativeAdView> nativeViews = new HashMap<>();
    /**
     * Keyed by loader identity so isAdReady can map a loader back to its unit id without relying
     * on the loader's equals or hashCode.
     */
    private final Map<MaxNativeAdLoader, String> nativeUnitIds = new IdentityHashMap<>();

    public static void attachActivity(Activity activity) {
        // Replaces any earlier attachment; attaching null just makes currentActivity fall back to
        // the top activity.
        attachedActivity = new WeakReference<>(activity);
    }

    private static Activity currentActivity() {
        Activity attached = attachedActivity == null ? null : attachedActivity.get();
        if (attached != null && !attached.isFinishing() && !attached.isDestroyed()) {
            return attached;
        }
        // The top activity may be null; interstitial and rewarded creation check for that, since
        // they need a real activity.
        return ActivityLifecycleMonitor.getInstance().getTopActivity();
    }

    private static Context context() {
        Activity activity = currentActivity();
        // App open, banner and native creation accept this context, so they fall back to the SDK's
        // context when no activity is available.
        return activity != null ? activity : AdSdkManager.getInstance().getContext();
    }

    @Override
    public Platform getPlatform() {
        return Platform.APPLOVINMAX;
    }

    @Override
    protected void initSdk(Application application, Map<String, Object> params, ResultCallback callback) {
        // APS is registered before MAX starts, and only when the config holds a non-empty string
        // apsAppKey; otherwise APS is skipped.
        Object apsAppKey = getAdConfig().get("apsAppKey");
        if (apsAppKey instanceof String && !TextUtils.isEmpty((String) apsAppKey)) {
            AdRegistration.getInstance((String) apsAppKey, application);
        }
        // The result is reported from MAX's init completion; this code has no failure path, so the
        // callback always gets true.
        AppLovinSdk.getInstance(application).initializeSdk(configuration -> {
            AdLogger.log(TAG, "AppLovin SDK initialized, country " + configuration.getCountryCode());
            callback.onResult(true, null);
        });
    }

    @Override
    public boolean isAdReady(Object ad) {
        if (ad instanceof MaxInterstitialAd) {
            return ((MaxInterstitialAd) ad).isReady();
        } else if (ad instanceof MaxRewardedAd) {
            return ((MaxRewardedAd) ad).isReady();
        } else if (ad instanceof MaxAppOpenAd) {
            return ((MaxAppOpenAd) ad).isReady();
        } else if (ad instanceof MaxAdView) {
            // Readiness here is whether readyAds holds an entry for the view's unit id.
            return readyAds.containsKey(((MaxAdView) ad).getAdUnitId());
        } else if (ad instanceof MaxNativeAdLoader) {
            // The loader is first mapped to its unit id through nativeUnitIds, then looked up in
            // readyAds the same way as a banner.
            return readyAds.containsKey(nativeUnitIds.get(ad));
        }
        return false;
    }

    /** Listener shared by the full-screen formats and banners of one ad unit. */
    private class UnitListener implements MaxRewardedAdListener, MaxAdViewAdListener {
        /**
         * Fixed at creation, so each event is reported under the unit id this ad was created with,
         * not the id MAX passes to onAdLoadFailed.
         */
        private final String adUnitId;

        UnitListener(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            recordAdAndNotify(adUnitId, ad.getNetworkName(), ad, null);
        }

        @Override
        public void onAdLoadFailed(String id, MaxError error) {
            // The message joins MAX's error code and message with a space.
            notifyLoadFailed(adUnitId, getRequestInfo(adUnitId),
                    AdError2.LOAD_FAILED.withMessage(error.getCode() + " " + error.getMessage()));
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            // Banners and MRECs are skipped: showBannerAd reports their show itself, and their
            // readyAds entry must stay for isAdReady and readyFormatIsMrec.
            if (ad.getFormat() != MaxAdFormat.BANNER && ad.getFormat() != MaxAdFormat.MREC) {
                readyAds.remove(adUnitId);
                notifyShow(adUnitId);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // Dropping the readyAds entry makes banner and native isAdReady report false after a
            // failed display.
            readyAds.remove(adUnitId);
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage(error.getCode() + " " + error.getMessage()));
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            notifyClick(adUnitId);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            notifyClose(adUnitId);
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            notifyRewarded(adUnitId);
        }

        /**
         * Expand and collapse are not reported to the ad layer.
         */
        @Override
        public void onAdExpanded(MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
        }
    }

    /** Lets the APS bid ride along with the MAX request, then loads; a skipped bid loads at once. */
    private static ApsAdHelper.ApsAdCallback apsThenLoad(Runnable load, LocalExtra extra) {
        // Every outcome ends in exactly one load.run(), so an APS failure or skip never blocks the
        // MAX request.
        return new ApsAdHelper.ApsAdCallback() {
            @Override
            public void onSkipped() {
                load.run();
            }

            @Override
            public void onFailure(@NonNull AdError adError) {
                // The APS error goes along as a MAX local extra parameter so MAX can see that the
                // bid failed.
                extra.set("amazon_ad_error", adError);
                load.run();
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                // The winning APS response goes along under its own key before the MAX load
                // starts.
                extra.set("amazon_ad_response", dtbAdResponse);
                load.run();
            }
        };
    }

    /**
     * Lets one helper take setLocalExtraParameter from MaxAdView, MaxInterstitialAd and
     * MaxRewardedAd as method references.
     */
    private interface LocalExtra {
        void set(String key, Object value);
    }

    @Override
    public MaxAppOpenAd createAppOpenAd(String adUnitId, Map<String, Object> params) {
        // App open has no APS step, so it loads right after setup.
        MaxAppOpenAd ad = new MaxAppOpenAd(adUnitId, context());
        ad.setListener(new UnitListener(adUnitId));
        ad.setRevenueListener(new AdRevenueReporter(null));
        MaxExtrasHelper.setupAppOpenAd(getAdConfig(), ad);
        ad.loadAd();
        // Load start is reported after the load is started, so an immediate callback could arrive
        // before it.
        notifyLoadStart(adUnitId, getRequestInfo(adUnitId));
        return ad;
    }

    @Override
    public MaxAdView createBannerAd(String adUnitId, BannerSize size, Map<String, Object> params) {
        // Only HEIGHT_LARGE maps to a 300x250 MREC; every other size loads a standard banner.
        MaxAdFormat format = size == BannerSize.HEIGHT_LARGE ? MaxAdFormat.MREC : MaxAdFormat.BANNER;
        MaxAdView adView = new MaxAdView(adUnitId, format, context());
        adView.setListener(new UnitListener(adUnitId));
        adView.setRevenueListener(new AdRevenueReporter(null));
        // The APS slot comes from params; the MAX view loads only when the APS callback resolves.
        ApsAdHelper.loadBannerAd(ApsAdHelper.getApsAdUnitId(AdType.BANNER, params), size,
                apsThenLoad(adView::loadAd, adView::setLocalExtraParameter));
        notifyLoadStart(adUnitId, getRequestInfo(adUnitId));
        return adView;
    }

    @Override
    public MaxInterstitialAd createInterstitialAd(String adUnitId, Map<String, Object> params) {
        Activity activity = currentActivity();
        // Without an activity nothing is created or loaded and no load start is reported; the
        // caller gets null.
        if (activity == null) {
            AdLogger.warn(TAG, "no activity for interstitial " + adUnitId);
            return null;
        }
        MaxInterstitialAd ad = new MaxInterstitialAd(adUnitId, activity);
        ad.setListener(new UnitListener(adUnitId));
        ad.setRevenueListener(new AdRevenueReporter(null));
        MaxExtrasHelper.setupInterstitialAd(getAdConfig(), ad);
        ApsAdHelper.loadInterstitialAd(ApsAdHelper.getApsAdUnitId(AdType.INTERSTITIAL, params),
                apsThenLoad(ad::loadAd, ad::setLocalExtraParameter));
        notifyLoadStart(adUnitId, getRequestInfo(adUnitId));
        return ad;
    }

    @Override
    public MaxNativeAdLoader createNativeAdLoader(String adUnitId, Map<String, Object> params) {
        MaxNativeAdLoader loader = new MaxNativeAdLoader(adUnitId, context());
        // Registered before loading so isAdReady can resolve the loader as soon as a load
        // completes.
        nativeUnitIds.put(loader, adUnitId);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // Stored before recordAdAndNotify so the view is there if the ad is shown from
                // inside that notification.
                nativeViews.put(adUnitId, nativeAdView);
                recordAdAndNotify(adUnitId, ad.getNetworkName(), ad, null);
            }

            @Override
            public void onNativeAdLoadFailed(String id, MaxError error) {
                notifyLoadFailed(adUnitId, getRequestInfo(adUnitId),
                        AdError2.LOAD_FAILED.withMessage(error.getCode() + " " + error.getMessage()));
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                notifyClick(adUnitId);
            }
        });
        loader.setRevenueListener(new AdRevenueReporter(null));
        // Settings from the ad config are applied before loadAd, so they affect this request.
        MaxExtrasHelper.setupNativeAdLoader(getAdConfig(), loader);
        loader.loadAd();
        notifyLoadStart(adUnitId, getRequestInfo(adUnitId));
        return loader;
    }

    @Override
    public MaxRewardedAd createRewardedAd(String adUnitId, Map<String, Object> params) {
        Activity activity = currentActivity();
        if (activity == null) {
            AdLogger.warn(TAG, "no activity for rewarded " + adUnitId);
            return null;
        }
        // getInstance is MAX's per-unit accessor, so a repeat call for the same unit may return
        // the same object, and setListener then replaces its listener.
        MaxRewardedAd ad = MaxRewardedAd.getInstance(adUnitId, activity);
        ad.setListener(new UnitListener(adUnitId));
        ad.setRevenueListener(new AdRevenueReporter(null));
        MaxExtrasHelper.setupRewardedAd(getAdConfig(), ad);
        ApsAdHelper.loadRewardedAd(ApsAdHelper.getApsAdUnitId(AdType.REWARDED, params),
                apsThenLoad(ad::loadAd, ad::setLocalExtraParameter));
        notifyLoadStart(adUnitId, getRequestInfo(adUnitId));
        return ad;
    }

    @Override
    public void showAppOpenAd(String adUnitId, MaxAppOpenAd maxAppOpenAd) {
        // A not-ready ad fails at once with a show-failed notification and no show is attempted.
        if (!maxAppOpenAd.isReady()) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("ad not ready"));
            return;
        }
        maxAppOpenAd.showAd(currentActivity());
    }

    @Override
    public void showBannerAd(String adUnitId, MaxAdView maxAdView, ViewGroup container) {
        // A view still attached to another parent must be detached first, since a view can have
        // only one parent.
        if (maxAdView.getParent() instanceof ViewGroup && maxAdView.getParent() != container) {
            ((ViewGroup) maxAdView.getParent()).removeView(maxAdView);
        }
        // If the view already sits in this container it stays as is and only the show is reported
        // again.
        if (maxAdView.getParent() == null) {
            container.removeAllViews();
            // Height follows the loaded ad's format: 250dp for an MREC, else 50dp; at density 2.0
            // that is 500px or 100px, with full width.
            int heightDp = readyFormatIsMrec(maxAdView) ? 250 : 50;
            container.addView(maxAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppLovinSdkUtils.dpToPx(container.getContext(), heightDp)));
        }
        notifyShow(adUnitId);
    }

    private boolean readyFormatIsMrec(MaxAdView maxAdView) {
        // With no readyAds entry (ad not loaded yet) this returns false, so the view gets banner
        // height.
        MaxAd ad = readyAds.get(maxAdView.getAdUnitId());
        return ad != null && ad.getFormat() == MaxAdFormat.MREC;
    }

    @Override
    public void showInterstitialAd(String adUnitId, MaxInterstitialAd maxInterstitialAd) {
        if (!maxInterstitialAd.isReady()) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("ad not ready"));
            return;
        }
        maxInterstitialAd.showAd(currentActivity());
    }

    /**
     * Puts the loaded native ad's view in the container. The layout id is not inflated.
     */
    @Override
    public void showNativeAd(String adUnitId, MaxNativeAdLoader nativeAdLoader, MaxAd ad, ViewGroup container, int layoutId) {
        // Removing the view frees it from the map; a second show for the same load fails with
        // "native view is null".
        MaxNativeAdView view = nativeViews.remove(adUnitId);
        if (view == null) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("native view is null"));
            return;
        }
        // The container holds only the native view afterwards.
        container.removeAllViews();
        container.addView(view);
        notifyShow(adUnitId);
    }

    @Override
    public void showRewardedAd(String adUnitId, MaxRewardedAd maxRewardedAd) {
        if (!maxRewardedAd.isReady()) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("ad not ready"));
            return;
        }
        maxRewardedAd.showAd(currentActivity());
    }

    @Override
    public void pauseBannerAd(MaxAdView maxAdView) {
        // Only auto-refresh stops; the view stays in its container.
        maxAdView.stopAutoRefresh();
    }

    @Override
    public void resumeBannerAd(MaxAdView maxAdView) {
        maxAdView.startAutoRefresh();
    }
}
