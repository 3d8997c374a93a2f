package adapi;

/**
 * Makes the AdLoader of each ad kind for a placement; each platform strategy has its own.
 */
public interface AdProvider {
    /** A banner or native loader for the placement, or null when it serves neither. */
    AdLoader createAdForPlacement(String placement);

    AdLoader createInterstitialAd(String tag);

    AdLoader createRewardedAd(String tag);

    AdLoader createAppOpenAd(String tag);

    AdLoader createNativeAd(String tag);
}
