package app.network;

import com.minovex.data.local.data.UserSyncData;
import com.minovex.data.local.data.UserSyncImages;

import java.util.Map;

import io.reactivex.m_2;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Paths start with "/", so Retrofit resolves them against the host and drops any path in the base
 * URL.
 */
public interface UserApi {
    @POST("/paint/v1/user")
    m_2<CommonResponse> postUser(@Body RequestBody body);

    /**
     * 上报用户数据
     */
    @POST("/paint/v1/user/upload")
    m_2<CommonResponse> postUserUpload(@Body RequestBody body);

    /**
     * Wrapped in Response so the HTTP status and headers stay readable.
     */
    @GET("/paint/v1/user/me")
    m_2<Response<CommonResponse>> getUser();

    @POST("/paint/v1/misc/signUploadUrl")
    m_2<CommonResponse<Map<String, String>>> postSignUploadUrl(@Body RequestBody body);

    @HTTP(method = "DELETE", path = "/paint/v1/user/me", hasBody = true)
    m_2<Response<CommonResponse>> deleteUser(@Body RequestBody body);

    /**
     * 获取用户同步数据
     */
    @GET("/")
    m_2<Response<UserSyncData>> getUserSyncData(@Header("head_extend") String extend);

    /**
     * 上传用户同步数据
     */
    @PUT("/")
    m_2<Response<Void>> putUserSyncData(@Header("head_extend") String extend, @Body RequestBody body);

    /**
     * ids is sent as the raw request body.
     */
    @POST("/paint/v1/paint/batchInfo")
    m_2<CommonResponse<UserSyncImages>> postBatchPaintInfo(@Body RequestBody ids);
}
