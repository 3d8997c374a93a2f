/*
 * Shows the reward from a daily lucky-wheel spin and hands it out through DailyAwardManager when
 * the player claims it. open skips dead activities and shows the dialog; onCreate inflates the
 * layout, and initViews picks either a plain claim button or a layout that offers doubling by
 * watching an ad. Watching the ad dismisses this dialog and, through DailyRewardAdController,
 * reopens a new one with the same rule: isDoubled is true if the ad rewarded and false otherwise,
 * and canWatchAd is true in both cases, so the second dialog shows only the plain claim. The close
 * icon, the back key and both claim buttons grant the reward; the ad button does not.
 */
package com.minovex.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.color.tips.CircleLoadingView;
import com.minovex.ui.business.daily.DailyAwardManager;
import com.minovex.ui.business.daily.DailyRewardAdController;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import award.AwardRule;

public class DailyRewardDialog extends LifecycleAlertDialog {
    private CircleLoadingView loadingView;
    private FrameLayout rewardContainer;

    private AwardRule reward;

    /**
     * isDoubled changes the displayed count and, together with canWatchAd, the granted count; both
     * reopen paths pass canWatchAd as true, and when it is true initViews hides the double layout.
     */
    private boolean isDoubled;
    private boolean forceReward;
    private boolean canWatchAd;
    private String placement;

    private DailyRewardAdController adController;

    public DailyRewardDialog(@NonNull Context context, String placement, AwardRule reward, boolean isDoubled,
                             boolean canWatchAd, boolean forceReward) {
        super(context, R.style.daily_lucky_wheel_rewards_dialog);
        this.reward = reward;
        this.isDoubled = isDoubled;
        this.forceReward = forceReward;
        this.canWatchAd = canWatchAd;
        this.placement = placement;
        // Both callbacks capture the constructor's placement and reward, so the reopened dialog
        // gets the same undoubled rule and applies doubling from its own isDoubled flag.
        adController = new DailyRewardAdController(
                () -> reopenWithAd(placement, reward)
        );
        adController.setOnNotRewardedListener(() -> reopenNoAd(placement, reward));
    }

    public static void open(Context context, String placement, AwardRule reward, boolean isDoubled,
                            boolean canWatchAd, boolean forceReward) {
        // Contexts that are not an Activity skip the liveness check and are shown directly.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        new DailyRewardDialog(context, placement, reward, isDoubled, canWatchAd, forceReward).show();
    }

    private void stopLoading() {
        if (loadingView != null) {
            loadingView.stopAnim();
        }
    }

    /**
     * Fills reward_view by type: type 0 inflates a hint counter, while types 1 and 2 add a centred
     * square ImageView of size s161. Any other type leaves the container empty.
     */
    private void setupRewardView() {

        ImageView picView;
        switch (reward.getType()) {
            case 0:
                View hintView = View.inflate(getContext(), R.layout.view_daily_task_hint_reward, rewardContainer);
                TextView textView = hintView.findViewById(R.id.hint_count);

                int count;
                // Only the display is doubled here; for example, a rule count of 2 with isDoubled
                // shows 4, while the rule keeps 2.
                if (isDoubled) {
                    count = reward.getCount() * 2;
                } else {
                    count = reward.getCount();
                }

                // A count of exactly 1 uses the singular string, which takes no number argument.
                if (count == 1) {
                    textView.setText(
                            getContext().getString(R.string.daily_task_reward_one_hint_count)
                    );
                } else {
                    textView.setText(
                            getContext().getString(R.string.daily_task_reward_hint_count, String.valueOf(count))
                    );
                }

                break;

            case 1:
                picView = new ImageView(getContext());
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(
                                getContext().getResources().getDimensionPixelSize(R.dimen.s161),
                                getContext().getResources().getDimensionPixelSize(R.dimen.s161)

                        );
                layoutParams.gravity = Gravity.CENTER;
                picView.setLayoutParams(layoutParams);
                rewardContainer.addView(picView);
                picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (reward.getType() == 1) {
                    picView.setImageResource(R.drawable.img_reward_pic);

                } else {
                    picView.setImageResource(R.drawable.daily_lucky_wheel_ad_rewards);
                }

                break;

            case 2:
                picView = new ImageView(getContext());
                FrameLayout.LayoutParams layoutParams2 =
                        new FrameLayout.LayoutParams(
                                getContext().getResources().getDimensionPixelSize(R.dimen.s161),
                                getContext().getResources().getDimensionPixelSize(R.dimen.s161)

                        );
                layoutParams2.gravity = Gravity.CENTER;
                picView.setLayoutParams(layoutParams2);
                rewardContainer.addView(picView);
                picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                picView.setImageResource(R.drawable.daily_lucky_wheel_ad_rewards);

                break;
        }

    }

