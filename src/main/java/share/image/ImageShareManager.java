/*
 * Saves a finished picture as a watermarked JPEG into the gallery, sets it as wallpaper, shares it
 * as an image or replay video, and reopens it for coloring. Saving and setting the wallpaper first
 * check storage permission, asking through a snackbar-backed Dexter request when it is missing,
 * then run an AsyncTask off the UI thread. Both tasks share the static saving flag: it is set
 * before a task starts and cleared in its onPostExecute, so a second save or wallpaper request
 * made meanwhile is dropped. Sharing prepares bitmaps or video on a worker pool and posts the
 * share back to the activity's UI thread.
 */
package share.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.minovex.AppConfig;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.analyze.MarketingSharePrompts;
import com.minovex.common.analyze.UserReportManager;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.ImageWatermark;
import com.minovex.common.utils.IoUtils;
import com.minovex.common.utils.MediaStoreUtils;
import com.minovex.common.utils.PackageUtils;
import com.minovex.common.utils.ShareUtils;
import com.minovex.common.utils.StorageUtils;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.ThreadPools;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.color.draw.ColorDrawActivity;
import com.minovex.ui.business.color.finish.view.ReplayHelper;
import com.minovex.ui.permission.PermissionSnackbar;
import com.minovex.ui.permission.StoragePermissionHelper;
import com.minovex.ui.widget.dialog.AchieveShareDialog;

import app.files.FilePaths;
import app.files.ImgCacheManager;
import app.mission.NewbieMissionManager;
import toast.ToastUtils;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import org.greenrobot.eventbus.EventBus;

public class ImageShareManager {

    /**
     * Used only by the methods that open the coloring screen; the save, wallpaper and share
     * methods take their own Activity.
     */
    private Context context;
    /**
     * Static, so one pending save or wallpaper task blocks new ones across every instance.
     */
    private static boolean saving;

    public ImageShareManager(Context context) {
        this.context = context;
    }

    private static class SaveImageTask extends AsyncTask<String, Object, Boolean> {

        /**
         * Type 3 selects the preview bitmap and a time-stamped file name; any other value selects
         * the full watermarked bitmap.
         */
        private int type;
        private String path;
        /**
         * Optional; when null the task builds the bitmap from path. Either way it is recycled
         * after writing, so a caller's bitmap must not be drawn afterwards.
         */
        private Bitmap bitmap;
        private boolean preferOriginal;

