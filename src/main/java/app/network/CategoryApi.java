/*
 * Retrofit call that fetches the category list for a group key, sent as the group_key query
 * parameter; a null key leaves the parameter out.
 */
package app.network;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.minovex.data.network.api.bean.CategoryList;

public interface CategoryApi {
    //拉取分类列表
    @GET("/paint/v1/category/list")
    Observable<CommonResponse<CategoryList>> getCategoryList(@Query("group_key") String key);
}
