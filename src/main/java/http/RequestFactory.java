package http;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Requests sent outside Retrofit.
 */
public class RequestFactory {

    /**
     * GET of one picture's detail: {baseUrl}/paint/v1/paint/{imgId}, story pictures flagged with
     * is_story=true.
     */
    public static Request build(String baseUrl, String imgId, boolean isStory) {
        HttpUrl.Builder url = HttpUrl.get(baseUrl).newBuilder()
                .addPathSegments("paint/v1/paint")
                .addPathSegment(imgId);
        if (isStory) {
            url.addQueryParameter("is_story", "true");
        }
        return new Request.Builder().url(url.build()).get().build();
    }
}
