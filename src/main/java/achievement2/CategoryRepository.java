/*
 * Keeps the category list in the local `CategoryDao` table, filled either from the server or from
 * a bundled asset. Both fill paths replace the whole table and then set the
 * `key_is_has_category_data` flag in `MmkvStore`. `hasCategoryData` and `shouldInitCategories`
 * read that flag. UI code observes the table through `getCategoriesLive`, so it sees the new rows
 * after either load.
 */
package achievement2;

import androidx.lifecycle.LiveData;

import app.abtest.AbTestConfig;
import app.network.CategoryApi;
import app.network.CommonResponse;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.reflect.TypeToken;
import com.minovex.AppConfig;
import com.minovex.common.base.BaseApplication;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.data.network.api.bean.CategoryList;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;

import data.dao.CategoryDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class CategoryRepository {

    private CategoryDao categoryDao;
    private CategoryApi categoryApi;

    public CategoryRepository(CategoryDao categoryDao, CategoryApi categoryApi) {
        this.categoryDao = categoryDao;
        this.categoryApi = categoryApi;
    }

    /**
     * Runs on the io thread inside `fetchCategories`. It returns early on a null response or an
     * empty list, so a failed or empty fetch never wipes the stored categories.
     */
    private void saveCategories(CommonResponse<CategoryList> response) throws Exception {
        if (response == null || response.getData() == null || response.getData().content == null || response.getData().content.size() <= 0) {
            return;
        }
        List<CategoryEntity> categoryEntityList = response.getData().content;

        // The whole table is cleared before inserting, so categories missing from the new response
        // disappear locally.
        categoryDao.deleteAll();
        for (CategoryEntity categoryEntity : categoryEntityList) {
            // Every row is stamped with the current user id and the same save time before the
            // insert.
            categoryEntity.setUserId(LoginUserManager.getCurrentUserId());
            categoryEntity.setCreateTime(System.currentTimeMillis());
        }
        categoryDao.insertAll(categoryEntityList);

        if (!MmkvStore.getBoolean("key_is_has_category_data", false)) {
            MmkvStore.putBoolean("key_is_has_category_data", true);
        }
    }

    /**
     * The list is requested with the image test value from `AbTestConfig` passed as the language
     * parameter.
     */
    public Observable<CommonResponse<CategoryList>> fetchCategories() {
        String lang = AbTestConfig.getInstance().getImageTest();

        return categoryApi.getCategoryList(lang)
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> saveCategories(response))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Seeds the table from the bundled `trending/CategoryList.json` asset on the io thread and
     * emits the parsed list on the main thread.
     */
    public Observable<List<CategoryEntity>> loadLocalCategories() {
        return Observable.create(new ObservableOnSubscribe<List<CategoryEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CategoryEntity>> emitter) throws Exception {
                try {
                    String jsonText = GsonUtil.readAssetText(BaseApplication.appContext, "trending/CategoryList.json");
                    List<CategoryEntity> entities = GsonUtil.fromJsonType(jsonText, new TypeToken<List<CategoryEntity>>() {
                    }.getType());
                    // The table is replaced and the flag set only when the asset yields at least
                    // one entity. An empty list is still emitted.
                    if (!CollectionUtil.isEmpty(entities)) {
                        categoryDao.deleteAll();
                        categoryDao.insertAll(entities);

                        if (!MmkvStore.getBoolean("key_is_has_category_data", false)) {
                            MmkvStore.putBoolean("key_is_has_category_data", true);
                        }
                    }

                    emitter.onNext(entities);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public boolean hasCategoryData() {
        return MmkvStore.getBoolean("key_is_has_category_data", false);
    }

    public boolean shouldInitCategories() {
        // True only for users that `AppConfig` reports as new and who have no stored category data
        // yet.
        return AppConfig.INSTANCE.isNewUserFrom62() && !MmkvStore.getBoolean("key_is_has_category_data", false);
    }

    public LiveData<List<CategoryEntity>> getCategoriesLive() {
        return categoryDao.getAllLive();
    }

}
