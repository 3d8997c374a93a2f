/*
 * Gives the UI category data by building a CategoryRepository from the database's category DAO and
 * the category API. It passes live, local and online loads straight to that repository, and it
 * also builds two fixed categories in memory that are never stored through it.
 */
package com.minovex.viewmodel;

import data.dao.CategoryDao;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.network.ApiManager;
import app.network.CategoryApi;
import app.network.CommonResponse;

import com.minovex.common.base.BaseApplication;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.network.api.bean.CategoryList;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import io.reactivex.Observable;

import java.util.List;

import achievement2.CategoryRepository;
import achievement2.AppDatabaseHolder;

public class CategoryViewModel extends BaseViewModel {
    /**
     * Set once in the constructor; every data method delegates to it.
     */
    private CategoryRepository repository;

    public CategoryViewModel(@NonNull Application application) {
        super(application);
        // Needs the database holder to be ready before this view model is created.
        CategoryDao categoryDao = AppDatabaseHolder.getInstance().getDatabase().getCategoryDao();
        CategoryApi categoryApi = ApiManager.getCategoryApi();
        repository = new CategoryRepository(categoryDao,categoryApi);
    }

    /**
     * The id and server name are both "bonus"; only the display name is localised, through the
     * application context.
     */
    public CategoryEntity createBonusCategory() {
        CategoryEntity category = new CategoryEntity();
        category.setId("bonus");
        category.setServerName("bonus");
        category.setDisplayName(BaseApplication.appContext.getResources().getString(R.string.pbn_common_btn_bonus));
        return category;
    }
    /**
     * Like the bonus category, but the display name is a fixed, untranslated string.
     */
    public CategoryEntity createTestPoolCategory() {
        CategoryEntity category = new CategoryEntity();
        category.setId("testpool");
        category.setServerName("testpool");
        category.setDisplayName("TestPool");
        return category;
    }
    /**
     * Observe this to get category updates instead of polling.
     */
    public LiveData<List<CategoryEntity>> getAll() {
        return repository.getCategoriesLive();
    }

    public boolean isHasData() {
        return repository.hasCategoryData();
    }

    /**
     * Passes on the repository's decision on whether the local categories need initialising.
     */
    public boolean isLoadLocalData() {
        return repository.shouldInitCategories();
    }

    public Observable<List<CategoryEntity>> loadLocal() {
       return repository.loadLocalCategories();
    }

    /**
     * Returns the raw server response without subscribing; the caller starts and handles it.
     */
    public Observable<CommonResponse<CategoryList>> loadOnline() {
        return repository.fetchCategories();
    }
}
