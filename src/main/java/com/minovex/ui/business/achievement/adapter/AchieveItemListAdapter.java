/*
 * Shows a horizontal strip of achievement item thumbnails and dims every cell except the selected
 * one. Each cell loads either the done cover or the plain cover through Glide, depending on the
 * item's status. The selection lives in mCurrentSelectedPosition and is shared by click handling
 * and binding. A click reads the position stored in the cell's tag, records it and forwards it to
 * the listener. Callers move the selection with setCurrentSelectedPosition followed by
 * updateItemStatus, which rebinds with an "ALPHA" payload so only opacity and the pulse are
 * refreshed and the image is not reloaded.
 */
package com.minovex.ui.business.achievement.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minovex.data.db.entities.AchievementItemEntity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.List;

import com.bumptech.glide.Glide;

public class AchieveItemListAdapter extends RecyclerView.Adapter<AchieveItemListAdapter.ViewHolder> {

    private List<AchievementItemEntity> mList;

    private Context mContext;
    private ItemClickListener mListener;

    private int mCurrentSelectedPosition;

    private boolean mIsShowAnimation;

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null or empty, so a freshly created adapter shows nothing.
        return (mList != null && mList.size() > 0) ? mList.size() : 0;
    }

    /**
     * Supplies the Context that onBindViewHolder hands to Glide, so this must run before any
     * binding.
     */
    public void setData(Context context, List<AchievementItemEntity> list) {
        mContext = context;
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * The flag is a single field that is read when the rebind actually runs, not when this method
     * is called, so the last value set applies to every pending rebind.
     */
    public void updateItemStatus(int position, boolean isShowAnimation) {
        mIsShowAnimation = isShowAnimation;
        notifyItemChanged(position, "ALPHA");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_achievement_item, parent, false);
        view.setOnClickListener(v -> {
            if (mListener != null) {
                // The position comes from the tag set in onBindViewHolder, and the selection is
                // recorded only when a listener is present.
                mCurrentSelectedPosition = (int) view.getTag();
                mListener.onItemClick(view, (int) view.getTag());
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AchievementItemEntity itemEntity = mList.get(position);

        if (itemEntity == null) {
            return;
        }
        // Statuses 1 and 2 pick the done cover; any other status picks the plain cover.
        boolean isFinish = isItemFinished(itemEntity);
        // Memory and disk caching are both turned off, so every bind fetches the image again.
        Glide.with(mContext)
                .load(isFinish ? itemEntity.getCoverDoneUrl() : itemEntity.getCoverUrl())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.ivItem);

        // The click handler in onCreateViewHolder reads this tag back as the position.
        holder.itemView.setTag(position);
        setPicAlpha(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is used, and it is cast to String, which matches what
            // updateItemStatus sends; an empty or unknown payload falls back to a full bind.
            String payload = (String) payloads.get(0);

            if (TextUtils.isEmpty(payload)) {
                onBindViewHolder(holder, position);
                return;
            }

            switch (payload) {
                case "ALPHA":
                    setPicAlpha(holder, position);
                    break;
                default:
                    onBindViewHolder(holder, position);
                    break;
            }
        }
    }

    /**
     * The selected cell is drawn at full opacity and every other cell at 0.5. The pulse plays only
     * on the selected cell, and only while mIsShowAnimation is true.
     */
    private void setPicAlpha(ViewHolder holder, int position) {
        if (mCurrentSelectedPosition != position) {
            holder.itemView.setAlpha(0.5f);
        } else {
            if (mIsShowAnimation) {
                showAnimation(holder.itemView);
            }
            holder.itemView.setAlpha(1f);
        }
    }

    private boolean isItemFinished(AchievementItemEntity item) {
        if (item == null) {
            return false;
        }

        return item.getStatus() == 2 || item.getStatus() == 1;
    }

    private void showAnimation(View itemView) {
        // clearAnimation cancels only a view Animation, not property animators that are already
        // running.
        itemView.clearAnimation();
        AnimatorSet animSet = new AnimatorSet();
        // Both axes scale together from 1.0 up to 1.2 and back to 1.0 over 700 ms, so the cell
        // pulses once and ends at its original size.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.0F, 1.2F, 1.0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemView, "scaleY", 1.0F, 1.2F, 1.0F);
        animSet.setDuration(700);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.play(scaleX).with(scaleY);
        animSet.start();
    }

    public void setCurrentSelectedPosition(int position) {
        this.mCurrentSelectedPosition = position;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.iv_item);
        }
    }

    public interface ItemClickListener {
        /**
         * 响应OnItemClick
         *
         * @param position 点击位置
         */
        void onItemClick(View itemView, int position);
    }
}
