/*
 * Wraps a square ImageView whose drawable is a NumberBadgeDrawable and drives that drawable's
 * number text, progress ring arc and check path. bindData sets the static look for an item but
 * returns early for locked or finished items, leaving the drawable to the animation the adapter
 * starts next. Completion animations are stored in animator and arc increases in animator2; each
 * new animation cancels or ends the earlier ones. onRecycle stops both and removes their
 * listeners.
 */
package com.minovex.ui.business.color.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class ColorSelectionHolder extends RecyclerView.ViewHolder {

    /**
     * Square item size in pixels, shared by every holder and read from resources only on the first
     * create call.
     */
    static int sItemWidth;
    private Animator animator;
    private ImageView imageView;
    private ColorItem item;
    private NumberBadgeDrawable colorNumberDrawable;
    private ValueAnimator animator2;

    private ColorSelectionHolder(View itemView, NumberBadgeDrawable.Params params) {
        super(itemView);
        imageView = (ImageView) itemView;
        colorNumberDrawable = new NumberBadgeDrawable(params);
        imageView.setImageDrawable(colorNumberDrawable);
    }

    public static ColorSelectionHolder create(Context context, NumberBadgeDrawable.Params params) {
        ImageView imageView = new ImageView(context);
        if (sItemWidth == 0) {
            sItemWidth = context.getResources().getDimensionPixelSize(R.dimen.cs_item_width);
        }
        imageView.setLayoutParams(new ViewGroup.LayoutParams(sItemWidth, sItemWidth));
        return new ColorSelectionHolder(imageView, params);
    }


    public void animateComplete(Animator.AnimatorListener listener, boolean withScale) {
        if (withScale) {
            animateCompleteWithScale(listener);
        } else {
            animateCompleteWithPath(listener);
        }
    }

    public void animateIncrease(Animator.AnimatorListener listener) {
        if (item == null) return;
        // Arc step for the latest fill: total 3 and completed 10 animate from 0.2 to 0.3. Once
        // total reaches completed nothing runs here, and the completion animations take over.
        float start = (item.total - 1) / (float) item.completed;
        float end = item.total / (float) item.completed;
        if (item.total >= item.completed) {
            return;
        }
        animateIncrease(500, start, end, listener);
    }

    private void animateCompleteWithPath(Animator.AnimatorListener listener) {
        // Earlier animations are cancelled so they stop updating the drawable.
        if (animator != null) {
            animator.cancel();
        }
        if (animator2 != null) {
            animator2.cancel();
        }
        if (item.total > item.completed) return;
        float start = (item.total - 1) / (float) item.completed;
        float end = item.total / (float) item.completed;
        animator2 = ValueAnimator.ofFloat(start, end);
        animator2.setInterpolator(new AccelerateInterpolatorWrapper());
        animator2.addUpdateListener(animation -> {
            Float progress = (Float) animation.getAnimatedValue();
            colorNumberDrawable.setTextVisible(false);
            colorNumberDrawable.setPathVisible(true);
            colorNumberDrawable.setRingVisible(true);
            colorNumberDrawable.setArcProgress(progress);
            // Scales the arc progress to 0..1 for the check path. With total = completed = 10 the
            // arc runs from 0.9 to 1.0, so an arc value of 0.95 draws half the path.
            colorNumberDrawable.setPathProgress((progress - start) / (end - start));
            colorNumberDrawable.invalidateSelf();
        });
        animator2.addListener(listener);
        animator2.setDuration(600);
        animator2.start();
        // Both fields now reference the same animator, so a later cancel or end reaches it through
        // either one.
        animator = animator2;

    }

    private void animateCompleteWithScale(Animator.AnimatorListener listener) {
        if (animator != null) {
            // end() jumps earlier animations to their final values before this one starts.
            animator.end();
        }
        if (animator2 != null) {
            animator2.end();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.f, 1.f, 2.f);
        valueAnimator.setInterpolator(new AccelerateInterpolatorWrapper());
        float start = (item.total - 1) / (float) item.completed;
        float end = item.total / (float) item.completed;
        float arcRange = end - start;
        // One 0..2 value drives two phases. With start 0.9 and end 1.0, value 0.5 puts the arc at
        // 0.95, while value 1.5 hides ring and text and draws half the check path.
        valueAnimator.addUpdateListener(animation -> {
            Float progress = (Float) animation.getAnimatedValue();
            // 0 - 1   0-1
            // 1 - 2   0-1
            if (progress <= 1) {
                // 正在涨环
                colorNumberDrawable.setTextVisible(true);
                colorNumberDrawable.setPathVisible(false);
                colorNumberDrawable.setRingVisible(true);
                colorNumberDrawable.setArcProgress(start + arcRange * progress);
            } else {
                // 绘制path
                colorNumberDrawable.setTextVisible(false);
                colorNumberDrawable.setPathVisible(true);
                colorNumberDrawable.setRingVisible(false);
                colorNumberDrawable.setPathProgress(progress - 1);
            }
            colorNumberDrawable.invalidateSelf();
        });
        valueAnimator.setDuration(400);

        // These locals shadow the animator2 field. The view shrinks to nothing on both axes, and
        // AnticipateInterpolator first pulls it slightly larger.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0f);
        animator2.setInterpolator(new AnticipateInterpolator());
        animator3.setInterpolator(new AnticipateInterpolator());
        animator2.setDuration(400);
        animator3.setDuration(400);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(animator2, animator3);
        // Shrinking follows the badge phases, 800 ms in all. The listener sits on the set, so its
        // end fires only after the view has shrunk.
        animatorSet.playSequentially(valueAnimator, animatorSet2);
        animatorSet.addListener(listener);
        animatorSet.start();
        animator = animatorSet;
    }

    public void bindData(ColorItem item, ItemClickListener listener) {
        this.item = item;
        imageView.setEnabled(item.visible);
        // Scale is reset because the scale-out animation leaves the view at zero, and the holder
        // may be rebound to another item.
        imageView.setScaleY(1f);
        imageView.setScaleX(1f);
        imageView.setOnClickListener(v -> {
            // Reads the item field at click time rather than capturing the parameter.
            listener.onItemClick(ColorSelectionHolder.this.item, ColorSelectionHolder.this);
        });
        boolean isFinish = item.completed == item.total;
        if (isFinish){
            // Finished items get no press feedback.
            imageView.setOnTouchListener(null);
        }else {
            imageView.setOnTouchListener(new ColorFilterTouchListener());
        }
        // The badge shows colorNumber plus one, together with the group.
        colorNumberDrawable.setBadge(item.colorNumber + 1, item.group);

        // 状态待定
        if (item.locked) {
            return;
        }
        if (item.finished) {
            return;
        }

        // normal
        if (!item.selected) {
            colorNumberDrawable.setRingVisible(false);
        } else {
            colorNumberDrawable.setRingVisible(true);
            // Arc progress is the ratio total / completed; a finished item instead shows the full
            // check path with ring and text hidden.
            colorNumberDrawable.setArcProgress(item.total / (float) item.completed);
        }
        if (!isFinish) {
            colorNumberDrawable.setTextVisible(true);
            colorNumberDrawable.setPathVisible(false);
        } else {
            colorNumberDrawable.setRingVisible(false);
            colorNumberDrawable.setTextVisible(false);
            colorNumberDrawable.setPathVisible(true);
            colorNumberDrawable.setPathProgress(1);
        }
        colorNumberDrawable.invalidateSelf();
    }

    public void onRecycle() {
        if (animator != null) {
            // Cancelling before the listeners are removed lets them react to the cancel, such as
            // the adapter restoring recyclability.
            animator.cancel();
            animator.removeAllListeners();
        }
        if (animator2 != null) {
            animator2.cancel();
            animator2.removeAllListeners();
            animator2.removeAllUpdateListeners();
        }
    }


    private void animateComplete(Animator.AnimatorListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        if (animator2 != null) {
            animator2.cancel();
        }
        // Runs a completion from empty over 1000 ms: the ring fills from 0 to 1 in the first half
        // and the check path draws in the second.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.f, 1.f, 2.f);
        valueAnimator.setInterpolator(new AccelerateInterpolatorWrapper());
        valueAnimator.addUpdateListener(animation -> {
            Float progress = (Float) animation.getAnimatedValue();
            // 0 - 1   0-1
            // 1 - 2   0-1
            if (progress <= 1) {
                // 正在涨环
                colorNumberDrawable.setTextVisible(true);
                colorNumberDrawable.setPathVisible(false);
                colorNumberDrawable.setRingVisible(true);
                colorNumberDrawable.setArcProgress(progress);
            } else {
                // 绘制path
                colorNumberDrawable.setTextVisible(false);
                colorNumberDrawable.setPathVisible(true);
                colorNumberDrawable.setRingVisible(false);
                colorNumberDrawable.setPathProgress(progress - 1);
            }
            colorNumberDrawable.invalidateSelf();
        });
        valueAnimator.addListener(listener);
        valueAnimator.setDuration(1000);
        valueAnimator.start();
        animator = valueAnimator;
    }

    public void animateIncrease(int duration, float startPercent, float endPercent, Animator.AnimatorListener listener) {
        if (item == null) return;
        // An increase is ignored while a completion animation is running.
        if (animator != null && animator.isRunning()) {
            return;
        }
        if (animator2 != null) {
            // A previous increase is ended, so its arc sits at its final value before the new one
            // starts.
            animator2.end();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startPercent, endPercent);
        valueAnimator.addUpdateListener(animation -> {
            Float progress = (Float) animation.getAnimatedValue();
            colorNumberDrawable.setTextVisible(true);
            colorNumberDrawable.setPathVisible(false);
            colorNumberDrawable.setRingVisible(true);
            colorNumberDrawable.setArcProgress(progress);
            colorNumberDrawable.invalidateSelf();
        });
        valueAnimator.addListener(listener);
        valueAnimator.setDuration(duration);
        valueAnimator.start();
        animator2 = valueAnimator;
    }

    private static class AccelerateInterpolatorWrapper implements Interpolator {

        private final static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

        @Override
        public float getInterpolation(float input) {

            // Accelerates over the first 70% of the time up to 0.7, with the input scaled by
            // 1/0.7, then runs linearly to 1.0. Input 0.35 maps to 0.175 and input 0.85 to 0.85;
            // both pieces meet at 0.7.
            if (input < 0.7f) {
                return accelerateInterpolator.getInterpolation(input * 1.4285715f) * 0.7f;
            } else {
                return 0.7f + (input - 0.7f) * 3.3333333f * 0.3f;
            }
        }
    }

    /**
     * Passes the holder too, so the adapter can read its current adapter position.
     */
    interface ItemClickListener {
        void onItemClick(ColorItem item, ColorSelectionHolder holder);
    }

    private static class ColorFilterTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A press applies a fixed color filter, and up, cancel or outside clears it. Returning
            // false lets the click listener still receive the touch.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ((ImageView) v).clearColorFilter();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((ImageView) v).setColorFilter(Color.parseColor("#33000000"));
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                ((ImageView) v).clearColorFilter();
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                ((ImageView) v).clearColorFilter();
            }
            return false;
        }
    }


}
