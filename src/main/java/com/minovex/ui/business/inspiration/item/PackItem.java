/*
 * Draws one pack card from the node's ui data (cover, title and text) and picks the screen to open
 * from the node's type. The challenge type starts the challenge screen with the pack id; every
 * other type starts the theme picture list with that id.
 */
package com.minovex.ui.business.inspiration.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.minovex.base.AbstractViewHolder;
import com.minovex.common.base.ItemType;
import com.minovex.data.network.api.bean.InspirationRefer;
import com.minovex.ui.business.inspiration.challenge.ChallengeActivity;
import com.minovex.ui.business.inspiration.entity.NodesEntity;
import com.minovex.ui.business.inspiration.theme.activity.ThemeImageListActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * One pack card of the inspiration tab: a challenge opens its levels, any other pack (a theme)
 * opens its pictures.
 */
public class PackItem extends ItemType<NodesEntity, PackItem.ViewHolder> {

    public PackItem(NodesEntity data, int itemType) {
        super(data, itemType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_activity_view;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean payload) {
        NodesEntity pack = getData();
        // Without ui data, the cover, title and text are not set in this bind, but the tap handler
        // is still set below.
        if (pack.getUi_data() != null) {
            // A failed cover load shows the fail picture instead.
            Glide.with(holder.itemView).load(pack.getUi_data().cover).error(R.drawable.ic_img_fail).into(holder.imgCover);
            holder.tvTitle.setText(pack.getUi_data().title);
            holder.tvDesc.setText(pack.getUi_data().desc);
        }
        holder.itemView.setOnClickListener(v -> {
            // The constant is compared first, so a node with a null type goes to the theme list.
            if (InspirationRefer.typeCode.CHALLENGE.equals(pack.getType())) {
                ChallengeActivity.start(getContext(), pack.getId());
            } else {
                ThemeImageListActivity.start(getContext(), pack.getId());
            }
        });
    }

    public static class ViewHolder extends AbstractViewHolder {
        ImageView imgCover;
        TextView tvTitle;
        TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.pack_cover);
            tvTitle = itemView.findViewById(R.id.pack_title);
            tvDesc = itemView.findViewById(R.id.pack_desc);
        }
    }
}
