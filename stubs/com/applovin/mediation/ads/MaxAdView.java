/*
 * Stand-in for AppLovin MAX's MaxAdView (banner and MREC): a view that loads after a short delay
 * and then holds a plain grey "Ad" strip; a tap on it is reported as a click.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Both extra parameter setters ignore their arguments, unlike MAX, which applies them to the
     * view.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd() {
        StandInAd.afterLoadDelay(() -> {
            StandInAd ad = new StandInAd(adUnitId, format);
            removeAllViews();
            addView(StandInAd.bannerView(getContext(), () -> {
                if (listener != null) listener.onAdClicked(ad);
            }), new LayoutParams(-1, -1));
            if (listener != null) {
                listener.onAdLoaded(ad);
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    /**
     * Only sets a flag that nothing reads, so this view never reloads by itself. MAX refreshes a
     * banner periodically while auto refresh is on.
     */
    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
