/*
 * Shows a scene where dropped images can be placed at any point above the bottom edge of the
 * background, not in fixed slots. Setup inflates the layout into the base container, loads the
 * background asynchronously and binds the scene to the free-placement layout. It then posts
 * setupLayout so that it runs after the first layout pass, when the background height is known.
 * setupLayout starts a background load of any images the scene already holds. A drop is checked
 * against the enabled flag, the background height and the scene's capacity; only then is a
 * PhotoImage built with a picked frame, added to the scene and shown.
 */
package app.photo.scene;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minovex.base.BaseEvent;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseApplication;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.data.local.photo.Frames;
import com.minovex.data.local.photo.PhotoImage;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.ThreadPools;
import com.minovex.ui.business.photo.PhotoImageLoadTask;
import com.minovex.ui.business.photo.event.LongTouchImageEvent;
import com.minovex.ui.business.photo.widget.FreedomPhotoLayout;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;
import java.util.List;
import java.util.Random;

import com.bumptech.glide.Glide;

import app.files.FilePaths;

import toast.ToastUtils;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class AnywherePhotoSceneView extends PhotoSceneView {

    // 调用setAddPhoto(false)来禁设（不可添加）
    public boolean addPhoto = true;
    /**
     * Holds the placed photos; bound to the scene in initView and given the listener in
     * setupLayout.
     */
    private FreedomPhotoLayout freedomLayout;
    private ImageView backgroundImage;
    /**
     * Only created when the scene already has images to restore.
     */
    private PhotoImageLoadTask loadTask;

    /**
     * Last frame chosen by pickFrame; only updated when more than one frame exists, so with a
     * single frame it stays null.
     */
    private Frames lastFrame;


    public AnywherePhotoSceneView(Context context, AbsPhotoScene scene, int totalWidth) {
        super(context, scene, totalWidth);
        initView(context);
    }


    private void initView(Context context) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.view_anywhere_photo_scene, this.layoutContent);
        freedomLayout = v.findViewById(R.id.view_sketch);
        backgroundImage = v.findViewById(R.id.img_background);

        // The background file is resolved from the scene id and the background name stored in the
        // scene.
        File bgFile = FilePaths.getPhotoWallResFile(scene.getId(), scene.getBackground());
        // Glide skips the disk cache here, and the drawable is set only when the load finishes,
        // which may be after initView returns.
        Glide.with(BaseApplication.appContext)
                .load(bgFile)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable rs,
                            @Nullable Transition<? super Drawable> transition) {
                        backgroundImage.setImageDrawable(rs);
                    }
                });

        freedomLayout.bindScene(scene, this);

        // Before the first layout pass the background view's height is still 0; posting defers
        // setupLayout until the height is measured.
        this.post(new Runnable() {
            @Override
            public void run() {
                setupLayout();
            }
        });
    }

    private void setupLayout() {
        freedomLayout.setBackgroundHeight(backgroundImage.getHeight());
        freedomLayout.setListener(listener);
        // The board is hidden while existing images are loading; dropImage shows it again.
        if (!CollectionUtil.isEmpty(scene.getImageList())) {
            freedomLayout.setShowBoard(false);
            loadTask = new PhotoImageLoadTask(scene.getImageList(), listener, this);
            loadTask.executeOnExecutor(ThreadPools.getCachedPool());
        }
    }

    /**
     * The list must not be empty: with zero frames the else branch calls nextInt(0), which throws
     * IllegalArgumentException. Example with 3 frames: if the random index 2 has the same
     * foreground as lastFrame, (2 + 1) % 3 picks index 0 instead.
     */
    private Frames pickFrame(List<Frames> frames) {
        Frames frame;
        if (frames.size() == 1) {
            frame = frames.get(0);
        } else {
            Random ran = new Random();
            frame = frames.get(ran.nextInt(frames.size()));
            // take the next one when the frame repeats the previous one (picking again at random
            // never ends when all frames look alike)
            if (lastFrame != null && frame.getFrameFg().equals(lastFrame.getFrameFg())) {
                frame = frames.get((frames.indexOf(frame) + 1) % frames.size());
            }
            lastFrame = frame;
        }

        return frame;
    }

    /**
     * onDragEnd is sent before any check, so every rejected drop still ends the drag. Example of
     * the height check: with a background 600 px high and an image 100 px high, any y above 550 is
     * rejected.
     */
    @Override
    public boolean dropImage(String imageId, float x, float y, float width, float height) {
        if (listener != null) {
            listener.onDragEnd();
        }

        if (!addPhoto || y > backgroundImage.getHeight() - height / 2f) {
            return false;
        }

        if (scene.getCompleteCount() >= scene.getMaxImgCount()) {
            ToastUtils.showShortToast(R.string.scene_full);
            return false;
        }

        // Logged only after every check has passed, so each log entry is one accepted drop.
        AnalyticsHub.logEventWithKeyValue("scr_scene_edit", "pic_located", scene.getId());
        freedomLayout.setShowBoard(true);

        PhotoImage photoImage = new PhotoImage();
        photoImage.setImageId(imageId);
        photoImage.setSceneId(scene.getId());
        photoImage.setX(x);
        photoImage.setY(y);
        photoImage.setWidth(width);
        photoImage.setHeight(height);

        Frames frame = pickFrame(scene.getFrames());
        photoImage.setFrameFg(frame.getFrameFg());
        photoImage.setFrameBg(frame.getFrameBg());
        // The image is added to the scene's model before the layout loads it, so the capacity
        // check counts it on the next drop.
        scene.addPhotoImage(photoImage);
        freedomLayout.loadPhoto(photoImage);

        if (listener != null) {
            listener.onImageDropped();
            listener.onDragEnd();
        }

        return true;
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof LongTouchImageEvent) {
            if (listener != null) {
                listener.onDragStart();
            }
        }
    }

    @Override
    public void onSceneHidden() {
        freedomLayout.setShowBoard(false);
    }


    public FreedomPhotoLayout getLayoutFreedom() {
        return freedomLayout;
    }

    public void setAddPhoto(boolean addPhoto) {
        this.addPhoto = addPhoto;
    }

}
