/*
 * Returns a new OkHttp client builder with library defaults on each call.
 */
package app.http;

import okhttp3.OkHttpClient;

public class OkHttpFactory {
    public static  OkHttpClient.Builder createBuilder(){
        return new OkHttpClient.Builder();
    }
}
