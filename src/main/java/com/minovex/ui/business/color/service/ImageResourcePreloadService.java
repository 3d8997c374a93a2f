/*
 * Preloads paint resources in the background. It requests prerender info, keyed by the A/B image
 * test and the days since first launch, on an io thread; its doOnNext downloads the photo-wall zip
 * and then each paint zip synchronously, before the result reaches the main thread. On completion
 * the main thread logs the finish, stops the service and releases mDone, which onHandleWork waits
 * on; an error only releases mDone. isDownload is shared by the download loop, onDestroy and the
 * network check, and clearing it stops the loop at the next item.
 */
package com.minovex.ui.business.color.service;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.abtest.AbTestConfig;
import app.files.FilePaths;
import app.meta.AppInfo;
import app.network.ApiManager;
import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.ImageFileUtils;
import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.common.utils.IoUtils;
import com.minovex.common.utils.TimeUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.PreloadPhotoWallEntity;
import com.minovex.data.network.api.bean.PreloadInfo;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.NetworkUtils;
import com.minovex.ui.business.color.draw.PlatformFlags;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Fetches preload info, then downloads the photo-wall zip and the paint zips into FilePaths
 * storage. onStartCommand (before O) and onHandleWork both call start(); the second call is
 * skipped, and onHandleWork waits for the downloads.
 */
public class ImageResourcePreloadService extends JobIntentService {

    /**
     * True while zips may still be fetched; cleared by onDestroy or by a failed zip with no
     * network, and read again in onComplete to decide whether the finish event is logged.
     */
    private boolean isDownload = true;

    /**
     * Created once in start(); being non-null is also what marks the pipeline as already started.
     */
    private OkHttpClient mClient;

    /**
     * Single-count latch released by either onComplete or onError.
     */
    private final CountDownLatch mDone = new CountDownLatch(1);

    /**
     * Job id for this service; JobIntentService expects the same id on every enqueue of one
     * service class.
     */
    public static final int JOB_ID = 1;

    /**
     * Deletes zip files of the pictures' folders that match no entity id, comparing the file name
     * with its last three characters cut. A matched entity is removed from list, so the caller
     * downloads only entities without a local zip.
     */
    private void deleteUselessZip(List<ImgEntity> list) {
        // a picture's zip lies in its own folder under the root dir (FilePaths.getZipFile), beside
        // the files of an opened picture, which are not taken
        List<File> files = new ArrayList<>();
        // Only zips one directory level below the root are collected, and the name filter checks
        // the last three letters without a dot.
        for (File dir : FilePaths.getRootDir().listFiles(File::isDirectory)) {
            files.addAll(Arrays.asList(dir.listFiles((d, name) -> name.endsWith("zip"))));
        }

        if (files.size() == 0) {
            return;
        }

        Iterator<File> iterator = files.iterator();

        while (iterator.hasNext()) {
            File file = iterator.next();
            String fileName = file.getName();
            String type = fileName.substring(fileName.length() - 3);

            if (!type.equals("zip")) {
                iterator.remove();
            }
        }

        if (files.size() == 0) {
            return;
        }

        File zipFile = null;

        // Reset for each file before the inner loop
        boolean isUseful = false;

        for (int j = 0; j < files.size(); j++) {
            zipFile = files.get(j);
            isUseful = false;

            for (int i = 0; i < list.size(); i++) {
                ImgEntity entity = list.get(i);
                zipFile = files.get(j);

                String name = zipFile.getName();
                // Drops the last three characters, so a file named "p12zip" yields "p12", which
                // must equal the entity id exactly to count as in use.
                name = name.substring(0, name.length() - 3);

                if (entity.getId().equals(name)) {
                    // Once the matched entity leaves the list, a second zip with the same stripped
                    // name finds no match and is deleted; the break right after keeps the removal
                    // from disturbing the index loop.
                    list.remove(entity);
                    isUseful = true;
                    break;
                }
                isUseful = false;
            }

            if (!isUseful) {
                if (zipFile != null) {
                    zipFile.delete();
                }
            }
        }
    }

