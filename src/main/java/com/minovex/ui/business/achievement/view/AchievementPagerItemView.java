/*
 * Renders one achievement page with a thumbnail, title, description, progress bar and hint-reward
 * control, all filled by setData through bindContent. When the item's status is 1, a pulse scales
 * the reward control up and springs it back. The pulse re-posts itself while repeatPulse stays
 * true, and stopPulseAnimation or detaching ends the loop. Claiming through the reward control
 * marks the item as status 2, credits hints, posts an update event and plays a floating "Hint +N"
 * overlay before calling the caller's listener. Taps on the page open a finished dialog for
 * completed items. For unfinished ones they show a toast or dialog chosen by the item's parent id
 * and the current time.
 */
package com.minovex.ui.business.achievement.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.ui.business.category.event.AchievementUpdateEvent;
import com.minovex.ui.business.pay.TipManager;
import com.minovex.ui.widget.dialog.FbConfirmDialog;

import achievement.AchievementFinishedDialog;
import achievement2.AppDatabaseHolder;
import app.achievement.AchievementManager;
import app.anim.SimpleAnimatorListener;
import com.bumptech.glide.Glide;
import toast.ToastUtils;
import org.greenrobot.eventbus.EventBus;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.Calendar;

public class AchievementPagerItemView extends RelativeLayout {

    private ImageView thumbView;
    private TextView titleText;
    private TextView descText;
    private TextView progressText;

    private ProgressBar progressBar;

    private AppDatabaseHolder dataManager;

    /**
     * The item is null until setData runs; isCompleted, onItemClick, buildProgressText and
     * startPulseAnimation check for null before using it.
     */
    private AchievementItemEntity item;
    private Context context;

    private RelativeLayout animatorLayout;
    private HintRewardView hintRewardView;
    private TextView rewardCountText;

    private OnHintAnimationEndListener listener;

    /**
     * Compared with "icon" in reportHintClaim to choose which analytics event a claim logs; any
     * other value, including null, logs the dialog variant.
     */
    private String entrySource;

    /**
     * Built lazily on the first pulse and reused by every restart until stopPulseAnimation
     * discards it.
     */
    private AnimatorSet pulseAnimator;
    /**
     * When true, each finished pulse schedules another one 800 ms later; setData sets it, and a
     * claim or a stop clears it.
     */
    private boolean repeatPulse = false;

    public AchievementPagerItemView(Context context, String entrySource) {
        super(context);
        initView(context);
        this.entrySource = entrySource;
    }

