/*
 * A list item that shows one InspirationRefer in the shared color-image layout. It passes the
 * data, list position and item type to ColorImageLayout, and logs a gallery analytics event each
 * time it is bound.
 */
package com.minovex.ui.business.category.item;

import android.view.View;

import com.minovex.base.AbstractViewHolder;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.base.ItemType;
import com.minovex.data.network.api.bean.InspirationRefer;
import com.minovex.ui.business.category.widget.ColorImageLayout;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class InspirationReferItem extends ItemType<InspirationRefer, InspirationReferItem.ViewHolder> {

    public InspirationReferItem(InspirationRefer data, int type) {
        super(data, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_color_image;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean needLoopEffect) {
        InspirationRefer refer = getData();
        // Position and item type are passed along with the data so the layout can react to where
        // and as what it is shown.
        holder.colorImageView.bindData(refer, getPosition(), getItemType());
        // Runs on every bind, including rebinds while scrolling, and not once per item creation.
        AnalyticsHelper.InspirationAnalytics.logGalleryScreenOnce("show_drainage");
    }


    @Override
    protected ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }


    public static class ViewHolder extends AbstractViewHolder {
        public ColorImageLayout colorImageView;

        public ViewHolder(View v) {
            super(v);
            colorImageView = v.findViewById(R.id.colorImageView);

        }
    }
}
