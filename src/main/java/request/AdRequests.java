/*
 * Fetches the ad config for the setup's production id with one blocking OkHttp call on the
 * caller's thread. The body must be a successful, non-empty response that config.AdConfig.parse
 * accepts. It is then written over the local config file and passed to onSuccess. Any failure is
 * logged and reported to onFail with the exception message.
 */
package request;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.adconfig.AdConfig;
import com.minovex.adsdk.common.util.AdLogger;
import loader.ConfigLoader;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One fetch of the ad config from the server (GET adconfig/v5/adconfig/production/{id}). A
 * config that parses is saved as the local copy and handed to the callback.
 */
public class AdRequests {
    private static final String TAG = "ADSDK_AdRequests";
    private final AdConfig setup;

    public AdRequests(AdConfig setup) {
        this.setup = setup;
    }

    public void request(RequestCallback callback) {
        // The path is appended with no separator, so the base URL is expected to end with '/'.
        String url = setup.getBaseUrl() + "adconfig/v5/adconfig/production/" + setup.getProductionId();
        // Try-with-resources closes the response on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // A non-2xx code or empty body becomes an exception, so it reaches onFail as, for
                // example, "http 404".
                throw new IllegalStateException("http " + response.code());
            }
            String body = response.body().string();
            // Parsing before writing keeps a body that fails to parse out of the local file.
            config.AdConfig.parse(body);
            File file = ConfigLoader.localFile(setup.getApplication(), setup.getProductionId());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (callback != null) {
                // The callback is optional; an exception thrown by onSuccess is caught below as
                // well, so onFail can then follow it.
                callback.onSuccess(body);
            }
        } catch (Exception e) {
            // Network, HTTP, parse and write errors all end here; getMessage may be null.
            AdLogger.warn(TAG, "ad config request failed: " + e.getMessage());
            if (callback != null) {
                callback.onFail(e.getMessage());
            }
        }
    }

    public interface RequestCallback {
        void onSuccess(String config);

        void onFail(String msg);
    }
}