        SaveImageTask(String path, Bitmap bitmap, int type, boolean preferOriginal) {
            this.path = path;
            this.type = type;
            this.bitmap = bitmap;
            this.preferOriginal = preferOriginal;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean success = false;
            try {
                // Exported copies go to a BibleColoring folder under external cache, which is
                // created on first use.
                final String dstDir = StorageUtils.getExternalCacheFile(BaseApplication.appContext, "BibleColoring").getAbsolutePath();
                File dirFile = new File(dstDir);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                File srcFile = FilePaths.getShareJpgFile(path);
                final File dstFile;
                // Prefixing epoch seconds keeps preview exports apart: at 1234567890 ms a source
                // named a.jpg becomes 1234567a.jpg, while other types reuse one name and overwrite
                // it.
                if (type == 3) {
                    dstFile = new File(dirFile, System.currentTimeMillis() / 1000 + srcFile.getName());
                } else {
                    dstFile = new File(dirFile, srcFile.getName());
                }
                try {
                    Bitmap dst = bitmap;
                    if (dst == null) {
                        if (type == 3) {
                            dst = ImageWatermark.getPreviewWithWatermark(path);
                        } else {
                            dst = ImageWatermark.getBitmapWithWatermark(path, preferOriginal);
                        }
                    }
                    // A null bitmap from the watermark helpers skips writing and ends with the
                    // failure toast.
                    if (dst != null) {
                        // The bitmap is written to the share file first at quality 100, then that
                        // file is copied into the export folder, so both hold the same JPEG.
                        IoUtils.saveBitmapAsJpeg(dst, srcFile, 100);

                        UserReportManager.getInstance().report2DayDownload();
                        UserReportManager.getInstance().report3DayDownload();


                        // Recycled before the copy, since only the file is read from here on.
                        if (!dst.isRecycled()) {
                            dst.recycle();
                        }
                        IoUtils.copyAndClose(new FileInputStream(srcFile), new FileOutputStream(dstFile));
                        success = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a written copy goes into the media store.
                if (success) {
                    MediaStoreUtils.saveFileToMedia(BaseApplication.appContext, dstFile, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Cleared whatever the outcome, so a failed save does not block later requests.
            saving = false;
            if (success) {
                ToastUtils.showShortToast(R.string.pbn_toast_img_saved);
            } else {
                ToastUtils.showShortToast(R.string.pbn_toast_img_save_failed);
            }
        }
    }

    private static class WallpaperTask extends AsyncTask<Object, Object, Boolean> {

        @Override
        protected Boolean doInBackground(Object... objects) {
            boolean success = false;
            try {
                // Arguments are read by position: the Activity at index 0 and the image path at
                // index 1, as setWallpaper passes them.
                Activity context = (Activity) objects[0];
                String path = objects[1].toString();
                ImageWatermark.cacheImage(path);
                File file = FilePaths.getCoverThumbFile(path);
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                Intent wallpaperIntent = new Intent("android.service.wallpaper.CROP_AND_SET_WALLPAPER");
                wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                wallpaperIntent.putExtra("mimeType", "image/*");
                // The decoded thumbnail is inserted into the media store, and the content URI
                // returned is handed to the crop-and-set wallpaper activity.
                wallpaperIntent.setData(Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null)));
                // Request code 1002 identifies the wallpaper result in the activity's
                // onActivityResult.
                context.startActivityForResult(wallpaperIntent, 1002);
                // Success means only that the activity was launched, not that the wallpaper was
                // set.
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // Only a failure is reported; success hands over to the wallpaper activity.
            saving = false;
            if (!ok) {
                ToastUtils.showShortToast(R.string.pbn_toast_img_save_failed);
            }
        }
    }


    public void openInColorDraw(String imgId, String from) {
        if (context instanceof Activity) {
            // Uses request code 13; nothing opens unless this manager was built with an Activity.
            ColorDrawActivity.Companion.startForResultWithCateName((Activity) context, imgId,
                    from, 13, true, false);
        }
    }

    public void markImageChanged(String id) {
        // The cached image is removed before ColorImageChangeEvent is posted to EventBus
        // subscribers.
        ImgCacheManager.deleteImage(id);
        EventBus.getDefault().post(new ColorImageChangeEvent(id));
    }


    public void markImageChangedAndOpen(String imgId, String from) {
        // Uses clearImg rather than deleteImage, then posts the change event and opens the image
        // like openInColorDraw.
        ImgCacheManager.clearImg(imgId);
        EventBus.getDefault().post(new ColorImageChangeEvent(imgId));
        if (context instanceof Activity) {
            ColorDrawActivity.Companion.startForResultWithCateName((Activity) context, imgId,
                    from, 13, true, false);
        }
    }

    public void ensureStoragePermissionAndSave(Activity context, Bitmap bitmap, View view, String path, int type, boolean preferOriginal) {
        // With permission already granted the save starts at once; otherwise the snackbar listener
        // receives Dexter's answer and calls onStoragePermissionGranted on a grant.
        if (StoragePermissionHelper.Companion.isPermissionGranted(context)) {
            saveBitmap(path, bitmap, type, preferOriginal);
        } else {
            PermissionSnackbar listener = PermissionSnackbar.Builder
                    .ofResource(view, R.string.alert_storage_required_download)
                    .setAction(context.getString(R.string.common_btn_settings), null)
                    .setDuration(5000)
                    .setListener(response -> onStoragePermissionGranted(path, bitmap, type, preferOriginal, response))
                    .setCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar transientBottomBar, int event) {

                        }

                        @Override
                        public void onShown(Snackbar sb) {
                            // Both events are logged each time the permission snackbar appears.
                            AnalyticsHub.logEventWithDefaultValue("dlg_save_priority", "refuse");
                            AnalyticsHub.logEventWithDefaultValue("dlg_save_priority_get", "show");

                        }
                    })
                    .build();
            // Dexter checks the permission named by StoragePermissionHelper, requesting it if
            // needed, and reports the result to the snackbar listener.
            Dexter.withActivity(context)
                    .withPermission(StoragePermissionHelper.Companion.getPermissionName())
                    .withListener(listener)
                    .check();
        }
    }

