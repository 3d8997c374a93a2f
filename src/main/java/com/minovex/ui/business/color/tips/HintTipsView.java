/*
 * Hint button made of an inflated layout with the hint icon, a progress ring, a count label, a
 * Lottie background and two unlimited-mode views. It shows one of three states. In loading, the
 * ring and the icon's transition loop run. In count mode, the label shows a count read from
 * TipManager. In unlimited mode, the label is hidden and a subscription or unlimited view appears.
 * While unlimited is set, showLoading, hideLoading and setNumber return early, so only
 * refreshUnlimitState changes the view.
 */
package com.minovex.ui.business.color.tips;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.ui.business.pay.TipManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import app.billing.PurchaseManager2;


public class HintTipsView extends RelativeLayout {
    private boolean isUnlimit;
    private LottieAnimationView anim_light_bg;
    private CircleProgressLoadingView progressView;
    private AutoTransitionView ivHints;
    private TextView numberText;
    private ImageView unlimitedIcon;
    private FrameLayout unlimitFrame;
    private ObjectAnimator animator;

    public HintTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HintTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_hint_tips, this);
        ivHints = findViewById(R.id.iv_hints);
        progressView = findViewById(R.id.iv_hints_progress);
        numberText = findViewById(R.id.txtv_hint_num);
        anim_light_bg = findViewById(R.id.anim_light_bg);
        unlimitedIcon = findViewById(R.id.iv_unlimited_premium);
        unlimitFrame = findViewById(R.id.iv_unlimit);

        // isUnlimit is still false here, so the refresh changes nothing until setUnlimit.
        setNumber(0);
        refreshUnlimitState();
    }

    private void refreshUnlimitState() {
        if (isUnlimit) {
            numberText.setVisibility(GONE);
            // An active subscription shows the premium icon; otherwise the unlimited frame
            // appears.
            if(PurchaseManager2.hasActiveSubscription()) {
                unlimitedIcon.setVisibility(View.VISIBLE);
                unlimitFrame.setVisibility(GONE);
            } else {
                unlimitedIcon.setVisibility(View.GONE);
                unlimitFrame.setVisibility(View.VISIBLE);
            }
            ivHints.setImageResource(R.drawable.bg_color_hint);
        }
    }

    public void showLoading() {
        if (isUnlimit) {
            return;
        }
        progressView.setVisibility(VISIBLE);
        ivHints.setVisibility(VISIBLE);
        numberText.setVisibility(GONE);
        progressView.startAnim();

        ivHints.startAnimate();
    }

    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void hideLoading() {
        if (isUnlimit) {
            return;
        }
        // INVISIBLE keeps the ring's space in the layout.
        progressView.setVisibility(INVISIBLE);
        ivHints.setVisibility(VISIBLE);
        numberText.setVisibility(VISIBLE);
        progressView.stopAnim();

        ivHints.stopAnimate();

    }

    /**
     * Reports whether the ring's animator runs, not whether the ring is visible.
     */
    public boolean isLoading() {
        return progressView.isAnimating();
    }

    /**
     * The argument matters only when TipManager has no tips left; otherwise the label shows
     * TipManager's count, not number.
     */
    public void setNumber(int number) {
        if (isUnlimit) {
            return;
        }

        int tipCount = TipManager.getTipCount();
        progressView.setVisibility(INVISIBLE);
        ivHints.setVisibility(VISIBLE);
        numberText.setVisibility(VISIBLE);
        if (tipCount <= 0) {
            // With no tips, a number of 0 or 2 shows the ad tag on the numbered icon, and any
            // other number hides the label.
            if (number == 2 || number == 2 || number == 0) {
                numberText.setText(R.string.common_ad_tag);
                ivHints.setImageResource(R.drawable.ic_color_hint_light_num);
            } else {
                numberText.setVisibility(View.GONE);
                ivHints.setImageResource(R.drawable.bg_color_hint);
            }
        } else {
            // Counts up to 999 are shown as digits; 1000 and above show the over-999 string.
            if (tipCount < 1000) {
                numberText.setText(String.valueOf(tipCount));
                ivHints.setImageResource(R.drawable.bg_color_hint);
            } else {
                numberText.setText(R.string.pbn_draw_hints_num_more_than_999);
                ivHints.setImageResource(R.drawable.bg_color_hint);
            }
        }
        // Stops the ring in case a loading state was showing.
        progressView.stopAnim();

    }

    public void setUnlimit(boolean unlimitState) {
        // Setting false changes no view here; the count returns on the next setNumber.
        isUnlimit = unlimitState;


        refreshUnlimitState();
    }

    public void refresh() {
        refreshUnlimitState();
    }

    public LottieAnimationView getAnimLightBg() {
        return anim_light_bg;
    }

    public AutoTransitionView getIvHints() {
        return ivHints;
    }

    /**
     * Changes the label directly, even in unlimited mode.
     */
    public void setAdIconVisible(boolean visible) {
        numberText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLoadingListener(CircleProgressLoadingView.LoadingListener listener) {
        progressView.setLoadingListener(listener);
    }
}
