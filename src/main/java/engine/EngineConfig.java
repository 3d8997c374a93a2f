package engine;

/**
 * Settings of the paint engine, set once by PlatformFlags. "enabled" selects the PDF paint data
 * (the 1024/2048 PDF zips); when off, the 1024 PNG zip is used.
 */
public class EngineConfig {

    private static int threadCount = 1;
    private static int maxTileSize;
    private static boolean noBlend;
    private static volatile boolean enabled;

    public static void setup(int threads, int tileSize, boolean withoutBlend) {
        threadCount = threads;
        maxTileSize = tileSize;
        noBlend = withoutBlend;
    }

    public static void setupSimple(int threads, boolean withoutBlend) {
        setup(threads, 0, withoutBlend);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
