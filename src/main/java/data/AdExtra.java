package data;

import com.minovex.adsdk.common.Platform;

/**
 * A unit of another platform that bids along with an ad unit (APS: its slot ids).
 */
public class AdExtra {
    private final Platform platform;
    private final String adUnitId;
    private final String interId;

    public AdExtra(Platform platform, String adUnitId, String interId) {
        this.platform = platform;
        this.adUnitId = adUnitId;
        this.interId = interId;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getInterId() {
        return interId;
    }
}
