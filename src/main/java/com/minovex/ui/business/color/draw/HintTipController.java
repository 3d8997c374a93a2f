package com.minovex.ui.business.color.draw;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.databinding.ViewStubProxy;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.color.tips.HintTipsView;
import com.minovex.ui.business.pay.TipManager;

import app.billing.PurchaseManager2;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Drives the reminder around the hint button on the painting screen. init binds the views and
 * loads a persisted per-day counter. The schedule methods post a show task 15 s later and a hide
 * task 28.1 s later on the hint view. The regular show task plays a light animation when a hint
 * tip or a hint video is available and queues the next round when that animation ends, which
 * repeats the reminder. The help text is capped by the daily counter, and the first-visit variant
 * runs until it has been shown once. release cancels the queued tasks, saves the counter and drops
 * the singleton, so init must run again before the next use. A separate unlimited-hint banner is
 * inflated from a stub and hidden after 8 s.
 */
public class HintTipController {
    private HintTipsView hintView;
    private TextView hintText;
    private View hintContainer;
    /**
     * Static, so it is shared across instances; release clears it even when no views were bound.
     */
    private static ViewStubProxy unlimitStub;
    private View unlimitView;
    private Animation hintAnimation;

    private ShowHintRunnable showHintRunnable;
    private FirstHintRunnable showFirstHintRunnable;
    private HideHintRunnable hideHintRunnable;
    /**
     * Whichever show task was scheduled last, so stopHint, restartHint and release cancel the
     * right one. restartHint does nothing while it is null.
     */
    private Runnable pendingHintRunnable;

    /**
     * Saved as JSON under key_show_hint_tip_count in release and read back in init.
     */
    private HintTipCount hintCount;
    private String paintId;

    /**
     * Counts how often the help text was shown on one date.
     */
    private static class HintTipCount  {
        private String date;
        private int count;
        public HintTipCount(String date, int count) {
            this.date = date;
            this.count = count;
        }
        /**
         * Traced: a stored date from yesterday with count 2 resets to today and 0 and returns
         * false. The next two calls return true, leaving count at 1 and then 2, and every later
         * call that day returns false.
         */
        public boolean checkAndIncrement() {
            if (!currentDate.equals(date)) {
                date = currentDate;
                count = 0;
                return false;
            }

            if (count < 2) {
                ++count;
                return true;
            }
            return false;
        }
    }
    /**
     * Computed once when the class loads, so it keeps the same day for the rest of the process,
     * even past midnight.
     */
    private static String currentDate;
    static {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = format.format(now);
        if (TextUtils.isEmpty(currentDate)) {
            currentDate = "2019-12-10";
        }
    }

    private static volatile HintTipController instance = null;

    /**
     * Creates the instance lazily. After release sets it to null, the next call builds a fresh
     * controller that needs init again.
     */
    public static HintTipController getInstance() {
        if (instance == null) {
            synchronized (HintTipController.class) {
                instance = new HintTipController();
            }
        }
        return instance;
    }

    /**
     * Must run before any scheduling, because every task relies on the views bound here. If the
     * stored counter is missing or parses to null, the counter starts at zero for today.
     */
    public void init(HintTipsView hintTipsView, TextView textView, ViewStubProxy viewStubProxy, View container, String id) {
        this.hintView = hintTipsView;
        this.hintText = textView;
        this.hintContainer = container;
        unlimitStub = viewStubProxy;
        this.paintId = id;
        showFirstHintRunnable = new FirstHintRunnable();
        showHintRunnable = new ShowHintRunnable();
        hideHintRunnable = new HideHintRunnable();

        // The animation is loaded from the hint view's context, so hintTipsView must be non-null.
        this.hintAnimation = AnimationUtils.loadAnimation(hintView.getContext(), R.anim.hint_tip);

        String jsonCount = MmkvStore.getString("key_show_hint_tip_count");
        if (jsonCount != null) {
            hintCount = GsonUtil.fromJson(jsonCount, HintTipCount.class);
        }
        if (hintCount == null) {
            hintCount = new HintTipCount(currentDate, 0);
        }

        // Init Unlimt remind updater
        hintTipsView.setUnlimit(isUnlimitRemindNeeded());
    }

    private HintTipController() {}

    /**
     * Cancels both queued tasks, stops a running light animation and hides it, saves the counter,
     * and drops the singleton. Without the removeCallbacks calls, tasks already posted would run
     * later against the released views.
     */
    public void release() {
        unlimitStub = null;
        if (hintView == null) {
            return;
        }

        if (hintView.getHandler() != null) {
            hintView.getHandler().removeCallbacks(pendingHintRunnable);
            hintView.getHandler().removeCallbacks(hideHintRunnable);
        }
        if (hintView.getAnimLightBg().isAnimating()) {
            hintView.getAnimLightBg().cancelAnimation();
            hintView.getAnimLightBg().setVisibility(View.GONE);
            hintView.getIvHints().clearAnimation();
        }
        hintView = null;
        hintText = null;
        if (hintCount != null) {
            MmkvStore.putString("key_show_hint_tip_count", GsonUtil.toJson(hintCount));
        }
        instance = null;
    }

