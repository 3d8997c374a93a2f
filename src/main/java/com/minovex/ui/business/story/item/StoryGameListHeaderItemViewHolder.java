/*
 * Holder for a story game list header row that looks up the chapter text, progress text and
 * chapter icon views once, when the row view is created.
 */
package com.minovex.ui.business.story.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.base.AbstractViewHolder;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class StoryGameListHeaderItemViewHolder extends AbstractViewHolder {

    private TextView mTextChapter;
    private TextView mTextProcess;
    private ImageView mImgChapterIcon;

    public StoryGameListHeaderItemViewHolder(View view) {
        super(view);
        // Each lookup gives null if the id is absent from the inflated layout.
        mTextChapter = view.findViewById(R.id.text_chapter);
        mTextProcess = view.findViewById(R.id.text_process);
        mImgChapterIcon = view.findViewById(R.id.img_chapter);
    }

}
