/*
 * Fetches a remote user-tag configuration over HTTP and delivers the parsed RemoteConfig to a
 * callback on the main thread. loadConfig queues fetchAndNotify on a single background thread.
 * That task builds the request URL from the RequestParams and from stored device, user and
 * referrer data, then runs the call synchronously through the Firebase performance wrapper. It
 * checks the HTTP status, the body and the JSON status code, then parses the data object. Success
 * or any thrown Throwable is posted through the main-looper Handler, so callbacks run on the main
 * thread in submission order.
 */
package app.usertag;

import app.http.OkHttpFactory;
import app.request.RequestParams;
import app.meta.AdMetaInfo;
import app.store.ReferrerStore;
import app.store.UserIdStore;
import app.util.DeviceInfo;
import app.util.FlagHolder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

/**
 * 从服务器异步加载 UserTag 远程配置，通过 {@link ConfigCallback} 返回 {@link RemoteConfig}。
 */

public class UserTagConfigLoader {

    /**
     * This prefix is shared by the OkHttp log lines and the raw JSON dump, so both appear under
     * one tag.
     */
    protected final  String logTag = "UserTag_ConfigLoader";

    private final RequestParams provider;

    /** 派发远程配置结果到主线程。 */
    private final Handler mainHandler;

    /** 后台线程按提交顺序执行请求任务。 */
    private final ExecutorService executor;

    private final OkHttpClient httpClient;
    private final String baseUrl;

    /**
     * 远程配置加载结果回调。
     *
     * <p>{@link UserTagConfigLoader#loadConfig} 内部在后台线程执行网络请求与 JSON 解析，
     * 成功解析出 {@link RemoteConfig} 后调用 {@link #onSuccess}，并回到主线程执行；失败时调用
     * {@link #onFailure} 传递原始 {@link Throwable}（含 {@link java.io.IOException} 或解析异常），
     * 其 {@link Throwable#getMessage()} 即错误描述。
     */
    public interface ConfigCallback {
        void onSuccess(@androidx.annotation.NonNull RemoteConfig remoteConfig);

        /**
         * 拉取配置失败。参数沿用解析链路中的异常对象；空响应等场景为携带文案的 {@link java.io.IOException}。
         *
         * @param throwable 抛出点捕获的对象，保留堆栈与消息
         */
        void onFailure(@androidx.annotation.NonNull Throwable throwable);
    }

    public UserTagConfigLoader( RequestParams requestParams) {
        this.provider = requestParams;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // With a single-thread executor, overlapping loadConfig calls run one after another rather
        // than in parallel.
        this.executor = Executors.newSingleThreadExecutor();
        // At BASIC level, request and response summary lines go to logResponse, which forwards
        // them to FlagHolder.logEvent.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(this::logResponse);
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        httpClient = OkHttpFactory.newBuilder()
                .addInterceptor(logging)
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        // The product id becomes the last path segment after a host chosen by isTest, giving each
        // product its own config path. Query parameters are added per request in
        // fetchRemoteConfig.
        String productId = String.valueOf(provider.getProductId());
        baseUrl = (provider.isTest()?"https://sandbox.config.example/":
                "https://prod.config.example/")
                + "usertag/v1/production/" + productId;
    }



    /**
     * 在后台线程拉取远程配置。
     *
     * <p>网络异常、HTTP 非 2xx、响应体为空、业务码非 0，以及 JSON 无法反序列化为 {@link RemoteConfig}
     * 时，统一通过 {@link ConfigCallback#onFailure(Throwable)} 回调，参数为对应的 {@link Throwable}。
     *
     * @param callback 结果回调，为 {@code null} 时直接返回
     */
    public void loadConfig(@androidx.annotation.NonNull final ConfigCallback callback) {
        // A null callback makes the call a no-op, and no task is queued.
        if (callback == null) {
            return;
        }
        executor.execute(() -> fetchAndNotify(callback));
    }

