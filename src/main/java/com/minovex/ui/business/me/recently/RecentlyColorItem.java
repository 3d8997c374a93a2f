/*
 * Binds one RecentlyData into the recently row: the cover is loaded through Glide, the unread
 * badge comes from getUnreadCount, and a tap logs the pack id and then opens either the challenge
 * screen or the theme picture list depending on the pack's type.
 */
package com.minovex.ui.business.me.recently;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.minovex.base.AbstractViewHolder;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.base.ItemType;
import com.minovex.ui.business.inspiration.challenge.ChallengeActivity;
import com.minovex.ui.business.inspiration.theme.activity.ThemeImageListActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * One pack of the "recently" row of My works: its cover and the count of pictures new to the
 * user; a tap opens the pack again.
 */
public class RecentlyColorItem extends ItemType<RecentlyData, RecentlyColorItem.ViewHolder> {

    public RecentlyColorItem(RecentlyData data, int itemType) {
        super(data, itemType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_recently_color;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean payload) {
        Glide.with(holder.itemView).load(data.getCover()).into(holder.ivCover);
        int unread = data.getUnreadCount();
        // The badge hides at zero; getUnreadCount never goes below zero, so a pack with 12
        // pictures of which all 12 were read shows no badge.
        holder.tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.tvUnread.setText(String.valueOf(unread));
        holder.itemView.setOnClickListener(v -> {
            AnalyticsHelper.MyWorkAnalytics.logRecentClick(data.getId());
            // Putting the constant first keeps a null type from throwing; any type other than the
            // challenge one, null included, opens as a theme.
            if (RecentlyData.TYPE_CHALLENGE_PACK.equals(data.getType())) {
                ChallengeActivity.start(v.getContext(), data.getId());
            } else {
                ThemeImageListActivity.start(v.getContext(), data.getId());
            }
        });
    }

    public static class ViewHolder extends AbstractViewHolder {
        private ImageView ivCover;
        private TextView tvUnread;

        public ViewHolder(View view) {
            super(view);
            ivCover = findViewById(R.id.iv_cover);
            tvUnread = findViewById(R.id.tv_unread_count);
        }
    }
}
