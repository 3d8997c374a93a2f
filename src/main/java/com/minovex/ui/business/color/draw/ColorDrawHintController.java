/*
 * Drives the hint button on the coloring screen by deciding whether a tap spends a stored tip,
 * plays a rewarded ad or reports a failure, and keeps the button's look in step with the integer
 * hintState. The constructor builds a connectivity receiver and a loading-finish callback.
 * attach() installs the click handler, the ad listener and network listening, and release() tears
 * them down again. Most methods read or write hintState, and updateHintView() maps it onto the
 * view, first resolving it from tip count, ad readiness and connectivity when it is 0. Ad loads
 * start in tryShowRewardAd(), their results return through the listener from initAdListener(), and
 * delayed state changes run on one Handler that release() clears.
 */
package com.minovex.ui.business.color.draw;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.minovex.AppConfig;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ThreadPools;
import com.minovex.ui.business.ads.AdListenerBase;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.ads.PromotAdManager;
import com.minovex.ui.business.color.tips.CircleProgressLoadingView;
import com.minovex.ui.business.color.tips.HintTipsView;
import com.minovex.ui.business.pay.TipAnimationController;
import com.minovex.ui.business.pay.TipManager;
import com.minovex.ui.widget.PressColorFilterListener;
import com.minovex.ui.widget.dialog.UnlimitHintDialog;

import app.adcommon.AdError2;
import app.billing.PurchaseManager2;
import debug.DebugDialog;
import app.files.ImgCacheManager;
import app.mission.NewbieMissionManager;

public class ColorDrawHintController {

    /**
     * Set by release(); pulse starts and receiver registration check it so nothing restarts after
     * teardown.
     */
    private boolean destroyed = false;

    /**
     * Checked together with destroyed before any pulse animation starts.
     */
    private boolean paused = false;

    /**
     * Current pulse animation; replaced by each playPulseAnimation() call and cancelled by
     * release().
     */
    private AnimatorSet animator;

    private HintTipsView hintView;

    /**
     * Created in initAdListener() during attach() and passed to both the load and the show of the
     * paintHint placement.
     */
    private AdListenerBase adListener;

    // 0: not resolved yet, 1: hints available or nothing to show, 2: rewarded ad ready, 5: offline
    private int hintState = 0;

    /**
     * Show id created once per controller and passed to the placement-show, button-show and
     * ad-event tracking calls.
     */
    private String adId;

    /**
     * Created in attach() at the hint view's position and stopped in release().
     */
    private TipAnimationController popup;

    /**
     * Set in attach(); every failure and success callback is skipped while it is still null.
     */
    private TipActionListener hintActionListener;

    private Handler handler;

    private String imgId;

    private ViewGroup parentView;

    private ColorDrawActivity activity;

    /**
     * Becomes true on the first tap and is never cleared; it is forwarded as the click flag of
     * each tipFailedAction call.
     */
    private boolean tipRequested;

    /**
     * After the first tip is spent, later taps skip the stored hint-count update and
     * TipManager.useTip(), so one tip is deducted until this flag is reset.
     */
    boolean firstHintDone = false;

    /**
     * Taps that found no ad while online; reported and zeroed by reportFailures().
     */
    private int hintFailCount;

    /**
     * Taps made while offline; reported and zeroed by reportFailures().
     */
    private int noInternetCount;

    /**
     * Throttles the click_no_ads event to at most one per 5000 ms.
     */
    public long lastFailLogTime;

    /**
     * Set to 1 once a tip is used; reportFailures() then skips the continue-failure event.
     */
    private int lastResult = 0;

    /**
     * Counts loading-view timeouts while online; cleared by a tip use, an ad show attempt, or a
     * resume after more than 5 s paused. While positive, a no-ad tap also schedules the 10 s
     * fallback.
     */
    private int consecutiveFailures = 0;

    /**
     * Moment of the last onPause(); 0 when not paused.
     */
    private long pauseTime = 0;

    /**
     * Makes the ad-button-shown event fire once per ready period; cleared just before the ad is
     * shown.
     */
    boolean rewardRequested;

    /**
     * Counts tip uses passing through onRewardClosed(); from the second one on, each call records
     * the tip status for UnlimitHintDialog.
     */
    private int rewardCount;

    @Nullable
    ImgEntity imgEntity;

