package com.minovex.ui.business.inspiration;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.business.inspiration.entity.InspirationListData;
import com.minovex.ui.business.inspiration.entity.NodesEntity;

import app.network.ApiManager;
import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;

import io.reactivex.schedulers.Schedulers;

import progress.ProgressCache;

/**
 * Loads the inspiration list ahead of the tab (at start) into the cache the tab reads first, and
 * counts a pack's finished pictures.
 */
public enum InspirationPreloadHelper {
    INSTANCE;

    /**
     * The first page of the inspiration list is saved for the tab, and its pack ids are compared
     * with the ones seen last, which shows the tab's new-dot when they changed.
     */
    public static void loadData() {
        ApiManager.getPaintApi().getInspirationList(0)
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverNoDataCheck<CommonResponse<InspirationListData>>() {
                    @Override
                    public void onNext(CommonResponse<InspirationListData> response) {
                        super.onNext(response);
                        InspirationListData data = response.getData();
                        if (data == null || data.nodes == null) {
                            return;
                        }
                        InspirationCacheManager.INSTANCE.saveFirstInspirationList(data.nodes);
                        InspirationCacheManager.INSTANCE.checkShowReddot(data.nodes);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Sets the pack's completedPicCount to the number of its pictures that are finished, counting
     * the pictures of every level of a challenge too. Reads the picture files, so it runs off the
     * main thread.
     */
    public static void calculatePackProgress(NodesEntity<?> pack) {
        if (pack == null || pack.getLogic_data() == null) {
            return;
        }
        pack.getLogic_data().completedPicCount = countCompleted(pack);
    }

    private static int countCompleted(NodesEntity<?> node) {
        int count = 0;
        if (node.getChildren() == null) {
            return count;
        }
        for (Object child : node.getChildren()) {
            if (child instanceof ImgEntity) {
                if (ProgressCache.getInstance().isDone(((ImgEntity) child).getId())) {
                    count++;
                }
            } else if (child instanceof NodesEntity) {
                count += countCompleted((NodesEntity<?>) child);
            }
        }
        return count;
    }
}
