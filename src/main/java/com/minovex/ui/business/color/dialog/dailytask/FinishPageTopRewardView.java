/*
 * Daily-task view shown inside a popup window. Text setters fill the target tip, the count and the
 * reward, and the progress bar shows a fraction of maxProgress, set directly or animated. Swipe
 * handling is opt-in: an upward fling runs the scroll-up action only after
 * setHandleTouchAction(true) and while the given popup is showing.
 */
package com.minovex.ui.business.color.dialog.dailytask;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.minovex.databinding.DialogDailyTaskBinding;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Content of the daily-quest popup on the finish page: the target ("Finish 5 pictures"), the
 * day's progress bar and the reward of the reached target. A swipe up closes it.
 */
public class FinishPageTopRewardView extends FrameLayout {

    private final DialogDailyTaskBinding binding;
    private final GestureDetector gestureDetector;
    /**
     * Divisor for the bar fraction; setMaxProgress keeps it at least 1, so the division never
     * divides by zero.
     */
    private int maxProgress = 1;
    private PopupWindow pop;
    private boolean handleTouch;
    private Runnable scrollUpAction;

    public FinishPageTopRewardView(@NonNull Context context) {
        super(context);
        binding = DialogDailyTaskBinding.inflate(LayoutInflater.from(context), this, true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouchEvent claim the down event, so the later moves of
                // the gesture reach this view and a fling can be detected.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Upward fling: the popup goes back where it came from.
                if (velocityY < 0 && scrollUpAction != null) {
                    scrollUpAction.run();
                    return true;
                }
                return false;
            }
        });
    }

    public void setTitleTipsText(String text) {
        binding.tipTextView.setText(text);
    }

    public void setMaxProgress(int max) {
        maxProgress = Math.max(1, max);
    }

    public void bindProgress(int count, int target) {
        // The text is capped at the target, so 7 done of 5 reads 5/5; the bar instead uses
        // maxProgress, which is set separately.
        binding.progressTextView.setText(Math.min(count, target) + "/" + target);
        setProgress(count);
    }

    public void setProgress(int progress) {
        // The fraction is capped at 1: with maxProgress 5, a progress of 3 fills 0.6 of the bar
        // and 8 fills it all.
        binding.progressView1.setProgress(Math.min(1f, progress / (float) maxProgress));
        binding.progressView1.invalidate();
    }

    /** Moves the bar from its shown value to the given count. */
    public void setProgressAnim(int progress) {
        // Turns the bar's shown fraction back into a count (0.4 × 5 = 2), so the animation runs
        // from 2 to the new count over 500 ms, and each frame is divided by maxProgress again.
        float from = binding.progressView1.getProgress() * maxProgress;
        ValueAnimator animator = ValueAnimator.ofFloat(from, progress);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            binding.progressView1.setProgress(Math.min(1f, (float) animation.getAnimatedValue() / maxProgress));
            binding.progressView1.invalidate();
        });
        animator.start();
    }

    public void setPop(PopupWindow pop) {
        this.pop = pop;
    }

    /** Types 1-3 give hints (1, 2 or 3), type 4 a picture. */
    public void setRewardType(int rewardType) {
        // Type 1 uses a singular text; any value other than 1 or 4 goes into the counted text with
        // the number itself.
        if (rewardType == 4) {
            binding.taskRewardHint.setText(R.string.daily_task_get_pic_high_lights);
        } else if (rewardType == 1) {
            binding.taskRewardHint.setText(R.string.daily_task_reward_one_hint_count);
        } else {
            binding.taskRewardHint.setText(getContext().getString(R.string.daily_task_reward_hint_count,
                    String.valueOf(rewardType)));
        }
    }

    public void setHandleTouchAction(boolean handle) {
        handleTouch = handle;
    }

    public void setScrollUpAction(Runnable action) {
        scrollUpAction = action;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without the opt-in, or with the popup hidden, the default view handling applies.
        if (handleTouch && pop != null && pop.isShowing()) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