    ColorDrawHintController(ColorDrawActivity activity, HintTipsView hintView,
            ViewGroup parentView, String artifactId, ImgEntity entity) {
        connectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager mConnectivityManager =
                        (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Defaults to connected when the ConnectivityManager service is unavailable, so a
                // missing service does not push the state to offline.
                boolean isConnected = true;
                if (mConnectivityManager != null) {
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    isConnected = mNetworkInfo != null && mNetworkInfo.isConnected();
                }
                onNetworkChanged(isConnected);
            }
        };
        this.activity = activity;
        handler = new Handler();
        this.hintView = hintView;
        this.imgId = artifactId;
        adId = AdManager.newShowId();
        imgEntity = entity;

        // The placement show is logged only when isUnlimitRemindNeeded() is false and the tip
        // count is 0, the case in which a tap needs an ad.
        if (!HintTipController.isUnlimitRemindNeeded()
                && TipManager.getTipCount() == 0) {
            AdManager.logPlacementShow(adId,
                    "paintHint", "Hint");
        }

        this.hintView.setLoadingListener(new CircleProgressLoadingView.LoadingListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish() {
                // Completion of the loading indicator is handled as a load failure; the time since
                // the last tap is logged in whole seconds, e.g. 12,400 ms logs 12.
                onRewardLoadFailed();

                AnalyticsHub.logEventWithKeyValue("act_reward_video_show_time", "fail",
                        (int) ((System.currentTimeMillis() - clickTime) / 1000) + "");
            }
        });

        this.parentView = parentView;

        // In debug builds a long press on the hint opens the debug dialog.
        if (AppConfig.INSTANCE.isDebugEnable()) {
            this.hintView.setOnLongClickListener(v -> {
                DebugDialog.show(activity, new DebugDialog.Listener() { });
                return true;
            });
        }
    }

    /**
     * Hides the spinner, redraws, and reports failure type 5 when offline or 7 when online; only
     * the online case adds to consecutiveFailures. Nothing happens beyond hiding the spinner
     * before attach() sets the listener.
     */
    private void onRewardLoadFailed() {
        int oldState = hintState;
        hintView.hideLoading();
        if (hintActionListener != null) {
            updateHintView();
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                hintActionListener
                        .tipFailedAction(5, tipRequested);
            } else {
                consecutiveFailures++;
                hintActionListener
                        .tipFailedAction(7, tipRequested);
            }
        }
    }

    /**
     * Called when a load finishes: state becomes 2 if the placement reports ready, otherwise 1,
     * and the pulse is retried only while the user has no tips.
     */
    private void onAdLoaded() {
        if (isRewardReady()) {
            hintState = 2;
        } else {
            hintState = 1;
        }
        hintView.hideLoading();
        updateHintView();
        if (TipManager.getTipCount() <= 0) {
            restartPulse();
        }
    }

    int clickCount;

    /**
     * -1 until the first tap, which lets the first tap pass the 500 ms debounce.
     */
    private long lastClickTime = -1;
    /**
     * Runs after each tip use in onHintClicked(); in unlimited mode it returns before touching
     * state, otherwise 0 tips left sets state 0 so updateHintView() re-resolves it, and remaining
     * tips set 1.
     */
    private void onRewardClosed(boolean isUnlimited) {
        rewardCount++;
        if (rewardCount >= 2) {
            UnlimitHintDialog.recordTipStatus();
        }
        if (isUnlimited) {
            return;
        }
        if (TipManager.getTipCount() == 0) {
            hintState = 0;
        } else {
            hintState = 1;
        }
        updateHintView();
    }

    /*
     * 网络切换的后续处理
     */
    private void onNetworkChanged(boolean isConnected) {
        // Only the loading states 4 and 6 flip to 5 on disconnect, and only 5 flips back on
        // reconnect, so tip and ad-ready states survive connectivity changes; on reconnect the
        // state is reset to 0 and a load starts before the view re-resolves.
        if (!isConnected) {
            if (hintState == 6
                    || hintState == 4) {

                hintState = 5;
                updateHintView();
            }
        } else {
            if (hintState == 5) {
                hintState = 0;
                tryShowRewardAd(false);
                updateHintView();
            }
        }
    }

    /**
     * Handles a tap in three tiers: spend a tip or use unlimited mode when available, else show
     * the ad when state is 2, else report why no hint was given and start a new load.
     */
    private void onHintClicked() {

            boolean isUnlimit = HintTipController.isUnlimitRemindNeeded();
            if (TipManager.getTipCount() > 0 || isUnlimit) {

                // The stored use count plus one is passed to the mission manager.
                if (AppConfig.INSTANCE.isNewUserFrom188()) {
                    int useHintCount = MmkvStore.getInt("key_use_hint_count", 0);
                    useHintCount++;
                    NewbieMissionManager.getInstance().setUseHintCount(useHintCount);
                }

                consecutiveFailures = 0;
                if (!firstHintDone) {
                    if (!isUnlimit) {
                        saveHintCountAsync();
                        TipManager.useTip();
                        firstHintDone = true;
                    } else if (!PurchaseManager2.hasActiveSubscription()) {
                        AnalyticsHelper.HintCostAnalytics.logUnlimitedHints();
                    }
                }
                onRewardClosed(isUnlimit);
                if (hintActionListener != null) {
                    hintActionListener.tipSuccessAction();
                }
                lastResult = 1;
                return;
            }
            AnalyticsHelper.RewardedAdAnalytics.logRewardedTryShow("hints");

            if (hintState == 2) {
                consecutiveFailures = 0;
                showRewardAd();
                Bundle bundle = new Bundle();
                bundle.putString("click_hint_ad_show", imgId);
                AdManager.trackAdEvent("scr_paint_detail", bundle, adId, "paintHint",
                        "reward", "Hint");
            } else {
                // Only online taps count as load failures; offline taps are counted separately
                // below.
                if (activity != null && NetworkUtils.isNetworkAvailable(activity)) {
                    hintFailCount++;
                }

                // Starts from 0, so the first no-ad tap always logs; taps at 0 s, 3 s and 6 s log
                // at 0 s and 6 s.
                if (System.currentTimeMillis() - lastFailLogTime >= 5000) {
                    lastFailLogTime = System.currentTimeMillis();
                    AnalyticsHub.logEventWithKeyValue("act_hint_fail", "click_no_ads", "no_ad");
                }

                if (activity != null && !NetworkUtils.isNetworkAvailable(activity)) {
                    if (hintActionListener != null) {
                        hintActionListener
                                .tipFailedAction(5, tipRequested);
                    }

                    noInternetCount++;
                    AnalyticsHub.logEventWithKeyValue("scr_paint_detail", "click_hint_no_internet", imgId);
                } else {
                    AnalyticsHub.logEventWithKeyValue("scr_paint_detail", "click_hint_no_ad", imgId);
                    if (hintActionListener != null) {
                        // Reports the current state as the failure type, e.g. 1 when nothing was
                        // ready.
                        hintActionListener
                                .tipFailedAction(hintState, tipRequested);
                        if (!hintView.isLoading()) {
                            hintView.showLoading();

                            // After an earlier timeout, an available promotional ad forces state 2
                            // after 10 s, so the next tap goes to showRewardAd(), which falls back
                            // to PromotAdManager.
                            if (consecutiveFailures > 0
                                    && PromotAdManager.getDefault().hasAd()) {
                                handler.postDelayed(ColorDrawHintController.this::onHintDelayedReward, 10000);
                            }
                        }
                        // A ready rewarded ad applies state 2 after 1 s; otherwise
                        // tryShowRewardAd() has started a load whose result arrives through
                        // onAdLoaded().
                        if (tryShowRewardAd(false)) {
                            handler.postDelayed(ColorDrawHintController.this::onHintDelayedShow, 1000);
                        } else {
                            AnalyticsHub.logEventWithKeyValue("scr_paint_detail", "click_hint_real_no_ad", imgId);
                        }
                    }
                }
            }
    }

    private long clickTime;

    /**
     * Two pulses to 1.2x and back over 2500 ms, scaling X and Y together; an earlier set is
     * cancelled first so two sets do not run at once.
     */
    private void playPulseAnimation() {
        hintView.clearAnimation();
        if (animator != null) {
            animator.cancel();
        }
        animator = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(hintView, "scaleX",
                1f, 1.2f, 1f, 1.2f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(hintView, "scaleY",
                1f, 1.2f, 1f, 1.2f, 1f);
        animator.setDuration(2500);
        animator.setInterpolator(new LinearInterpolator());
        animator.play(scaleXAnimator).with(scaleYAnimator);
        animator.start();
    }

    /**
     * Unlike restartPulse(), ignores state and any running animation; used 500 ms after hints are
     * granted.
     */
    private void startPulseIfIdle() {
        if (paused || destroyed) {
            return;
        }
        playPulseAnimation();
    }

    /**
     * Pulses only in state 2 and does not interrupt a pulse that is already running.
     */
    private void restartPulse() {
        if (paused || destroyed) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            return;
        }
        if (hintState == 2) {
            playPulseAnimation();
        }
    }

    /**
     * Prefers the rewarded placement, falls back to a promotional ad whose close grants one hint,
     * and reports failure if neither can show; in all three cases state goes to 0 so
     * updateHintView() re-resolves it.
     */
    private void showRewardAd() {
        boolean hasAd =  AdManager.canShow("paintHint",
                "Hint");
        if (hasAd) {
            // Cleared so the button-show event can fire again once the next ad is ready.
            rewardRequested = false;
            AdManager.show("paintHint",  "Hint", adListener);
        } else if (PromotAdManager.getDefault().hasAd()) {
            hasAd = true;
            PromotAdManager.getDefault().setCloseListener(new PromotAdManager.PromotAdCloseListener() {
                @Override
                public void onClose() {
                    grantHintReward(true);
                }
            });
            PromotAdManager.getDefault().showAd(activity);
        }
        if (!hasAd) {
            if (hintActionListener != null) {
                hintActionListener.tipFailedAction(hintState, tipRequested);
            }
        }
        hintState = 0;
        updateHintView();
    }

    /**
     * Maps state onto the view: 2, 5, 1 and 7 set that number, 4 shows the spinner, 6 is turned
     * into 4, and 3 leaves the view unchanged. State 0 is resolved first.
     */
    private void updateHintView() {
        TipManager.getTipCount();
        if (hintState == 0) {
            resolveHintState();
        }
        if (hintState == 4) {
            hintView.showLoading();
        } else if (hintState == 2) {
            hintView.setNumber(2);
            if (!rewardRequested) {
                AdManager.trackAdButtonShow(adId, "paintHint",
                        "reward", "Hint");
                rewardRequested = true;
            }
        } else if (hintState == 5) {
            hintView
                    .setNumber(5);
        } else if (hintState == 1) {
            hintView.setNumber(1);
        } else if (hintState == 6) {
            hintState = 4;
            hintView.showLoading();
        } else if (hintState == 7) {
            hintView.setNumber(7);
        }
    }

    /**
     * Priority is tips in stock, then a ready rewarded ad, then offline, else 1; e.g. 0 tips, no
     * ready ad and no network give 5, while the same with network gives 1.
     */
    private void resolveHintState() {
        if (hintState != 0) {
            return;
        }
        int tips = TipManager.getTipCount();
        if (tips > 0) {
            hintState = 1;
        } else if (isRewardReady()) {
            hintState = 2;
        } else if (!isNetworkAvailable()) {
            hintState = 5;
        } else {
            hintState = 1;
        }
    }

    private boolean isRewardReady() {
        return AdManager.isAdReady(
                "paintHint", "Hint");
    }

    /**
     * Grants exactly one hint with the animation path chosen by showAnim.
     */
    private void grantHintReward(boolean showAnim) {
        onHintGranted(showAnim, 1);
    }

    /**
     * Posted 10 s after a no-ad tap when a promotional ad exists; sets state 2 without checking
     * rewarded readiness.
     */
    private void onHintDelayedReward() {
        hintState = 2;
        updateHintView();
    }

    /**
     * Posted 1 s after a tap that found the rewarded ad ready.
     */
    private void onHintDelayedShow() {
        hintState = 2;
        updateHintView();
    }

    /**
     * Runs on a pool thread because the update may load and save the entity through the cache.
     */
    private void saveHintCountAsync() {
        ThreadPools.execute(this::incrementHintCount);
    }

    private void cancelReload() {
        handler.removeCallbacks(reloadRunnable);
    }

    /**
     * Loads the entity lazily when none was passed in, adds one to its hint count and saves it; if
     * no entity can be found, nothing is written.
     */
    private void incrementHintCount() {
        if (imgEntity == null) {
            imgEntity = ImgCacheManager.loadEntity(imgId);
        }
        if (imgEntity != null) {
            imgEntity.setHintCount(imgEntity.getHintCount() + 1);
            ImgCacheManager.saveEntity(imgEntity);
        }
    }

    /**
     * Taps less than 500 ms after the last accepted tap are dropped, e.g. taps at 1000, 1300 and
     * 1600 ms keep 1000 and 1600, because the skipped tap does not move lastClickTime. The
     * interceptor can then veto the tap before onHintClicked() runs.
     */
    private void onHintTouched(ColorDrawHintController.ClickInterceptor interceptor, View view) {
    tipRequested = true;

        // 判断最短点击间隔
        long currentTime = System.currentTimeMillis();
        long clickInterval = currentTime - lastClickTime;
        if (clickInterval > 0 && clickInterval < 500 && lastClickTime > 0) {
            return;
        }
        lastClickTime = currentTime;
        clickTime = currentTime;

        if (interceptor != null && interceptor.intercept()) {
            return;
        }
        onHintClicked();
        HintTipController.getInstance().trackHintEvent("click_hint");
        HintTipController.getInstance().restartHint();

    }

    /**
     * Built in the constructor; registered by attach() and unregistered by release().
     */
    private BroadcastReceiver connectReceiver;

    /**
     * Flipped by toggleResumeGuard() to decide which false call restarts the pulse.
     */
    private boolean resumeSkipped;

    /**
     * Once set by scheduleReload() it stays true, so each later onResume() schedules the reload
     * again.
     */
    private boolean reloadScheduled;

    /**
     * The reload only retries the pulse animation; it loads no ad.
     */
    private Runnable reloadRunnable = this::restartPulse;

    /**
     * Registration is skipped after release(); exceptions from the activity, such as unregistering
     * a receiver that is not registered, are printed and ignored.
     */
    private void setNetworkListening(boolean on) {
        if (on) {
            if (destroyed) {
                return;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                activity.registerReceiver(connectReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                activity.unregisterReceiver(connectReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With showAnim it adds rewardedCount paid tips, redraws and pulses after 500 ms; in states 2
     * or 3 it drops to 0 when no ad is ready any more; then it requests the next ad if none is
     * ready.
     */
    public void onHintGranted(boolean showAnim, int rewardedCount) {
        if (showAnim) {
            if (AppConfig.INSTANCE.isNewUserFrom188()) {
                int obtainHint = MmkvStore.getInt("key_obtain_hint", 0);
                obtainHint++;
                NewbieMissionManager.getInstance().setObtainHint(obtainHint);
            }
            TipManager.addPayedTips(rewardedCount);
            updateHintView();
            handler.postDelayed(ColorDrawHintController.this::startPulseIfIdle, 500);
        }
        if (hintState == 3
                || hintState == 2) {
            if (!isRewardReady()) {
                hintState = 0;
            }
            updateHintView();
        }
        tryShowRewardAd(false);
    }

    /**
     * Records the pause moment and cancels any pending reload.
     */
    void onPause() {
        pauseTime = System.currentTimeMillis();
        cancelReload();
    }

    /**
     * A pause longer than 5000 ms clears consecutiveFailures, e.g. paused at 10 s and resumed at
     * 16 s; if onPause() did not run first, pauseTime is 0 and the counter is cleared too. The
     * reload is rescheduled because onPause() removed it.
     */
    public void onResume() {
        if (System.currentTimeMillis() - pauseTime > 5000) {
            consecutiveFailures = 0;
        }
        pauseTime = 0;
        if (reloadScheduled) {
            scheduleReload();
        }
        hintView.refresh();
    }

    /**
     * Replaces any pending reload with one that runs 30 s from now.
     */
    void scheduleReload() {
        reloadScheduled = true;
        handler.removeCallbacks(reloadRunnable);
        handler.postDelayed(reloadRunnable, 30000);
    }

    /**
     * Logs the counts gathered since the last call and zeroes them; e.g. hintFailCount 3 logs
     * fail_load_over_1 with "3" and, unless lastResult is 1, a_3.
     */
    void reportFailures() {
        if (hintFailCount == 1) {
            AnalyticsHub.logEventWithDefaultValue("act_hint_fail", "fail_load_1");
        } else if (hintFailCount > 1) {
            AnalyticsHub.logEventWithKeyValue("act_hint_fail",
                    "fail_load_over_1", hintFailCount + "");
        }

        if (noInternetCount > 0) {
            AnalyticsHub.logEventWithKeyValue("act_hint_fail", "fail_no_internet", noInternetCount + "");
        }

        if (hintFailCount >= 1) {
            if (lastResult != 1) {
                AnalyticsHub.logEventWithDefaultValue("act_hint_fail_continue", "a_" + hintFailCount);
            }
        }

        hintFailCount = 0;
        noInternetCount = 0;

    }

    /**
     * Taps do nothing before this runs: it installs the click handler, ad listener and receiver,
     * anchors the popup at the view's current x and y, and defers the first load through
     * activity.post().
     */
    @SuppressLint("ClickableViewAccessibility")
    void attach(TipActionListener listener, ColorDrawHintController.ClickInterceptor interceptListener) {
        hintView.setVisibility(View.VISIBLE);
        hintActionListener = listener;
        hintView.setOnClickListener(v -> onHintTouched(interceptListener, v));
        hintView.setOnTouchListener(new PressColorFilterListener(hintView.getIvHints(), 0x33ffffff));
        popup = new TipAnimationController(parentView, (int) hintView.getX(),
                (int) hintView.getY());
        initAdListener();
        updateHintView();
        setNetworkListening(true);
        activity.post(this::onHintAttached);
    }

    private void onHintAttached() {
        tryShowRewardAd(false);
    }

    /**
     * Rewarded completion grants one hint and load completion goes through onAdLoaded(); onError
     * has no body, so a failed load is noticed through the loading view's onFinish callback.
     */
    private void initAdListener() {
        adListener = new AdListenerBase() {
            @Override
            public void onRewardedVideoCompleted(String unitId) {
                grantHintReward(true);
                AnalyticsHelper.HintCostAnalytics.logGetHints(1, "hints");

            }

            @Override
            public void onError(String unitId, AdError2 adError) {

            }

            @Override
            public void onADClick(String ad) {
                super.onADClick(ad);
                AnalyticsHelper.RewardedAdAnalytics.logRewardedClickPlatform(ad);
            }

            @Override
            public Lifecycle getLifecycle() {
                return activity.getLifecycle();
            }

            @Override
            public String getName() {
                // Names the listener with its identity hash code.
                return "ColorDrawTips@" + System.identityHashCode(this);
            }

            @Override
            public void onADLoaded(String unitId) {
                onAdLoaded();
            }

            @Override
            public void onADShow(String ad) {
                // Logs the seconds from the last tap to the ad showing, truncated as in the
                // failure case.
                AnalyticsHub.logEventWithKeyValue("act_reward_video_show_time", "success",
                        (int) ((System.currentTimeMillis() - clickTime) / 1000) + "");
                AnalyticsHelper.RewardedAdAnalytics.logRewardedShowPlatform(ad);
                AnalyticsHelper.RewardedAdAnalytics.logRewardedShow("hints");
            }
        };
    }

    /**
     * Sets destroyed so pulses and receiver registration stop, destroys the placement, disables
     * and hides the view, and removeCallbacksAndMessages(null) drops every pending delayed state
     * change and reload.
     */
    void release() {
        destroyed = true;
        AdManager.destroyPlacement("paintHint");
        setNetworkListening(false);
        if (popup != null) {
            popup.stop();
        }
        hintView.hideLoading();
        hintView.setEnabled(false);
        hintView.cancelAnimator();
        hintView.setVisibility(View.INVISIBLE);
        if (animator != null) {
            animator.cancel();
        }

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows nothing: returns true when the ad is ready, otherwise starts a load through adListener
     * and returns false.
     */
    boolean tryShowRewardAd(boolean showAnim) {
        if (isRewardReady()) {
            return true;
        } else {
            AdManager.load("paintHint", adListener);
        }
        return false;
    }

    /**
     * A true call clears the flag; after that the first false call only sets it, and the second
     * false call restarts the pulse and clears it.
     */
    void toggleResumeGuard(boolean ongoing) {
        if (ongoing) {
            resumeSkipped = false;
        } else if (resumeSkipped) {
            restartPulse();
            resumeSkipped = false;
        } else {
            resumeSkipped = true;
        }
    }

    /**
     * type is 5 when offline, 7 after an online load timeout, or the current hintState; click is
     * tipRequested.
     */
    interface TipActionListener {
        void tipFailedAction(int type, boolean click);

        void tipSuccessAction();
    }

    /**
     * Returning true drops the tap after the debounce but before any hint logic runs.
     */
    public interface ClickInterceptor {
        boolean intercept();
    }


    private boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(activity);
    }

}