    /**
     * 重新开始hint提示
     */
    public void restartHint() {
        // Runs only when a hint was scheduled before. It hides the text, cancels queued tasks and
        // schedules again, choosing the first-visit variant while its flag is still at the default
        // true.
        if (hintView != null && pendingHintRunnable != null) {
            hideHintRunnable.run();
            if (hintView.getHandler() != null) {
                hintView.getHandler().removeCallbacks(pendingHintRunnable);
                hintView.getHandler().removeCallbacks(hideHintRunnable);
                if (MmkvStore.getBoolean("key_show_color_draw_hint_tip_for_first_coming", true)) {
                    scheduleFirstHint();
                } else {
                    scheduleShowHint();
                }
            }
            if (this.hintView.getAnimLightBg().isAnimating()) {
                hintView.getAnimLightBg().cancelAnimation();
                hintView.getAnimLightBg().setVisibility(View.GONE);
                hintView.getIvHints().clearAnimation();
            }
        }
    }

    /**
     * 暂停hint提示动画
     */
    public void stopHint() {
        // Like restartHint but without rescheduling. pendingHintRunnable stays set, so a later
        // restartHint can resume.
        if (hintView == null) {
            return;
        }

        hideHintRunnable.run();
        if (hintView.getHandler() != null) {
            hintView.getHandler().removeCallbacks(pendingHintRunnable);
            hintView.getHandler().removeCallbacks(hideHintRunnable);
        }
        if (hintView.getAnimLightBg().isAnimating()) {
            hintView.getAnimLightBg().cancelAnimation();
            hintView.getAnimLightBg().setVisibility(View.GONE);
            hintView.getIvHints().clearAnimation();
        }
    }

    /**
     * For example, a call at t = 0 shows the hint at 15 s and hides the text at 28.1 s. When the
     * light animation ends, this method runs again and starts the next round. Both tasks are
     * posted on the view, so they run on its thread.
     */
    public void scheduleShowHint() {
        if (hintView == null) {
            return;
        }

        hintView.postDelayed(showHintRunnable, 15000);
        hintView.postDelayed(hideHintRunnable, 28100);

        pendingHintRunnable = showHintRunnable;
    }

    /**
     * Same timing as scheduleShowHint, but the first-visit task does not schedule again when its
     * animation ends.
     */
    public void scheduleFirstHint() {
        if (hintView == null) {
            return;
        }

        hintView.postDelayed(showFirstHintRunnable, 15000);
        hintView.postDelayed(hideHintRunnable, 28100);
        pendingHintRunnable = showFirstHintRunnable;
    }

    /**
     * click_hint is logged only while the light animation is playing; other events are always
     * logged. The event name is used as the bundle key and the painting id as its value.
     */
    public void trackHintEvent(String eventName) {
        if (hintView == null) {
            return;
        }

        boolean animating = hintView.getAnimLightBg().isAnimating();
        if ("click_hint".equals(eventName) && !animating) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(eventName, paintId);
        AnalyticsHub.logEvent("scr_paint_hint_remind", bundle);
    }
    
    /**
     * An active subscription returns true straight away.
     */
    public static boolean isUnlimitRemindNeeded() {
        if (PurchaseManager2.hasActiveSubscription()) {
            return true;
        }
        if (TextUtils.equals("off", "off")) {
            return false;
        }
        return MmkvStore.getInt("key_fill_finish_img_count", 0) < 0;
    }