    /**
     * Logs hint rewards (type 0) only. With doubleRewards the rule passed in already holds the
     * doubled count, so half is logged under "ad_wheel": a rule of 3 doubled to 6 logs 3.
     * Otherwise the full count is logged under "wheel".
     */
    private void logReward(AwardRule reward, boolean doubleRewards) {
        if (reward.getType() == 0) {
            if (doubleRewards) {
                AnalyticsHelper.HintCostAnalytics.logGetHints(
                        (reward.getCount() / 2),
                        "ad_wheel"
                );
            } else {
                AnalyticsHelper.HintCostAnalytics.logGetHints(reward.getCount(), "wheel");
            }
        }
    }

    private void grantReward(AwardRule rule) {
        boolean giveShareColorTip = rule.getType() == 1;
        boolean notShowToast;

        // When RewardGuideDialog.showIfNeeded returns true, notShowToast is false; otherwise the
        // toast is suppressed for forced rewards and for picture rewards (type 1).
        if (RewardGuideDialog.showIfNeeded(getContext(), giveShareColorTip)) {
            notShowToast = false;
        } else {
            notShowToast = forceReward || giveShareColorTip;
        }

        DailyAwardManager.getInstance().giveAward(rule, notShowToast);
    }

    /**
     * Builds the tip sentence and colours the last occurrence of its keyword with common_btn. For
     * type 2 with count 3 the text is "You have got a 3-day AD-removed reward !" and the keyword
     * "3"; lastIndexOf gives 15, so the span covers index 15 up to 16.
     */
    private SpannableStringBuilder buildTipText() {
        String tips;
        String keywords;
        int count;
        if (isDoubled) {
            count = reward.getCount() * 2;
        } else {
            count = reward.getCount();
        }
        if (reward.getType() == 0) {

            if (count == 1) {
                tips = getContext().getResources().getString(R.string.daily_task_get_one_hint);
                keywords = getContext().getResources().getString(R.string.daily_task_get_one_hint_high_lights);
            } else {
                tips = getContext().getString(R.string.daily_task_get_hint, String.valueOf(count));
                keywords = getContext().getString(R.string.daily_task_get_hint_high_lights, String.valueOf(count));
            }

        } else if (reward.getType() == 1) {

            if (count == 1) {
                tips = getContext().getString(R.string.lucky_wheel_get_one_pic);
                keywords = getContext().getString(R.string.daily_task_get_pic_high_lights);
            } else {
                tips = getContext().getString(R.string.lucky_wheel_get_pics, String.valueOf(count));
                keywords = getContext().getString(R.string.lucky_wheel_get_pics_light, String.valueOf(count));
            }

        } else if (reward.getType() == 2) {
            tips = "You have got a " + count + "-day AD-removed reward !";
            keywords = String.valueOf(count);
        } else {
            tips = null;
            keywords = null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        int start = tips.lastIndexOf(keywords);
        int end = start + keywords.length();
        // If a localized sentence lacks its keyword, start is -1 and the sentence is returned
        // without a span.
        if (start != -1 && end <= tips.length()) {
            ForegroundColorSpan colorSpan =
                    new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_btn));
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * Used only in the double layout: claim_directly_tv claims the reward undoubled at once, while
     * claim_or_watch_video_btn starts the ad flow.
     */
    private void bindDoubleButton() {
        View claimDirectly = findViewById(R.id.claim_directly_tv);
        claimDirectly.setOnClickListener(this::onDoubleClick);
        View watchAd = findViewById(R.id.claim_or_watch_video_btn);

        // keep claimDirectly visible
        claimDirectly.setVisibility(View.VISIBLE);
        watchAd.setOnClickListener(this::onWatchAdClick);
    }

    private void initViews() {
        rewardContainer = findViewById(R.id.reward_view);

        View close = findViewById(R.id.imgv_close);
        View normalClaim = findViewById(R.id.normal_claim);
        View doubleLayout = findViewById(R.id.doubleBtnLayout);
        close.setOnClickListener(this::onClaimClick);

        normalClaim.setOnClickListener(this::onNormalClaim);

        setupRewardView();

        TextView tipsView = findViewById(R.id.rewards_tip_tv);
        tipsView.setText(buildTipText());

        // The double layout appears only when the controller allows the "wheel_reward_double"
        // placement and canWatchAd is false; otherwise only the plain claim button shows.
        if (!DailyRewardAdController.canShow(placement, "wheel_reward_double")
                || canWatchAd) {
            normalClaim.setVisibility(View.VISIBLE);
            doubleLayout.setVisibility(View.GONE);
            AnalyticsHelper.LuckyWheelAnalytics.logSpinRewardShow("no_double");
        } else {
            normalClaim.setVisibility(View.GONE);
            doubleLayout.setVisibility(View.VISIBLE);
            bindDoubleButton();
            AnalyticsHelper.LuckyWheelAnalytics.logSpinRewardShow("double");
        }

        // The animation started here is stopped by stopLoading when the dialog leaves the window.
        loadingView = findViewById(R.id.ic_light_bg);
        loadingView.startAnim();
    }

    /**
     * Despite the "double" analytics label, this grants the original rule undoubled and logs its
     * full count.
     */
    private void onDoubleClick(View v) {
        AnalyticsHelper.LuckyWheelAnalytics.logSpinClaim("double");
        dismiss();
        logReward(this.reward, false);
        grantReward(this.reward);
    }

    /**
     * Nothing is granted here; the reopened dialog grants the reward once the controller calls
     * back. Logging happens now with the undoubled count.
     */
    private void onWatchAdClick(View v) {
        logReward(this.reward, false);
        dismiss();
        AnalyticsHelper.RewardedAdAnalytics.logRewardedTryShow("wheel_reward_double");
        adController.showAd(
                "wheel_reward_double",
                placement
        );
        Bundle params = new Bundle();
        params.putString("placement", "doubleRewards");
        AnalyticsHub.logEvent("adsdk_show", params);
        AdManager.trackAdEvent(
                "dlg_spin_reward",
                AdManager.buildAction("clk_double", "void"),
                placement,
                "paintHint",
                "reward",
                "wheel_reward_double"
        );
    }

    /**
     * Bound to the close icon, so closing still grants the reward. It doubles the clone returned
     * by reward.clone() rather than calling setCount on this.reward. Unlike grantReward it never
     * asks RewardGuideDialog.
     */
    private void onClaimClick(View v) {

        AwardRule rule = reward.clone();

        boolean notToast = false;
        // Doubling needs both flags, as in a dialog reopened after a rewarded ad: a count of 2
        // becomes 4, and 2 is logged under "ad_wheel".
        if (isDoubled && canWatchAd) {
            rule.setCount(rule.getCount() * 2);
            logReward(rule, true);
        } else {
            logReward(rule, false);
        }

        // Reads the type from the original reward; for forced rewards and type 1 the toast is
        // suppressed.
        if (forceReward || reward.getType() == 1) {
            notToast = true;
        }

        DailyAwardManager.getInstance().giveAward(rule, notToast);

        dismiss();

    }

    /**
     * Same doubling rule as the close path, but grants through grantReward so the reward guide
     * dialog can affect the toast decision.
     */
    private void onNormalClaim(View v) {

        AwardRule rule = reward.clone();
        AnalyticsHelper.LuckyWheelAnalytics.logSpinClaim("no_double");

        if (isDoubled && canWatchAd) {
            rule.setCount(rule.getCount() * 2);
            logReward(rule, true);
        } else {
            logReward(rule, false);
        }

        grantReward(rule);

        dismiss();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the reward is granted just as the close icon does,
        // so backing out still grants it.
        super.onBackPressed();

        AwardRule rule = reward.clone();

        boolean notToast = false;
        if (isDoubled && canWatchAd) {
            rule.setCount(rule.getCount() * 2);
            logReward(rule, true);
        } else {
            logReward(rule, false);
        }

        if (forceReward || reward.getType() == 1) {
            notToast = true;
        }

        DailyAwardManager.getInstance().giveAward(rule, notToast);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_lucky_wheel_rewards);
        initViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loading animation once the dialog is detached.
        stopLoading();
    }

    /**
     * Rewarded ad: reopens with isDoubled true, so the new dialog shows and grants twice the
     * count; open receives this dialog's context.
     */
    private void reopenWithAd(String placement, AwardRule rule) {
        DailyRewardDialog.open(
                getContext(),
                placement,
                rule,
                true,
                true,
                forceReward
        );
    }

    /**
     * Ad not rewarded: reopens with isDoubled false so the base count can still be claimed, and
     * canWatchAd true keeps the double option hidden.
     */
    private void reopenNoAd(String placement, AwardRule rule) {
        DailyRewardDialog.open(
                getContext(),
                placement,
                rule,
                false,
                true,
                forceReward
        );
    }

}
