/*
 * Returns a new default OkHttpClient.Builder on every call, leaving all configuration to the
 * caller.
 */
package app.network4;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

    public static OkHttpClient.Builder newBuilder() {

        return new OkHttpClient.Builder();
    }

}
