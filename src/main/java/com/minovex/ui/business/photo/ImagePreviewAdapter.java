/*
 * Keeps the full list of finished pictures plus a set of ids already placed in the scene. filter
 * rebuilds shownList as the full list minus those ids, and both getItemCount and binding read only
 * shownList. The set changes through setImageList, a successful drop in onTouchUp, onAddImage and
 * onRemoveImage; the last three then redraw the whole list. LongPressTouchListener calls
 * onActionLong, which remembers the lifted id and posts its drawable on the EventBus.
 */
package com.minovex.ui.business.photo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.photo.PhotoImage;
import com.minovex.ui.business.photo.event.LongTouchImageEvent;
import com.minovex.ui.widget.LongPressTouchListener;

import app.files.FilePaths;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of the finished pictures that are not in the scene yet. A long press lifts a picture
 * (LongTouchImageEvent) so it can be dragged into the scene; it leaves the grid once the scene
 * takes it and comes back when it is removed from the scene.
 */
public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ViewHolder>
        implements LongPressTouchListener.TouchActionListener {

    /**
     * The delay given to LongPressTouchListener before a press counts as long.
     */
    private static final long LONG_PRESS_DELAY = 300;

    private List<ImgEntity> fullList = new ArrayList<>();
    private List<ImgEntity> shownList = new ArrayList<>();
    /**
     * Ids of pictures that are in the scene; as a set, each lookup in filter is quick and adding
     * the same id twice changes nothing.
     */
    private Set<String> sceneIds = new HashSet<>();
    /**
     * Id of the picture lifted by the last long press, or null when none is lifted; onTouchUp
     * consumes it.
     */
    private String draggingId;
    /**
     * One listener is shared by every row; it identifies a row's picture only through the view's
     * tag.
     */
    private LongPressTouchListener touchListener = new LongPressTouchListener(this, LONG_PRESS_DELAY);

    public void setImageList(List<ImgEntity> fullList, List<PhotoImage> sceneImages) {
        this.fullList = fullList;
        sceneIds.clear();
        // A null scene list is treated as an empty scene, so every picture shows; scene slots
        // without an image id are skipped.
        if (sceneImages != null) {
            for (PhotoImage image : sceneImages) {
                if (image.getImageId() != null) {
                    sceneIds.add(image.getImageId());
                }
            }
        }
        filter();
    }

    private void filter() {
        // With fullList a, b, c and sceneIds {b}, shownList becomes a, c, keeping fullList's
        // order.
        shownList = new ArrayList<>();
        for (ImgEntity entity : fullList) {
            if (!sceneIds.contains(entity.getId())) {
                shownList.add(entity);
            }
        }
    }

    /**
     * The lifted picture was dropped: into the scene when ok, else back into the grid.
     */
    public void onTouchUp(boolean ok) {
        // A drop outside the scene, or one with no lifted picture, leaves the set unchanged; the
        // redraw below still runs and rebinds every row.
        if (ok && draggingId != null) {
            sceneIds.add(draggingId);
            filter();
        }
        // The id is cleared on both outcomes, so a later drop cannot add a stale id.
        draggingId = null;
        notifyDataSetChanged();
    }

    public void onAddImage(String imgId) {
        sceneIds.add(imgId);
        filter();
        notifyDataSetChanged();
    }

    public void onRemoveImage(String imgId) {
        sceneIds.remove(imgId);
        filter();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each row is a third of the list's width tall; before layout the width is 0, so the
        // height falls back to wrap_content.
        int size = parent.getWidth() / 3;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImgEntity entity = shownList.get(position);
        // The tag carries the id to onActionLong, which receives only the view.
        holder.imageView.setTag(entity.getId());
        holder.imageView.setOnTouchListener(touchListener);
        Glide.with(holder.imageView.getContext())
                .load(FilePaths.getThumbnailFile(entity.getId()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return shownList.size();
    }

    @Override
    public void onActionDown(View view) {
    }

    @Override
    public void onActionUp(View view) {
    }

    @Override
    public void onActionLong(View view) {
        ImageView imageView = (ImageView) view;
        // A row whose thumbnail has not loaded yet, or that has no tag, cannot be lifted.
        if (imageView.getDrawable() == null || imageView.getTag() == null) {
            return;
        }
        draggingId = (String) imageView.getTag();
        EventBus.getDefault().post(new LongTouchImageEvent(draggingId, imageView.getDrawable()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
