/*
 * Adapter for a row of scene thumbnails that tracks one selected index, lastClickPosition. Tapping
 * an item selects it, rebinds the list and posts a SwitchToSceneEvent on EventBus. Callers can
 * also move the selection with switchToNextScene, switchToPreScene or selectBySceneId, and read it
 * back. Each item shows a selection frame, a lock overlay, a new-item icon and a thumbnail loaded
 * with Glide.
 */
package com.minovex.ui.business.photo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minovex.common.base.BaseApplication;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.ui.business.photo.event.SwitchToSceneEvent;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.files.FilePaths;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;



import org.greenrobot.eventbus.EventBus;

public class ScenePreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The only view type, returned by getItemViewType for every position, so onCreateViewHolder
     * never reaches its null branch.
     */
    protected final int TYPE_SCENE = 9990;
    private List<AbsPhotoScene> sceneList = new ArrayList<>();
    /**
     * Starts at 0 and is not reset by setSceneList, so a new list keeps the old index.
     */
    private int lastClickPosition;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SCENE) {
            return new SceneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SceneViewHolder viewHolder = (SceneViewHolder) holder;
        AbsPhotoScene scene = sceneList.get(position);
        viewHolder.frameView.setBackgroundResource(position == lastClickPosition ? R.drawable.ic_scene_checked : R.drawable.ic_scene_normal);
        // The lock overlay is hidden for scenes of type "comming" and for unlocked scenes, and
        // shown for all others.
        viewHolder.lockLayout.setVisibility(("comming".equals(scene.getType()) || scene.isUnLock()) ? View.GONE : View.VISIBLE);
        viewHolder.newIconView.setVisibility(scene.isNew() ? View.VISIBLE : View.GONE);
        // onClick reads this tag back as the item's position, so each rebind refreshes it.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);

        // A saved edited thumbnail takes precedence over the scene's resource thumbnail file.
        // Glide's disk cache is turned off, so each bind reads the file from disk anew.
        File file = FilePaths.getEditThumbnailImageFile(scene.getId());
        if (!file.exists()) {
            file = FilePaths.getPhotoWallResFile(scene.getId(), scene.getThumbnail());
        }
        Glide.with(BaseApplication.appContext)
                .load(file)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(viewHolder.thumbView);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_SCENE;
    }

    @Override
    public int getItemCount() {
        return sceneList.size();
    }

    /**
     * Replaces the list reference without notifying the adapter; the rows change only after a
     * later notify or rebind.
     */
    public void setSceneList(List<AbsPhotoScene> sceneList) {
        this.sceneList = sceneList;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        lastClickPosition = position;
        // Every item is rebound so that both the old and the new selection frames update.
        notifyDataSetChanged();
        EventBus.getDefault().post(new SwitchToSceneEvent(sceneList.get(position), position));
    }

    /**
     * Moves the selection to the first scene with the given id without rebinding. When no scene
     * matches, it returns null and leaves the selection unchanged.
     */
    public AbsPhotoScene selectBySceneId(String sceneId) {
        for (int i = 0; i < sceneList.size(); i++) {
            AbsPhotoScene scene = sceneList.get(i);
            if (scene.getId().equals(sceneId)) {
                lastClickPosition = i;
                return scene;
            }
        }
        return null;
    }

    /**
     * Returns the new index, or -1 at the end. For example, with three scenes and index 2
     * selected, nothing changes and -1 is returned.
     */
    public int switchToNextScene() {
        if (lastClickPosition + 1 < sceneList.size()) {
            lastClickPosition++;
            notifyDataSetChanged();
            return lastClickPosition;
        }
        return -1;
    }

    /**
     * Mirror of switchToNextScene: from index 0 it returns -1 and keeps the selection.
     */
    public int switchToPreScene() {
        if (lastClickPosition - 1 >= 0) {
            lastClickPosition--;
            notifyDataSetChanged();
            return lastClickPosition;
        }
        return -1;
    }

    public AbsPhotoScene getCurrentScene() {
        // Expects a non-empty list, because it indexes by the stored selection.
        return sceneList.get(lastClickPosition);
    }

    private class SceneViewHolder extends RecyclerView.ViewHolder {
        private ImageView frameView;
        private ImageView thumbView;
        private ImageView newIconView;
        private ViewGroup lockLayout;

        public SceneViewHolder(View itemView) {
            super(itemView);
            frameView = itemView.findViewById(R.id.frame);
            thumbView = itemView.findViewById(R.id.thumb);
            newIconView = itemView.findViewById(R.id.iv_new_icon);
            lockLayout = itemView.findViewById(R.id.lockLayout);
        }
    }

    public List<AbsPhotoScene> getSceneList() {
        return sceneList;
    }

    public int getLastClickPosition() {
        return lastClickPosition;
    }
}
