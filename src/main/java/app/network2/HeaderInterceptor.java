/*
 * Adds a fixed set of app, locale and time headers to every outgoing OkHttp request. When the
 * request carries a "head_extend" header, it is redirected to the URL in that header. Any failure
 * of the call is rethrown as an IOException naming the original URL.
 */
package app.network2;

import android.text.TextUtils;

import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.LocaleUtils;
import com.minovex.library.base.DateUtil;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    /**
     * SIM country, looked up on the first call and reused; an empty result is looked up again on
     * the next request.
     */
    private String country;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (TextUtils.isEmpty(country)) {
            country = LocaleUtils.getSimCountry(BaseApplication.appContext);
        }

        String timeZoneId = TimeZone.getDefault().getID();

        Request request = chain.request();
        String headExtend = request.header("head_extend");

        Request.Builder builder = request.newBuilder();
        // A "head_extend" header, when present, replaces the whole request URL and is removed so
        // the server never receives it.
        if (!TextUtils.isEmpty(headExtend)) {
            builder.url(HttpUrl.parse(headExtend));
            builder.removeHeader("head_extend");
        }
        Request newRequest = builder
                .addHeader("User-Agent",
                        "android/holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art/2.36.5")
                .addHeader("today", DateUtil.getTodayString())
                .addHeader("app", "holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art")
                .addHeader("version", "2.36.5")
                .addHeader("versionNum", String.valueOf(750))
                .addHeader("country", country)
                .addHeader("platform", "android")
                .addHeader("language", Locale.getDefault().getLanguage())
                .addHeader("timezone", timeZoneId)
                .addHeader("apiVersion", "1")
                .addHeader("support-blend", "true")
                .method(request.method(), request.body())
                .build();

        // Any Throwable from the rest of the chain, including runtime errors, becomes an
        // IOException whose message is the pre-rewrite URL, a newline and the original message.
        try {
            return chain.proceed(newRequest);
        } catch (Throwable throwable) {
            throw new IOException(request.url().toString() + "\n" + throwable.getMessage());
        }
    }
}
