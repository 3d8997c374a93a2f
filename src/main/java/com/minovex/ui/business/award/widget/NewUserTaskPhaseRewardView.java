package com.minovex.ui.business.award.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minovex.ui.business.award.NewUserTaskRewardDialog;

import app.layout.Region;
import mission.IntegralRewardManager;
import mission.PhaseManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.List;

/**
 * The points of the newbie missions on a bar, with one tag per phase reward placed at its points
 * by PhaseTagLayout. A reached phase is claimed by tapping its tag, which opens the reward dialog.
 */
public class NewUserTaskPhaseRewardView extends LinearLayout {

    private TextView pointsText;
    private ProgressBar progressBar;
    private PhaseTagLayout tagLayout;

    public NewUserTaskPhaseRewardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pointsText = new TextView(context);
        addView(pointsText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tagLayout = new PhaseTagLayout(context, null);
        // The last tag is centred on the bar's end: its right half is drawn in this view's padding.
        setClipChildren(false);
        setClipToPadding(false);
        tagLayout.setClipToPadding(false);
        addView(tagLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    public void setCurrentProgress(int integral) {
        PhaseManager.getInstance().refreshPhases();
        List<Region> phases = PhaseManager.getInstance().getPhases();
        pointsText.setText(getContext().getString(R.string.new_user_task_points, integral));
        progressBar.setMax(phases.isEmpty() ? 0 : phases.get(phases.size() - 1).getWidth());
        progressBar.setProgress(integral);
        for (int i = 0; i < phases.size() && i < tagLayout.getChildCount(); i++) {
            bindTag((TextView) tagLayout.getChildAt(i), phases.get(i));
        }
    }

    /**
     * Rebuilds the tags from the phases and shows the points held now.
     */
    public void refresh() {
        PhaseManager.getInstance().refreshPhases();
        List<Region> phases = PhaseManager.getInstance().getPhases();
        tagLayout.removeAllViews();
        for (int i = 0; i < phases.size(); i++) {
            TextView tag = new TextView(getContext());
            tag.setGravity(Gravity.CENTER);
            tagLayout.addView(tag);
        }
        setCurrentProgress(IntegralRewardManager.getInstance().getIntegral());
    }

    private void bindTag(TextView tag, Region phase) {
        // State codes as PhaseManager gives them: 100 reached, 101 not yet, 102 claimed.
        tag.setText(String.valueOf(phase.getWidth()));
        tag.setAlpha(phase.getX() == 101 ? 0.5f : 1f);
        tag.setSelected(phase.getX() == 102);
        tag.setOnClickListener(v -> {
            if (PhaseManager.getInstance().claimPhase(phase)) {
                NewUserTaskRewardDialog.showRewardDialog(getContext(), phase);
            }
        });
    }
}
