/*
 * Retrofit call that asks the server for its current time, returned inside the common envelope.
 */
package app.network;

import com.minovex.data.db.entities.NetTimeEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface TimeApi {
    /**
     * 获取服务器时间
     */
    @GET("/paint/v1/ts")
    Observable<CommonResponse<NetTimeEntity>> getNetTime();

}