    public void startPulseAnimation() {
        // status 1: the reward is ready to be claimed
        if (item == null || TextUtils.isEmpty(item.getId())
                || item.getStatus() != 1) {
            return;
        }
        // The first call builds the set: scale X and Y grow together from 1 to 1.12 over 500 ms,
        // after an 800 ms start delay.
        if (pulseAnimator == null) {
            pulseAnimator = new AnimatorSet();
            ObjectAnimator animX = ObjectAnimator.ofFloat(hintRewardView, "scaleX", 1, 1.12f);
            animX.setDuration(500);
            ObjectAnimator animY = ObjectAnimator.ofFloat(hintRewardView, "scaleY", 1, 1.12f);
            animY.setDuration(500);
            pulseAnimator.playTogether(animX, animY);
            pulseAnimator.setStartDelay(800);
            pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            pulseAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Springs pull the scale from 1.12 back to 1; a damping ratio of 0.25 is under
                    // 1, so the scale overshoots and oscillates before settling, which gives the
                    // pulse its bounce.
                    SpringForce springForceX = new SpringForce(1f);
                    springForceX.setDampingRatio(0.25f);
                    SpringForce springForceY = new SpringForce(1f);
                    springForceY.setDampingRatio(0.25f);
                    springForceX.setStiffness(200f);
                    springForceY.setStiffness(200f);
                    final SpringAnimation springAnX = new SpringAnimation(
                            hintRewardView, DynamicAnimation.SCALE_X)
                            .setSpring(springForceX);
                    final SpringAnimation springAnimationY = new SpringAnimation(
                            hintRewardView, DynamicAnimation.SCALE_Y)
                            .setSpring(springForceY);
                    springAnX.start();
                    springAnimationY.start();
                    if (repeatPulse) {
                        // From the end of one growth to the end of the next is 800 + 800 + 500 =
                        // 2100 ms, and the spring runs during the first wait.
                        MainThreadHandler.postOnMainThreadDelayed(this::restartPulse, 800);
                    }
                }

                private void restartPulse() {
                    // A stop within the delay clears repeatPulse, so the posted restart ends there.
                    if (repeatPulse) {
                        startPulseAnimation();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // A restart calls start again on the same set, which replays it from its start delay.
        pulseAnimator.start();
    }

    /**
     * Listeners are removed before cancel. Otherwise the onAnimationEnd that cancel triggers would
     * start the springs and could schedule another pulse. Nulling the set makes the next start
     * rebuild it. Clearing repeatPulse stops a restart already posted; setData sets it again.
     */
    public void stopPulseAnimation() {
        repeatPulse = false;
        if (pulseAnimator != null) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }

    /**
     * The overlay text uses the same "Hint +N" format as bindContent, so a 3-hint item shows "Hint
     * +3" while it fades from 1 to 0 and rises 120 px over 1.5 s.
     */
    private void showHintReward() {
        animatorLayout.setVisibility(VISIBLE);
        StringBuffer sb = new StringBuffer();
        sb.append("Hint +").append(item.getHintsNum());

        rewardCountText.setText(sb);

        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(animatorLayout, "alpha", 1f, 0f);
        fadeOut.setDuration(1500);
        fadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        final ObjectAnimator floatUp = ObjectAnimator
                .ofFloat(animatorLayout, "translationY", 0f, -120f);
        floatUp.setDuration(1500);
        floatUp.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.play(fadeOut).with(floatUp);
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the overlay keeps it from covering the page; the reward control only
                // switches to the claimed state once the overlay is gone.
                animatorLayout.setVisibility(GONE);
                hintRewardView.setState(item.getStatus(), item.getHintsNum());
                if (listener != null) {
                    listener.onHintAnimationEnd();
                }
            }
        });
        set.start();
    }

    /**
     * Formats "progress / goal", so 3 of 10 gives "3 / 10", and a page with no item shows "0 / 0".
     */
    private String buildProgressText() {
        if (item == null) {
            return "0 / 0";
        }

        StringBuffer sb = new StringBuffer()
                .append(item.getProgress())
                .append(" / ")
                .append(item.getGoal());

        return sb.toString();
    }

    private FragmentActivity findActivity(View widget) {
        /**
         * Get the hosted activity by walking up the context wrappers.
         */
        if (null == widget) {
            return null;
        }
        try {
            Context context = widget.getContext();
            // Returns null when the chain reaches a context that is not a wrapper before finding a
            // FragmentActivity, or when the walk throws; callers then open no dialog.
            while (context instanceof ContextWrapper) {
                if (context instanceof FragmentActivity) {
                    return (FragmentActivity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        } catch (Exception e) {
            // failsafe
        }
        return null;
    }

    private void initView(Context context) {
        this.context = context;
        if (dataManager == null) {
            dataManager = AppDatabaseHolder.getInstance();
        }
        // Inflating with this view as the root attaches the layout's children to it, so rootView
        // is this view and the lookups below search its children.
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.view_achievement_pager_item, this);
        thumbView = rootView.findViewById(R.id.iv_thumb);
        titleText = rootView.findViewById(R.id.tv_name);
        descText = rootView.findViewById(R.id.tv_desc);
        progressBar = rootView.findViewById(R.id.progress_bar);
        progressText = rootView.findViewById(R.id.tv_progress);
        animatorLayout = rootView.findViewById(R.id.layout_animator);
        rewardCountText = rootView.findViewById(R.id.reward_count);
        hintRewardView = rootView.findViewById(R.id.layout_hint);
        hintRewardView.setListener(new HintRewardView.RewardActionListener() {
            @Override
            public void onRewardGiven() {
                // Analytics is logged while the status is still 1; the item is then set to 2
                // (claimed), its removal is scheduled, hints are credited and an update event is
                // posted.
                reportHintClaim();
                item.setStatus(2);
                AchievementManager.getInstance().scheduleRemoveAchievement(item.getId());
                TipManager.addPayedTips(item.getHintsNum());
                AnalyticsHelper.HintCostAnalytics.logGetHints(item.getHintsNum(), "ach");
                EventBus.getDefault().post(new AchievementUpdateEvent());
                // The pulse already running finishes, but no new one is scheduled; the claimed
                // status also makes any later startPulseAnimation return at once.
                repeatPulse = false;
                showHintReward();
            }

            @Override
            public void onFinishedClicked() {
                FragmentActivity activity = findActivity(AchievementPagerItemView.this);
                if (activity != null) {
                    new AchievementFinishedDialog(activity, item, false, true)
                            .show();
                }
            }

            @Override
            public void onProcessingClicked() {
                ToastUtils.showShortToast(item.getDesc()
                        + " " + getContext().getString(R.string.unfinished_achive_click_tip));
            }
        });
        // A maximum of 100 matches the whole-number percentage that bindContent computes.
        progressBar.setMax(100);
        // Taps anywhere on the page are routed to onItemClick.
        rootView.setOnClickListener(this::onItemClick);
    }

    private boolean isCompleted() {
        if (item == null) {
            return false;
        }
        // status 2: claimed, 1: ready to claim
        return item.getStatus() == 2
                || item.getStatus() == 1;
    }

    private void onItemClick(View v) {
        if (item == null) {
            return;
        }
        if (isCompleted()) {
            FragmentActivity activity = findActivity(AchievementPagerItemView.this);
            if (activity != null) {
                AchievementFinishedDialog dialog =
                        new AchievementFinishedDialog(activity, item, false, true);
                // Completed items under parent "4" below level 5 get a dialog with loading and
                // interaction turned off; every other completed item gets the default dialog.
                if (item.getParentId().equals("4") && item.getLevel() < 5) {
                    dialog.setShowLoading(false);
                    dialog.setInteractive(false);
                }
                dialog.show();
            }
        } else {
            // Unfinished items under parent "4" show a not-started tip before the fixed start
            // time. After it they show a progress tip while hasImgAchievements("4") is true, and
            // otherwise the confirm dialog.
            if (item.getParentId().equals("4")) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                Calendar eventCalendar = Calendar.getInstance();

                // Calendar months are zero-based, and the milliseconds keep their current value,
                // so the start time can shift by less than a second.
                eventCalendar.set(Calendar.YEAR, 2019);
                eventCalendar.set(Calendar.MONTH, 5);
                eventCalendar.set(Calendar.DAY_OF_MONTH, 5);
                eventCalendar.set(Calendar.HOUR_OF_DAY, 0);
                eventCalendar.set(Calendar.MINUTE, 0);
                eventCalendar.set(Calendar.SECOND, 0);

                if (calendar.before(eventCalendar)) {
                    ToastUtils.showShortToast(R.string.pentecost_event_tip);
                } else if (AchievementManager.getInstance().hasImgAchievements("4")) {
                    ToastUtils.showShortToast(item.getDesc()
                            + " " + getContext().getString(R.string.unfinished_achive_click_tip));
                } else {
                    new FbConfirmDialog(context, "posts/414539399380547").show();
                }
            } else if (item.getParentId().equals("6")) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                Calendar eventCalendar = Calendar.getInstance();

                eventCalendar.set(Calendar.YEAR, 2019);
                eventCalendar.set(Calendar.MONTH, 9);
                eventCalendar.set(Calendar.DAY_OF_MONTH, 10);
                eventCalendar.set(Calendar.HOUR_OF_DAY, 14);
                eventCalendar.set(Calendar.MINUTE, 0);
                eventCalendar.set(Calendar.SECOND, 0);

                if (calendar.before(eventCalendar)) {
                    ToastUtils.showLongToast(R.string.fall_event_not_start);
                } else {
                    new FbConfirmDialog(context, "posts/414539399380547").show();
                }
            } else {
                // Unfinished items under any other parent show their description followed by the
                // unfinished tip.
                ToastUtils.showShortToast(item.getDesc()
                        + " " + getContext().getString(R.string.unfinished_achive_click_tip));
            }
        }
    }

    private void reportHintClaim() {
        if ("icon".equals(entrySource)) {
            AnalyticsHub.logEventWithKeyValue(
                    "v_achieve", "claim_hint_from_icon", AchievementManager.getInstance().getAchievementKey(item));
        } else {
            AnalyticsHub.logEventWithKeyValue(
                    "v_achieve", "claim_hint_from_dlg", AchievementManager.getInstance().getAchievementKey(item));
        }
    }

    /**
     * Expects a bound item, because setData stores the item before calling this.
     */
    private void bindContent() {
        final boolean isCompleted = isCompleted();
        // Completed items (status 1 or 2) use the done thumbnail; memory and disk caching are both
        // skipped, so every bind loads the image from its URL again.
        String thumbUrl = isCompleted ? item.getThumbnailDoneUrl() : item.getThumbnailUrl();
        Glide.with(context)
                .load(thumbUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(thumbView);
        titleText.setText(item.getTitle());
        descText.setText(item.getDesc());
        progressText.setText(buildProgressText());
        // Whole-number percentage with truncation, so 3 of 4 gives 75 and 1 of 3 gives 33; the
        // goal must be non-zero.
        progressBar.setProgress(item.getProgress() * 100 / item.getGoal());

        StringBuffer sb = new StringBuffer();
        sb.append("Hint +").append(item.getHintsNum());
        rewardCountText.setText(sb);
        // The reward control is set here on every bind, and showHintReward sets it again after a
        // claim's overlay finishes.
        hintRewardView.setState(item.getStatus(), item.getHintsNum());
        // Only status 1 starts the pulse; startPulseAnimation repeats the same check for restarts.
        if (item.getStatus() == 1) {
            startPulseAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps any animation or posted restart from acting on a view that has been
        // detached.
        stopPulseAnimation();
    }

    /**
     * Binds an item and redraws. repeatPulse decides whether a claimable item keeps pulsing, and
     * listener is called after the claim animation ends.
     */
    public void setData(AchievementItemEntity item, boolean repeatPulse,
                        OnHintAnimationEndListener listener) {
        this.item = item;
        this.listener = listener;
        this.repeatPulse = repeatPulse;
        bindContent();
    }

    /**
     * Implemented by the page's owner to learn when the claim overlay has finished.
     */
    public interface OnHintAnimationEndListener {
        void onHintAnimationEnd();
    }
}