    /**
     * Inflates the banner stub only once, wires the close button, fills in the text and hides the
     * banner after 8 s. Subscribers get false. The method returns true whenever a stub is present,
     * even if no banner view was produced.
     */
    public boolean showUnlimitRemind() {
        if (isUnlimitRemindNeeded()) {
            if (PurchaseManager2.hasActiveSubscription()) {
                return false;
            }

            if (unlimitStub != null && unlimitStub.getViewStub() != null) {
                if (!unlimitStub.isInflated()) {
                    unlimitView = unlimitStub.getViewStub().inflate();
                }

                if (unlimitView != null) {
                    unlimitView.findViewById(R.id.unlimit_close).setOnClickListener(this::onUnlimitCloseClick);
                    ((TextView)unlimitView.findViewById(R.id.unlimit_content)).setText(buildUnlimitText());
                    unlimitView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideUnlimitRemind();
                        }
                    }, 8000);
                }
                return true;
            }
        }

        return  false;
    }

    /**
     * The resource text is formatted with "@" as a placeholder and "0" as the count, and the
     * single "@" character at [index, index + 1) is replaced by the icon's image span.
     */
    private SpannableString buildUnlimitText() {
        String unlimitText;
        unlimitText =  unlimitView.getResources().getString(R.string.unlimit_remind_content, "@", String.valueOf(0));
        SpannableString spanStr = new SpannableString(unlimitText);
        Drawable drawable =  unlimitView.getResources().getDrawable(R.drawable.ic_unlimit_hint);
        int index = unlimitText.indexOf("@");
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); //这一步必须要不然不会显示.
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spanStr.setSpan(imageSpan, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    private void hideUnlimitRemind() {
        unlimitView.setVisibility(View.GONE);
    }

    private void onUnlimitCloseClick(View view) {
        hideUnlimitRemind();
    }

    /**
     * True only after the banner was inflated and while it is still visible, so it turns false
     * after the 8 s auto-hide or a close tap.
     */
    public boolean isUnlimitRemindShowing() {
        return unlimitView != null && unlimitView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shown on the first visit. The light starts at alpha 0 while the hint icon pulses on start
     * and on every repeat, and full alpha is restored at the end. Listeners are removed at the end
     * so they do not build up. Unlike the regular task, it shows the text without checking tips or
     * the daily cap, and it clears the first-visit flag so later rounds use the regular variant.
     */
    private class FirstHintRunnable implements Runnable {
        @Override
        public void run() {
            if (hintView == null) {
                return;
            }

            HintTipController.this.hintView.getAnimLightBg().setImageAlpha(0);
            HintTipController.this.hintView.getAnimLightBg().setVisibility(View.VISIBLE);
            HintTipController.this.hintView.getAnimLightBg().setAnimation(R.raw.hint_tip_light);
            HintTipController.this.hintView.getAnimLightBg().setRepeatCount(3);
            HintTipController.this.hintView.getAnimLightBg().addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (hintView == null) {
                        return;
                    }
                    HintTipController.this.hintView.getIvHints().startAnimation(HintTipController.this.hintAnimation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (hintView == null) {
                        return;
                    }
                    HintTipController.this.hintView.getIvHints().startAnimation(HintTipController.this.hintAnimation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (hintView == null) {
                        return;
                    }
                    HintTipController.this.hintView.getAnimLightBg().setImageAlpha(255);
                    HintTipController.this.hintView.getAnimLightBg().removeAllAnimatorListeners();
                }
            });
            HintTipController.this.hintView.getAnimLightBg().playAnimation();
            HintTipController.this.hintText.setText(HintTipController.this.hintText.getContext().getResources().getString(R.string.pbn_draw_hint_tips_content));
            HintTipController.this.hintText.setVisibility(View.VISIBLE);
            HintTipController.this.hintContainer.setVisibility(View.VISIBLE);
            MmkvStore.putBoolean("key_show_color_draw_hint_tip_for_first_coming", false);

            trackHintEvent("show");
        }
    }
    private class ShowHintRunnable implements Runnable {
        /**
         * Held in a field so each round reuses one listener; its end callback is what starts the
         * next round.
         */
        private AnimatorListenerAdapter animListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (hintView == null) {
                    return;
                }
                HintTipController.this.hintView.getIvHints().startAnimation(HintTipController.this.hintAnimation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (hintView == null) {
                    return;
                }
                HintTipController.this.hintView.getIvHints().startAnimation(HintTipController.this.hintAnimation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleShowHint();
            }
        };

        @Override
        public void run() {
            if (hintView == null) {
                return;
            }

            // The reminder appears only if the user holds a hint tip or a hint video is ready;
            // otherwise the task checks again 15 s later.
            int tipCount = TipManager.getTipCount();
            boolean adReady = AdManager.isAdReady("paintHint", "Hint");

            if (tipCount > 0 || adReady) {
                HintTipController.this.hintView.getAnimLightBg().setVisibility(View.VISIBLE);
                HintTipController.this.hintView.getAnimLightBg().setAnimation(R.raw.hint_tip_light);
                HintTipController.this.hintView.getAnimLightBg().setRepeatCount(3);
                HintTipController.this.hintView.getAnimLightBg().addAnimatorListener(animListener);
                HintTipController.this.hintView.getAnimLightBg().playAnimation();

                // The light animation plays on every eligible round; only the help text is limited
                // by the daily counter.
                if (hintCount.checkAndIncrement()) {
                    HintTipController.this.hintText.setText(HintTipController.this.hintText.getContext().getResources().getString(R.string.pbn_draw_hint_tips_content_need_help));
                    HintTipController.this.hintText.setVisibility(View.VISIBLE);
                    HintTipController.this.hintContainer.setVisibility(View.VISIBLE);

                    trackHintEvent("show");
                }
            } else {
                scheduleShowHint();
            }
        }
    }
    /**
     * Hides only the text and its container. The null check lets it run harmlessly after release
     * has cleared hintText.
     */
    private class HideHintRunnable implements Runnable {
        @Override
        public void run() {
            if (hintText != null && hintContainer != null) {
                HintTipController.this.hintText.setVisibility(View.GONE);
                HintTipController.this.hintContainer.setVisibility(View.GONE);
            }
        }
    }
}
