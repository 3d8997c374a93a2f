/*
 * Opens a coloring image by id and reports the outcome to LoadListenerHub. openEntity and openById
 * skip the id already held in currentId, then mark the new id as current. Whitelisted and
 * second-special ids copy bundled assets through loadLocal and preparePreset. Other ids go through
 * loadFromNetwork, which resolves an entity from the cache or database, then uses files already on
 * disk or downloads and unzips the image's zip. Each path runs on the io scheduler, notifies the
 * hub on the main thread and clears currentId if it still matches the finished id.
 */
package app.download;

import android.os.Bundle;
import android.text.TextUtils;

import achievement2.AppDatabaseHolder;
import achievement2.UserDataSync;

import app.files.FilePaths;
import app.files.ImgCacheManager;
import app.network.ObserverNoDataCheck;

import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.analyze.LocalContentTestFlags;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.FeedbackUtils;
import com.minovex.common.utils.ImageFileUtils;
import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.common.utils.IoUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.FileHelper;
import com.minovex.library.base.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class ImageLoader {
    private static volatile ImageLoader instance;
    /**
     * Id of the load in flight; the open methods write it, and clearCurrent resets it on the main
     * thread once that load finishes.
     */
    private volatile String currentId;

    /**
     * Downloads the zip through DownloadManager, which blocks this io thread, then unzips it into
     * the id's internal paint folder while logging timings and size. Returns 20707 when no zip
     * path came back and 200 otherwise, even when unzipping fails, which is only logged.
     */
    private int downloadAndExtract(String url, String resId, boolean isColored) {
        //记录开始时间
        long startTime = System.currentTimeMillis();
        DownloadManager.DownloadOutcome outcome = DownloadManager.getInstance().download(url, resId);
        // The elapsed milliseconds are logged first; on failure a second entry with -1 follows.
        AnalyticsHelper.ColoringLoadAnalytics.logEnterZipReq(isColored, System.currentTimeMillis() - startTime);
        if (outcome == null || outcome.result == null || outcome.result.path == null) {
            AnalyticsHelper.ColoringLoadAnalytics.logEnterZipReq(isColored, -1);
            return 20707;
        }
        File file = new File(outcome.result.path);
        // Size is logged in kilobytes by integer division, so a 1500-byte file logs as 1.
        AnalyticsHelper.ColoringLoadAnalytics.logEnterZipSize(isColored, file.length() / 1024);
        startTime = System.currentTimeMillis();
        //解压
        List<File> unzippedFiles = ImageFileUtils.unzipFile(
                file,
                resId,
                FilePaths.getInternalPaintDir(resId).getAbsolutePath(),
                "UHVnW2k9QWY3Smp2cGZIYldOdGt2eXZOcUt1dFQpOEY=".toCharArray());
        if (unzippedFiles != null) {
            AnalyticsHelper.ColoringLoadAnalytics.logEnterUnzip(isColored, System.currentTimeMillis() - startTime);
            Bundle bundle = new Bundle();
            bundle.putString("id", resId);
            bundle.putString("action", "success");
            AnalyticsHub.logEvent("act_zip_load", bundle);
        } else {
            AnalyticsHelper.ColoringLoadAnalytics.logEnterUnzip(isColored, -1);
            Bundle bundle = new Bundle();
            bundle.putString("id", resId);
            bundle.putString("action", "fail");
            bundle.putString("fail_reason", "unzip_fail");
            AnalyticsHub.logEvent("act_zip_load", bundle);
        }
        return 200;
    }

    /**
     * True only when the region image, origin pdf and detail json all exist, plus the colored png
     * when isColored; a single missing file sends the caller to download.
     */
    private boolean isCachedLocally(ImgEntity entity, boolean isColored) {
        String id = entity.getId();
        boolean noImage = !FilePaths.getRegionImageFile(id).exists();
        boolean noSaved = !FilePaths.getColoredPngFile(id).exists();
        boolean noCurrent = !FilePaths.getOriginPdfFile(id).exists();
        boolean noAreas = !FilePaths.getDetailJsonFile(id).exists();

        return !(noAreas || noCurrent || noImage || (isColored && noSaved));
    }

    private LoadResult resolveEntity(String id, ImgEntity originEntity, String idAfterDownload) throws Exception {

        ImgEntity entity = ImgCacheManager.loadEntity(id);
        // The cached entity is preferred; when it is missing or has no pdf path, UserDataSync
        // copies originEntity's edit state into it.
        if (entity == null || TextUtils.isEmpty(ImageFileUtils.getImagePdfPath(entity))) {
            if (originEntity != null) {
                entity = UserDataSync.copyEditState(originEntity, entity);
            }
        }
        if (originEntity != null) {
            // Carries originEntity's isAgainNew flag over to the resolved entity; it is only ever
            // set here, never cleared.
            if (originEntity.isAgainNew) {
                entity.isAgainNew = true;
            }
        }
        LoadResult result;
        // An entity with a pdf path loads from disk or from that url. Otherwise the row is fetched
        // from the database by id and loaded the same way, keeping the cached entity's colored
        // numbers.
        if (entity != null && !TextUtils.isEmpty(ImageFileUtils.getImagePdfPath(entity))) {
            result = ImageLoader.this.loadFromLocal(entity);
        } else {
            result = ImageLoader.this.loadFromStore(id);
            if (entity != null) {
                if (entity.getColoredNumbers() != null) {
                    result.getEntity().setColoredNumbers(entity.getColoredNumbers());
                }
            }
        }
        // Only status 200 passes. Any other status makes the map return null, which RxJava 2
        // rejects with a NullPointerException, so loadFromNetwork's onError runs.
        if (result.status == 200) {
            return result;

        }
        return null;
    }

    private LoadResult preparePreset(String id) throws Exception {
        ImgEntity entity;
        entity = readEntityFile(id);
        // The detail is read only when the data json is missing or lacks plans or area. It then
        // supplies plans, area and center, or the whole entity when no json was read.
        boolean needReadDetail = entity == null || entity.getPlans() == null || entity.getArea() == null;
        if (needReadDetail) {
            ImgEntity detail = ImgCacheManager.loadDetail(id);
            if (entity == null) {
                entity = detail;
            } else {
                if (detail != null) {
                    entity.setPlans(detail.getPlans());
                    entity.setArea(detail.getArea());
                    entity.setCenter(detail.getCenter());
                }
            }
        }
        // Plans are saved before any asset copy, so they are stored even if a copy later throws.
        ImgCacheManager.saveZipPlans(entity);
        File currentPdf = FilePaths.getOriginPdfFile(id);
        File regionImage = FilePaths.getRegionImageFile(id);
        File thumbnail = FilePaths.getColoredPngFile(id);
        // Whitelisted ids read from trending/. Other second-special ids read from story/new/ when
        // the local content test is disabled and story/old/ otherwise; with the test disabled, id
        // X's pdf comes from story/new/X_pdf.pdf.
        boolean isWhitelisted = FeedbackUtils.isWhitelistId(entity.getId());
        String path = "trending/";
        if (!isWhitelisted && FeedbackUtils.isSecondSpecialId(entity.getId())) {
            path = "story/" + (LocalContentTestFlags.isLocalContentTestDisabled() ? "new" : "old") + "/";
        }
        boolean curPdfNotExists = !currentPdf.exists();
        boolean curImageNotExists = !regionImage.exists();
        // The pdf and region image are copied together when either is missing; entities with blend
        // data take the 2048 region webp and the others the 1024 one.
        if (curPdfNotExists || curImageNotExists) {
            IoUtils.copyAsset(BaseApplication.appContext.getAssets(), path + entity.getId() + "_pdf.pdf", currentPdf.getAbsolutePath());
            String ext = ImgEntityUtils.hasBlendData(entity) ? "_region_2048.webp" : "_region_1024.webp";
            IoUtils.copyAsset(BaseApplication.appContext.getAssets(), path + entity.getId() + ext, regionImage.getAbsolutePath());
        }
        // Only color-type images need the colored thumbnail, and an existing one is kept.
        if (entity.isColorType() && !thumbnail.exists()) {
            IoUtils.copyAsset(BaseApplication.appContext.getAssets(), path + entity.getId() + "_colorpic.webp", thumbnail.getAbsolutePath());
        }
        AnalyticsHelper.ColoringLoadAnalytics.logEnterLoadType(entity.isColorType(), "preset");
        LoadResult result = new LoadResult();
        result.setEntity(entity);
        return result;
    }

    /**
     * Only a missing data json is caught and turned into null; malformed json throws out of this
     * method.
     */
    private ImgEntity readEntityFile(String id) {
        ImgEntity entity;
        File src = FilePaths.getDataJsonFile(id);
        try {
            String json = IoUtils.readString(new FileInputStream(src), "UTF-8");
            entity = GsonUtil.getGson().fromJson(json, ImgEntity.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return entity;
    }


    private void loadFromNetwork(ImgEntity originEntity, String idAfterDownload) {
        long startTime = System.currentTimeMillis();
        // The same id is both the value emitted by just and idAfterDownload, so resolveEntity
        // receives it twice.
        Observable.just(idAfterDownload).map(id -> resolveEntity(idAfterDownload, originEntity, id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverNoDataCheck<LoadResult>() {
                    @Override
                    public void onNext(LoadResult result) {
                        super.onNext(result);
                        result.setLoaded(true);
                        clearCurrent(idAfterDownload);
                        // Cost is measured from when loadFromNetwork was called, so it includes
                        // the scheduler hand-offs as well as the download.
                        result.costMillis = System.currentTimeMillis() - startTime;
                        result.startTime = startTime;
                        LoadListenerHub.getInstance().notifyLoaded(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();

                        // A failed load of an entity with no colored numbers deletes its cached
                        // image through ImgCacheManager; an entity with colored numbers keeps its
                        // files.
                        if (originEntity != null) {
                            if (originEntity.getColoredNumbers() == null || originEntity.getColoredNumbers().length == 0) {
                                deleteEntry(idAfterDownload);
                            }
                        }
                        // The failed result carries no entity, so the hub matches listeners by the
                        // id passed alongside it.
                        LoadResult result = new LoadResult();
                        result.setFailed(true);
                        LoadListenerHub.getInstance().notifyError(throwable, result, idAfterDownload);
                        clearCurrent(idAfterDownload);
                    }
                });
    }

    /**
     * Loads a bundled preset through preparePreset on the io scheduler and reports to the hub on
     * the main thread; any thrown exception becomes a failed result.
     */
    private void loadLocal(String idAfterDownload) {        //记录开始时间
        long startTime = System.currentTimeMillis();
        Observable.just(idAfterDownload).map(id -> {
            return preparePreset(id);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverNoDataCheck<LoadResult>() {
                    @Override
                    public void onNext(LoadResult result) {
                        super.onNext(result);
                        result.costMillis = System.currentTimeMillis() - startTime;
                        result.startTime = startTime;
                        result.setLoaded(true);
                        LoadListenerHub.getInstance().notifyLoaded(result);
                        // Here listeners hear of the load before currentId is cleared, the reverse
                        // of loadFromNetwork's success path.
                        clearCurrent(idAfterDownload);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        LoadResult result = new LoadResult();
                        result.setFailed(true);
                        LoadListenerHub.getInstance().notifyError(throwable, result, idAfterDownload);
                        clearCurrent(idAfterDownload);
                    }
                });
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private ImageLoader() {

    }

    /**
     * Moves the downloaded PDF and redo image for entity's id into their final
     * locations. Nothing moves unless both files exist.
     */
    private void moveTempFiles(ImgEntity entity) {
        String id = entity.getId();
        File pdf = FilePaths.getPdfFile(id);
        File image = FilePaths.getRedoFile(id);
        if (pdf.exists() && image.exists()) {
            File currentPdf = FilePaths.getOriginPdfFile(id);
            File regionImage = FilePaths.getRegionImageFile(id);
            File thumbnail = FilePaths.getColoredPngFile(id);
            FileHelper.moveFile(pdf, currentPdf);
            FileHelper.moveFile(image, regionImage);
            File saved = FilePaths.getColoredFile(id);
            // The colored image moves only when it was downloaded; otherwise any existing
            // thumbnail is left in place.
            if (saved.exists()) {
                FileHelper.moveFile(saved, thumbnail);
            }
            ImgCacheManager.saveZipPlans(entity);
        }
    }

    private LoadResult loadFromLocal(ImgEntity entity) {
        if (entity == null) {
            return null;
        }
        String loadPath;
        boolean isColored = !TextUtils.isEmpty(entity.getColored());
        int status;

        //转移pdf 和 image temp
        moveTempFiles(entity);
        // Temp files are moved first, so an earlier completed download counts toward this cache
        // check.
        boolean cached = isCachedLocally(entity, isColored);
        LoadResult result = new LoadResult();
        status = 200;
        // Files already on disk need no network, and the status stays 200.
        if (cached) {
            loadPath = "cache";
            result.setFromCache(true);
            result.setEntity(entity);
        } else {
            loadPath = "network";
            // The entity's pdf path is the url of the zip that is downloaded.
            String url = ImageFileUtils.getImagePdfPath(entity);
            status = downloadAndExtract(url, entity.getId(), isColored);
            ImgEntity downloadedEntity = readEntityFile(entity.getId());
            // After the download the data json must exist with plans and a non-empty center;
            // otherwise 20717 replaces the download status and the result carries no entity.
            if (downloadedEntity == null || downloadedEntity.getPlans() == null || TextUtils.isEmpty(downloadedEntity.getCenter())) {
                status = 20717;
            } else {
                ImgCacheManager.saveZipPlans(downloadedEntity);
                // The entity saved and returned is the given one; downloadedEntity only supplies the plans.
                ImgCacheManager.saveEntity(entity);
                result.setEntity(entity);
            }

        }
        AnalyticsHelper.ColoringLoadAnalytics.logEnterLoadType(isColored, loadPath);
        result.path = loadPath;
        result.status = status;
        return result;
    }


    private LoadResult loadFromStore(String idAfterDownload) {
        // fetchImageEntity returns a pair; only its second element, the entity, is used.
        ImgEntity entity = AppDatabaseHolder.getInstance().fetchImageEntity(idAfterDownload, false).second;
        return loadFromLocal(entity);
    }

    /**
     * Starts a preset load without sending onStart. It skips an entity that is already current,
     * and it makes no load while hasPdfUrl holds for the current id.
     */
    public void preloadEntity(ImgEntity entity) {
        if (entity != null && TextUtils.equals(entity.getId(), currentId)) {
            return;
        }
        if (FeedbackUtils.hasPdfUrl(currentId)) {
            return;
        }
        currentId = entity.getId();
        loadLocal(currentId);
    }

    /**
     * Unlike preloadEntity, this sends onStart to listeners first, then chooses bundled assets or
     * loadFromNetwork, with this entity as the origin, by the entity's id.
     */
    public void openEntity(ImgEntity entity) {
        if (entity != null && TextUtils.equals(entity.getId(), currentId)) {
            return;
        }
        if (FeedbackUtils.hasPdfUrl(currentId)) {
            return;
        }
        currentId = entity.getId();
        LoadListenerHub.getInstance().notifyStart();
        if (FeedbackUtils.isWhitelistId(entity.getId()) || FeedbackUtils.isSecondSpecialId(entity.getId())) {
            loadLocal(currentId);
        } else {
            loadFromNetwork(entity, entity.getId());
        }

    }

    /**
     * Variant that takes only an id: hasPdfUrl is checked on the requested id rather than the
     * current one, and the network path runs with no origin entity.
     */
    public void openById(String id) {
        if (TextUtils.equals(id, currentId)) {
            return;
        }
        if (FeedbackUtils.hasPdfUrl(id)) {
            return;
        }
        currentId = id;
        LoadListenerHub.getInstance().notifyStart();
        if (FeedbackUtils.isWhitelistId(id) || FeedbackUtils.isSecondSpecialId(id)) {
            loadLocal(currentId);
        } else {
            loadFromNetwork(null, id);
        }
    }

    private void deleteEntry(String id) {
        ImgCacheManager.deleteImage(id);
    }

    private void clearCurrent() {
        currentId = null;
    }

    /**
     * Clears currentId only when the finished id is still current, so a load that ends after a
     * newer open leaves the newer id in place; synchronized makes the check and the write a single
     * step.
     */
    private synchronized void clearCurrent(String id) {
        if (TextUtils.equals(id, currentId)) {
            currentId = null;
        }
    }
}
