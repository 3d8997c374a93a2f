package ads2;

import androidx.annotation.NonNull;

import ads.Ad;

/**
 * Listener interface for ad events
 */
public interface AdListener {


    /**
     * Called when the ad has loaded.
     *
     * @param ad the ad
     */
    void onAdLoaded(@NonNull Ad ad);

    /**
     * Called when the ad failed to load.
     *
     * @param ad the ad
     */
    void onAdFailedToLoad(@NonNull Ad ad);

    /**
     * Called when an impression is fired for this ad.
     *
     * @param ad the ad
     */
    void onImpressionFired(@NonNull Ad ad);

    /**
     * Called when the ad has been clicked.
     *
     * @param ad the ad
     */
    void onAdClicked(@NonNull Ad ad);

    /**
     * Called when the current ad is closed.
     *
     * @param ad the ad
     */
    default void onAdClosed(@NonNull Ad ad) {
        // nothings to do on default
    }

    /**
     * Called when the current ad is opened.
     *
     * @param ad the ad
     */
    default void onAdOpen(@NonNull Ad ad) {
        // nothings to do on default
    }

    /**
     * Called when a video ad is completed.
     *
     * @param ad the ad
     */
    default void onVideoCompleted(@NonNull Ad ad) {
        // nothings to do on default
    }

    /**
     * Optional like onAdClosed: the default does nothing, so implementers must provide only the
     * four callbacks without defaults.
     */
    default void onAdError(@NonNull Ad ad) {
        // nothings to do on default
    }
}
