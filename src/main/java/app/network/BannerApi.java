/*
 * Retrofit call that fetches the main banner list from the exlink endpoint, parsed inside the
 * common response envelope.
 */
package app.network;

import com.minovex.data.network.api.bean.MainBannerList;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface BannerApi {
    @GET("/paint/v1/exlink")
    Observable<CommonResponse<MainBannerList>> getExlinks();
}