    private RemoteConfig fetchRemoteConfig()
            throws Throwable {

        Context context = provider.getContext();

        // If the base URL failed to parse, the resulting exception would reach onFailure like any
        // other throwable from this method.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(baseUrl).newBuilder();
        String country = DeviceInfo.getSimCountry(context);
        urlBuilder.addQueryParameter("country_code",country);
        urlBuilder.addQueryParameter("learnings_id",provider.getClientId());
        urlBuilder.addQueryParameter("install_time", String.valueOf(provider.getInstallTime()));

        // user_id is sent only when a stored id exists and is non-empty.
        if (!TextUtils.isEmpty(UserIdStore.getUserId(context))) {
            urlBuilder.addQueryParameter("user_id",UserIdStore.getUserId(context));
        }

        Map<String, String> referrerParams = ReferrerStore.getReferrerParams(context);
        // Campaign id and media source come from the stored referrer params. Each is added only
        // when the map is non-empty and that value itself is non-empty.
        if (referrerParams != null && !referrerParams.isEmpty()) {
            AdMetaInfo adMetaInfo = AdMetaInfo.from(referrerParams);
            String cid = adMetaInfo.getCampaignId();
            String paramsMediaSource = adMetaInfo.getMediaSource();
            if (!TextUtils.isEmpty(cid)) {
                urlBuilder.addQueryParameter("campaign_id", cid);
            }
            if (!TextUtils.isEmpty(paramsMediaSource)) {
                urlBuilder.addQueryParameter("media_source", paramsMediaSource);
            }
        }


        String urlString = urlBuilder.build().toString();
        Request request = new Request.Builder()
                .url(urlString)
                .build();
        Call call = httpClient.newCall(request);
        Response response = FirebasePerfOkHttpClient.execute(call);
        // A non-2xx response is closed before throwing, and the callback sees only the generic
        // message, not the status code.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("response not successful");
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response body is null");
        }
        // The whole body is read into one string. An empty string counts as a failure, just like a
        // missing body.
        String json = body.string();
        if (TextUtils.isEmpty(json)) {
            throw new IOException("response body to string is null");
        }
        if (FlagHolder.isEnabled()) {
            FlagHolder.logEvent(logTag, "getRemoteConfig: " + json);
        }
        // The payload must look like {"status":{"code":0},"data":{...}}. A missing status or data
        // object, or a non-integer code, makes org.json throw. Any code other than 0 becomes an
        // IOException.
        JSONObject resJson = new JSONObject(json);
        JSONObject resStatus = resJson.getJSONObject("status");
        int errCode = resStatus.getInt("code");
        if (errCode != 0) {
            throw new IOException("status not successful");
        }
        JSONObject data = resJson.getJSONObject("data");
        return RemoteConfig.fromJson(data);
    }

    private void fetchAndNotify( @androidx.annotation.NonNull final ConfigCallback callback) {
        try {
            // Both branches post to the main thread, so the callback never runs on the executor
            // thread. The caught throwable is passed on unchanged, keeping its stack and message
            // for onFailure.
            RemoteConfig remoteConfig = fetchRemoteConfig();
            postToMain(() -> notifySuccess(callback, remoteConfig));
        } catch (Throwable e) {
            postToMain(() -> notifyFailure(callback, e));
        }
    }

    private void logResponse(String message) {
        FlagHolder.logEvent(logTag, "getRemoteConfig: " + message);
    }

    private void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static void notifySuccess( ConfigCallback callback,@androidx.annotation.NonNull final RemoteConfig remoteConfig) {
        callback.onSuccess(remoteConfig);
    }

    /**
     * 回调失败。{@code throwable} 为解析/网络环节抛出的对象，其 {@link Throwable#getMessage()}
     * 即描述文本。
     */
    private static void notifyFailure( ConfigCallback callback,
            @androidx.annotation.NonNull final Throwable throwable) {
        callback.onFailure(throwable);
    }

}
