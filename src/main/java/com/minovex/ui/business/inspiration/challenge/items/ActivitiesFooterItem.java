/*
 * Draws the challenge's closing row, whose data is the challenge id. On each bind the envelope is
 * shown full or dimmed, and its tap either opens the thanks letter or shows a locked message. Both
 * choices come from comparing the stored level count of that challenge with maxLevel.
 */
package com.minovex.ui.business.inspiration.challenge.items;

import android.view.View;

import com.minovex.base.AbstractViewHolder;
import com.minovex.common.base.ItemType;
import com.minovex.ui.business.inspiration.challenge.ChallengeActivity;
import com.minovex.ui.business.inspiration.challenge.ChallengeProgress;
import com.minovex.ui.business.inspiration.challenge.LetterOfThanksActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import toast.ToastUtils;

/**
 * Last row of a challenge: the thanks letter, which opens once every level is done.
 */
public class ActivitiesFooterItem extends ItemType<String, ActivitiesFooterItem.ViewHolder> {

    private final String thankContent;
    private final String thankPic;
    private int maxLevel;

    public ActivitiesFooterItem(String challengeId, String thankContent, String thankPic) {
        super(challengeId, ChallengeActivity.ITEM_TYPE_FOOTER);
        this.thankContent = thankContent;
        this.thankPic = thankPic;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    /**
     * True when the stored level count for this challenge id is above maxLevel: with maxLevel 2, a
     * count of 3 opens the letter and a count of 2 does not. maxLevel stays 0 until setMaxLevel is
     * called.
     */
    private boolean isAllLevelsDone() {
        return ChallengeProgress.getLevelCount(getData()) > maxLevel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_activities_footer;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean payload) {
        holder.ivEmail.setAlpha(isAllLevelsDone() ? 1f : 0.5f);
        // The check is made again at tap time, so progress reached after the bind opens the letter
        // without a rebind.
        holder.ivEmail.setOnClickListener(v -> {
            if (isAllLevelsDone()) {
                LetterOfThanksActivity.start(getContext(), thankPic, thankContent);
            } else {
                ToastUtils.showShortToast(R.string.challenge_letter_locked);
            }
        });
    }

    public static class ViewHolder extends AbstractViewHolder {
        final View ivEmail;

        public ViewHolder(View itemView) {
            super(itemView);
            ivEmail = itemView.findViewById(R.id.iv_email);
        }
    }
}
