/*
 * Loads the picture nodes of one theme in two steps. loadData reads the cache on an io thread and
 * posts a non-empty result to mNodesListLiveData; once that read ends either way, loadOnline asks
 * the server for the first page and posts that result too. mStatusMutableLiveData moves from
 * LOADING to COMPLETE, API_ERROR or NO_NET. Both the cache read and the request are held in one
 * CompositeDisposable that onCleared empties.
 */
package com.minovex.ui.business.inspiration.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.minovex.common.base.BaseApplication;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.network.restful.PageStatus;
import com.minovex.library.base.NetworkUtils;
import com.minovex.ui.business.inspiration.InspirationCacheManager;
import com.minovex.ui.business.inspiration.entity.NodesEntity;
import com.minovex.viewmodel.BaseViewModel;

import app.network.ApiManager;
import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Pictures of one theme pack: the cached copy first, then the server's, which replaces the cache.
 */
public class NodesViewModel extends BaseViewModel {
    /**
     * Only the first page is requested: loadOnline asks for up to 100 nodes at offset 0.
     */
    public static final int PAGE_SIZE = 100;

    public final MutableLiveData<NodesEntity<ImgEntity>> mNodesListLiveData = new MutableLiveData<>();
    public final MutableLiveData<NodesEntity<ImgEntity>> mMoreNodesListLiveData = new MutableLiveData<>();
    public final MutableLiveData<PageStatus> mStatusMutableLiveData = new MutableLiveData<>();
    public final MutableLiveData<PageStatus> mMoreStatusMutableLiveData = new MutableLiveData<>();
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public NodesViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Call this on the main thread, because LiveData.setValue throws on any other thread.
     */
    public void loadData(String themeId) {
        mStatusMutableLiveData.setValue(PageStatus.LOADING);
        // The network request starts only after the cache was read, so it always has the last word.
        mDisposables.add(InspirationCacheManager.INSTANCE.readThemeList(themeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cached -> {
                    // A null or empty child list is not shown, so the page keeps its LOADING
                    // status until the server answers.
                    if (cached.getChildren() != null && !cached.getChildren().isEmpty()) {
                        mNodesListLiveData.setValue(cached);
                    }
                }, e -> loadOnline(themeId), () -> loadOnline(themeId)));
    }

    private void loadOnline(String themeId) {
        ApiManager.getPaintApi().getSimpleContentNodes(themeId, PAGE_SIZE, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverNoDataCheck<CommonResponse<NodesEntity<ImgEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The request joins the same CompositeDisposable as the cache read, so
                        // onCleared cancels it as well.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(CommonResponse<NodesEntity<ImgEntity>> response) {
                        super.onNext(response);
                        NodesEntity<ImgEntity> data = response.getData();
                        // A response without data or without logic data counts as an API error and
                        // leaves the cache untouched, so a cached list already shown stays on
                        // screen.
                        if (data == null || data.getLogic_data() == null) {
                            mStatusMutableLiveData.setValue(PageStatus.API_ERROR);
                            return;
                        }
                        // The cache is written before the result is posted, so the next loadData
                        // shows this result first.
                        InspirationCacheManager.INSTANCE.saveThemeList(themeId, data);
                        mNodesListLiveData.setValue(data);
                        mStatusMutableLiveData.setValue(PageStatus.COMPLETE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request reports NO_NET when the device has no network and
                        // API_ERROR otherwise.
                        mStatusMutableLiveData.setValue(NetworkUtils.isNetworkAvailable(BaseApplication.appContext)
                                ? PageStatus.API_ERROR : PageStatus.NO_NET);
                    }
                });
    }

    @Override
    protected void onCleared() {
        // Cancels any cache read or request still running, so no live data is set once the view
        // model is gone.
        mDisposables.clear();
    }
}
