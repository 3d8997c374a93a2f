/*
 * Holder for a story guide row that finds the content text view once, when the row view is
 * created, so later binds need no lookup.
 */
package com.minovex.ui.business.story.item;

import android.view.View;
import android.widget.TextView;

import com.minovex.base.AbstractViewHolder;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class StoryGuideItemViewHolder extends AbstractViewHolder {

    private TextView txtv_content;

    public StoryGuideItemViewHolder(View view) {
        super(view);
        txtv_content = view.findViewById(R.id.txtv_content);
    }

}