    private void downloadColorImageList(List<ImgEntity> list) {
        // Pruning first leaves list with only entities lacking a local zip, so existing ones are
        // not fetched again.
        deleteUselessZip(list);

        // Size after pruning, used as the progress denominator.
        int size = list.size();

        for (int i = 0; i < list.size(); i++) {
            // Checked before each item, so onDestroy or an earlier network loss stops the loop
            // without interrupting a zip already in flight.
            if (isDownload) {
                ImgEntity entity = list.get(i);
                String url = getZipUrl(entity);
                File file = FilePaths.getZipFile(entity.getId());
                file.getParentFile().mkdirs();

                // A failed zip is deleted so no partial file is later taken as complete; while the
                // network is still up, the loop just moves on to the next item.
                if (!downloadZip(url, file)) {
                    file.delete();

                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.appContext)) {
                        isDownload = false;
                        // Reports how far the loop got: with 10 items and the network lost at i =
                        // 4, the event gets 4 * 100 / 9 = 44 percent.
                        sendProcessEvent(i, size - 1);
                        break;
                    }
                }
            } else {
                sendProcessEvent(i, size - 1);
                break;
            }
        }
    }

    private void downloadPhotoWall(PreloadPhotoWallEntity preloadPhotoWallEntity) {
        if (TimeUtils.isEmptyOrNull(preloadPhotoWallEntity.zipUrl)) {
            return;
        }
        File zipFile = FilePaths.getPhotoWallZipFile();
        // An existing zip means the photo wall was fetched before, since the zip is kept after
        // unzipping.
        if (zipFile.exists()) {
            return;
        }
        AnalyticsHub.logEventWithKeyValue("preload", "action_collage", "start");
        if (downloadZip(preloadPhotoWallEntity.zipUrl, zipFile)) {
            AnalyticsHub.logEventWithKeyValue("preload", "action_collage", "finish");
            // Unpacks into the zip's own folder with the fixed password passed as a char array,
            // then records the flag in MmkvStore.
            ImageFileUtils.unzipFile(zipFile, "", zipFile.getParentFile().getAbsolutePath(),
                    "UHVnW2k9QWY3Smp2cGZIYldOdGt2eXZOcUt1dFQpOEY=".toCharArray());
            MmkvStore.putBoolean("photo_wall_download_key", true);
        } else {
            // Deleting a failed download keeps the exists check above from skipping the retry next
            // time.
            zipFile.delete();
        }
    }

    /**
     * Fetches url synchronously on the caller's thread into outputFile and returns true only after
     * the whole body is copied and flushed. A non-success status or an IOException returns false
     * and leaves any partial file for the caller to delete. Runtime exceptions, such as a URL that
     * Request.Builder rejects, are not caught and end the Rx chain through onError.
     */
    private boolean downloadZip(String url, File outputFile) {
        Request request = new Request.Builder().url(url).build();

        InputStream is = null;
        FileOutputStream fos = null;

        try {
            Call call = mClient.newCall(request);

            // Firebase Performance wraps the execute call so the request is traced.
            Response response = FirebasePerfOkHttpClient.execute(call);
            if (!response.isSuccessful()) {
                response.close();
                return false;
            }
            is = response.body().byteStream();
            fos = new FileOutputStream(outputFile);

            byte[] buffer = new byte[1024];
            int len = 0;

            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            fos.flush();

            return true;
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(fos);
        }

        return false;
    }

    /**
     * Picks the zip variant: the 1024 PNG zip when PlatformFlags is off; otherwise the 2048 PDF
     * zip for entities with blend data and the 1024 PDF zip for the rest.
     */
    private String getZipUrl(ImgEntity entity) {
        String url;

        if (!PlatformFlags.getEnabledState()) {
            url = entity.getZip1024Png();
        } else {
            if (ImgEntityUtils.hasBlendData(entity)) {
                url = entity.getZip2048Pdf();
            } else {
                url = entity.getZip1024Pdf();
            }
        }

        return url;
    }

    private void sendProcessEvent(int index, int size) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "process");

        // Index 0 reports 0 without dividing, which also covers a one-item list where size is 0.
        if (index == 0) {
            bundle.putString("process_num", String.valueOf(0));
        } else {
            // Integer percent of index over size, for example index 3 with size 8 gives 300 / 8 =
            // 37.
            int percent = (index * 100) / size;
            bundle.putString("process_num", String.valueOf(percent));
        }

        AnalyticsHub.logEvent("preload", bundle);
    }

    private void startDownload() {
        AnalyticsHub.logEventWithKeyValue("preload", "action", "start");
        String imageTest = AbTestConfig.getInstance().getImageTest();
        int daysSinceFirstLaunch = AppInfo.getDaysSinceFirstLaunch();
        ApiManager.getPaintApi().getPrerender(imageTest, daysSinceFirstLaunch)
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> {
                    if (response != null && response.getData() != null) {
                        List<ImgEntity> paintList = response.getData().paintList;
                        PreloadPhotoWallEntity preloadPhotoWallEntity = response.getData().photoWallEntity;
                        if (preloadPhotoWallEntity != null) {
                            downloadPhotoWall(preloadPhotoWallEntity);
                        }
                        if (!CollectionUtil.isEmpty(paintList)) {
                            downloadColorImageList(paintList);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverNoDataCheck<CommonResponse<PreloadInfo>>() {

                    @Override
                    public void onError(Throwable e) {
                        // An error releases the waiting job without calling stopSelf or logging
                        // the finish event.
                        mDone.countDown();
                    }

                    @Override
                    public void onComplete() {
                        if (isDownload) {
                            AnalyticsHub.logEventWithKeyValue("preload", "action", "finish");
                        }
                        // stopSelf comes before the latch release; the job thread then returns
                        // from onHandleWork.
                        stopSelf();
                        mDone.countDown();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only clears the flag; a zip being copied still finishes, and the loop stops at the next
        // item.
        stopDownload();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        start();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * synchronized so onStartCommand on the main thread and onHandleWork on the worker thread
     * cannot both build a client and start two pipelines.
     */
    public synchronized void start() {
        // Before O both onStartCommand and onHandleWork get here for one enqueue; one pipeline is
        // enough.
        if (mClient != null) {
            return;
        }
        mClient = new OkHttpClient.Builder().build();

        startDownload();
    }

    private void stopDownload() {
        isDownload = false;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        start();
        // The job ends, and the service stops, only once the downloads are done.
        try {
            mDone.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and restores the flag, while the downloads go on in
            // the Rx chain.
            Thread.currentThread().interrupt();
        }
    }
}
