/*
 * Retrofit declarations for the painting content endpoints: category and daily image lists, bonus
 * and recommended images, prerender info, themes, inspiration nodes and puzzle pieces. Every path
 * begins with a slash, so Retrofit resolves it from the host root and drops any path in the base
 * URL. Thirteen calls return an RxJava Observable of the common envelope, and one returns a plain
 * Call for direct execute or enqueue.
 */
package app.network;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.network.api.bean.ColorImages;
import com.minovex.data.network.api.bean.DailyColorPic;
import com.minovex.data.network.api.bean.PreloadInfo;
import com.minovex.data.network.api.bean.RecommendColorImages;
import com.minovex.data.network.api.bean.ThemeList;
import com.minovex.ui.business.inspiration.entity.InspirationListData;
import com.minovex.ui.business.inspiration.entity.NodesEntity;
import com.minovex.ui.business.puzzle.entity.PuzzleListData;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Query values are sent as their string forms, for example isAddDayMax=true or limit=20, and a
 * null String argument drops that parameter from the URL.
 */
public interface PaintApi {
    // 分类图片
    @GET("/paint/v1/paintCategory/{category_key}/list")
    Observable<CommonResponse<ColorImages>> getColorImagesByCategory(@Path("category_key") String key,
                                                              @Query("limit") int limit,
                                                              @Query("offset") int offset,
                                                              @Query("day") int timestamp,
                                                              @Query("group_key") String groupID,
                                                              @Query("isAddDayMax") boolean isAdd,
                                                              @Query("read_unactive") boolean readable,
                                                              @Query("time_date") String date,
                                                              @Query("sort_plan") String sortMode);
    // 每日图片
    @GET("/paint/v1/daily/{month_date}")
    Observable<CommonResponse<ColorImages>> getDailyColors(@Path("month_date") String monthDate);
    // 奖励图片
    @GET("/paint/v1/bonus/{bonus_id}")
    Observable<CommonResponse<ColorImages>> getBonusImages(@Path("bonus_id") String bonus_id);

    /**
     * Sends no parameters; the pool comes back as RecommendColorImages inside the envelope.
     */
    @GET("/paint/v1/paint/recommend_pool")
    Observable<CommonResponse<RecommendColorImages>> getRecommendPool();

    /**
     * Sends the same group_key and day parameters as the category list call.
     */
    @GET("/paint/v1/prerender")
    Observable<CommonResponse<PreloadInfo>> getPrerender(@Query("group_key") String groupID, @Query("day") int timestamp);

    /**
     * Uses the same day and group_key parameters in the opposite argument order; Retrofit matches
     * them by annotation name, not by position.
     */
    @GET("/paint/v1/paint/latestedColored")
    Observable<CommonResponse<DailyColorPic>> getLatestColoredPic(@Query("day") int timestamp, @Query("group_key") String groupID);

    // 主题列表
    @GET("/paint/v1/theme")
    Observable<CommonResponse<ThemeList>> getThemes(@Query("limit") int pageSize, @Query("offset") int pageNumber);

    // 灵感节点
    @GET("/paint/v1/content_distribute/{id}")
    Observable<CommonResponse<NodesEntity<NodesEntity<ImgEntity>>>> getContentNodes(@Path("id") String key,
                                                                              @Query("limit") int limit,
                                                                              @Query("offset") int offset);
    /**
     * Hits the same endpoint as getContentNodes, and only the declared result type differs, which
     * changes how Gson shapes the data. The raw NodesEntity children carry no item type, so Gson
     * parses nested items without a concrete class.
     */
    @GET("/paint/v1/content_distribute/{id}")
    Observable<CommonResponse<NodesEntity<NodesEntity>>> getNestedContentNodes(@Path("id") String key,
                                                                        @Query("limit") int limit,
                                                                        @Query("offset") int offset);
    // 灵感内容不带子节点
    @GET("/paint/v1/content_distribute/{id}")
    Observable<CommonResponse<NodesEntity<ImgEntity>>> getSimpleContentNodes(@Path("id") String key,
                                                                       @Query("limit") int limit,
                                                                       @Query("offset") int offset);
    /**
     * Same request as getNestedContentNodes, but as a Retrofit Call, which needs no call adapter
     * and can be run with execute or queued with enqueue.
     */
    @GET("/paint/v1/content_distribute/{id}")
    Call<CommonResponse<NodesEntity<NodesEntity>>> getContentNodesCall(@Path("id") String key,
                                                                       @Query("limit") int limit,
                                                                       @Query("offset") int offset);
    /**
     * The body goes through the first converter that accepts it: a String is sent as plain text by
     * the scalars converter, and other objects are serialized to JSON by Gson. The reply is a map
     * from string keys to nodes whose items have no concrete type.
     */
    @POST("/paint/v1/content_distribute/batch")
    Observable<CommonResponse<Map<String, NodesEntity<Object>>>> postBatchContentNodes(@Body Object body);

    /**
     * Sends only an offset, with no limit parameter.
     */
    @GET("/paint/v1/content_distribute")
    Observable<CommonResponse<InspirationListData>> getInspirationList(@Query("offset") int offset);

    /**
     * Sends no parameters; the puzzle piece list comes back inside the envelope.
     */
    @GET("/paint/v1/puzzle_pieces")
    Observable<CommonResponse<PuzzleListData>> getPuzzlePieces();



}
