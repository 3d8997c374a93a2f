/*
 * Loads image lists for the coloring screens from four sources: server pages, the DAO, a
 * per-category JSON cache file and the locally saved paint files. Each list is returned as an
 * RxJava Observable that does its work on the io scheduler and delivers on the main thread. Server
 * pages pass through saveColorImagePage or saveBonusImages inside doOnNext. Those methods write
 * relations, paint records and images to the database and edit the response's own list in place,
 * so subscribers receive the edited list. A refreshed category page is also written to the
 * color_image_list_ cache file that emitCategoryImages reads back, and the offset field carries
 * paging state from one getColorImages call to the next.
 */
package achievement2;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;

import app.abtest.AbTestConfig;
import app.award.BonusIdStore;
import app.award.PaintFilter;
import app.crashreport.CrashlyticsLogger;
import app.files.ImgCacheManager;
import app.meta.AppInfo;
import app.network.CommonResponse;
import app.network.PaintApi;

import com.google.gson.reflect.TypeToken;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.analyze.PaintAnalytics;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.common.utils.IoUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.PaintRecordEntity;
import com.minovex.data.db.entities.RelationEntity;
import com.minovex.data.local.data.UserSyncImages;
import com.minovex.data.network.api.bean.ColorImages;
import com.minovex.data.network.api.bean.DailyColorPic;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.FileUtils;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.category.RecommendImageManager;
import com.minovex.ui.business.category.fragment.GetFacebookAdPictureDialog;
import com.minovex.ui.business.inspiration.entity.NodesEntity;

