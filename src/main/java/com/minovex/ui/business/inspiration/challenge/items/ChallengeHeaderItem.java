/*
 * Draws the challenge header from the node's ui data: the top picture, then the title and the
 * text. bindData swaps the node in and refreshes the row, so the header can be added empty and
 * filled once the challenge loads.
 */
package com.minovex.ui.business.inspiration.challenge.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.minovex.base.AbstractViewHolder;
import com.minovex.common.base.ItemType;
import com.minovex.ui.business.inspiration.challenge.ChallengeActivity;
import com.minovex.ui.business.inspiration.entity.NodesEntity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Top row of a challenge: its picture, title and text. It exists before the challenge's data
 * arrives, which is bound into it later.
 */
public class ChallengeHeaderItem extends ItemType<NodesEntity, ChallengeHeaderItem.ViewHolder> {

    public ChallengeHeaderItem(NodesEntity data) {
        super(data, ChallengeActivity.ITEM_TYPE_HEADER);
    }

    public void bindData(NodesEntity nodesEntity) {
        data = nodesEntity;
        refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_activities_header;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean payload) {
        NodesEntity challenge = getData();
        // Without the challenge or its ui data, the bind leaves the views untouched; this is the
        // case while the header waits for bindData.
        if (challenge == null || challenge.getUi_data() == null) {
            return;
        }
        // topPic is used when set, and a null topPic falls back to the cover: a challenge with
        // only a cover shows that cover on top.
        String topPic = challenge.getUi_data().topPic != null ? challenge.getUi_data().topPic : challenge.getUi_data().cover;
        Glide.with(holder.itemView).load(topPic).into(holder.imgTop);
        holder.tvTitle.setText(challenge.getUi_data().title);
        holder.tvDesc.setText(challenge.getUi_data().desc);
    }

    public static class ViewHolder extends AbstractViewHolder {
        final ImageView imgTop;
        final TextView tvTitle;
        final TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            imgTop = itemView.findViewById(R.id.img_top);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
