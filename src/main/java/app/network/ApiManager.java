/*
 * Builds the app's HTTP clients once, as a lazily created process-wide singleton, and hands out
 * typed service interfaces for the backend endpoints. Each static getter goes through getInstance
 * and then the default client, whose getService caches one proxy per interface, so repeated calls
 * return the same object. The constructor configures both clients from the same server settings;
 * they differ only in their timeouts.
 */
package app.network;

import app.glide.AppConfig2;
import app.network2.HeaderInterceptor;

import okhttp3.logging.HttpLoggingInterceptor;

public class ApiManager {
    /**
     * volatile makes the fully built instance visible to other threads once it is assigned, which
     * the double-checked locking in getInstance relies on.
     */
    private static volatile ApiManager instance;

    public static ApiManager getInstance() {
        // The unlocked check skips synchronization after the first creation, and the second check
        // inside the lock stops two racing threads from each building clients.
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }

        return instance;
    }


    /**
     * Client with 20-second timeouts; every static getter below goes through it.
     */
    private HttpClient defaultClient;
    /**
     * Built with the same settings as defaultClient, but with 60-second connect, read and write
     * timeouts.
     */
    private HttpClient longTimeoutClient;

    // 代理到HttpClient
    public HttpClient getHttpClient() {
        return defaultClient;
    }

    public static UserApi getUserApi() {
        return getInstance().getHttpClient().getService(UserApi.class);
    }

    public static TimeApi getTimeApi() {
        return getInstance().getHttpClient().getService(TimeApi.class);
    }

    public static CategoryApi getCategoryApi() {
        return getInstance().getHttpClient().getService(CategoryApi.class);
    }

    public static StoryRepository getMiscApi() {
        return getInstance().getHttpClient().getService(StoryRepository.class);
    }

    public static PaintApi getPaintApi() {
        return getInstance().getHttpClient().getService(PaintApi.class);
    }

    public static AwardApi getAwardApi() { return getInstance().getHttpClient().getService(AwardApi.class); }

    public static BannerApi getBannerApi() { return getInstance().getHttpClient().getService(BannerApi.class); }


    private ApiManager() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        // In HttpClient, connectTimeout, readTimeout and writeTimeout become OkHttp's connect,
        // read and write timeouts. Both URLs are AppConfig2's server setting; Retrofit needs the
        // base URL to end with "/".
        defaultClient = new HttpClient.Builder().releaseUrl(AppConfig2.releaseUrl + "/")
                .debugMode(false)
                .debugUrl(AppConfig2.debugUrl + "/")
                .connectTimeout(20).readTimeout(20).writeTimeout(20)
                .appInterceptor(new HeaderInterceptor())
                .build();

        longTimeoutClient = new HttpClient.Builder()
                .releaseUrl(AppConfig2.releaseUrl + "/")
                .debugMode(false)
                .debugUrl(AppConfig2.debugUrl + "/")
                .connectTimeout(60).readTimeout(60).writeTimeout(60)
                .appInterceptor(new HeaderInterceptor())
                .build();

    }



}
