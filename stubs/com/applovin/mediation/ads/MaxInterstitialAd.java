/*
 * Stand-in for AppLovin MAX's MaxInterstitialAd: loads after a short delay and shows the plain
 * full-screen placeholder (see FullScreenAdBase).
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullScreenAdBase {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL, activity);
    }

    public void setListener(MaxAdListener listener) {
        setAdListener(listener);
    }
}
