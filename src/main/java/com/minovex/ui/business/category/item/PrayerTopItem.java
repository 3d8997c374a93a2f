/*
 * A header list item that cannot be clicked and prompts the user to color a picture for prayer,
 * using night or morning text chosen by PrayerDialog.isNightTime.
 */
package com.minovex.ui.business.category.item;

import android.view.View;
import android.widget.TextView;

import com.minovex.base.AbstractViewHolder;
import com.minovex.common.base.ItemType;
import com.minovex.ui.widget.dialog.PrayerDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class PrayerTopItem extends ItemType<Object, PrayerTopItem.ViewHolder> {


    public PrayerTopItem(Object data, int type) {
        super(data, type);
        setClickable(false);
    }


    @Override
    public void bindViewHolder(ViewHolder holder, boolean needLoopEffect) {
        // The time check runs on each bind, so a header rebound after the day part changes shows
        // the new text.
        boolean nightTime = PrayerDialog.isNightTime();
        if(nightTime){
            holder.title.setText(context.getString(R.string.color_a_pic_to_do_night_prayer));
        } else {
            holder.title.setText(context.getString(R.string.color_a_pic_to_do_morning_prayer));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_prayer_top;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }


    public static class ViewHolder extends AbstractViewHolder {
        /**
         * Filled once in the constructor from the item_prayer_top layout and rewritten on every
         * bind.
         */
        TextView title;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }
}
