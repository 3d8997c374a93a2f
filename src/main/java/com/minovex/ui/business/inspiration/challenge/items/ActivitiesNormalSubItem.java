package com.minovex.ui.business.inspiration.challenge.items;

import android.animation.AnimatorSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.minovex.base.AbstractViewHolder;
import com.minovex.base.BaseEvent;
import com.minovex.common.base.BaseImgEntityActivity;
import com.minovex.common.base.ItemType;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.business.category.event.ActivityUnlockEvent;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.inspiration.challenge.ChallengeActivity;
import com.minovex.ui.business.inspiration.challenge.ChallengeScrollAnimator;
import com.minovex.ui.widget.CircularRevealFrameLayout;

import app.files.ImgCacheManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtils;

/**
 * One picture of a challenge level. While locked a lock layer covers it; once its picture is
 * finished it tells the challenge (ActivityUnlockEvent), which opens what comes next.
 */
public class ActivitiesNormalSubItem extends ItemType<ImgEntity, ActivitiesNormalSubItem.ViewHolder> {

    private final int level;
    private boolean locked;
    /** Unlocked since the last bind: the lock layer is taken away by an animation. */
    private boolean pendingReveal;
    private boolean done;
    private ViewHolder viewHolder;

    public ActivitiesNormalSubItem(ImgEntity data, int level, boolean isJigsaw) {
        super(data, isJigsaw ? ChallengeActivity.ITEM_TYPE_JIGSAW : ChallengeActivity.ITEM_TYPE_NORMAL);
        this.level = level;
        this.done = ImgCacheManager.isDoneId(data.getId());
        setEventEnabled(true);
    }

    public ImgEntity getEntity() {
        return getData();
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setLocked(boolean locked) {
        if (this.locked && !locked && viewHolder != null) {
            pendingReveal = true;
        }
        this.locked = locked;
    }

    /**
     * Adds the lock layer's conceal animation of a picture unlocked since it was shown.
     */
    public void addAnimators(AnimatorSet set) {
        if (pendingReveal && viewHolder != null && viewHolder.lockLayer.getVisibility() == View.VISIBLE) {
            viewHolder.itemView.setEnabled(false);
            ChallengeScrollAnimator.playHideReveal(set, viewHolder.lockLayer, viewHolder.itemView);
        }
        pendingReveal = false;
    }

    @Override
    public boolean onEvent(BaseEvent event) {
        if (event instanceof ColorImageChangeEvent
                && getData().getId().equals(((ColorImageChangeEvent) event).imageId)
                && !done && ImgCacheManager.isDoneId(getData().getId())) {
            done = true;
            EventBus.getDefault().post(new ActivityUnlockEvent(level, getPosition()));
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_challenge_picture;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean payload) {
        viewHolder = holder;
        ImgEntity entity = getData();
        Glide.with(holder.itemView).load(entity.getThumbnail()).error(R.drawable.ic_img_fail).into(holder.imgThumb);
        // an unlock waiting for its animation keeps the layer until the animation ends
        holder.lockLayer.setVisibility(locked || pendingReveal ? View.VISIBLE : View.GONE);
        holder.imgDone.setVisibility(ImgCacheManager.isDoneId(entity.getId()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (locked) {
                ToastUtils.showShortToast(R.string.challenge_locked);
            } else if (v.getContext() instanceof BaseImgEntityActivity) {
                // the view's own screen: the challenge lets go of its rows' context at each scroll
                ((BaseImgEntityActivity) v.getContext()).handleItemClicked(entity, entity.showInCategory, "activity",
                        String.valueOf(level), Collections.singletonList(entity));
            }
        });
    }

    public static class ViewHolder extends AbstractViewHolder {
        final ImageView imgThumb;
        final ImageView imgDone;
        final CircularRevealFrameLayout lockLayer;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.img_thumb);
            imgDone = itemView.findViewById(R.id.img_done);
            lockLayer = itemView.findViewById(R.id.lock_layer);
        }
    }
}
