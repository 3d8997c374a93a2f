/*
 * Stand-in for AppLovin MAX's MaxAppOpenAd: loads after a short delay and shows the plain
 * full-screen placeholder over the given activity (see FullScreenAdBase).
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends FullScreenAdBase {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.APP_OPEN, context instanceof Activity ? (Activity) context : null);
    }

    public void setListener(MaxAdListener listener) {
        setAdListener(listener);
    }
}
