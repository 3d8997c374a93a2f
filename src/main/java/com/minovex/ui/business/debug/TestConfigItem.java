/*
 * Shows one key/value pair from a Pair as a list row using the item_test_config layout. The pair's
 * first element becomes the key text and the toString() of its second becomes the value text.
 */
package com.minovex.ui.business.debug;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.minovex.base.AbstractViewHolder;
import com.minovex.common.base.ItemType;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class TestConfigItem extends ItemType<Pair<String, Object>, TestConfigItem.ConfigViewHolder> {
    @Override
    public void bindViewHolder(ConfigViewHolder vh, boolean selected) {
        // The pair's second value must be non-null, because toString() is called on it directly.
        vh.keyView.setText(getData().first);
        vh.valueView.setText(getData().second.toString());
    }

    public TestConfigItem(Pair<String, Object> value, int id) {
        super(value, id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_test_config;
    }

    @Override
    protected ConfigViewHolder createViewHolder(View view) {
        return new ConfigViewHolder(view);
    }

    /**
     * Looks up the key and value views once when the holder is created, so binding a row only sets
     * text.
     */
    static class ConfigViewHolder extends AbstractViewHolder {

        TextView keyView;
        TextView valueView;

        public ConfigViewHolder(View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.key);
            valueView = itemView.findViewById(R.id.value);
        }
    }
}
