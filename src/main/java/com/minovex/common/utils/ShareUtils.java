/*
 * Shares images, videos, view snapshots and text through the system ACTION_SEND chooser. Bitmaps
 * and video files go through shareWithPermission, which checks storage permission, asking through
 * Dexter with a snackbar when it is missing, and then runs a ShareTask on the cached thread pool.
 * The task writes or copies the content to a "share_" cache file, turns it into a FileProvider
 * uri, then on the main thread opens the chooser and reports to the ShareListener.
 * shareViewAsImage does the same for a view with an RxJava chain. Each save first clears older
 * "share_" files in its folder, so shared files do not pile up.
 */
package com.minovex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.minovex.App;
import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.FileHelper;
import com.minovex.library.base.ThreadPools;
import com.minovex.ui.permission.PermissionSnackbar;
import com.minovex.ui.permission.StoragePermissionHelper;
import log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ShareUtils {
    /**
     * Passes no snackbar anchor, so a permission prompt falls back to the activity's content view.
     */
    public static void shareBitmap(
            Activity activity, Bitmap bitmap, ShareListener listener) {
        shareWithPermission(activity, null, bitmap, listener);
    }

    public static void shareBitmapWithView(final Activity activity,
                                           View snackView, final Bitmap bitmap, ShareListener listener) {
        shareWithPermission(activity, snackView, bitmap, listener);
    }

    public static void shareVideoWithView(Activity activity, View snackView, File video, ShareListener listener) {
        shareWithPermission(activity, snackView, video, listener);
    }

    /**
     * A null activity returns before the listener is called at all; the task is created before the
     * permission branch so the grant callback runs this same instance.
     */
    private static void shareWithPermission(Activity activity,
                                            View snackParent, final Object bitmap, final ShareListener listener) {
        if(activity == null) {
            return;
        }

        final ShareTask task = new ShareTask(activity, listener);
        if (StoragePermissionHelper.Companion.isPermissionGranted(activity)) {
            // With permission already granted the task starts right away; the object here may be a
            // Bitmap or a File.
            task.executeOnExecutor(ThreadPools.getCachedPool(), bitmap);
        } else {
            View contentView = activity.findViewById(android.R.id.content);
            // The snackbar is anchored to snackParent when one is given, else to
            // android.R.id.content, and its grant listener executes the prepared task.
            PermissionSnackbar permissionListener = PermissionSnackbar.Builder
                    .ofResource(snackParent == null ? contentView : snackParent, R.string.alert_storage_required_download)
                    .setActionRes(R.string.common_btn_settings).setListener(r -> onPermissionGranted(task, bitmap, listener, r))
                    .setCallback(new Snackbar.Callback() {
                        @Override public void onDismissed(Snackbar transientBottomBar, int event) {}
                        @Override public void onShown(Snackbar sb) {}
                    }).build();
            // Dexter checks the permission and reports to permissionListener, which is how a grant
            // reaches onPermissionGranted.
            Dexter.withActivity(activity).withPermission(StoragePermissionHelper.Companion.getPermissionName()).withListener(permissionListener).check();
        }
    }

    /**
     * The listener is called by the task's own onPreExecute and onPostExecute.
     */
    private static void onPermissionGranted(ShareTask task, Object shareObj, ShareListener listener, PermissionGrantedResponse res) {
        // Runs the prepared task on the same cached pool that the already-granted path uses.
        task.executeOnExecutor(ThreadPools.getCachedPool(), shareObj);
    }

    /**
     * Calls arrive in the order onShareStart, onUriReady with the uri or null, then
     * onShareComplete, all on the main thread; onShareComplete is skipped when the activity is
     * gone by then.
     */
    public interface ShareListener {
        void onShareStart();
        void onUriReady(@Nullable Uri uri);
        void onShareComplete(boolean success, @Nullable Exception e);
    }

    /**
     * Holds the activity and listener only weakly, so a finished activity can be collected while
     * the file is written; callers must keep their own strong reference to the listener for
     * callbacks to reach it.
     */
    private static class ShareTask extends AsyncTask<Object, Void, Uri> {
        private Reference<Activity> activityRef;
        private Reference<ShareListener> listenerRef;
        /**
         * The object being shared; set on the worker thread and read in onPostExecute to choose
         * the video or image MIME type.
         */
        private Object source;

        ShareTask(Activity activity, ShareListener listener) {
            this.activityRef = new WeakReference<>(activity);
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (null != listenerRef.get()) {
                listenerRef.get().onShareStart();
            }
        }

        @Override
        protected Uri doInBackground(Object... data) {
            // If the activity was collected, nothing is written and onPostExecute receives null.
            Context context = activityRef.get();
            if (context == null) {
                return null;
            }

            source = data[0];
            File file = null;
            try {
                // Bitmaps are saved as PNG; a File is used as it is when its path is inside the
                // app's storage and copied otherwise; any other type leaves file null and yields a
                // null uri.
                if (source instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) source;
                    // 图片可能已被回收
                    if (bitmap.isRecycled()) {
                        return null;
                    }
                    file = saveBitmapToFile(context, bitmap, true, 100);
                } else if (source instanceof File) {
                    file = (File) source;
                    // Files outside the app's folders are copied into the cache so FileProvider
                    // can serve them; the copy is always named share_<millis>.mp4.
                    if (!isInAppDir(context, file)) {
                        File rootPath = StorageUtils.getExternalCacheFile(context, "");
                        clearShareCache(rootPath);
                        file = new File(rootPath, "share_" + System.currentTimeMillis() + ".mp4");
                        // A failed copy sets file to null, which becomes a null uri.
                        if (!FileHelper.copyFile((File) source, file)) {
                            file = null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                file = null;
            }

            if (file == null) {
                return null;
            }

            // The authority is the package name plus ".fileprovider" and must match the provider
            // configured for the app, with that provider covering the file's folder.
            return FileProvider.getUriForFile(
                    activityRef.get(),
                    activityRef.get().getPackageName() + ".fileprovider",
                    file
            );
        }

        @Override
        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            // onUriReady fires even for a null uri and even when the activity is gone, before any
            // share attempt.
            ShareListener listener = listenerRef.get();
            if (null != listener) {
                listener.onUriReady(uri);
            }

            Activity activity = activityRef.get();
            if (null != activity) {
                // A null uri ends the share as a failure carrying a NullPointerException with the
                // message "NULL URI".
                if (uri == null) {
                    if (null != listener) {
                        listener.onShareComplete(false, new NullPointerException("NULL URI"));
                    }
                    return;
                }
                // A File source means video; everything else is shared as an image.
                boolean isVideo = source instanceof File;
                Exception e = shareUri(activity, uri, isVideo);
                if (null != listener) {
                    listener.onShareComplete(e == null, e);
                }
            }
        }

        /**
         * Falls back to the internal cache when there is no external cache; with png true
         * Bitmap.compress ignores quality, and any write error returns null.
         */
        public static File saveBitmapToFile(Context context, Bitmap bitmap, boolean png, int quality) {
            File rootPath = context.getExternalCacheDir();
            if (rootPath == null) {
                rootPath = context.getCacheDir();
            }
            clearShareCache(rootPath);
            File file = new File(rootPath, "share_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
            try (FileOutputStream fOut = new FileOutputStream(file)) {
                if (png) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, fOut);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
                }
                return file;
            } catch (Exception ex) {
                return null;
            }
        }

        /**
         * Plain substring test: any absolute path containing the package name counts as in-app,
         * for example /storage/emulated/0/Android/data/<package>/files/a.mp4.
         */
        private static boolean isInAppDir(Context context, File file) {
            if (file.getAbsolutePath().contains(context.getPackageName())) {
                return true;
            }
            return false;
        }
    }

    /**
     * Errors from building or starting the chooser are returned instead of thrown, and null means
     * the chooser was started.
     */
    private static Exception shareUri(Activity activity, Uri fileUri, boolean isVideo) {
        try {
            Intent result = new Intent();
            result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            result.setAction(Intent.ACTION_SEND);
            result.putExtra(Intent.EXTRA_STREAM, fileUri);

            String shareMsg = App.getInstance().getString(R.string.common_title_share);
            result.putExtra(Intent.EXTRA_TEXT, shareMsg);

            result.setType(isVideo ? "video/*" : "image/*");
            startActivityFromActivity(activity, Intent.createChooser(result, BaseApplication.appContext.getString(R.string.common_title_share)));
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return e;
        }
    }

    // 仅删除以"share_"开头的文件
    public static void clearShareCache(File dir) {
        // A missing folder, or listFiles returning null on failure, leaves nothing to delete; only
        // direct children are listed, and failed deletions are ignored.
        if (!dir.exists()) {
            return;
        }

        File[] files = dir.listFiles(ShareUtils::isShareFile);
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    private static boolean isShareFile(File file) {
        return file.getName().startsWith("share_");
    }

    /**
     * Capture runs on the main thread, save runs on the IO scheduler, and sharing runs on the main thread. Errors are
     * dropped. Disposing the result abandons the share.
     */
    public static Disposable shareViewAsImage(final View view) {
        final Context context = view.getContext();
        // subscribeOn puts the source on the main thread, so the capture happens there; the first
        // observeOn moves compression to io and the second returns to main for the chooser.
        return Observable.just(view)
                .map(v -> captureView(view, v))
                .observeOn(Schedulers.io())
                .map(bitmap -> saveBitmapToCache(context, bitmap))
                .filter(File::exists)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> shareImageFile(context, file), e -> ignoreError(e));
    }

    private static void ignoreError(Throwable error) {

    }

    /**
     * Starts the chooser through the context with FLAG_ACTIVITY_NEW_TASK, so a non-activity
     * context works too.
     */
    private static void shareImageFile(Context context, File imageFile) {
        Uri fileUri = ShareUtils.getShareUri(context, imageFile);

        Intent result = new Intent();
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        result.setAction(Intent.ACTION_SEND);
        result.putExtra(Intent.EXTRA_STREAM, fileUri);

        String shareMsg = App.getInstance().getString(R.string.common_title_share);
        result.putExtra(Intent.EXTRA_TEXT, shareMsg);

        result.setType("image/*");
        startActivityFromContext(context, Intent.createChooser(result, BaseApplication.appContext.getString(R.string.common_title_share)));
    }

    private static Bitmap captureView(View targetView, View v) throws Exception {
        // Uses the measured size, so a view with width or height 0 makes createBitmap throw, and
        // ignoreError swallows that; RGB_565 has no alpha, so a background or white fill is
        // painted first to avoid a black base.
        Bitmap bitmap = Bitmap.createBitmap(targetView.getMeasuredWidth(), targetView.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = targetView.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        targetView.draw(canvas);
        return bitmap;
    }

    /**
     * JPEG at quality 70. Write errors are logged and the partial file is deleted, so the exists
     * filter drops it.
     */
    private static File saveBitmapToCache(Context context, Bitmap bitmap) throws Exception {
        File rootPath = context.getExternalCacheDir();
        if (rootPath == null) {
            rootPath = context.getCacheDir();
        }
        clearShareCache(rootPath);
        File f;
        String imgName = "share_" + System.currentTimeMillis() + ".jpg";
        f = new File(rootPath, imgName);
        try (FileOutputStream fOut = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
        } catch (Exception e) {
            e.printStackTrace();
            f.delete();
        }
        return f;
    }

    /**
     * The same authority scheme as ShareTask: package name plus ".fileprovider".
     */
    public static Uri getShareUri(Context context, File file) {
        return FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                file);
    }

    /**
     * subject serves both as EXTRA_SUBJECT and as the chooser title.
     */
    public static void shareText(Context context, String text, String subject) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        startActivityFromContext(context,Intent.createChooser(emailIntent, subject));
    }
    /**
     * A null intent is ignored after the debug log line.
     */
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
    /**
     * Same as startActivityFromActivity, but through a Context; the share callers add
     * FLAG_ACTIVITY_NEW_TASK so that this works outside an activity.
     */
    public static void startActivityFromContext(Context context, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
