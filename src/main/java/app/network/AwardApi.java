/*
 * Retrofit call for one award by id. The Response wrapper exposes the HTTP status, and non-2xx
 * replies arrive through onNext rather than onError.
 */
package app.network;

import com.minovex.data.network.api.bean.DeepLinkAward;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AwardApi {
    @GET("/paint/v1/award/{award_id}")
    Observable<Response<CommonResponse<DeepLinkAward>>> getAward(@Path("award_id") String awardId);
}
