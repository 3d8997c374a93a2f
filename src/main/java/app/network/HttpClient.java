/*
 * Wraps one configured OkHttpClient and one Retrofit instance built from a Builder, and creates
 * the typed API proxies that ApiManager hands out. The private constructor wires things in order:
 * OkHttp settings, TLS from the platform's default trust store, interceptors, and a cookie jar
 * persisted to shared preferences. Retrofit is then built on that client with the chosen base URL.
 * getService caches one proxy per interface class, so Retrofit.create runs only once for each
 * interface.
 */
package app.network;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.minovex.common.base.BaseApplication;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpClient {
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    private Gson gson;
    /**
     * Keyed by the interface Class; each value is a Retrofit proxy for that interface, filled
     * lazily by getService.
     */
    private HashMap<Class, Object> serviceCache;
    /**
     * Whichever of the Builder's two URLs debugMode selected; Retrofit requires it to end with a
     * slash.
     */
    private String baseUrl;


    /**
     * 代理到Retrofit，按接口类缓存实例
     */
    public <T> T getService(Class<T> clazz) {
        // The unchecked cast holds because each value was created by retrofit.create for the same
        // key class.
        T service = (T) serviceCache.get(clazz);
        if (service == null) {
            // The first request for an interface builds the proxy here; later calls for the same
            // class get this same instance back.
            service = retrofit.create(clazz);
            serviceCache.put(clazz, service);
        }

        return service;
    }

    private HttpClient(Builder builder) {
        // appInterceptor is added unconditionally, so it must be set, because OkHttp's builder
        // rejects a null interceptor. retryOnConnectionFailure lets OkHttp retry quietly after a
        // failed connection.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

        // Timeouts are in seconds. The socket factory and the trust manager both come from the
        // default trust store, as OkHttp expects them to match.
        okHttpBuilder.retryOnConnectionFailure(true)
                .connectTimeout(builder.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.SECONDS)
                .sslSocketFactory(createSocketFactory(), createTrustManager())
                .hostnameVerifier(createHostnameVerifier())
                .addInterceptor(builder.appInterceptor);

        // When the debug flag is true, the optional interceptor and network interceptor are left
        // out.
        if (!builder.debugMode) {
            // Application interceptors run in the order they are added, so this one runs after
            // appInterceptor. Network interceptors sit nearer the wire and see every network
            // request, including redirects and retries.
            if (builder.interceptor != null) {
                okHttpBuilder.addInterceptor(builder.interceptor);
            }
            if (builder.networkInterceptor != null) {
                okHttpBuilder.addNetworkInterceptor(builder.networkInterceptor);
            }
        }

        //cookie
        CookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(BaseApplication.appContext));
        // SetCookieCache keeps cookies in memory and SharedPrefsCookiePersistor writes them to
        // shared preferences, so they survive restarts. BaseApplication.appContext must already be
        // set when a client is built.
        okHttpBuilder.cookieJar(cookieJar);

        // Built once here; every Retrofit call from this instance shares its connection pool,
        // cookie jar and interceptors.
        okHttpClient = okHttpBuilder.build();

        gson = new GsonBuilder().create();

        // Example: ApiManager passes debugMode false, so releaseUrl with the appended slash
        // becomes the base URL.
        baseUrl = builder.debugMode ? builder.debugUrl : builder.releaseUrl;
        // Converter factories are tried in the order they were added. Scalars claims String and
        // primitive or boxed bodies as plain text, and everything else falls through to Gson.
        // RxJava2CallAdapterFactory.create() runs each call synchronously on the subscribing
        // thread, so callers pick the thread with subscribeOn.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Created last; getService needs it non-null, which holds once the constructor returns.
        serviceCache = new HashMap<>();

    }

    /**
     * The returned verifier looks up the platform default on every call, so hostname checks match
     * those of HttpsURLConnection.
     */
    public static HostnameVerifier createHostnameVerifier() {
        return (hostname, sslSession) -> HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }

    /**
     * Builds a TLS SSLContext from the same default X509 trust manager and a fresh SecureRandom,
     * and returns its socket factory.
     */
    public static SSLSocketFactory createSocketFactory() {
        SSLContext sslContext = null;
        try {
            TrustManager[] trustManagers = new TrustManager[] { createTrustManager() };
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext.getSocketFactory();
    }

    /**
     * Initializing the factory with a null KeyStore loads the system default trust store, and the
     * first X509TrustManager it yields is returned. A missing X509 manager or a security exception
     * surfaces as IllegalStateException, which stops client creation.
     */
    private static X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            throw new IllegalStateException("No X509TrustManager available");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the same OkHttpClient that Retrofit uses, with its cookies, interceptors and
     * timeouts.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Collects settings before the private constructor runs. It performs no checks, so the
     * constructor sees whatever was set, and any timeout left unset stays at 15 seconds.
     */
    public static class Builder {
        String releaseUrl;
        String debugUrl;

        long connectTimeout = 15;
        long readTimeout = 15;
        long writeTimeout = 15;

        /**
         * interceptor and networkInterceptor have no setter in this Builder, so only code in the
         * same package can fill them.
         */
        Interceptor interceptor;
        Interceptor networkInterceptor;
        Interceptor appInterceptor;

        private boolean debugMode = false;

        public Builder releaseUrl(String releaseUrl) {
            this.releaseUrl = releaseUrl;
            return this;
        }

        public Builder debugUrl(String debugUrl) {
            this.debugUrl = debugUrl;
            return this;
        }

        public Builder connectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder readTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder writeTimeout(long writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        /**
         * True selects debugUrl and drops the optional interceptors.
         */
        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder appInterceptor(Interceptor appInterceptor) {
            this.appInterceptor = appInterceptor;
            return this;
        }

        /**
         * Each call builds a new HttpClient with its own OkHttpClient, Retrofit and service cache.
         */
        public HttpClient build() {
            return new HttpClient(this);
        }
    }


}
