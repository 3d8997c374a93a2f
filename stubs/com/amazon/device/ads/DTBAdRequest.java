/*
 * Stand-in for APS's DTBAdRequest: a bid request answers, on the main thread, with a response for
 * the sizes set, or fails when none were set.
 */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sizes.length == 0) {
                callback.onFailure(new AdError(AdError.ErrorCode.INTERNAL_ERROR, "no size set"));
            } else {
                callback.onSuccess(new DTBAdResponse(sizes));
            }
        });
    }
}
