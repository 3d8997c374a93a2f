/*
 * Stand-in for AppLovin MAX's MaxNativeAdLoader: each loadAd hands the listener, after a short
 * delay, a new ad in a MaxNativeAdView holding a plain "Ad" strip; a tap on it is a click.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

import android.os.Handler;
import android.os.Looper;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    /**
     * Unlike the SDK, which asks the network for an ad and can fail through onNativeAdLoadFailed,
     * this stub always delivers a zero-revenue ad after 300 ms, then calls the revenue listener.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            MaxAd ad = new MaxAd() {
                public String getAdUnitId() { return adUnitId; }
                public MaxAdFormat getFormat() { return MaxAdFormat.NATIVE; }
                public String getNetworkName() { return "AppLovin"; }
                public String getNetworkPlacement() { return adUnitId; }
                public String getPlacement() { return null; }
                public double getRevenue() { return 0; }
            };
            MaxNativeAdView view = new MaxNativeAdView(context);
            TextView text = new TextView(context);
            text.setText("Ad");
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(Color.LTGRAY);
            text.setOnClickListener(v -> {
                if (listener != null) listener.onNativeAdClicked(ad);
            });
            view.addView(text, -1, -1);
            if (listener != null) listener.onNativeAdLoaded(view, ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        }, 300);
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
    }
}
