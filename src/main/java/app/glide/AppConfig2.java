package app.glide;

import config.AppConfig;

/**
 * Server addresses and product ids. The content server is read from the system property
 * "paint.server" (scheme, host and port, no trailing slash) over the release default, so a run
 * can point the app at another server.
 */
public class AppConfig2 {
    public static final String PRODUCTION_ID = "paint";
    public static final String releaseUrl = System.getProperty("paint.server", "https://api.paint.example");
    public static final String debugUrl = releaseUrl;
    public static final String baseUrl = releaseUrl;
    public static final String apiBaseUrl = releaseUrl;
    public static final String facebookUrl = AppConfig.FB_URL;
    /** Product id handed to the purchase library. */
    public static final String config = PRODUCTION_ID;
}
