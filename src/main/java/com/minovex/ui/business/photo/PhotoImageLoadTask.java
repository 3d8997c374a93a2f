/*
 * Prepares photo images for a photo scene view off the main thread. doInBackground decodes each
 * image's thumbnail, frame foreground and frame background from files at the image's own width and
 * height. onPostExecute then hands the list to the view's layout and notifies the listener. The
 * view is held weakly, so if it has been collected both the background work and the hand-off are
 * skipped. setAddPhoto(false) at the start and setAddPhoto(true) at the end bracket the load.
 */
package com.minovex.ui.business.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;

import app.photo.scene.AnywherePhotoSceneView;
import app.photo.scene.PhotoSceneView.PhotoSceneListener;

import app.files.FilePaths;

import bitmap.BitmapUtils;

import com.minovex.data.local.photo.PhotoImage;
import com.minovex.library.base.CollectionUtil;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public class PhotoImageLoadTask extends AsyncTask<Void, Void, List<PhotoImage>> {

    private List<PhotoImage> photoImages;
    private PhotoSceneListener callback;
    private Reference<AnywherePhotoSceneView> viewRef;

    public PhotoImageLoadTask(List<PhotoImage> photoImages, PhotoSceneListener callback, AnywherePhotoSceneView view) {
        this.photoImages = photoImages;
        this.callback = callback;
        viewRef = new WeakReference<>(view);
    }

    @Override
    protected List<PhotoImage> doInBackground(Void... voids) {
        AnywherePhotoSceneView view = viewRef.get();
        // Returns before touching any image when the view has been collected or there is nothing
        // to load.
        if (view == null || CollectionUtil.isEmpty(photoImages)) {
            return null;
        }
        view.setAddPhoto(false);
        for (int i = 0; i < photoImages.size(); i++) {
            PhotoImage photoImage = photoImages.get(i);
            int imageResWidth = (int) photoImage.getWidth();
            int imageResHeight = (int) photoImage.getHeight();

            File file = FilePaths.getThumbnailFile(photoImage.getImageId());
            // Each of the three bitmaps is decoded only when its file exists; a missing file
            // leaves that bitmap on the PhotoImage as it was.
            if (file.exists()) {
                photoImage.setBitmapPicture(BitmapUtils.decodeScaled(file, imageResWidth, imageResHeight, false));
            }

            file = FilePaths.getPhotoWallResFile(photoImage.getSceneId(), photoImage.getFrameFg());
            if (file.exists()) {
                photoImage.setBitmapPhotoImageFg(BitmapUtils.decodeScaled(file, imageResWidth, imageResHeight, false));
            }

            file = FilePaths.getPhotoWallResFile(photoImage.getSceneId(), photoImage.getFrameBg());
            if (file.exists()) {
                photoImage.setBitmapPhotoImageBg(BitmapUtils.decodeScaled(file, imageResWidth, imageResHeight, false));
            }

            // The photo rect always spans the decode size, from 0,0 to width,height, whatever
            // bitmaps were found.
            photoImage.setPhotoRect(new RectF(0, 0, imageResWidth, imageResHeight));
            // 如果没有M值 用x 和y搞一个
            if (photoImage.getMatrixValues() == null) {
                Matrix matrix = new Matrix();
                float[] mtxValues = new float[9];
                matrix.postTranslate(photoImage.getX(), photoImage.getY());
                matrix.getValues(mtxValues);
                photoImage.setMatrixValues(mtxValues);
            }
        }

        // Returns the same list instance, with its items changed in place.
        return photoImages;
    }

    @Override
    protected void onPostExecute(List<PhotoImage> photoImages) {
        AnywherePhotoSceneView view = viewRef.get();
        if (view == null || CollectionUtil.isEmpty(photoImages)) {
            return;
        }
        view.setAddPhoto(true);
        view.getLayoutFreedom().setPhotoImageList(photoImages);
        if (callback != null) {
            callback.onImageDropped();
        }
    }
}
