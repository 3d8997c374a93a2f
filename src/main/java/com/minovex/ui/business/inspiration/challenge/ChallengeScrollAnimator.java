/*
 * Runs a light-sweep entry animation over a list row, then either smooth-scrolls the recycler to a
 * paired row or plays the rows' item animations. playAnimationsFor only prepares the work in three
 * fields: the entry animator, an optional pending scroller and an optional item animator set.
 * startAnimations later starts the entry animator if the StartCondition allows, and its end
 * listener starts the scroll or the item set. When a scroll runs, its onStop builds and starts the
 * item set. Touch on the recycler is turned off for the run and turned back on when the item set
 * ends or after a 4 s fallback, whichever comes first; cancelAnimations drops all pending pieces.
 */
package com.minovex.ui.business.inspiration.challenge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.minovex.base.ListItem;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.ui.business.inspiration.challenge.items.ActivitiesNormalSubItem;
import com.minovex.ui.business.inspiration.challenge.items.ChallengeNodeItem;
import com.minovex.ui.widget.CircularRevealFrameLayout;
import com.minovex.ui.widget.UnSlidableRecyclerView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class ChallengeScrollAnimator {

    private final Activity activity;
    private UnSlidableRecyclerView recyclerView;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object; it
     * carries only the 4 s re-enable fallback.
     */
    private Handler handler = new Handler();

    /**
     * Null means nothing is pending, so runPendingAnimations returns at once; cleared when the
     * sweep ends or on cancel.
     */
    @Nullable
    private Animator entryAnimator;

    /**
     * Started and cleared exactly where it is consumed, so a set is never started twice.
     */
    @Nullable
    private AnimatorSet itemAnimatorSet;

    /**
     * Set only when a scroll to a paired row greater than 0 is wanted; it takes priority over the
     * item set after the sweep.
     */
    @Nullable
    private LinearSmoothScroller pendingScroller;

    @Nullable
    private StartCondition callback;

    /**
     * Returns null for a null root or any root that is not a ConstraintLayout. The image's right
     * edge is pinned at the parent's right with a margin equal to the root width, which puts it
     * just off the left edge; it then moves right by twice the width, so for a width of 1000 it
     * travels 2000 px and passes fully across. Width is read once here for the distance and again
     * on start for the margin.
     */
    public static Animator createSweepAnimator(View root) {
        if (root == null) {
            return null;
        }
        Animator animator = null;
        if (root instanceof ConstraintLayout) {
            ImageView sweep = new ImageView(root.getContext());
            sweep.setId(View.generateViewId());
            sweep.setImageResource(R.drawable.img_splash_light);
            sweep.setScaleType(ImageView.ScaleType.FIT_XY);
            animator = ObjectAnimator.ofFloat(sweep, View.TRANSLATION_X, 0, root.getWidth() * 2);
            animator.setDuration(1000);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // A height of 0 with top and bottom constraints makes the image fill the
                    // root's height.
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                    layoutParams.rightToRight = 0;
                    layoutParams.rightMargin = root.getWidth();
                    layoutParams.topToTop = 0;
                    layoutParams.bottomToBottom = 0;
                    ((ConstraintLayout) root).addView(sweep, layoutParams);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ((ConstraintLayout) root).removeView(sweep);
                }
            });
        }
        return animator;
    }


    /**
     * Only adds the conceal animator to the caller's set, so the caller must start the set; when
     * it ends, the layout is hidden and a non-null triggerView is enabled again.
     */
    public static void playHideReveal(final AnimatorSet set, final CircularRevealFrameLayout layout,
                                      final View triggerView) {
        AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                layout.setVisibility(View.GONE);
                if (triggerView != null)
                    triggerView.setEnabled(true);
            }
        };
        Animator layoutAnimator = layout.createConcealAnimator();
        layoutAnimator.addListener(adapter);
        set.play(layoutAnimator);
    }

    ChallengeScrollAnimator(Activity activity, UnSlidableRecyclerView recyclerView, @NonNull StartCondition callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Only a ChallengeNodeItem has sub-items, and each ActivitiesNormalSubItem among them adds its
     * animators to the shared set.
     */
    private void playItemAnimations(CommonRecycleAdapter adapter, AnimatorSet itemAnimatorSet, int pairedPosition) {
        ListItem pairedItem = adapter.getItem(pairedPosition);
        if (pairedItem instanceof ChallengeNodeItem) {
            for (Object subItem : ((ChallengeNodeItem) pairedItem).subAdapter.getListData()) {
                if (subItem instanceof ActivitiesNormalSubItem) {
                    ((ActivitiesNormalSubItem) subItem).addAnimators(itemAnimatorSet);
                }
            }
        }
    }

    private void startItemAnimations(CommonRecycleAdapter adapter, boolean animateScrolling, int position, int pairedPosition) {
        itemAnimatorSet = new AnimatorSet();
        // The 800 ms applies to every child the sub-items add, overriding their own durations.
        itemAnimatorSet.setDuration(800);
        itemAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                recyclerView.setEnable(true);
            }
        });
        playItemAnimations(adapter, itemAnimatorSet, position);
        // The paired row is included only when scrolling is wanted and its position is inside the
        // adapter.
        if (animateScrolling && pairedPosition >= 0 && pairedPosition < adapter.getItemCount()) {
            playItemAnimations(adapter, itemAnimatorSet, pairedPosition);
        }
    }

    /**
     * 播放入场动画，并在其结束后继续滚动或条目动画
     */
    private void runPendingAnimations() {
        if (entryAnimator == null) {
            return;
        }

        // Returning here keeps all pending pieces, so a later startAnimations call can still run
        // them.
        if (!callback.canStart()) {
            return;
        }

        recyclerView.setEnable(false);
        // Fallback so the list becomes touchable again even if no item set ends, for example when
        // no sub-items added animators.
        handler.postDelayed(this::enableRecycler, 4000L);

        // 先播放入场动画，动画结束再滚动或播放条目动画
        entryAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                entryAnimator = null;
                // No scroll or item animation is started once the activity is finishing or
                // destroyed.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    if (pendingScroller != null) {
                        recyclerView.getLayoutManager().startSmoothScroll(pendingScroller);
                        pendingScroller = null;
                    } else {
                        if (itemAnimatorSet != null) {
                            itemAnimatorSet.start();
                            itemAnimatorSet = null;
                        }
                    }
                }
            }
        });

        entryAnimator.start();
    }

    /**
     * 取消所有动画
     */
    void cancelAnimations() {
        // A null token removes every pending post, including the re-enable fallback.
        handler.removeCallbacksAndMessages(null);
        if (entryAnimator != null) {
            // Listeners are removed so an animator that still ends cannot start the scroll or the
            // item set.
            entryAnimator.removeAllListeners();
            entryAnimator = null;
        }
        pendingScroller = null;

        if (itemAnimatorSet != null) {
            itemAnimatorSet.removeAllListeners();
            itemAnimatorSet = null;
        }
    }

    /**
     * Prepares only; nothing plays until startAnimations. FrameLayout roots get a 1000 ms sweep
     * from LightSweepHelper, and other roots use createSweepAnimator, which gives null for
     * non-ConstraintLayout roots and so leaves nothing for startAnimations to run.
     */
    void playAnimationsFor(CommonRecycleAdapter adapter, View root,
                           boolean animateScrolling, int position, int pairedPosition) {
        if (root == null) {
            return;
        }
        Animator entryAnimator;
        if (root instanceof FrameLayout) {
            entryAnimator = LightSweepHelper.createSweep(root.getContext(),(FrameLayout) root, 1000);
        } else {
            entryAnimator = createSweepAnimator(root);
        }
        this.entryAnimator = entryAnimator;
        // Uses greater than 0, unlike the greater-or-equal check in startItemAnimations, so a
        // paired row at 0 is animated in place without a scroll.
        if (animateScrolling && pairedPosition > 0) {
            pendingScroller = new LinearSmoothScroller(root.getContext()) {
                @Override
                protected void onStop() {
                    super.onStop();
                    startItemAnimations(adapter, true, position, pairedPosition);
                    if (itemAnimatorSet != null) {
                        itemAnimatorSet.start();
                        itemAnimatorSet = null;
                    }
                }

                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    // Centres the target in the list instead of snapping to an edge: for a box of
                    // 0 to 1000 and a view at 1200 to 1400, it gives 500 minus 1300, which is
                    // -800, moving the view's centre to 500.
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                }
            };
            pendingScroller.setTargetPosition(pairedPosition);
        } else {
            startItemAnimations(adapter, animateScrolling, position, pairedPosition);
        }
    }

    private void enableRecycler() {
        recyclerView.setEnable(true);
    }

    /**
     * Call after playAnimationsFor; calling again after a refused StartCondition retries the
     * pending work.
     */
    void startAnimations() {
        runPendingAnimations();
    }

    public interface StartCondition {
        boolean canStart();
    }

}
