package com.minovex.ui.business.category.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.common.utils.TimeUtils;

import app.award.AwardManager;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Top row of the trending list for the free-picture gift: the time left of the countdown, then
 * a claim button once the gift is ready.
 */
public class ColorImageTopView extends LinearLayout {

    private TextView txtv_countdown;
    private TextView txtv_claim;

    private final Runnable tick = this::updateState;

    public ColorImageTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_color_image_top, this);
        txtv_countdown = findViewById(R.id.txtv_countdown);
        txtv_claim = findViewById(R.id.txtv_claim);
        txtv_claim.setOnClickListener(v -> AwardManager.getInstance().onClaimClicked(true));
    }

    /**
     * @param type the row's item type (the top row)
     */
    public void setData(int type) {
        updateState();
    }

    /**
     * Ready: the claim button. Otherwise the time left, redrawn each second while shown.
     */
    private void updateState() {
        removeCallbacks(tick);
        AwardManager manager = AwardManager.getInstance();
        if (manager.isReadyToClaim()) {
            txtv_countdown.setVisibility(View.GONE);
            txtv_claim.setVisibility(View.VISIBLE);
        } else {
            txtv_claim.setVisibility(View.GONE);
            txtv_countdown.setVisibility(View.VISIBLE);
            long remaining = manager.getRemainingMillis();
            txtv_countdown.setText(TimeUtils.formatDuration(remaining));
            if (remaining > 0 && isAttachedToWindow()) {
                postDelayed(tick, 1000);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
