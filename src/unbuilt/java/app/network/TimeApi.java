package app.network;

import com.minovex.data.db.entities.NetTimeEntity;

import io.reactivex.m_2;

import retrofit2.http.GET;

/**
 * Server time endpoint; read the payload with getData().
 */
public interface TimeApi {
    /**
     * 获取服务器时间
     */
    @GET("/paint/v1/ts")
    m_2<CommonResponse<NetTimeEntity>> getNetTime();

}
