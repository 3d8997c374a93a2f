package data;

import com.minovex.adsdk.common.AdSdkManager;

/**
 * Looks up the placement an ad unit serves, and the ad unit that serves a placement.
 */
public class AdUnitResolver {
    private static final AdUnitResolver INSTANCE = new AdUnitResolver();

    public static AdUnitResolver getInstance() {
        return INSTANCE;
    }

    /** The placement of the ad unit, or null for an unknown unit. */
    public String resolve(String adUnitId) {
        AdInfo info = AdDataRepository.getInstance().getAdUnit(adUnitId);
        return info == null ? null : info.getPlacementId();
    }

    /** The ad unit that serves the placement, or "". */
    public String getAdUnitId(String placement) {
        return AdSdkManager.getInstance().getAdUnitId(placement);
    }
}
