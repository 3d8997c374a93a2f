package com.minovex.ui.business.daily;

import androidx.lifecycle.Lifecycle;

import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.ui.business.ads.AdListenerBase;
import com.minovex.ui.business.ads.AdManager;

/**
 * Shows the "paintHint" rewarded ad for a daily scene (the lucky wheel, the doubled wheel reward).
 * A completed video runs the reward callback once the ad closes; an ad closed without reward, or
 * one that could not be shown, runs the not-rewarded listener. The close runnable runs on every
 * close.
 */
public class DailyRewardAdController {
    private static final String PLACEMENT = "paintHint";

    private final Runnable onReward;
    private Runnable onNotRewarded;
    private Runnable onClose;
    private boolean rewarded;

    public DailyRewardAdController(Runnable onReward) {
        this.onReward = onReward;
    }

    public void setOnNotRewardedListener(Runnable onNotRewarded) {
        this.onNotRewarded = onNotRewarded;
    }

    public void setOnCloseRunnable(Runnable onClose) {
        this.onClose = onClose;
    }

    /**
     * The show id is the visit's id from AdManager.newShowId; the scene decides nothing here, the
     * placement's ad must be ready.
     */
    public static boolean canShow(String showId, String scene) {
        return AdManager.canShow(PLACEMENT, scene);
    }

    public static boolean canShowRewardAd(String showId, String scene) {
        return canShow(showId, scene);
    }

    public void showRewardAd(String scene, String showId) {
        showAd(scene, showId);
    }

    public void showAd(String scene, String showId) {
        rewarded = false;
        boolean shown = AdManager.show(PLACEMENT, scene, new AdListenerBase() {
            @Override
            public Lifecycle getLifecycle() {
                return null;
            }

            @Override
            public String getName() {
                return scene;
            }

            @Override
            public void onADShow(String type) {
                super.onADShow(type);
                AnalyticsHelper.RewardedAdAnalytics.logRewardedShowPlatform(type);
                AnalyticsHelper.RewardedAdAnalytics.logRewardedShow(scene);
            }

            @Override
            public void onRewardedVideoCompleted(String type) {
                rewarded = true;
            }

            @Override
            public void onADClick(String type) {
                super.onADClick(type);
                AnalyticsHelper.RewardedAdAnalytics.logRewardedClickPlatform(type);
            }

            @Override
            public void onADClose(String type) {
                super.onADClose(type);
                if (onClose != null) {
                    onClose.run();
                }
                finish();
            }
        });
        if (!shown) {
            finish();
        }
    }

    private void finish() {
        if (rewarded) {
            rewarded = false;
            if (onReward != null) {
                onReward.run();
            }
        } else if (onNotRewarded != null) {
            onNotRewarded.run();
        }
    }
}
