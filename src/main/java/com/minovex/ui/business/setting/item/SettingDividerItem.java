/*
 * Supplies a fixed divider row for a settings list: getLayoutId picks the divider layout,
 * createViewHolder wraps the inflated view in the nested ViewHolder, and bindViewHolder leaves the
 * row untouched.
 */
package com.minovex.ui.business.setting.item;

import android.view.View;

import com.minovex.base.AbstractViewHolder;
import com.minovex.common.base.ItemType;

import bean.ItemBean;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class SettingDividerItem extends ItemType<ItemBean, SettingDividerItem.ViewHolder> {

    public SettingDividerItem(ItemBean itemBean, int viewType) {
        super(itemBean, viewType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_setting_divider;
    }

    /**
     * Neither the bound ItemBean nor isDarkMode is read, so every divider row looks the same.
     */
    @Override
    public void bindViewHolder(ViewHolder viewHolder, boolean isDarkMode) {

    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    public static class ViewHolder extends AbstractViewHolder {
        private View view_divider;

        public ViewHolder(View view) {
            super(view);
            view_divider = findViewById(R.id.view_divider);
        }
    }


}
