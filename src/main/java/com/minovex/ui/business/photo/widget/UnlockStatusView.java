/*
 * Builds its two layers in code: a centre-cropped thumbnail, and a full-size lock text with a
 * translucent background over it; the view listens to its own taps. The host sets the scene with
 * setPhotoScene and then calls updateScene. pause clears the thumbnail and makes updateScene skip
 * loading; resume lifts that and loads again. Scenes of the coming type never count as locked, but
 * a tap on them does nothing.
 */
package com.minovex.ui.business.photo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.data.local.photo.UnlockRule;
import com.minovex.ui.business.photo.PhotoWallSceneDetailsActivity;

import app.files.FilePaths;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;

/**
 * The big picture of the selected collage scene. A locked scene shows its unlock rule over the
 * picture; an unlocked one opens the scene editor when tapped.
 */
public class UnlockStatusView extends RelativeLayout implements View.OnClickListener {

    private ImageView thumbView;
    private TextView lockText;
    private AbsPhotoScene photoScene;
    /**
     * True between pause and resume; while it is set, updateScene still updates the lock text but
     * loads no picture.
     */
    private boolean paused;

    public UnlockStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        lockText = new TextView(context);
        lockText.setGravity(Gravity.CENTER);
        // 0x99000000 is black at about 60% alpha, which darkens the picture under the text.
        lockText.setBackgroundColor(0x99000000);
        lockText.setTextColor(0xFFFFFFFF);
        addView(lockText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    public void setPhotoScene(AbsPhotoScene scene) {
        photoScene = scene;
    }

    public AbsPhotoScene getPhotoScene() {
        return photoScene;
    }

    /**
     * Shows the edited thumbnail of the scene when there is one, else its bundled thumbnail, and
     * the lock text while the scene is locked.
     */
    public void updateScene() {
        if (photoScene == null) {
            lockText.setVisibility(GONE);
            thumbView.setImageDrawable(null);
            return;
        }
        if (isLocked()) {
            UnlockRule rule = photoScene.getUnlock();
            // A scene without an unlock rule shows the text with a count of 0.
            lockText.setText(getContext().getString(R.string.photo_wall_scene_unlock_rule,
                    rule == null ? 0 : rule.getCount()));
            lockText.setVisibility(VISIBLE);
        } else {
            lockText.setVisibility(GONE);
        }
        if (paused) {
            return;
        }
        // The edited thumbnail takes precedence over the bundled one whenever its file exists.
        File file = FilePaths.getEditThumbnailImageFile(photoScene.getId());
        if (!file.exists()) {
            file = FilePaths.getPhotoWallResFile(photoScene.getId(), photoScene.getThumbnail());
        }
        // Both Glide caches are skipped, so each load reads the file as it is on disk now.
        Glide.with(getContext())
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(thumbView);
    }

    private boolean isLocked() {
        // Coming scenes count as unlocked here, so they never show the lock text.
        return !AbsPhotoScene.TYPE_COMMING.equals(photoScene.getType()) && !photoScene.isUnLock();
    }

    /**
     * Back on screen: the scene may have been edited or unlocked meanwhile.
     */
    public void resume() {
        paused = false;
        updateScene();
    }

    public void pause() {
        paused = true;
        // Clearing the request releases the shown image while the screen is away.
        Glide.with(getContext()).clear(thumbView);
    }

    @Override
    public void onClick(View v) {
        // A missing scene or a coming scene ignores the tap; the isLocked test below then blocks
        // locked scenes, so only unlocked scenes open the editor.
        if (photoScene == null || AbsPhotoScene.TYPE_COMMING.equals(photoScene.getType())) {
            return;
        }
        if (isLocked()) {
            return;
        }
        PhotoWallSceneDetailsActivity.open(getContext(), photoScene.getId());
    }
}
