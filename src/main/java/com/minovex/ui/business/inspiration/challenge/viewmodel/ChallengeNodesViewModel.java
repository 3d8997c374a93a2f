/*
 * Loads a challenge's levels for its screen. loadLocalData reports LOADING, reads the cached copy
 * and posts it when it has levels, then starts loadOnline when the cache read fails or completes.
 * loadOnline posts the server's data and its status through the two LiveData fields. Both reads
 * register their subscriptions in one CompositeDisposable, which onCleared clears.
 */
package com.minovex.ui.business.inspiration.challenge.viewmodel;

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
 * Levels of one challenge (each level a node of pictures): the cached copy first, then the
 * server's, which replaces the cache.
 */
public class ChallengeNodesViewModel extends BaseViewModel {
    /**
     * Passed to the single getContentNodes call that loadOnline makes; no further page is
     * requested here.
     */
    public static final int PAGE_SIZE = 100;

    public final MutableLiveData<NodesEntity<NodesEntity<ImgEntity>>> mNodesListLiveData = new MutableLiveData<>();
    public final MutableLiveData<PageStatus> mStatusMutableLiveData = new MutableLiveData<>();
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public ChallengeNodesViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadLocalData(String challengeId) {
        // opened without a challenge (ChallengeActivity.startActivity): there is nothing to load
        if (challengeId == null) {
            mStatusMutableLiveData.setValue(PageStatus.API_ERROR);
            return;
        }
        mStatusMutableLiveData.setValue(PageStatus.LOADING);
        // The subscription goes into mDisposables so that onCleared stops it. A read error and a
        // completion both lead to the server request.
        mDisposables.add(InspirationCacheManager.INSTANCE.readChallengeList(challengeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cached -> {
                    // An empty or missing list of levels is not posted, so observers never get a
                    // cached challenge without levels.
                    if (cached.getChildren() != null && !cached.getChildren().isEmpty()) {
                        mNodesListLiveData.setValue(cached);
                    }
                }, e -> loadOnline(challengeId), () -> loadOnline(challengeId)));
    }

    private void loadOnline(String challengeId) {
        ApiManager.getPaintApi().getContentNodes(challengeId, PAGE_SIZE, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverNoDataCheck<CommonResponse<NodesEntity<NodesEntity<ImgEntity>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription here lets onCleared cancel a request that is
                        // still running when the screen goes away.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(CommonResponse<NodesEntity<NodesEntity<ImgEntity>>> response) {
                        super.onNext(response);
                        NodesEntity<NodesEntity<ImgEntity>> data = response.getData();
                        // A response without data or logic data counts as an API error and leaves
                        // both the cache and the posted levels as they were.
                        if (data == null || data.getLogic_data() == null) {
                            mStatusMutableLiveData.setValue(PageStatus.API_ERROR);
                            return;
                        }
                        // The cache is written before the levels are posted, so the next
                        // loadLocalData for this id reads this copy.
                        InspirationCacheManager.INSTANCE.saveChallengeList(challengeId, data);
                        mNodesListLiveData.setValue(data);
                        mStatusMutableLiveData.setValue(PageStatus.COMPLETE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // NO_NET when the device has no network and API_ERROR otherwise, so the
                        // screen can tell a missing connection from a server failure.
                        mStatusMutableLiveData.setValue(NetworkUtils.isNetworkAvailable(BaseApplication.appContext)
                                ? PageStatus.API_ERROR : PageStatus.NO_NET);
                    }
                });
    }

    @Override
    protected void onCleared() {
        mDisposables.clear();
    }
}
