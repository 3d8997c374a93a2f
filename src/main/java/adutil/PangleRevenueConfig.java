package adutil;

/**
 * Whether MAX ad revenue is also reported to Pangle (set from the ad config; off until then).
 */
public class PangleRevenueConfig {
    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        PangleRevenueConfig.enabled = enabled;
    }
}
