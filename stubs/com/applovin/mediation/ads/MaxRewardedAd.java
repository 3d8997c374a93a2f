/*
 * Stand-in for AppLovin MAX's MaxRewardedAd: one instance per ad unit id; loads after a short
 * delay, shows the plain full-screen placeholder and, when the viewer closes it, grants the reward
 * (onUserRewarded) before onAdHidden.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullScreenAdBase {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private MaxRewardedAdListener rewardedListener;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.REWARDED, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, ad);
        } else {
            ad.activity = activity;
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.rewardedListener = listener;
        setAdListener(listener);
    }

    @Override
    void onClosing(StandInAd ad) {
        if (rewardedListener != null) {
            rewardedListener.onUserRewarded(ad, new MaxReward() {
                @Override
                public String getLabel() {
                    return "reward";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
        }
    }
}
