/*
 * Holds the photo-wall state: guide progress and display counters, the unlock flag, the scene data
 * and the download of its zip package. Guide and unlock state live in `MmkvStore` keys and are
 * read through static methods. The scene data (`PhotoWallInfo`) is built by `loadInfo` from a
 * bundled asset, overlaid with the per-scene files that `saveScene` writes. It is cached in the
 * singleton once `getInfo` or `requestInfo` has loaded it. `startDownload` fetches the zip,
 * unpacks it next to the photo-wall zip file and records completion through `onDownloadCompleted`.
 */
package achievement2;

import app.abtest.AbTestConfig;
import app.files.FilePaths;
import app.files.ImgCacheManager;
import records.ImgMeta;
import app.network.ObserverNoDataCheck;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.ImageFileUtils;
import com.minovex.common.utils.IoUtils;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.data.network.api.bean.PhotoWallInfo;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.color.ImageRecordData;
import com.minovex.ui.business.photo.event.PhotoWallInfoLoadFinishEvent;

import gif.download.DownloadRequest;
import gif.download.GifDownloader;
import gif.download.NoOpProgressListener;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PhotoWallManager {

    private static final String KEY_FEATURE_GUIDE = "photo_wall_feature_guide_key";
    private static final String KEY_TAB_FLOAT_GUIDE = "photo_wall_tab_float_guide_key";
    private static final String KEY_TAB_GUIDE = "photo_wall_tab_guide_key";
    private static final String KEY_ZIP_DOWNLOAD = "photo_wall_download_key";
    private static final String KEY_ENTER_GUIDE_TIMES = "photo_wall_enter_guide_times";
    private static final String KEY_MOVE_TOP_GUIDE_TIMES = "photo_wall_move_guide_times";
    private static final String KEY_UNLOCK = "photo_wall_unlock_key";

    /**
     * Stored guide steps count up from this value. Steps 0 and 1 are checked by the step helpers,
     * and step 4 ends the guide.
     */
    private static final int GUID_STEP_START = 0;
    private static final int MAX_ONLINE_PG_ENTER_GUIDE_TIMES = 10;
    private static final int MAX_ONE_DAY_ENTER_TIMES = 5;
    private static final int MAX_ONLINE_PG_MOVE_TIMES = 50;
    private static final int MAX_ONE_DAY_MOVE_TIMES = 8;
    /**
     * Number of successfully finished paintings needed before `tryUnlock` opens the photo wall.
     */
    private static final int UNLOCK_PAINT_PIC = 6;
    private static final int MAX_SLOT_COUNT = 6;

    private static volatile PhotoWallManager sInstance;

    private PhotoWallInfo info;

    /**
     * The latest listener passed to `startDownload`. The running download forwards its progress,
     * completion and errors here.
     */
    private NoOpProgressListener loadCallback;

    /**
     * True while a download is in flight, so repeated `startDownload` calls do not start another
     * one.
     */
    private boolean loading;

    /**
     * Cached copy of "stored guide step is still 0", taken at construction. It is cleared at step
     * 4 and recomputed by `resetFeatureGuide`.
     */
    private boolean featureGuideNeeded;

    private PhotoWallManager() {
        featureGuideNeeded = MmkvStore.getInt(KEY_FEATURE_GUIDE, 0) == GUID_STEP_START;
    }

    public static void markTabFloatGuideShown() {
        MmkvStore.putBoolean(KEY_TAB_FLOAT_GUIDE, true);
    }

    public static void markTabGuideShown() {
        MmkvStore.putBoolean(KEY_TAB_GUIDE, true);
    }

    /**
     * Starts from the scene list in the `photo_wall.json` asset. For each scene with a saved edit
     * file, it replaces the asset's complete count and image list with the saved ones, so user
     * progress survives restarts.
     */
    private PhotoWallInfo loadInfo() throws Exception {
        // 先读json文件
        // 如果有保存的数据，用保存的数据代替图片数据
        String json = GsonUtil.readAssetText(BaseApplication.appContext, "photo_wall.json");
        PhotoWallInfo info = GsonUtil.fromJson(json, PhotoWallInfo.class);

        for (AbsPhotoScene scene : info.getSceneList()) {
            File imgInfoFile = FilePaths.getEditInfoFile(scene.getId());
            if (!imgInfoFile.exists()) {
                continue;
            }
            InputStream stream = new FileInputStream(imgInfoFile);
            String imgInfoJson = IoUtils.readString(stream, "UTF-8");
            AbsPhotoScene savedScene = GsonUtil.fromJson(imgInfoJson, AbsPhotoScene.class);
            scene.setCompleteCount(savedScene.getCompleteCount());
            scene.setImageList(savedScene.getImageList());
        }
        return info;
    }

    public static PhotoWallManager getInstance() {
        if (sInstance == null) {
            synchronized (PhotoWallManager.class) {
                if (sInstance == null) {
                    sInstance = new PhotoWallManager();
                }
            }
        }
        return sInstance;
    }

    public static boolean isDownloadFinished() {
        return MmkvStore.getBoolean(KEY_ZIP_DOWNLOAD, false);
    }

    public static boolean isFeatureGuideFirstStep() {
        // 全局开关
        if (!getInstance().featureGuideNeeded) return false;

        int step = MmkvStore.getInt(KEY_FEATURE_GUIDE, 0);
        // True only while the stored step is 0, since 0 < 1. The second-step check below accepts 0
        // or 1.
        return step < GUID_STEP_START + 1;
    }

    public static boolean isFeatureGuideSecondStep() {
        // 全局开关
        if (!getInstance().featureGuideNeeded) return false;

        int step = MmkvStore.getInt(KEY_FEATURE_GUIDE, 0);
        return step < GUID_STEP_START + 2;
    }

    /**
     * Shown only when the feature guide is off, fewer than 10 times in total and fewer than 5
     * times today. Today's count sits under the key suffixed with today's date string. For
     * example, a total of 7 with 5 already today gives false until the date changes.
     */
    public static boolean isEnterGuideNeeded() {
        if (isFeatureGuideActive()) return false;

        if (MmkvStore.getInt(KEY_ENTER_GUIDE_TIMES, 0) >= MAX_ONLINE_PG_ENTER_GUIDE_TIMES) {
            return false;
        }
        // 当天的限制
        String today = DateUtil.getTodayString();
        return MmkvStore.getInt(KEY_ENTER_GUIDE_TIMES + "_" + today, 0) < MAX_ONE_DAY_ENTER_TIMES;
    }

    /**
     * Same rule as the enter guide, with a total limit of 50 and a daily limit of 8.
     */
    public static boolean isMoveGuideNeeded() {

        if (isFeatureGuideActive()) return false;

        if (MmkvStore.getInt(KEY_MOVE_TOP_GUIDE_TIMES, 0) >= MAX_ONLINE_PG_MOVE_TIMES) {
            return false;
        }
        // 当天的限制
        String today = DateUtil.getTodayString();
        return MmkvStore.getInt(KEY_MOVE_TOP_GUIDE_TIMES + "_" + today, 0) < MAX_ONE_DAY_MOVE_TIMES;
    }

    public static boolean isTabFloatGuideShown() {
        return MmkvStore.getBoolean(KEY_TAB_FLOAT_GUIDE, false);
    }

    public static boolean isTabGuideShown() {
        return MmkvStore.getBoolean(KEY_TAB_GUIDE, false);
    }

    /**
     * Once the unlock flag is set, it stays set. Otherwise it is set the first time 6 or more
     * paintings have succeeded.
     */
    public static boolean tryUnlock() {
        if (MmkvStore.getBoolean(KEY_UNLOCK, false)) {
            return true;
        }
        if (ImageRecordData.INSTANCE.getAllSuccessInfoCount() >= UNLOCK_PAINT_PIC) {
            MmkvStore.putBoolean(KEY_UNLOCK, true);
            return true;
        }
        return false;
    }

    /**
     * 加载PhotoWallInfo的rx实现
     */
    private void emitInfo(ObservableEmitter<PhotoWallInfo> emitter) throws Exception {
        try {
            // 读json
            info = loadInfo();
            emitter.onNext(info);
            emitter.onComplete();
            EventBus.getDefault().post(new PhotoWallInfoLoadFinishEvent());
        } catch (Throwable throwable) {
            emitter.onError(throwable);
        }
    }

    /**
     * Free slots are 6 minus the number of cached image metas. For example, 4 metas leaves 2 free
     * slots. A null list gives 0.
     */
    public static int getFreeSlotCount() {
        List<ImgMeta> metaList = ImgCacheManager.listImgMetas();
        if (metaList == null) return 0;

        return MAX_SLOT_COUNT - metaList.size();
    }

    /**
     * Writes the scene as JSON to the file that `loadInfo` reads back, deleting any old copy
     * first. Write errors are only logged.
     */
    public static void saveScene(AbsPhotoScene scene) {
        File imgInfoFile = FilePaths.getEditInfoFile(scene.getId());
        if (imgInfoFile.exists()) {
            imgInfoFile.delete();
        }

        String text = GsonUtil.toJson(scene);
        try {
            OutputStream outputStream = new FileOutputStream(imgInfoFile);
            IoUtils.writeString(text, outputStream);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static void markDownloadFinished() {
        MmkvStore.putBoolean(KEY_ZIP_DOWNLOAD, true);
    }

    /**
     * Records the step in analytics and in `MmkvStore`. Reaching step 4 turns off the in-memory
     * guide switch, so the enter and move guides become eligible.
     */
    public static void setFeatureGuideStep(int step) {
        AnalyticsHub.logEventWithKeyValue("v_newbie_guidance", "step", step + "");
        MmkvStore.putInt(KEY_FEATURE_GUIDE, step);

        if (step == GUID_STEP_START + 4) {
            getInstance().featureGuideNeeded = false;
        }
    }

    /**
     * Increments both the lifetime counter and today's date-keyed counter checked by
     * `isEnterGuideNeeded`.
     */
    public static void increaseEnterGuideTimes() {
        int times = MmkvStore.getInt(KEY_ENTER_GUIDE_TIMES, 0);
        MmkvStore.putInt(KEY_ENTER_GUIDE_TIMES, times + 1);

        // 当天的次数
        String today = DateUtil.getTodayString();
        times = MmkvStore.getInt(KEY_ENTER_GUIDE_TIMES + "_" + today, 0);
        MmkvStore.putInt(KEY_ENTER_GUIDE_TIMES + "_" + today, times + 1);
    }

    public static void increaseMoveGuideTimes() {
        int times = MmkvStore.getInt(KEY_MOVE_TOP_GUIDE_TIMES, 0);
        MmkvStore.putInt(KEY_MOVE_TOP_GUIDE_TIMES, times + 1);

        // 当天的次数
        String today = DateUtil.getTodayString();
        times = MmkvStore.getInt(KEY_MOVE_TOP_GUIDE_TIMES + "_" + today, 0);
        MmkvStore.putInt(KEY_MOVE_TOP_GUIDE_TIMES + "_" + today, times + 1);
    }

    /**
     * The callback is replaced even when a download is already running, so the newest caller
     * receives the remaining events of that download.
     */
    public void startDownload(String imgScenePwd, String zipUrl, NoOpProgressListener callback) {
        this.loadCallback = callback;
        if (loading) {
            return;
        }
        loading = true;
        File zipFile = FilePaths.getPhotoWallZipFile();
        DownloadRequest request = new DownloadRequest(zipUrl, imgScenePwd);
        GifDownloader.getInstance().downloadAsync(request, new NoOpProgressListener() {
            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                if (loadCallback != null) {
                    loadCallback.onProgress(progress);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loading = false;
                // The downloader writes to the request's own file; the scenes are unpacked from
                // the photo-wall zip.
                request.getFile().renameTo(zipFile);
                if (zipFile.exists()) {
                    ImageFileUtils.unzipFile(
                            zipFile,
                            imgScenePwd,
                            zipFile.getParentFile().getAbsolutePath(),
                            "UHVnW2k9QWY3Smp2cGZIYldOdGt2eXZOcUt1dFQpOEY=".toCharArray()
                    );
                }
                // The download is marked finished only when a listener is attached at completion
                // time.
                if (loadCallback != null) {
                    PhotoWallManager.onDownloadCompleted();
                    loadCallback.onComplete();
                }
            }

            @Override
            public void onError() {
                super.onError();
                loading = false;
                if (loadCallback != null) {
                    loadCallback.onError();
                }
            }
        });
    }

    /**
     * Loads synchronously on the calling thread when nothing is cached. If loading fails, it
     * returns null and a later call retries.
     */
    public PhotoWallInfo getInfo() {
        if (info == null) {
            try {
                info = loadInfo();
            } catch (Throwable thr) {
                thr.printStackTrace();
            }
        }
        return info;
    }

    /**
     * With no cached info, it loads on the io thread. A null observer still subscribes so that the
     * cache gets filled. With cached info, it calls `onNext` directly on the caller's thread and
     * never calls `onComplete`.
     */
    public void requestInfo(ObserverNoDataCheck<PhotoWallInfo> observer) {
        if (info == null) {
            Observable<PhotoWallInfo> resultObservable = Observable
                    .<PhotoWallInfo>create(emitter -> emitInfo(emitter))
                    .subscribeOn(Schedulers.io());

            if (observer != null) {
                resultObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            } else {
                resultObservable.subscribe(new ObserverNoDataCheck<>());
            }
        } else {
            if (observer != null) {
                observer.onNext(info);
            }
        }
    }

    /**
     * Re-reads the stored step, so setting it back to 0 re-enables the feature guide for this
     * process.
     */
    public static void resetFeatureGuide() {
        getInstance().featureGuideNeeded = MmkvStore.getInt(KEY_FEATURE_GUIDE, 0) == GUID_STEP_START;
    }

    static void onDownloadCompleted() {
        markDownloadFinished();
    }

    public static boolean isAbTestGroupB() {
        // Group B is the collage test value "2". Any other value counts as not in group B.
        return AbTestConfig.getInstance().getCollageFirstTest().equals("2");
    }

    public static boolean isFeatureGuideActive() {
        return getInstance().featureGuideNeeded;
    }
}