    private void saveBitmap(String path, Bitmap bitmap, int type, boolean preferOriginal) {
        // While a save or wallpaper task runs, the request is dropped before the download counter
        // is touched.
        if (saving) {
            return;
        }
        // Counts started saves; a missing key reads as 0, so the first save stores 1.
        MmkvStore.putInt("key_download_pic_counts", MmkvStore.getInt("key_download_pic_counts", 0) + 1);
        if (AppConfig.INSTANCE.isNewUserFrom188()) {
            NewbieMissionManager.getInstance().markImgSaved();
        }
        // Set before the task starts so another tap in the meantime returns early; onPostExecute
        // clears it.
        saving = true;
        // Runs on the app's cached pool rather than AsyncTask's default serial executor.
        new SaveImageTask(path, bitmap, type, preferOriginal).executeOnExecutor(ThreadPools.getCachedPool());
    }

    public void ensureStoragePermissionAndSetWallpaper(Activity context, View view, String path) {
        // Same permission flow as saving, without the snackbar duration or the analytics events.
        if (StoragePermissionHelper.Companion.isPermissionGranted(context)) {
            setWallpaper(context, path);
        } else {
            PermissionSnackbar listener = PermissionSnackbar.Builder
                    .ofResource(view, R.string.alert_storage_required_download)
                    .setAction(context.getString(R.string.common_btn_settings), null)
                    .setListener(response -> onWallpaperPermission(context, path, response))
                    .setCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar transientBottomBar, int event) {

                        }

                        @Override
                        public void onShown(Snackbar sb) {

                        }
                    })
                    .build();
            Dexter.withActivity(context)
                    .withPermission(StoragePermissionHelper.Companion.getPermissionName())
                    .withListener(listener)
                    .check();
        }
    }

    private void onStoragePermissionGranted(String path, Bitmap bitmap,
                                            int type, boolean preferOriginal, PermissionGrantedResponse permissionGrantedResponse) {
        // Logged after the save is requested, even when saveBitmap returns early because another
        // task is running.
        saveBitmap(path, bitmap, type, preferOriginal);
        AnalyticsHub.logEventWithDefaultValue("dlg_save_priority", "allow");
    }

    private void setWallpaper(Activity context, String path) {
        // Shares the saving flag with SaveImageTask, so a wallpaper request is dropped while a
        // save runs, and the reverse.
        if (saving) {
            return;
        }
        saving = true;
        // execute uses AsyncTask's default serial executor; doInBackground reads the Activity and
        // the path by position.
        new WallpaperTask()
                .execute(context, path);
    }

    private void onWallpaperPermission(Activity context, String path,
                                       PermissionGrantedResponse permissionGrantedResponse) {
        setWallpaper(context, path);
    }

    private void shareBitmapOnView(Activity context, View view, Bitmap bitmap) {
        // Recorded when sharing starts, before the result is known.
        MarketingSharePrompts.onShareCompleted();
        ShareUtils.shareBitmapWithView(context, view, bitmap, new ShareUtils.ShareListener() {
            @Override
            public void onUriReady(Uri uri) {

            }

            @Override
            public void onShareStart() {

            }

            @Override
            public void onShareComplete(boolean success, @Nullable Exception e) {
                if (!success) {
                    ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
                }
                // The bitmap is recycled after every share attempt, successful or not.
                if(!bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }
        });
    }

    private void onFacebookShareConfirmed(Activity context, View view, String path, int type, boolean preferOriginal) {
        // Runs only when AchieveShareDialog invokes its callback.
        shareImageAsync(context, view, path, type, preferOriginal);
    }

    /**
     * Runs on a worker thread. Types 3 and 1 share the watermarked image, type 2 the saved MP4.
     * Other types, a null bitmap or an MP4 that cannot be written end with no message.
     */
    private void dispatchImageAction(int type, String path, Activity context, View view, boolean preferOriginal) {
        if (type == 3) {
            Bitmap bitmap = ImageWatermark.getPreviewWithWatermark(path);
            if (bitmap != null) {
                // The bitmap passes to the UI thread, where shareBitmapOnView recycles it once
                // sharing completes.
                context.runOnUiThread(() -> shareBitmapOnView(context, view, bitmap));
            }
        } else if (type == 1) {
            Bitmap bitmap = ImageWatermark.getBitmapWithWatermark(path, preferOriginal);
            if (bitmap != null) {
                context.runOnUiThread(() -> shareBitmapOnView(context, view, bitmap));
            }
        } else if (type == 2) {
            File video = FilePaths.getShareMp4File(path);
            // The MP4 of the replay is written on the first share.
            if (video.exists() || ReplayHelper.writeVideo(path, video)) {
                context.runOnUiThread(() -> ShareUtils.shareVideoWithView(context, view, video, null));
            }
        }
    }

    private void shareImageAsync(Activity context, @Nullable View view, String path, int type, boolean preferOriginal) {
        // Keeps watermarking and video writing off the caller's thread; results reach the UI
        // through runOnUiThread.
        ThreadPools.executeNormal(() -> {
            dispatchImageAction(type, path, context, view, preferOriginal);
        });
    }


    public void shareImageWithFacebookCheck(Activity context, @Nullable View view, String path, int type, boolean preferOriginal) {
        // A null or finishing activity ends the call before any counter changes.
        if (context == null || context.isFinishing()) {
            return;
        }
        // Video shares, type 2, are not counted in key_share_pic_times.
        if (type != 2) {
            MmkvStore.putInt("key_share_pic_times", MmkvStore.getInt("key_share_pic_times", 0) + 1);
        }
        try {
            if (AppConfig.INSTANCE.isNewUserFrom188()) {
                // Incremented and stored before it is passed to the mission manager, so both hold
                // the same count; the first share gives 1.
                int count = MmkvStore.getInt("key_share_img_count", 0) + 1;
                MmkvStore.putInt("key_share_img_count", count);
                NewbieMissionManager.getInstance().setShareImgCount(count);
            }
            // When that app package is installed, the share waits for AchieveShareDialog's
            // callback; otherwise it starts at once.
            if (PackageUtils.isPackageInstalled(context, "com.facebook.katana")) {
                new AchieveShareDialog(context, path, () -> onFacebookShareConfirmed(context, view, path, type, preferOriginal), type).show();
            } else {
                shareImageAsync(context, view, path, type, preferOriginal);
            }
        } catch (Exception e) {
            // Exceptions from the counters, the dialog or task submission end with the
            // share-failed toast; failures inside the worker do not reach here.
            e.printStackTrace();
            ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
        }
    }


    public void shareImageBasic(Activity context, @Nullable View view, String path, int type) {
        // Always shares with preferOriginal false.
        shareImageWithFacebookCheck(context, view, path, type, false);
    }

    public void shareImageSimple(Activity context, View view, String path, int type) {
        // Leads to a save, not a share: shareImageOptions runs the permission check and
        // SaveImageTask with preferOriginal false.
        shareImageOptions(context, view, path, type, false);
    }

    public void shareImageOptions(Activity context, View view, String path, int type, boolean preferOriginal) {
        // A null bitmap makes SaveImageTask build the watermarked bitmap from path on its worker
        // thread.
        ensureStoragePermissionAndSave(context, null, view, path, type, preferOriginal);
    }


}
