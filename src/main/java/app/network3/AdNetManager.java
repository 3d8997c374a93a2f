/*
 * Builds and hands out one lazily created Retrofit service for fetching ad configuration.
 * getInstance returns a process-wide singleton, and getAdConfigApi builds the service from the
 * AdConfig passed on its first call; later calls return that same service whatever config they
 * pass. Calling initRetrofit directly replaces the service with one built from a new config.
 */
package app.network3;

import java.util.concurrent.TimeUnit;

import app.adconfig.AdConfig;
import com.minovex.adsdk.common.util.AdLogger;
import app.network4.OkHttpClientFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AdNetManager {
    private AdConfigApi adConfigApi;
    private static volatile AdNetManager instance;

    private static void logRetrofit(String message) {
        AdLogger.log("ADSDK_AdNetManager", "retrofitBack = " + message);
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two racing threads from each
     * creating one.
     */
    public static AdNetManager getInstance() {
        if (instance == null) {
            synchronized (AdNetManager.class) {
                if (instance == null) {
                    instance = new AdNetManager();
                }
            }
        }
        return instance;
    }

    public AdConfigApi getAdConfigApi(AdConfig adConfig) {
        if (this.adConfigApi == null) {
            initRetrofit(adConfig);
        }
        return this.adConfigApi;
    }

    public void initRetrofit(AdConfig adConfig) {
        // HTTP bodies are logged through the SDK logger only when the config turns logging on;
        // otherwise the interceptor is kept but set to NONE.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> logRetrofit(message));
        if (adConfig.isLogEnabled()) {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        OkHttpClient.Builder newBuilder = OkHttpClientFactory.newBuilder();
        newBuilder.retryOnConnectionFailure(true).connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).addInterceptor(httpLoggingInterceptor);
        // The scalars converter lets the service return the response body as a plain String, and
        // the RxJava2 adapter turns each call into an Observable.
        this.adConfigApi = new Retrofit.Builder().baseUrl(adConfig.getBaseUrl()).client(newBuilder.build()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(ScalarsConverterFactory.create()).build().create(AdConfigApi.class);
    }

    private AdNetManager() {
    }
}
