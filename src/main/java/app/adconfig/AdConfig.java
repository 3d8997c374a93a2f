package app.adconfig;

import android.app.Application;

/**
 * How the ad SDK is set up by the app: the application, the ad config server and production id,
 * and whether to log and to keep to the local config.
 */
public class AdConfig {
    private final Application application;
    private final String baseUrl;
    private final String productionId;
    private final boolean logEnabled;
    private final boolean forceLocal;

    public AdConfig(Application application, String baseUrl, String productionId,
                    boolean logEnabled, boolean forceLocal) {
        this.application = application;
        this.baseUrl = baseUrl;
        this.productionId = productionId;
        this.logEnabled = logEnabled;
        this.forceLocal = forceLocal;
    }

    public Application getApplication() {
        return application;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getProductionId() {
        return productionId;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isForceLocal() {
        return forceLocal;
    }
}
