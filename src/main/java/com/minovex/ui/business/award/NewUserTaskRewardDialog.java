/*
 * Dialog announcing a newbie-task reward. The reward's name picks the label, the styled
 * description and the icon, while a glow image turns steadily behind it. Both the claim and close
 * buttons dismiss the dialog and post a `RefreshIntegralViewEvent` so the task screen redraws its
 * phase reward view. Claiming a picture reward also finishes the activity that opened the dialog.
 * `showRewardDialog` is the only way to create it, and it skips an Activity context that is
 * finishing or destroyed.
 */
package com.minovex.ui.business.award;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.ui.business.award.event.RefreshIntegralViewEvent;
import com.minovex.ui.widget.dialog.LifecycleAlertDialog;

import app.layout.Region;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.greenrobot.eventbus.EventBus;

public class NewUserTaskRewardDialog extends LifecycleAlertDialog {

    private TextView rewardCountTv;
    private TextView describeTv;
    private ImageView rewardIv;

    private ObjectAnimator rotationAnimator;

    private Region reward;

    /**
     * Kept so a claimed picture reward can finish the activity that opened the dialog.
     */
    private Context ownerContext;

    /**
     * Private: callers go through `showRewardDialog`, which checks the activity first.
     */
    private NewUserTaskRewardDialog(@NonNull Context context, Region reward) {
        super(context, R.style.daily_lucky_wheel_rewards_dialog);
        this.reward = reward;
        this.ownerContext = context;
    }

    /**
     * Highlights the part of the text between the two '@' markers and replaces the markers with spaces.
     */
    private SpannableString buildStyledText(String text) {
        // For "You have got@1 Pic@\n from Jesus!", the first '@' is at 12, so `textTagIndex1` is
        // 13 and the second '@' is at 18. "1 Pic" (13–18) takes the label colour, and the text on
        // either side takes the title colour. Every caller here passes exactly two markers.
        int textTagIndex1 = text.indexOf("@") + 1;
        int textTagIndex2 = text.indexOf("@", textTagIndex1);
        ForegroundColorSpan commonTitleColor =
                new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_title));
        ForegroundColorSpan labelTitleColor =
                new ForegroundColorSpan(getContext().getResources().getColor(R.color.editTextCancelColor));
        // The `true` argument makes 20 a dip size, applied to the whole text.
        AbsoluteSizeSpan bigSizeSpan = new AbsoluteSizeSpan(20, true);
        // Each '@' becomes one space, so the length and the span indexes found above stay the
        // same.
        String parsedText = text.replaceAll("@", " ");

        SpannableString result = new SpannableString(parsedText);
        result.setSpan(commonTitleColor, 0, textTagIndex1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        result.setSpan(labelTitleColor, textTagIndex1, textTagIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        result.setSpan(commonTitleColor, textTagIndex2, result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        result.setSpan(bigSizeSpan, 0, result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return result;
    }

    public static void showRewardDialog(Context context, Region reward) {
        // Only an Activity context can be checked; any other context is shown as is.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        NewUserTaskRewardDialog dialog = new NewUserTaskRewardDialog(context, reward);
        dialog.show();
    }

    private void startRotation(View view) {
        // Created once per dialog and reused: one full turn every 5000 ms, repeating without end
        // at constant speed.
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, 0, 360);
            rotationAnimator.setDuration(5000);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        // A running animator is left alone rather than restarted from 0°.
        if (rotationAnimator.isRunning()) {
            return;
        }
        rotationAnimator.start();
    }

    private void stopRotation() {
        // Called on detach so the endlessly repeating animator stops when the dialog leaves the
        // screen.
        Animator animator = rotationAnimator;
        if (animator != null && animator.isRunning()) {
            rotationAnimator.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_task_reward);
        startRotation(findViewById(R.id.ic_light_bg));
        rewardCountTv = findViewById(R.id.reward_count_tv);
        describeTv = findViewById(R.id.text_describe);
        rewardIv = findViewById(R.id.reward_iv);
        // The three hint levels share one display. A name not listed leaves the layout's default
        // label, text and icon.
        switch (reward.getName()) {
            case "no_ad":
                rewardCountTv.setText("No Ads");
                describeTv.setText(buildStyledText("You have got a@3-day@\n ADs removed!"));
                rewardIv.setImageResource(R.drawable.ic_new_user_task_reward_no_ad);
                break;
            case "img_level_4":
                rewardCountTv.setText("Pic x 1");
                describeTv.setText(buildStyledText("You have got@1 Pic@\n from Jesus!"));
                rewardIv.setImageResource(R.drawable.ic_new_user_task_reward_pic);
                break;
            case "img_level_5":
                rewardCountTv.setText("Pic x 2");
                describeTv.setText(buildStyledText("You have got@2 Pics@\n from Jesus!"));
                rewardIv.setImageResource(R.drawable.ic_new_user_task_reward_pic);
                break;
            case "hint_level_1":
            case "hint_level_2":
            case "hint_level_3":
                rewardCountTv.setText("Hint x 3");
                describeTv.setText(buildStyledText("You have got@3 hints@\n from Jesus!"));
                rewardIv.setImageResource(R.drawable.ic_new_user_task_reward_hint);
                break;
        }
        findViewById(R.id.claim_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Sent after dismissing so the task screen's phase reward view picks up the new
                // state.
                EventBus.getDefault().post(new RefreshIntegralViewEvent());
                // Only the two picture rewards also close the opening activity, and only when it
                // was opened from an Activity.
                if ((reward.getName().equals("img_level_4") || reward.getName().equals("img_level_5")) && ownerContext instanceof Activity) {
                    ((Activity) ownerContext).finish();
                }
            }
        });
        findViewById(R.id.close_Iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Closing without claiming still posts the same refresh as claiming.
                EventBus.getDefault().post(new RefreshIntegralViewEvent());
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
    }
}
