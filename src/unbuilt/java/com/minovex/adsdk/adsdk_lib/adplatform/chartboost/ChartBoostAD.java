/*
 * Wraps one Chartboost location as an interstitial or rewarded ad and reports its lifecycle to an
 * AdCallback. loadAd checks the shared SDK manager's init state. While the SDK is initializing,
 * the instance waits for onSDKInit. On success it registers itself and either reports a ready ad
 * or requests one; otherwise it reports a load failure. isReady needs adRequested, which the first
 * checkShowPending call without a pending show sets and onAdClosed clears. startSession sets
 * showPending, and the next checkShowPending consumes it.
 */
package com.minovex.adsdk.adsdk_lib.adplatform.chartboost;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.minovex.adsdk.adsdk_lib.adplatform.ADPlatformSDKInitState;
import com.minovex.adsdk.adsdk_lib.adplatform.base.AdInstance;
import com.minovex.adsdk.adsdk_lib.impl.callback.AdCallback;
import com.minovex.adsdk.adsdk_lib.impl.callback.RewardedAdCallback;
import com.minovex.adsdk.adsdk_lib.impl.util.MainThreadRunner;
import com.minovex.adsdk.adsdk_lib.impl.AdLog;

public class ChartBoostAD implements AdInstance, AdLifecycleListener {
    protected AdCallback listener;
    protected String location;
    protected boolean showPending;
    private boolean adRequested;
    private boolean initWaiting;

    public enum ChartBoost_ADType {
        Interstitial,
        Reward
    }

    private ChartBoost_ADType adType = ChartBoost_ADType.Interstitial;

    public void setAdType(ChartBoost_ADType adType) {
        this.adType = adType;
    }

    public ChartBoostAD(String location) {
        this.location = location;
    }

    public void setListener(AdCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onSDKInit(boolean success) {
        AdLog.log("ChartBoostAD onSDKInit: " + success);
        // Only a load that loadAd actually deferred is resumed; release() clears the flag, so a
        // late init result is then ignored.
        if (initWaiting) {
            initWaiting = false;
            if (success) {
                registerAndLoad();
            } else if (listener != null) {
                listener.onLoadFailed("chartBoost sdk init failed!", 0);
            }
        }
    }

    public void loadAd() {

        ADPlatformSDKInitState initState = ChartBoostSdkManager.getInstance().getInitState();
        AdLog.log("ChartBoostAD loadAd state: " + initState + " " + initWaiting);
        if (initState == ADPlatformSDKInitState.Initializing) {
            // Keeps repeated loadAd calls during initialization from adding this listener more
            // than once.
            if (!initWaiting) {
                initWaiting = true;
                AdLog.log("ChartBoostAD addInitEventNotify: " + initState + " " + initWaiting);
                ChartBoostSdkManager.getInstance().addInitListener(this);
            }
        } else if (initState == ADPlatformSDKInitState.Success) {
            registerAndLoad();
        } else if (listener != null) {
            listener.onLoadFailed("chartBoost sdk init failed!", 0);
        }
    }

    private void registerAndLoad() {
        ChartBoostSdkManager.register(location, this);
        MainThreadRunner.post(new MainThreadRunner.MainThreadTask() {
            @Override
            public void run() {
                // When the ad is not ready, adRequested is cleared before cacheAd, so the next
                // checkShowPending call without a pending show reports it loaded.
                if (isReady()) {
                    notifyLoaded();
                } else {
                    adRequested = false;
                    cacheAd();
                }
            }
        });
    }

    private void notifyLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Both the per-type Chartboost check and adRequested must pass; after onAdClosed resets
     * adRequested, this returns false until checkShowPending sets it again.
     */
    protected boolean isReady() {
        if (adType == ChartBoost_ADType.Interstitial) {
            if (!Chartboost.c(location)) {
                return false;
            }
        } else {
            if (!Chartboost.a(location)) {
                return false;
            }
        }
        return adRequested;
    }

    public void release() {
        listener = null;
        initWaiting = false;
        ChartBoostSdkManager.unregister(location);
    }

    protected void cacheAd() {
        if (adType == ChartBoost_ADType.Interstitial) {
            Chartboost.d(location);
        } else {
            Chartboost.b(location);
        }
    }

    protected void prefetchAd() {
        if (adType == ChartBoost_ADType.Interstitial) {
            Chartboost.d(location);
        } else {
            Chartboost.b(location);
        }
    }

    public void startSession(Activity mActivity) {
        showPending = true;
        Chartboost.a(mActivity);
        prefetchAd();
    }

    @Override
    public void onLoadFailed(String msg, int errorCode) {
        if (listener != null) {
            listener.onLoadFailed(msg, errorCode);
        }
    }

    @Override
    public boolean checkShowPending() {
        // A pending show from startSession is consumed here and returns true once; otherwise the
        // first call after a request sets adRequested and reports the ad loaded, and later calls
        // do nothing until the flag is cleared.
        if (showPending) {
            showPending = false;
            return true;
        } else {
            if (!adRequested) {
                adRequested = true;
                notifyLoaded();
            }
            return false;
        }
    }

    @Override
    public void onAdShown() {
        if (listener != null) {
            listener.onAdShown();
        }
    }

    @Override
    public void onAdClosed() {
        adRequested = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onRewardEarned() {
        // Only a listener that implements RewardedAdCallback receives the reward; a plain
        // AdCallback gets nothing.
        if (listener != null && listener instanceof RewardedAdCallback) {
            ((RewardedAdCallback) listener).onRewardEarned();
        }
    }
}
