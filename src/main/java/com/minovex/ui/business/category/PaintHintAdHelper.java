/*
 * Wraps one rewarded ad for the paint-hint feature, always requested under the fixed keys
 * "paintHint" and "pic". Callers can check availability with isAdLoaded or isAdReady, optionally
 * register a close callback, then call showAd. The listener built in showAd logs show and click
 * analytics and runs the reward callback when the video completes. On close it runs the close
 * callback through a one-shot path that dismiss also uses.
 */
package com.minovex.ui.business.category;

import androidx.lifecycle.Lifecycle;

import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.ui.business.ads.AdListenerBase;
import com.minovex.ui.business.ads.AdManager;

public class PaintHintAdHelper {
    private String placement;
    private Runnable closeCallback;
    private Runnable rewardCallback;

    public PaintHintAdHelper(String placement, Runnable rewardCallback) {
        this.rewardCallback = rewardCallback;
        this.placement = placement;
    }

    /**
     * The field is cleared before the callback runs, so a registered callback fires at most once,
     * even if both onADClose and dismiss occur or the callback itself calls dismiss.
     */
    private void runCloseCallback() {
        if (closeCallback != null) {
            Runnable closeCallbackBackup =  closeCallback;
            closeCallback = null;
            closeCallbackBackup.run();
        }
    }

    public boolean isAdLoaded() {
        return AdManager.isAdReady("paintHint", "pic");

    }

    public boolean isAdReady() {
        return AdManager.canShow("paintHint", "pic");
    }

    public void dismiss() {
        runCloseCallback();
    }


    /**
     * Replaces any pending callback. It is used up by the next close or dismiss, so it must be set
     * again before each show that needs it.
     */
    public void setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }

    /**
     * The reward callback given to the constructor is reused across shows, unlike the close
     * callback.
     */
    public void showAd() {
        AdManager.show("paintHint", "pic", new AdListenerBase() {
            @Override
            public Lifecycle getLifecycle() {
                return null;
            }

            @Override
            public String getName() {
                return null;
            }

            @Override
            public void onADShow(String type) {
                super.onADShow(type);
                AnalyticsHelper.RewardedAdAnalytics.logRewardedShowPlatform(type);
                AnalyticsHelper.RewardedAdAnalytics.logRewardedShow("pic");
            }

            @Override
            public void onADClose(String type) {
                super.onADClose(type);
                runCloseCallback();
            }

            @Override
            public void onADLoaded(String type) {
                super.onADLoaded(type);
            }

            @Override
            public void onRewardedVideoCompleted(String type) {
                // The reward depends only on video completion, not on the close event, so a user
                // who closes early gets no reward.
                if (rewardCallback != null) {
                    rewardCallback.run();
                }
            }

            @Override
            public void onADClick(String type) {
                super.onADClick(type);
                AnalyticsHelper.RewardedAdAnalytics.logRewardedClickPlatform(type);
            }
        });
    }
}
