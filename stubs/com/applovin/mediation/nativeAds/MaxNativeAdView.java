/*
 * Stand-in for AppLovin MAX's MaxNativeAdView: the view a loaded native ad is shown in.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}
