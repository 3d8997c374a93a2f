/*
 * Retrofit declarations for user account and sync calls. Bodies are prebuilt OkHttp RequestBody
 * objects, so no converter touches them and the caller chooses their media type. deleteUser uses
 * @HTTP because Retrofit's @DELETE annotation carries no body. The two sync calls target the host
 * root and send an extra head_extend header.
 */
package app.network;

import com.minovex.data.local.data.UserSyncData;
import com.minovex.data.local.data.UserSyncImages;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface UserApi {
    @POST("/paint/v1/user")
    Observable<CommonResponse> postUser(@Body RequestBody body);

    /**
     * 上报用户数据
     */
    @POST("/paint/v1/user/upload")
    Observable<CommonResponse> postUserUpload(@Body RequestBody body);

    /**
     * The Response wrapper lets callers inspect the HTTP status, and non-2xx replies are emitted
     * instead of raised as errors.
     */
    @GET("/paint/v1/user/me")
    Observable<Response<CommonResponse>> getUser();

    @POST("/paint/v1/misc/signUploadUrl")
    Observable<CommonResponse<Map<String, String>>> postSignUploadUrl(@Body RequestBody body);

    @HTTP(method = "DELETE", path = "/paint/v1/user/me", hasBody = true)
    Observable<Response<CommonResponse>> deleteUser(@Body RequestBody body);

    /**
     * 获取用户同步数据
     */
    @GET("/")
    Observable<Response<UserSyncData>> getUserSyncData(@Header("head_extend") String extend);

    /**
     * 上传用户同步数据
     */
    @PUT("/")
    Observable<Response<Void>> putUserSyncData(@Header("head_extend") String extend, @Body RequestBody body);

    @POST("/paint/v1/paint/batchInfo")
    Observable<CommonResponse<UserSyncImages>> postBatchPaintInfo(@Body RequestBody ids);
}
