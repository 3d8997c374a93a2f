/*
 * Retrofit service whose single call GETs one production's ad configuration as a raw string, with
 * caller-built headers and query parameters, emitted as an RxJava Observable.
 */
package app.network3;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface AdConfigApi {
    @GET("adconfig/v5/adconfig/production/{productionId}")
    Observable<String> fetchAdConfig(@Path("productionId") String productionId, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queries);
}
