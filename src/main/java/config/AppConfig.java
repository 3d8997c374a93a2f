package config;

/**
 * Build constants: the store channel reported to analytics and the community page links.
 */
public class AppConfig {
    public static final String CHANNEL = "GooglePlay";
    public static final String FB_URL = "https://www.facebook.com/";
    public static final String FACEBOOK_PAGE_URL = FB_URL;
}
