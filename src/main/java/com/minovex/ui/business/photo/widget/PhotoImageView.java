package com.minovex.ui.business.photo.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minovex.data.local.photo.Frames;
import com.minovex.data.local.photo.PhotoImage;

import app.files.FilePaths;
import bitmap.BitmapUtils;

import java.io.File;

/**
 * One picture slot of a frame scene: the frame's back art, the finished picture placed in it and
 * the frame's front art on top. A slot without a picture id is empty. Also used, without frame
 * art, for the copy that follows the finger while a picture is dragged.
 */
public class PhotoImageView extends AppCompatImageView {

    /**
     * The scene slot this view shows; its image id follows setImageId so the scene can be saved.
     */
    private PhotoImage photoImage;
    private String imageId;
    private Bitmap frameBg;
    private Bitmap frameFg;
    private final Rect drawRect = new Rect();
    private ObjectAnimator shakeAnimator;

    private PhotoImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * A bare picture of the given size, without frame art.
     */
    public static PhotoImageView createPhotoView(Context context, String imageId, int width, int height) {
        PhotoImageView view = new PhotoImageView(context);
        view.setImageId(imageId);
        return view;
    }

    public static PhotoImageView createPhotoView(Context context, PhotoImage photoImage, String sceneId, int width, int height) {
        PhotoImageView view = new PhotoImageView(context);
        view.photoImage = photoImage;
        view.frameBg = decodeFrame(sceneId, photoImage.getFrameBg(), width, height);
        view.frameFg = decodeFrame(sceneId, photoImage.getFrameFg(), width, height);
        view.setImageId(photoImage.getImageId());
        return view;
    }

    /**
     * An empty slot of a scene frame, as the move guide shows it.
     */
    public static PhotoImageView createPhotoView(Context context, Frames frame, String sceneId, int width, int height) {
        PhotoImageView view = new PhotoImageView(context);
        view.frameBg = decodeFrame(sceneId, frame.getFrameBg(), width, height);
        view.frameFg = decodeFrame(sceneId, frame.getFrameFg(), width, height);
        return view;
    }

    /**
     * A view showing the same picture and frame art, not bound to the slot.
     */
    public static PhotoImageView copyPhotoView(PhotoImageView source) {
        PhotoImageView view = new PhotoImageView(source.getContext());
        view.frameBg = source.frameBg;
        view.frameFg = source.frameFg;
        view.imageId = source.imageId;
        view.setImageDrawable(source.getDrawable());
        return view;
    }

    private static Bitmap decodeFrame(String sceneId, String name, int width, int height) {
        if (TextUtils.isEmpty(name) || width <= 0 || height <= 0) {
            return null;
        }
        File file = FilePaths.getPhotoWallResFile(sceneId, name);
        return file.exists() ? BitmapUtils.decodeScaled(file, width, height, false) : null;
    }

    public String getImageId() {
        return imageId;
    }

    /**
     * Puts a finished picture (its thumbnail) into the slot; null empties it.
     */
    public void setImageId(String imageId) {
        this.imageId = imageId;
        if (photoImage != null) {
            photoImage.setImageId(imageId);
        }
        if (imageId == null) {
            Glide.with(getContext()).clear(this);
            setImageDrawable(null);
            return;
        }
        Glide.with(getContext())
                .load(FilePaths.getThumbnailFile(imageId))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(this);
    }

    public boolean isFill() {
        return imageId != null;
    }

    /**
     * Wobbles the slot while a picture is dragged over the scene.
     */
    public void startAnimation() {
        if (shakeAnimator == null) {
            shakeAnimator = ObjectAnimator.ofFloat(this, ROTATION, -3f, 3f);
            shakeAnimator.setDuration(150);
            shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        shakeAnimator.start();
    }

    public void cancelAnimation() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        setRotation(0);
    }

    /**
     * Moves the view so that its centre is at (x, y) of its parent.
     */
    public void setViewCenter(int x, int y) {
        setTranslationX(x - getLeft() - getWidth() / 2f);
        setTranslationY(y - getTop() - getHeight() / 2f);
    }

    public void recycle() {
        cancelAnimation();
        // The application's Glide: the scene editor frees its slots once it is destroyed.
        Glide.with(getContext().getApplicationContext()).clear(this);
        setImageDrawable(null);
        if (frameBg != null) {
            frameBg.recycle();
            frameBg = null;
        }
        if (frameFg != null) {
            frameFg.recycle();
            frameFg = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawRect.set(0, 0, getWidth(), getHeight());
        if (frameBg != null && !frameBg.isRecycled()) {
            canvas.drawBitmap(frameBg, null, drawRect, null);
        }
        super.onDraw(canvas);
        if (frameFg != null && !frameFg.isRecycled()) {
            canvas.drawBitmap(frameFg, null, drawRect, null);
        }
    }
}
