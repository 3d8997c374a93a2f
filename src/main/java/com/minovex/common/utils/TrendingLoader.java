/*
 * loadTrending requests the trending list. onTrendingLoaded stores it and resets currentIndex on
 * the io thread. On the main thread, onComplete calls continueShowing, which goes to
 * showNextImage. showNextImage moves currentIndex only past completed entries, so calling it again
 * reopens the same image until that image is complete. clearAppCache is separate and deletes the
 * app's storage directories.
 */
package com.minovex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.minovex.common.base.BaseApplication;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.network.api.bean.ColorImages;
import com.minovex.ui.business.color.draw.ColorDrawActivity;
import com.minovex.ui.business.color.draw.ColorDrawHelper;

import app.abtest.AbTestConfig;
import app.billing.PurchaseManager2;
import app.meta.AppInfo;
import app.network.ApiManager;
import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;

import java.io.File;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Loads the trending list and opens its unfinished images one at a time. All state is static, and
 * isLoading stays true until every image in the list is complete, or the load fails.
 */
public class TrendingLoader {

    private static boolean isLoading;
    private static List<ImgEntity> imageList;
    private static int currentIndex;

    /**
     * Deletes the files root when it is non-empty, the data directory, a fixed data path, and the
     * OBB directory only while external storage is mounted.
     */
    public static void clearAppCache() {
        Context context = BaseApplication.appContext;
        String root = StorageUtils.getFilesRootPath(context);
        if (!TextUtils.isEmpty(root)) {
            deleteRecursive(new File(root));
        }
        String dataDir = getDataDirPath();
        deleteRecursive(new File(dataDir));

        deleteRecursive(new File("/data/data/holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art"));

        if (StorageUtils.isExternalStorageMounted()) {
            deleteRecursive(context.getObbDir());
        }
    }

    /**
     * Deletes depth first, because File.delete removes only empty directories. Results for
     * children are ignored, and list() returns null on an I/O error.
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            if (children != null) {
                for (String child : children) {
                    deleteRecursive(new File(fileOrDirectory, child));
                }
            }
        }
        return fileOrDirectory.delete();
    }

    private static void showNextImage(Context context) {

        if (imageList == null) {
            // A load that gave no list ends the run, as a failed load does.
            isLoading = false;
            return;
        }
        // Example toast: currentIndex 2 of 10 shows "3/10".
        if (currentIndex < imageList.size()) {
            ImgEntity entity = imageList.get(currentIndex);
            // skip images that are already completed
            while (entity.isComplete) {
                currentIndex++;
                if (currentIndex < imageList.size()) {
                    entity = imageList.get(currentIndex);
                    continue;
                }
                entity = null;
                break;
            }

            if (entity != null) {
                Toast.makeText(context, (currentIndex + 1) + "/" + imageList.size(), Toast.LENGTH_SHORT).show();
                ImgEntity imgEntity = entity;
                // Casts context to Activity, so callers must pass an Activity context or this
                // throws ClassCastException. When the draw page reports completion, the callback
                // starts ColorDrawActivity with the same entity.
                ColorDrawHelper.INSTANCE.toColorDrawPage((Activity) context, entity, new ColorDrawHelper.ResultCallback() {
                    @Override
                    public void onComplete() {
                        ColorDrawActivity.Companion.startFromImgEntry(context, imgEntity, "compassTst", "", false);
                    }

                    @Override
                    public void onClose() {
                    }
                });
            } else {
                Toast.makeText(context, "恭喜，" + imageList.size() + "张图已全部完成", Toast.LENGTH_SHORT).show();
                // The loading flag is cleared once every image is complete.
                isLoading = false;
            }
        }
    }

    private static String getDataDirPath() {
        return BaseApplication.appContext.getDataDir().getAbsolutePath();
    }

    private static void onTrendingLoaded(CommonResponse<ColorImages> response) throws Exception {
        try {
            // A null response or list returns early and leaves imageList and currentIndex as they
            // were, so an earlier list is reused.
            if (response == null || response.getData() == null || response.getData().paintList == null) {
                return;
            } else {
                imageList = response.getData().paintList;
                // Each entity goes through ImgEntityUtils.refreshEditState before currentIndex is
                // reset to the start.
                for (int i = imageList.size() - 1; i >= 0; i--) {
                    ImgEntityUtils.refreshEditState(imageList.get(i));
                }
                currentIndex = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadTrending(Context context) {
        // The guard stops overlapping loads. The flag is cleared only by an error or by
        // showNextImage.
        if (isLoading) return;
        Toast.makeText(context, "激情时刻，即将到来 ~~~ ", Toast.LENGTH_SHORT).show();

        isLoading = true;
        PurchaseManager2.purchasedFlag = true;

        String imgVersion = AbTestConfig.getInstance().getImageTest();
        int days = AppInfo.getDaysSinceFirstLaunch();
        // The sort parameter is "evaluate" when the pic_sort test is on, otherwise "normal". The
        // current time is sent as a string parameter.
        String imageSort = AbTestConfig.getInstance().isOn("pic_sort", "off") ? "evaluate" : "normal";

        ApiManager.getPaintApi().getColorImagesByCategory("trending", 300, 0, days, imgVersion, false, false, System.currentTimeMillis() + "", imageSort)
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> onTrendingLoaded(response))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> isLoading = false)
                .subscribe(new ObserverNoDataCheck<CommonResponse<ColorImages>>() {

                    @Override
                    public void onComplete() {
                        TrendingLoader.continueShowing(context);
                    }
                });
    }


    /**
     * Package-private entry that shows the next unfinished image of the stored list.
     */
    static void continueShowing(Context context) {
        showNextImage(context);
    }


    public static boolean isLoading() {
        return isLoading;
    }
}
