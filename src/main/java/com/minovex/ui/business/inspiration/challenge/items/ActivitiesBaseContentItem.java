package com.minovex.ui.business.inspiration.challenge.items;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.base.AbstractViewHolder;
import com.minovex.base.BaseEvent;
import com.minovex.common.base.ItemType;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.inspiration.challenge.ChallengeActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Row of one level of a challenge: its title and text over a grid of pictures (ordinary pictures
 * or jigsaw pieces) and a lock layer while the level is closed. Subclasses decide what is locked.
 */
public abstract class ActivitiesBaseContentItem<D> extends ItemType<D, ActivitiesBaseContentItem.ViewHolder> {

    /** Index of this level in the challenge, from 0. */
    protected final int level;
    protected boolean levelUnlocked;
    private final String title;
    private final String desc;
    private final boolean isFirst;
    private final boolean needDrawTop;
    private final RecyclerView.RecycledViewPool pool;
    private boolean challengeMode;
    private boolean updatingLock;

    public ActivitiesBaseContentItem(D data, int itemType, String title, String desc, boolean isFirst,
                                     boolean needDrawTop, RecyclerView.RecycledViewPool pool, int level) {
        super(data, itemType);
        this.title = title;
        this.desc = desc;
        this.isFirst = isFirst;
        this.needDrawTop = needDrawTop;
        this.pool = pool;
        this.level = level;
        // finished pictures (ColorImageChangeEvent) reach the row through its adapter
        setEventEnabled(true);
    }

    public int getLevel() {
        return level;
    }

    public void setChallengeMode(boolean challengeMode) {
        this.challengeMode = challengeMode;
    }

    /**
     * Works out which pictures of the level are open, from the stored progress.
     */
    public abstract void updateLockState();

    /**
     * Works the lock state out again before redrawing: a finished level refreshes the next one,
     * which opens it. updateLockState itself refreshes the row when the state flips.
     */
    @Override
    public void refresh() {
        if (!updatingLock) {
            updatingLock = true;
            updateLockState();
            updatingLock = false;
        }
        super.refresh();
    }

    @Override
    public boolean onEvent(BaseEvent event) {
        if (event instanceof ColorImageChangeEvent) {
            updateLockState();
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return getItemType() == ChallengeActivity.ITEM_TYPE_JIGSAW
                ? R.layout.item_challenge_jigsaw_content : R.layout.item_challenge_normal_content;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean payload) {
        holder.tvTitle.setText(title);
        holder.tvDesc.setText(desc);
        holder.tvLevel.setText(String.valueOf(level + 1));
        holder.tvLevel.setVisibility(challengeMode ? View.VISIBLE : View.GONE);
        // the line from the level above is drawn from the second level on
        holder.lineTop.setVisibility(!isFirst || needDrawTop ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setAlpha(levelUnlocked ? 1f : 0.6f);
        holder.recyclerView.setRecycledViewPool(pool);
    }

    public static class ViewHolder extends AbstractViewHolder {
        public final TextView tvTitle;
        public final TextView tvDesc;
        public final TextView tvLevel;
        public final View lineTop;
        public final RecyclerView recyclerView;
        public final View lockLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_level_title);
            tvDesc = itemView.findViewById(R.id.tv_level_desc);
            tvLevel = itemView.findViewById(R.id.tv_level);
            lineTop = itemView.findViewById(R.id.line_top);
            recyclerView = itemView.findViewById(R.id.rv_level_pictures);
            lockLayout = itemView.findViewById(R.id.lock_layout);
        }
    }
}
