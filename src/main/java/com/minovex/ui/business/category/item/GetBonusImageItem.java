/*
 * Header row of the bonus list whose single button opens a confirm dialog; the row carries no data
 * of its own.
 */
package com.minovex.ui.business.category.item;

import android.view.View;

import com.minovex.base.AbstractViewHolder;
import com.minovex.common.base.ItemType;
import com.minovex.ui.widget.dialog.FbConfirmDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Header of the bonus list: bonus pictures come through links on the Facebook page, which its
 * button offers to open.
 */
public class GetBonusImageItem extends ItemType<Object, GetBonusImageItem.ViewHolder> {

    public GetBonusImageItem(Object data, int type) {
        super(data, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_get_bonus_image;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean payload) {
        // The listener is set again on each bind, so a recycled holder always opens a new dialog
        // with this item's context; the empty string is passed on as is.
        holder.txtv_get.setOnClickListener(v -> new FbConfirmDialog(context, "").show());
    }

    public static class ViewHolder extends AbstractViewHolder {
        View txtv_get;

        public ViewHolder(View view) {
            super(view);
            txtv_get = view.findViewById(R.id.txtv_get_bonus);
        }
    }
}
