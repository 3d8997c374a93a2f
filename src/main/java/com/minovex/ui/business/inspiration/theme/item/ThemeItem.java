/*
 * Wraps one ThemeListEntry as a row of the theme list. The list machinery in ItemType asks
 * getLayoutId for the layout, then createViewHolder to find the views once, then bindViewHolder to
 * fill them from the entry and set the tap handler. A tap goes to the hosting activity, with the
 * row position, when that activity is a BaseImgEntityActivity; otherwise it opens the theme's
 * picture list directly.
 */
package com.minovex.ui.business.inspiration.theme.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.minovex.base.AbstractViewHolder;
import com.minovex.common.base.BaseImgEntityActivity;
import com.minovex.common.base.ItemType;
import com.minovex.data.db.entities.ThemeListEntry;
import com.minovex.ui.business.inspiration.theme.activity.ThemeImageListActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * One theme card of the theme list: cover, title and progress. A tap opens the theme's pictures.
 */
public class ThemeItem extends ItemType<ThemeListEntry, ThemeItem.ViewHolder> {

    public ThemeItem(ThemeListEntry data, int itemType) {
        super(data, itemType);
    }

    public ThemeListEntry getEntry() {
        return getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_theme;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean payload) {
        ThemeListEntry entry = getData();
        // When the detail image fails to load, ic_img_fail is shown instead; the request is bound
        // to the item view rather than to an activity.
        Glide.with(holder.itemView).load(entry.getDetailImg()).error(R.drawable.ic_img_fail).into(holder.imgCover);
        holder.tvTitle.setText(entry.getTitle());
        // The two counts are passed as strings into cover_item_complete_count, so 3 completed of
        // 12 fills the format's two arguments with "3" and "12".
        holder.tvProgress.setText(holder.itemView.getContext().getString(R.string.cover_item_complete_count,
                String.valueOf(entry.completeNums), String.valueOf(entry.totalNums)));
        holder.itemView.setOnClickListener(v -> {
            // The lambda reads getContext and getPosition at tap time, not at bind time, so the
            // host and row position are those current when the tap happens.
            if (getContext() instanceof BaseImgEntityActivity) {
                ((BaseImgEntityActivity) getContext()).handleThemeClicked(getPosition(), entry);
            } else {
                ThemeImageListActivity.open(getContext(), entry);
            }
        });
    }

    public static class ViewHolder extends AbstractViewHolder {
        ImageView imgCover;
        TextView tvTitle;
        TextView tvProgress;

        public ViewHolder(View itemView) {
            super(itemView);
            // The three views are looked up once per holder, so rebinding a recycled row needs no
            // further lookups.
            imgCover = itemView.findViewById(R.id.img_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvProgress = itemView.findViewById(R.id.tv_progress);
        }
    }
}
