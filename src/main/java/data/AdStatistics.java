package data;

import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdLogger;

/**
 * The ad layer's own figures: platform start failures and how long a banner stayed on screen.
 */
public class AdStatistics {
    private static final String TAG = "ADSDK.Statistics";

    public static void reportFailure(Platform platform, String code, String message) {
        AdLogger.warn(TAG, "platform init failed: " + platform + " code=" + code + " msg=" + message);
    }

    public static void reportShowDuration(String placementId, long durationMs) {
        AdLogger.logInfo(TAG, "show duration: " + placementId + " " + durationMs + "ms");
    }
}