import data.convert.ImageUrlResizer;
import data.dao.ImgDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import records.ImgMeta;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageListRepository {
    /**
     * Page size sent to the server; getColorImages sets it back to 100 before every request.
     */
    public int pageSize = 100;
    /**
     * Count of server items received since the last refresh, used as the offset of the next
     * getColorImages request; saveColorImagePage advances it before any local extras are added, so
     * prepended or appended items never shift paging.
     */
    public int offset = 0;
    /**
     * Set to the number of entries in the file read by prependFacebookAdImages whenever that file
     * holds any; shared by all instances.
     */
    public static int syncedPaintCount;
    /**
     * Filled from ImgCacheManager on the first emitLocalPaintPage call and then kept, so every
     * later page slices the same list; paints saved after that first call are not seen by this
     * instance.
     */
    private List<ImgMeta> localPaintItems;

    private ImgDao imgDao;


    public ImageListRepository(ImgDao imgDao, PaintApi api) {
        this.imgDao = imgDao;
        this.api = api;
    }

    /**
     * Emits items start to start+limit of the cached local list, with the end clamped to the list
     * size: 45 items with start 40 and limit 20 give items 40 to 44. Items without an id or
     * without a loadable entity are skipped, so a page can hold fewer than limit entries. A start
     * past the list size makes subList throw, and the subscriber then gets that exception through
     * onError.
     */
    private void emitLocalPaintPage(final int start, final int limit, final ObservableEmitter<List<ImgEntity>> emitter) throws Exception {
        try {
            List<ImgEntity> entities = new ArrayList<>();
            if (localPaintItems == null) {
                localPaintItems = ImgCacheManager.listImgMetas();
            }
            if (localPaintItems == null || localPaintItems.size() == 0) {
                emitter.onNext(entities);
                emitter.onComplete();
                return;
            }
            // Sorting only for the first page keeps later pages indexing into the same order;
            // Collections.sort is stable, so equal timestamps keep their relative order.
            if (start == 0) {
                // newest first
                Collections.sort(localPaintItems, (o1, o2) -> o2.timeStamp > o1.timeStamp ? 1 : (o2.timeStamp < o1.timeStamp ? -1 : 0));
            }
            for (ImgMeta meta : localPaintItems.subList(start, start + limit > localPaintItems.size() ? localPaintItems.size() : start + limit)) {
                if (meta.imgId == null) {
                    continue;
                }
                ImgEntity entity = ImgCacheManager.loadEntity(meta.imgId);
                if (entity == null) {
                    continue;
                }
                entity.isEdit = true;
                entity.isBibleStory = "bible_story".equals(entity.getCategory());
                entity.isComplete = ImgCacheManager.isDoneId(entity.getId());
                entity.setShowThumbPng(ImageUrlResizer.withSizePlaceholder(entity.getThumbnail()));
                // Finished paints show the artist image as their edit thumbnail, and unfinished
                // ones show the edit png.
                if (entity.isComplete) {
                    entity.setShowEditThumbPng(ImageUrlResizer.withSizePlaceholder(entity.getArtist()));
                } else {
                    entity.setShowEditThumbPng(ImageUrlResizer.withSizePlaceholder(entity.getEditPng()));
                }
                // The second value of the stamp pair is the modification time; when it is null the
                // entity keeps the value it was loaded with.
                Long modify = ImgCacheManager.loadStamp(meta.imgId).second;
                if (modify != null) {
                    entity.setLastModified(modify);
                }
                entities.add(entity);
            }
            emitter.onNext(entities);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
            // The reported reason is the exception message joined to the line number of the top
            // stack frame, and putChunkedString splits it into the bundle.
            StackTraceElement st = e.getStackTrace()[0];
            String reason = e.getMessage() + ":" + st.getLineNumber();
            Bundle bundle = new Bundle();
            PaintAnalytics.putChunkedString(bundle, "photo_wall_no_pic", reason);
            AnalyticsHub.logEvent("exception", bundle);
            CrashlyticsLogger.recordException(e);
        }
    }

    /**
     * Emits the list that saveColorImagePage cached for this category on its last refresh. For
     * trending, an empty or missing cache falls back to the bundled TrendingDay0.json asset, and
     * those images are also inserted into the database so that later id lookups find them. A null
     * list is emitted as an empty one.
     */
    private void emitCategoryImages(final String cateId, final ObservableEmitter<List<ImgEntity>> emitter) throws Exception {
        try {
            List<ImgEntity> array = GsonUtil.fromJsonType(readCachedImageList(cateId), new TypeToken<List<ImgEntity>>() {
            }.getType());
            if ("trending".equals(cateId) && CollectionUtil.isEmpty(array)) {
                array = GsonUtil.fromJsonType(
                        GsonUtil.readAssetText(BaseApplication.appContext, "trending/TrendingDay0.json"),
                        new TypeToken<List<ImgEntity>>() {
                        }.getType());
                imgDao.insertAll(array);
            }
            boolean hideComplete = MmkvStore.getBoolean("key_is_hide_complete_image", false);
            if (!CollectionUtil.isEmpty(array)) {
                Iterator<ImgEntity> iterator = array.iterator();
                while (iterator.hasNext()) {
                    ImgEntity item = iterator.next();
                    ImgEntityUtils.refreshEditState(item);
                    item.setCategory(cateId);
                    item.setCenter("");
                    item.setPlans(null);
                    // The check runs after refreshEditState, so isComplete reflects local
                    // progress; removal goes through the iterator because it happens during the
                    // walk.
                    if (hideComplete && item.isComplete) {
                        iterator.remove();
                    }
                }
            }
            emitter.onNext(array == null ? new ArrayList<>() : array);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Emits every image that has a saved stamp, ordered by listImgStamps with isPrimaryAsc.
     * Unfinished images come first and finished ones follow, and each group keeps the stamp order:
     * stamps A finished, B unfinished and C unfinished give B, C, A. Stamps whose entity cannot be
     * loaded are dropped.
     */
    private static void emitMyWork(boolean isPrimaryAsc, final ObservableEmitter<List<ImgEntity>> emitter) throws Exception {
        try {
            List<ImgEntity> entities = new ArrayList<>();
            List<ImgEntity> unFinishImg = new ArrayList<>();
            List<Pair<String, Long>> imgList = ImgCacheManager.listImgStamps(isPrimaryAsc);
            System.out.println("______________________ mywork1 " + imgList.size());
            for (Pair<String, Long> pair : imgList) {
                ImgEntity entity = ImgCacheManager.loadEntity(pair.first);
                if (entity == null) {
                    System.out.println("______________________ mywork2 " + entities.size());
                    continue;
                }
                entity.isEdit = true;
                entity.isBibleStory = "bible_story".equals(entity.getCategory());
                entity.isComplete = ImgCacheManager.isDoneId(entity.getId());
                entity.setShowThumbPng(ImageUrlResizer.withSizePlaceholder(entity.getThumbnail()));
                entity.setLastModified(pair.second);
                // showInCategory is cleared for every entity in this list.
                entity.showInCategory = "";
                if (entity.isComplete) {
                    entity.setShowEditThumbPng(ImageUrlResizer.withSizePlaceholder(entity.getArtist()));
                    entities.add(entity);
                } else {
                    entity.setShowEditThumbPng(ImageUrlResizer.withSizePlaceholder(entity.getEditPng()));
                    unFinishImg.add(entity);
                }
            }
            System.out.println("______________________ mywork3 " + entities.size());
            // Either branch leaves the unfinished entries ahead of the finished ones.
            if (!unFinishImg.isEmpty()) {
                if (!entities.isEmpty()) {
                    entities.addAll(0, unFinishImg);
                } else {
                    entities.addAll(unFinishImg);
                }
            }
            emitter.onNext(entities);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
            StackTraceElement st = e.getStackTrace()[0];
            String reason = e.getMessage() + ":" + st.getLineNumber();
            Bundle bundle = new Bundle();
            // Reported under a separate event name, exception_me, with the same
            // message-plus-frame-line reason.
            PaintAnalytics.putChunkedString(bundle, "reason_", reason);
            AnalyticsHub.logEvent("exception_me", bundle);
        }
    }

    /**
     * Stores the flag that the category, bonus and server list paths read; getColorImages also
     * sends it to the server. Lists already emitted are not changed.
     */
    public static void setHideCompleteImage(boolean ishide) {
        MmkvStore.putBoolean("key_is_hide_complete_image", ishide);
    }

    public PaintApi api;


    /**
     * saveBonusImages runs on the io thread before the response moves to the main thread, so the
     * subscriber receives the list after it has been stored and filtered.
     */
    private Observable<CommonResponse<ColorImages>> fetchColorImages(final String cateId, final boolean isRefresh) {
        return api.getBonusImages(cateId)
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> saveBonusImages(isRefresh, cateId, response))
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Reads the file that saveColorImagePage writes for this category: the files-dir path for
     * color_image_list_ with the category id and .json appended.
     */
    private String readCachedImageList(String cateId) {
        return FileUtils.readFileLines(new File(BaseApplication.appContext.getFileStreamPath("color_image_list_") + cateId + ".json"), -1);
    }

    /**
     * Acts only on a refreshed page at day 0 since first launch. Each entry of the local file is
     * inserted at index 0, so the entries end up at the front in reverse of the map's iteration
     * order. A missing, unreadable or empty file leaves the list unchanged, and if an exception
     * comes partway through, the entries already inserted stay.
     */
    private void prependFacebookAdImages(List<ImgEntity> array, boolean isRefresh, int day) {
        if (day == 0) {
            if (isRefresh) {
                try {
                    UserSyncImages syncImages = GsonUtil.fromJson(IoUtils.readString(new FileInputStream(GetFacebookAdPictureDialog.getFbAdPictureLocalFile()), "UTF-8"), UserSyncImages.class);
                    if (syncImages == null || syncImages.paintDict.size() == 0) {
                        return;
                    }
                    syncedPaintCount = syncImages.paintDict.size();
                    for (Map.Entry<String, ImgEntity> themeEntry : syncImages.paintDict.entrySet()) {
                        ImgEntity imgEntity = themeEntry.getValue();
                        ImgEntityUtils.refreshEditState(imgEntity);
                        array.add(0, imgEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isHideCompleteImage() {
        return MmkvStore.getBoolean("key_is_hide_complete_image", false);
    }

    /**
     * Emits every image in the DAO's id order, keeping only completed ones; the edit state is
     * refreshed before the check so isComplete reflects local progress rather than the stored row.
     */
    private void emitCompletedImages(final ObservableEmitter<List<ImgEntity>> emitter) throws Exception {
        try {
            List<ImgEntity> array = imgDao.getAllSortedById();
            if (!CollectionUtil.isEmpty(array)) {
                Iterator<ImgEntity> iterator = array.iterator();
                while (iterator.hasNext()) {
                    ImgEntity item = iterator.next();
                    ImgEntityUtils.refreshEditState(item);
                    if (!item.isComplete) {
                        iterator.remove();
                    }
                }
            }
            emitter.onNext(array == null ? new ArrayList<>() : array);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Stamps each bonus image with the current time, the bonus category and the bonus flag. On a
     * refresh the images are inserted before filtering, so the database also keeps completed ones;
     * only the list passed on to the subscriber drops them when hiding is on. The category is
     * recorded in BonusIdStore whether or not the response held data.
     */
    private void saveBonusImages(boolean isRefresh, String cateId, CommonResponse<ColorImages> response) throws Exception {
        if (response != null && response.getData() != null && response.getData().paintList != null) {
            List<ImgEntity> array = response.getData().paintList;
            for (int i = array.size() - 1; i >= 0; i--) {
                ImgEntity img = array.get(i);
                img.setCreateTime(System.currentTimeMillis());
                ImgEntityUtils.refreshEditState(img);
                img.setCategory("bonus");
                img.setBonus(true);
            }
            if (isRefresh) {
                imgDao.insertAll(array);
            }
            if (!CollectionUtil.isEmpty(array)) {
                boolean hideComplete = MmkvStore.getBoolean("key_is_hide_complete_image", false);
                if (hideComplete) {
                    Iterator<ImgEntity> itor = array.iterator();
                    while (itor.hasNext()) {
                        ImgEntity e = itor.next();
                        if (e.isComplete) {
                            itor.remove();
                        }
                    }
                }
            }

        }
        BonusIdStore.getInstance().putId(cateId, true);

    }


    /**
     * Runs on the io thread for each getColorImages response and works on the response list
     * itself. The order of steps is: on refresh the category's relations are deleted, trending
     * pages are adjusted by PaintFilter, offset is advanced, trending extras are added, and then
     * relations, paint records and images are written. On refresh the final list is also cached to
     * file.
     */
    private void saveColorImagePage(boolean isRefresh, final String cateId, final int day, final CommonResponse<ColorImages> response) throws Exception {
        if (response != null && response.getData() != null && response.getData().paintList != null) {
            List<ImgEntity> array = response.getData().paintList;
            if (isRefresh) {
                AppDatabaseHolder.getInstance().getDatabase().getRelationDao().deleteByCateId(cateId);
            }
            // The open-day offset is applied only to the first trending page.
            if ("trending".equals(cateId) && offset == 0) {
                PaintFilter.applyOpenDayOffset(array, day);
            }
            if ("trending".equals(cateId)) {
                PaintFilter.adjustTrendingDays(array);
            }

            // With pageSize 100 and a server total of 250, offset becomes 100, 200 and then 250
            // over three pages.
            offset += array.size();
            if ("trending".equals(cateId)) {
                prependFacebookAdImages(array, isRefresh, day);
                RecommendImageManager.applyRecommendedImages(array, isRefresh, day);
                RecommendImageManager.applyDailyImages(array, isRefresh, day);
                RecommendImageManager.prependAwardImages(array, isRefresh, day);
                RecommendImageManager.addDailyRecommendations(array, isRefresh, day);

            }
            List<ImgEntity> notShowList = new ArrayList<>();

            List<RelationEntity> relationEntityList = new ArrayList<>();
            List<PaintRecordEntity> paintRecordList = new ArrayList<>();
            // For each item a relation row is built, and any purchase value in an existing row is
            // copied onto the response item, so the item written by insertAll below still carries
            // it.
            for (int i = array.size() - 1; i >= 0; i--) {
                ImgEntity img = array.get(i);
                ImgEntityUtils.refreshEditState(img);
                ImgEntity imgEntity = imgDao.getById(img.getId());
                if (imgEntity != null && !TextUtils.isEmpty(imgEntity.getPurchase())) {
                    img.setPurchase(imgEntity.getPurchase());
                }
                img.setCategory(cateId);
                RelationEntity relationEntity = new RelationEntity();
                relationEntity.setImgId(img.getId());
                relationEntity.setCateId(cateId);
                relationEntity.setCreateTime(System.currentTimeMillis());
                relationEntityList.add(relationEntity);
                // Paint records are kept only for trending images that are not jigsaws.
                if ("trending".equals(cateId)) {
                    if (!img.isJigsaw()) {
                        PaintRecordEntity paintRecordEntity = new PaintRecordEntity();
                        paintRecordEntity.setId(img.getId());
                        paintRecordEntity.setDay(img.getDay());
                        paintRecordEntity.setUpdateTime(System.currentTimeMillis());
                        paintRecordEntity.setCategories(img.getCategories());
                        paintRecordEntity.setPaintUpdateType(img.getPaintUpdateType());
                        paintRecordList.add(paintRecordEntity);
                    }
                }
            }
            // These writes come after the trending extras were added, so the extras are stored
            // with relations too.
            AppDatabaseHolder.getInstance().getDatabase().getRelationDao().insertAll(relationEntityList);
            AppDatabaseHolder.getInstance().getDatabase().getPaintRecordDao().insertAll(paintRecordList);
            imgDao.insertAll(array);

            // Bonus images are appended once offset reaches the server total, that is, on the last
            // trending page; in the 250-item example this happens on the third page.
            if ("trending".equals(cateId) && offset >= response.getData().getTotal()) {
                List<ImgEntity> bonusList = imgDao.getBonusImgs();
                if (!CollectionUtil.isEmpty(bonusList)) {
                    for (ImgEntity entity : bonusList) {
                        ImgEntityUtils.refreshEditState(entity);
                        entity.setCategory(cateId);
                        entity.setCenter("");
                        entity.setPlans(null);
                        entity.setBonus(true);
                    }
                    array.addAll(bonusList);
                }
            }

            // This filter runs after the database writes, so completed images are stored even when
            // they are hidden from the returned list.
            boolean hideComplete = MmkvStore.getBoolean("key_is_hide_complete_image", false);
            if (!CollectionUtil.isEmpty(array)) {
                Iterator<ImgEntity> itor = array.iterator();
                int pos = 0;
                while (itor.hasNext()) {
                    ImgEntity e = itor.next();
                    if (e.getDay() == day) {
                        pos++;
                    }
                    if (e.isComplete && hideComplete) {
                        itor.remove();
                    } else {
                        if (!CollectionUtil.isEmpty(notShowList)) {
                            for (ImgEntity showItem : notShowList) {
                                if (showItem.getId().equals(e.getId())) {
                                    if (e.getDay() == day) {
                                        pos--;
                                    }
                                    itor.remove();
                                    break;
                                }
                            }
                        }

                    }

                }
                if (!CollectionUtil.isEmpty(notShowList)) {
                    array.addAll(pos, notShowList);
                    String currDate = DateUtil.getTodayString();
                    String lastVersionAddNotShowListDate = MmkvStore.getStringOrDefault("key_trending_add_not_show_day", "");
                    if (!currDate.equals(lastVersionAddNotShowListDate)) {
                        MmkvStore.putString("key_trending_add_not_show_day", currDate);
                        FileUtils.writeFile("not_show_list", GsonUtil.toJson(notShowList), false);
                    }
                }
            }
            // The cache is written after all additions and filtering, so emitCategoryImages later
            // reads the list exactly as this refresh returned it.
            if (isRefresh) {
                FileUtils.writeFile(BaseApplication.appContext.getFileStreamPath("color_image_list_") + cateId + ".json",
                        GsonUtil.toJson(array), false);
            }
        }
    }

    /**
     * Emits the bonus rows that saveBonusImages stored, reset as category items: category set to
     * cateId, center and plans cleared, bonus flag set, and completed ones dropped when hiding is
     * on.
     */
    private void emitBonusImages(final String cateId, final ObservableEmitter<List<ImgEntity>> emitter) throws Exception {
        try {
            List<ImgEntity> array = imgDao.getBonusImgs();
            boolean hideComplete = MmkvStore.getBoolean("key_is_hide_complete_image", false);
            if (!CollectionUtil.isEmpty(array)) {
                Iterator<ImgEntity> iterator = array.iterator();
                while (iterator.hasNext()) {
                    ImgEntity item = iterator.next();
                    ImgEntityUtils.refreshEditState(item);
                    item.setCategory(cateId);
                    item.setCenter("");
                    item.setPlans(null);
                    item.setBonus(true);
                    if (hideComplete && item.isComplete) {
                        iterator.remove();
                    }
                }
            }
            emitter.onNext(array == null ? new ArrayList<>() : array);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }


    /**
     * Each Observable.create wrapper in this class runs its emitter on the io scheduler and
     * delivers on the main thread, and every subscription reads its source again.
     */
    public Observable<List<ImgEntity>> getCompletedImages() {
        return Observable.<List<ImgEntity>>create(emitter -> emitCompletedImages(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Asks the server for the latest colored picture for the current day since first launch and
     * AB-test group; nothing is stored.
     */
    public Observable<CommonResponse<DailyColorPic>> getDailyColorPic() {
        String globalTest = AbTestConfig.getInstance().getImageTest();
        final int day = AppInfo.getDaysSinceFirstLaunch();
        return api.getLatestColoredPic(day, globalTest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * A refresh resets offset to 0 before it goes into the request; otherwise the request
     * continues after the server items counted so far. Two non-refresh calls in flight at once
     * send the same offset, because offset advances only when saveColorImagePage runs. The sort
     * order is evaluate when the pic_sort test is on and normal otherwise.
     */
    public Observable<CommonResponse<ColorImages>> getColorImages(final String cateId, boolean isRefresh) {
        if (isRefresh) {
            offset = 0;
        }
        String globalTest = AbTestConfig.getInstance().getImageTest();
        final int day = AppInfo.getDaysSinceFirstLaunch();
        if (isRefresh && day == 0) {
            "trending".equals(cateId);
        }
        pageSize = 100;
        String order = AbTestConfig.getInstance().isOn("pic_sort", "off") ? "evaluate" : "normal";
        return api.getColorImagesByCategory(cateId, pageSize, offset, day, globalTest, false, isHideCompleteImage(), "" + System.currentTimeMillis(), order)
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> saveColorImagePage(isRefresh, cateId, day, response))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The offset parameter here is passed straight to the API and is separate from the offset
     * field.
     */
    public Observable<CommonResponse<NodesEntity<NodesEntity>>> getNodes(String path, int offset, int limit) {
        return api.getNestedContentNodes(path, offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<List<ImgEntity>> getBonusImages(final String cateId) {
        return Observable.<List<ImgEntity>>create(emitter -> emitBonusImages(cateId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * offset and limit here index the local paint list, not the server paging field.
     */
    public Observable<List<ImgEntity>> getLocalPaints(final int offset, final int limit) {
        return Observable.<List<ImgEntity>>create(emitter -> emitLocalPaintPage(offset, limit, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<ImgEntity>> getCategoryImages(final String cateId) {
        return Observable.<List<ImgEntity>>create(emitter -> emitCategoryImages(cateId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<ImgEntity>> getMyWork(final boolean isPrimaryAsc) {
        return Observable.<List<ImgEntity>>create(emitter -> emitMyWork(isPrimaryAsc, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * Returns the DAO's LiveData directly, without the edit-state refresh that the other paths
     * apply.
     */
    public LiveData<List<ImgEntity>> getLiveImages() {
        return imgDao.getAll();
    }


    /**
     * Goes through fetchColorImages as a refresh, so the bonus images are also written to the
     * database.
     */
    public Observable<CommonResponse<ColorImages>> getFirstPageColorImages(final String cateId) {
        return fetchColorImages(cateId, true);
    }

}
