/*
 * A header list item that cannot be clicked; it inflates the color-image top layout and hands its
 * own item type to ColorImageTopView, which renders the header for that type.
 */
package com.minovex.ui.business.category.item;

import android.view.View;

import com.minovex.base.AbstractViewHolder;
import com.minovex.common.base.ItemType;
import com.minovex.ui.business.category.widget.ColorImageTopView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class ColorImageTopItem extends ItemType<Object, ColorImageTopItem.ViewHolder> {


    public ColorImageTopItem(Object data, int type) {
        super(data, type);
        setClickable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_color_image_top;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean needLoopEffect) {
        // Only the item type reaches the view; the Object data passed to the constructor is not
        // read here.
        holder.topView.setData(getItemType());
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }


    public static class ViewHolder extends AbstractViewHolder {
        ColorImageTopView topView;

        public ViewHolder(View view) {
            super(view);
            topView = view.findViewById(R.id.color_image_top);
        }
    }
}
