/*
 * Pages theme lists from the server, fills in each theme's counts, thumbnails and new flag, and
 * tags its paints with theme, jigsaw and wallpaper data before storing them in the image table.
 * loadedCount is the running server offset, and generation lets a refresh discard responses to
 * earlier requests. Both fields change only under the object's lock.
 */
package achievement2;

import app.network.ApiManager;
import app.network.CommonResponse;
import app.network.PaintApi;

import badge.NewFlagChecker;

import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.ThemeListEntry;
import com.minovex.data.network.api.bean.ThemeList;

import data.convert.ImageUrlResizer;
import data.dao.ImgDao;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ThemeListLoader {
    private int pageSize = 15;
    private ImgDao imgDao;
    private PaintApi themeApi;
    /**
     * volatile so that getLoadedCount can read it without taking the lock.
     */
    private volatile int loadedCount = 0;
    /**
     * Incremented on each refresh; a response is applied only if this still equals the value
     * captured when its request was built.
     */
    private int generation = 0;

    public ThemeListLoader(){
        imgDao = AppDatabaseHolder.getInstance().getDatabase().getImgDao();
        themeApi = ApiManager.getPaintApi();
    }

    /**
     * Called under the lock from the filter in loadThemes, so the generation check and this update
     * happen together. The count includes themes without paints, which are then skipped.
     */
    private void applyThemeList(CommonResponse response) throws Exception {
        if (response == null || response.getData() == null || ((ThemeList) response.getData()).content == null) {
            return;
        }
        List<ThemeListEntry> themes = ((ThemeList) response.getData()).content;
        // The next loadThemes call sends the count loaded so far as its offset.
        loadedCount += ((ThemeList) response.getData()).content.size();
        for (ThemeListEntry theme : themes) {
            if (theme.paints == null) {
                continue;
            }
            List<String> ids = new ArrayList<>();
            int completeCount = 0;
            for (ImgEntity entity : theme.paints) {
                ids.add(entity.getId());
                ImgEntityUtils.refreshEditState(entity);
                if (entity.isComplete) {
                    completeCount++;
                }
            }
            theme.setShowThumbPng(ImageUrlResizer.withSize(theme.getImg()));
            theme.setShowDetailThumbPng(ImageUrlResizer.withSize(theme.getDetailImg()));
            theme.setImages(ids);
            theme.totalNums = theme.paints.size();
            theme.completeNums = completeCount;
            theme.isShowNew = NewFlagChecker.isNew(theme.getId());
            for (int i = 0; i < theme.paints.size(); i++) {
                ImgEntity img = theme.paints.get(i);
                img.setThemeId(theme.getId());
                // Every piece of a jigsaw theme gets the same completion flag, which is true only
                // when all pieces are complete: with 4 paints it is true at 4 complete and false
                // at 3. jigsawPosition is the piece's index in the theme's list.
                if (theme.isJigsaw()) {
                    img.isJiasawComplete = theme.completeNums >= theme.totalNums;
                    img.jigsawPosition = i;
                    img.jigsawTotals = theme.paints.size();
                }
                img.setJigsaw(theme.isJigsaw());
                img.setWallPaper(theme.isWallpaper());
            }
            // Written per theme, after all of that theme's paints have been tagged.
            imgDao.insertAll(theme.paints);
        }
    }

    /**
     * A refresh restarts from offset 0. The offset is read when the request is built, before any
     * response updates it. A response to a request made before a later refresh is dropped.
     */
    public Observable<CommonResponse<ThemeList>> loadThemes(boolean isRefresh) {
        final int requestGeneration;
        final int offset;
        synchronized (this) {
            if(isRefresh){
                loadedCount = 0;
                generation++;
            }
            requestGeneration = generation;
            offset = loadedCount;
        }
        // A stale response is filtered out, so its subscriber gets no item for that request.
        return themeApi.getThemes(pageSize, offset).subscribeOn(Schedulers.io())
                .filter(response -> {
                    synchronized (this) {
                        if (requestGeneration != generation) {
                            return false;
                        }
                        applyThemeList(response);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    public int getLoadedCount() {
        return loadedCount;
    }
}
