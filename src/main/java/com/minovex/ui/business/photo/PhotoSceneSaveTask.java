/*
 * Saves a photo-wall scene and its rendered images using an AsyncTask. onPreExecute runs on the UI
 * thread and draws the scene view into sceneBitmap. In exit mode it also hides the active-element
 * animation and draws a second bitmap, previewBitmap. doInBackground then saves the scene data
 * through PhotoWallManager and writes the JPEG files. onPostExecute posts CompleteSceneEvent in
 * exit mode and calls back into the activity. Rendering and saving are both skipped when the scene
 * is unmodified and its edit image file already exists.
 */
package com.minovex.ui.business.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.App;
import com.minovex.common.utils.ImageWatermark;
import com.minovex.common.utils.IoUtils;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.business.photo.event.CompleteSceneEvent;

import achievement2.PhotoWallManager;
import app.files.FilePaths;
import app.photo.scene.PhotoSceneView;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import org.greenrobot.eventbus.EventBus;

public class PhotoSceneSaveTask extends AsyncTask<Void, LottieAnimationView, Void> {

    /**
     * When scene is null, every phase skips its work and onPostExecute posts no event.
     */
    private AbsPhotoScene scene;
    /**
     * Compared with SAVE_FOR_EXIT to decide whether a preview is drawn and whether
     * CompleteSceneEvent is posted.
     */
    private int mode;
    /**
     * Held weakly so a running task does not keep the activity alive; each callback reads it again
     * and stops if it is gone or destroyed.
     */
    private Reference<PhotoWallSceneDetailsActivity> activityRef;
    /**
     * Views are drawn on the UI thread before the task starts; only the files are written in the
     * background.
     */
    private Bitmap sceneBitmap;
    /**
     * Set only in exit mode when the active-element view exists; it stays null otherwise, and
     * doInBackground then writes no preview file.
     */
    private Bitmap previewBitmap;

    public PhotoSceneSaveTask(AbsPhotoScene scene, PhotoWallSceneDetailsActivity activity, int mode) {
        this.activityRef = new WeakReference<>(activity);
        this.scene = scene;
        this.mode = mode;
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap; a view with zero
     * width or height makes createBitmap throw, and onPreExecute catches that.
     */
    private Bitmap renderViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap at JPEG quality 100 to the edit-preview file for the scene id, then
     * recycles it, so the caller must not use it afterwards; any failure is printed and swallowed.
     */
    private void saveSceneBitmap(Bitmap bitmap) {
        try {
            if (bitmap == null) return;

            //save原图
            IoUtils.saveBitmapAsJpeg(bitmap, FilePaths.getEditPreviewImageFile(scene.getId()), 100);

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the full bitmap to the edit image file, then a thumbnail whose width is a quarter of
     * the display height with the aspect ratio kept; both bitmaps are recycled at the end.
     */
    private void saveSceneThumbnails(Bitmap bitmap) {
        try {
            if (bitmap == null) return;

            //save原图
            IoUtils.saveBitmapAsJpeg(bitmap, FilePaths.getEditImageFile(scene.getId()), 100);

            //缩略图
            float scaleRatio = 1.0f * ScreenUtil.getDisplayHeight(App.getInstance()) / 4;
            // Example: a display height of 2400 gives a width of 600, so a 1080x1920 bitmap gets
            // scale 600/1080 ≈ 0.556 and height (int) 1066.7 = 1066.
            float scale = 1f * scaleRatio / bitmap.getWidth();
            int newBitmapW = (int) scaleRatio;
            int newBitmapH = (int) (scale * bitmap.getHeight());
            Bitmap smallBitmap = ImageWatermark.scaleBitmap(bitmap, newBitmapW, newBitmapH, true);
            IoUtils.saveBitmapAsJpeg(smallBitmap, FilePaths.getEditThumbnailImageFile(scene.getId()), 100);


            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (!smallBitmap.isRecycled()) {
                smallBitmap.recycle();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        PhotoWallSceneDetailsActivity activity = activityRef.get();
        if (activity == null || activity.isDestroyed() || scene == null) {
            return;
        }
        PhotoSceneView viewPhotoScene = activity.getViewPhotoScene();
        // This is the same skip test as in doInBackground: an unchanged scene that already has an
        // edit image is not rendered, so both bitmaps stay null.
        if (viewPhotoScene == null
                || (!viewPhotoScene.isSceneModified() && FilePaths.getEditImageFile(scene.getId()).exists())) {
            return;
        }
        try {
            // This first capture is taken while the animation view is still visible, so the saved
            // edit image includes it.
            sceneBitmap = renderViewToBitmap(viewPhotoScene);
            // onProgressUpdate is called directly here on the UI thread to set the animation view
            // to GONE before the second capture; it stays hidden afterwards.
            if (viewPhotoScene.getViewActiveElements() != null && mode == PhotoWallSceneDetailsActivity.SAVE_FOR_EXIT) {
                // The preview is drawn without the active animation.
                onProgressUpdate(viewPhotoScene.getViewActiveElements());
                previewBitmap = renderViewToBitmap(viewPhotoScene);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        PhotoWallSceneDetailsActivity activity = activityRef.get();
        if (activity == null || activity.isDestroyed() || scene == null) {
            return null;
        }

        final PhotoSceneView viewPhotoScene = activity.getViewPhotoScene();
        if (viewPhotoScene == null) {
            return null;
        }

        File imageFile = FilePaths.getEditImageFile(scene.getId());

        //场景未修改且已有保存的图片时不再保存
        if (!viewPhotoScene.isSceneModified() && imageFile.exists()) {
            return null;
        }

        try {
            // The scene data is saved first, and one try block covers all three steps, so if this
            // call throws, no image files are written.
            PhotoWallManager.saveScene(scene);
            // sceneBitmap is null when onPreExecute skipped or failed, and saveSceneThumbnails
            // then returns without writing.
            saveSceneThumbnails(sceneBitmap);
            if (previewBitmap != null) {
                saveSceneBitmap(previewBitmap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The event is posted even when nothing was saved, and before the activity check, so
        // listeners get it even if the activity is already gone.
        if (mode == PhotoWallSceneDetailsActivity.SAVE_FOR_EXIT) {
            if (scene != null && !TextUtils.isEmpty(scene.getId())) {
                EventBus.getDefault().post(new CompleteSceneEvent(scene.getId()));
            }
        }

        PhotoWallSceneDetailsActivity activity = activityRef.get();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // Called whenever the activity is still alive, whatever the mode and whether or not any
        // files were written.
        activity.handleSaveComplete();
    }

    @Override
    protected void onProgressUpdate(LottieAnimationView... values) {
        super.onProgressUpdate(values);
        if (values.length > 0) {
            LottieAnimationView viewActiveElements = values[0];
            if (viewActiveElements != null) {
                viewActiveElements.setVisibility(View.GONE);
            }
        }
    }

}
