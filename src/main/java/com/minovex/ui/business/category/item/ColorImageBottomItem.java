/*
 * List footer row shown when no more pages follow; its layout is static text, so binding has
 * nothing to do.
 */
package com.minovex.ui.business.category.item;

import android.view.View;

import com.minovex.base.AbstractViewHolder;
import com.minovex.common.base.ItemType;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Last row of a list that has no more pages: a line saying more pictures are coming.
 */
public class ColorImageBottomItem extends ItemType<Object, ColorImageBottomItem.ViewHolder> {

    public ColorImageBottomItem(Object data, int type) {
        super(data, type);
        // Not clickable, so taps on this row start nothing.
        setClickable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_color_image_bottom;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Empty because the layout carries no data; the data passed to the constructor is never read
     * here.
     */
    @Override
    public void bindViewHolder(ViewHolder holder, boolean payload) {
    }

    public static class ViewHolder extends AbstractViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
