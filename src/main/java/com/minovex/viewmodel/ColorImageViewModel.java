/*
 * Holds a repository passed in from outside, exposes its image list as LiveData, and starts
 * image-list requests. The request results are not handled here; any change reaches observers only
 * through what the repository publishes.
 */
package com.minovex.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.network.api.bean.ColorImages;

import java.util.List;

import achievement2.ImageListRepository;

public class ColorImageViewModel extends BaseViewModel {
    private ImageListRepository repository;

    public ColorImageViewModel(@NonNull Application application, ImageListRepository imageListRepository) {
        super(application);
        repository = imageListRepository;

    }

    /**
     * Same call as refresh: empty type and isLoadMore false.
     */
    public void loadMore() {
        loadList("",false);
    }

    public void refresh() {
        loadList("",false);
    }

    public LiveData<List<ImgEntity>> getAll() {
        return repository.getLiveImages();
    }

    /**
     * Subscribing is the only thing done with the request; every callback is empty, so responses
     * and errors are not passed back to the caller.
     */
    public void loadList(String type,boolean isLoadMore){
        repository.getColorImages(type,isLoadMore)
                .subscribe(new ObserverNoDataCheck<CommonResponse<ColorImages>>(){
                    @Override
                    public void onNext(CommonResponse<ColorImages> resp) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
