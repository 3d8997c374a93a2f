/*
 * Shows a dialog announcing a newly unlocked photo-wall scene and decides when to show it.
 * checkUnlockedScenes has the shared PhotoWallInfo recheck its scenes, then checkNewUnlocks
 * compares unlocked scenes with the comma-joined ID lists kept in MmkvStore, flags scenes as new
 * and saves the newly seen IDs. It then opens one dialog for the first new ID. Once shown, the
 * dialog spins its background image until it is detached. Its go button hands the scene ID to
 * PhotoWallFragment.selectSceneId and posts GoPhotoWallTabEvent.
 */
package com.minovex.ui.business.photo.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import achievement2.PhotoWallManager;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.data.network.api.bean.PhotoWallInfo;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.business.category.event.GoPhotoWallTabEvent;
import com.minovex.ui.business.photo.PhotoWallFragment;
import com.minovex.ui.business.photo.event.ShowCollageRedPointEvent;
import com.minovex.ui.widget.dialog.LifecycleAlertDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.greenrobot.eventbus.EventBus;

public class NewSceneUnlockDialog extends LifecycleAlertDialog implements View.OnClickListener {

    private String sceneId;
    private ImageView bgImage;
    private ObjectAnimator rotateAnimator;

    /**
     * Creating the dialog turns on the stored collage red-point flag and posts
     * ShowCollageRedPointEvent, even before show() is called.
     */
    public NewSceneUnlockDialog(@NonNull Context context, String sceneId) {
        super(context, R.style.ColorImgPrepareDialog);
        this.sceneId = sceneId;
        MmkvStore.putBoolean("key_show_collage_red_point", true);
        EventBus.getDefault().post(new ShowCollageRedPointEvent());
    }

    /**
     * Both stored lists are comma-joined IDs tested with String.contains. Example: a stored unlock
     * list "a,b," with unlocked scenes a, b and c gives sbNewIds "c,", firstNewId "c" and a saved
     * list "a,b,c,"; locked scenes are skipped.
     */
    private static void checkNewUnlocks(PhotoWallInfo info, Context context) {
        String hasUnlockIds = MmkvStore.getString("key_photo_wall_unlock_image_ids");
        if (TextUtils.isEmpty(hasUnlockIds)) {
            hasUnlockIds = "";
        }
        String clickIds = MmkvStore.getString("key_photo_wall_click_image_ids");
        if (TextUtils.isEmpty(clickIds)) {
            clickIds = "";
        }

        StringBuilder sbNewIds = new StringBuilder();
        String firstNewId = null;

        for (AbsPhotoScene scene : info.getSceneList()) {
            if (!scene.isUnLock()) {
                continue;
            }
            if (!hasUnlockIds.contains(scene.getId())) {
                sbNewIds.append(scene.getId()).append(",");
                if (firstNewId == null) {
                    firstNewId = scene.getId();
                }
            }

            // Each unlocked scene stays flagged new until its ID is in the click list, whether or
            // not it was newly unlocked.
            scene.setNew(!clickIds.contains(scene.getId()));

        }
        // Returning here leaves the new IDs unsaved, so a later call finds them again; the setNew
        // flags above are already applied.
        if (PhotoWallManager.isFeatureGuideActive()) {
            return;
        }
        if (firstNewId != null) {
            // The IDs are saved before the tab check, so unlocks found while the collage tab is
            // current are recorded but get no dialog.
            MmkvStore.putString("key_photo_wall_unlock_image_ids", hasUnlockIds + sbNewIds.toString());
            if (MainActivity.getCurrentTab() == MainActivity.TAB_COLLAGE) {
                return;
            }
            new NewSceneUnlockDialog(context, firstNewId).show();
            AnalyticsHub.logEventWithDefaultValue("dlg_new_scene_unlock", "show");
        }
    }

    /**
     * Adds the fixed default scene ID once to both stored lists, so checkNewUnlocks neither shows
     * a dialog for it nor flags it new.
     */
    public static void markDefaultSceneUnlocked() {
        String hasUnlockIds = MmkvStore.getString("key_photo_wall_unlock_image_ids");
        if (TextUtils.isEmpty(hasUnlockIds)) {
            hasUnlockIds = "";
        }
        String clickIds = MmkvStore.getString("key_photo_wall_click_image_ids");
        if (TextUtils.isEmpty(clickIds)) {
            clickIds = "";
        }
        if(!hasUnlockIds.contains("5e017a959742810db717ae3b")){
            hasUnlockIds += "5e017a959742810db717ae3b" + ",";
            MmkvStore.putString("key_photo_wall_unlock_image_ids", hasUnlockIds);
        }
        if(!clickIds.contains("5e017a959742810db717ae3b")){
            clickIds += "5e017a959742810db717ae3b" + ",";
            MmkvStore.putString("key_photo_wall_click_image_ids", clickIds);
        }
    }

    public static void checkUnlockedScenes(Context context) {
        PhotoWallInfo info = PhotoWallManager.getInstance().getInfo();
        if (info == null) {
            return;
        }
        // checkNewUnlocks is handed to the recheck as its callback instead of running right after
        // this call.
        info.recheckIsUnLockAndReorder(() -> {
            checkNewUnlocks(info, context);
        });
    }

    /**
     * Builds the animator once, as a linear 360-degree turn of bgImage every 5000 ms that repeats
     * forever; a call made while it runs does nothing.
     */
    private void startRotation() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(bgImage, "rotation", 0f, 360f);
            rotateAnimator.setDuration(5000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }

        if(rotateAnimator.isRunning()){
            return;
        }

        rotateAnimator.start();
    }

    private void stopRotation() {
        if (rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.singleBtnLayout) {
            PhotoWallFragment.selectSceneId = sceneId;
            EventBus.getDefault().post(new GoPhotoWallTabEvent());
            AnalyticsHub.logEventWithKeyValue("dlg_new_scene_unlock", "go", "id_" + sceneId);
        }
        // Every click dismisses the dialog, so the close button only closes it, while the go
        // button first selects the scene and asks for the photo wall tab.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_unlock_new_scene);
        findViewById(R.id.imgv_close).setOnClickListener(this);
        findViewById(R.id.singleBtnLayout).setOnClickListener(this);
        bgImage = findViewById(R.id.ic_get_new_scene_bg);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
    }

    @Override
    public void show() {
        // super.show() creates the dialog on its first show, which runs onCreate and assigns
        // bgImage before startRotation uses it.
        super.show();
        if(getWindow() == null){
            return;
        }
        setCanceledOnTouchOutside(true);
        startRotation();
    }
}
