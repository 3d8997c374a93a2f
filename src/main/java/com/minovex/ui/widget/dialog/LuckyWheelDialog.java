/*
 * Shows a non-cancelable lucky-wheel dialog whose prize is drawn before it appears. showLuckyWheel
 * builds the dialog and draws an AwardRule in the background through loadAsync. It calls show only
 * if the activity is still alive, and show then spins the wheel to the prize angle. Two seconds
 * after the spin ends the dialog dismisses itself, and dismiss passes a still-set reward to
 * DailyRewardDialog. The spin-again panel offers a rewarded ad that consumes an award count and
 * spins again; its cancel button clears the reward so nothing is passed on.
 */
package com.minovex.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.utils.AsyncUtil;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.daily.DailyAwardManager;
import com.minovex.ui.business.daily.DailyRewardAdController;
import com.minovex.ui.business.daily.event.GiveLuckyWheelEvent;
import com.minovex.ui.business.daily.event.GivePicEvent;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import award.AwardRule;
import org.greenrobot.eventbus.EventBus;

public class LuckyWheelDialog extends LifecycleAlertDialog {


    private String placement;
    private ImageView wheelDashboard;
    private boolean showSpinAgain;
    private boolean shouldGivePic;
    /**
     * Prize set by loadReward; its angle decides where the wheel stops, and dismiss forwards it
     * unless it has been cleared to null.
     */
    private AwardRule reward;
    private Context context;


    public LuckyWheelDialog(@NonNull Context context, String pl) {
        super(context, R.style.daily_lucky_wheel_dialog);
        this.context = context;
        placement = pl;
    }

    /**
     * Runs as the spin animation's end action, so the result stays on screen for two seconds
     * before closing; it does nothing when the activity is gone or the wheel view was never bound.
     */
    private void scheduleDismiss() {
        if (isContextInvalid()) {
            return;
        }
        if (wheelDashboard == null) {
            return;
        }
        wheelDashboard.postDelayed(this::dismissIfShowing, 2000);
    }

    private void startSpin() {
        AnalyticsHelper.LuckyWheelAnalytics.logLuckyWheelShow();
        if (wheelDashboard == null) {
            return;
        }
        // Eight full turns plus the prize angle: an angle of 45 gives 2925 degrees, so the wheel
        // comes to rest 45 degrees from its start. The turn starts after one second and lasts
        // five.
        wheelDashboard.animate()
                .rotation(360 * 8 + reward.getAngle()).setDuration(5000)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setStartDelay(1000)
                .withEndAction(this::scheduleDismiss).start();
    }

    public static void showLuckyWheel(Context context, String pl) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        LuckyWheelDialog dialog = new LuckyWheelDialog(context, pl);
        // The callback opens the dialog, and runIfAlive skips it when the activity has started
        // finishing or been destroyed meanwhile.
        dialog.loadAsync(v -> dialog.show());
    }

    private boolean isContextInvalid() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    private void setupSpinAgainView() {
        if (showSpinAgain) {
            findViewById(R.id.spin_again_view).setVisibility(View.VISIBLE);
            // onAdRewarded is the rewarded-ad callback, and the close runnable dismisses this
            // dialog, which still forwards any set reward.
            final DailyRewardAdController controller = new DailyRewardAdController(this::onAdRewarded);
            controller.setOnCloseRunnable(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            findViewById(R.id.spin_again).setOnClickListener(v -> onSpinAgainClick(controller, v));
            findViewById(R.id.cancel).setOnClickListener(this::onCancelClick);
        }
    }

    /**
     * Consumes one daily award count, posts GiveLuckyWheelEvent and spins again using the current
     * reward's angle.
     */
    private void onAdRewarded() {
        DailyAwardManager.getInstance().consumeAwardCount();
        EventBus.getDefault().post(new GiveLuckyWheelEvent());
        startSpin();
    }

    private void onSpinAgainClick(DailyRewardAdController controller, View v) {
        AnalyticsHelper.RewardedAdAnalytics.logRewardedTryShow("lucky_wheel");
        controller.showAd("lucky_wheel", placement);
        AnalyticsHelper.LuckyWheelAnalytics.logAgainClaim();
        // Hides the spin-again panel half a second after the ad is requested.
        wheelDashboard.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.spin_again_view).setVisibility(View.GONE);
            }
        }, 500);
    }

    private void onCancelClick(View v) {
        // With the reward cleared, dismiss skips opening DailyRewardDialog.
        reward = null;
        AnalyticsHelper.LuckyWheelAnalytics.logAgainNo();
        if (shouldGivePic) {
            EventBus.getDefault().post(new GivePicEvent());
        }
        dismiss();
    }

    /**
     * Passes null because the callback ignores its argument.
     */
    private void runIfAlive(Consumer task) {
        if (isContextInvalid()) {
            return;
        }
        task.accept(null);
    }

    private void dismissIfShowing() {
        if (isContextInvalid()) {
            return;
        }
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * While the activity is finishing or destroyed, this dismisses without opening the reward
     * dialog. The reward dialog is opened before this one closes. The animation is cancelled so its end action cannot
     * schedule a second dismiss.
     */
    @Override
    public void dismiss() {
        if (reward != null && !isContextInvalid()) {
            final String pl = AdManager.newShowId();
            AdManager.logPlacementShow(pl, "paintHint", "wheel_reward_double");
            DailyRewardDialog.open(context, pl, reward, false, false, shouldGivePic);
        }
        if (wheelDashboard != null) {
            wheelDashboard.animate().cancel();
        }
        super.dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_lucky_wheel);
        wheelDashboard = findViewById(R.id.lucky_wheel_dashboard);
        // Back presses and outside taps are ignored, so the dialog closes through the timed
        // dismiss, the cancel button or the ad close runnable.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setupSpinAgainView();
    }

    @Override
    public void show() {
        if (isContextInvalid()) {
            return;
        }
        super.show();
        // On the first show, super.show runs onCreate, which binds wheelDashboard before startSpin
        // animates it.
        startSpin();
    }

    // 后台加载奖励，完成后在界面仍有效时回调
    private void loadAsync(Consumer<Void> call) {
        AsyncUtil.Companion.runWithCallback(this::loadReward, () -> runIfAlive(call));
    }

    private void loadReward() {
        // Called in the background by loadAsync; startSpin and dismiss read the field later.
        reward = DailyAwardManager.getInstance().drawAwardRule();
    }

    public static boolean isAvailable(Context context, boolean checkTitleBar) {
        return false;
    }
}
