/*
 * Shows a dialog of five stars with a hand image that loops a hint animation, and routes the
 * chosen rating. Stars 1 to 3 open RateUsActivity with that count. Stars 4 and 5 open the app's
 * store page and show a toast one second later. Either choice stores false under
 * KEY_IS_SHOW_STAR_US_DIALOG_GUIDE and closes the dialog. mDismissed and the listener cleanup in
 * onDismiss stop the animation loop once the dialog is gone.
 */
package com.minovex.settings.rate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.AppUtils;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.MmkvStore;
import toast.ToastUtils;
import com.minovex.library.base.ViewUtils;
import com.minovex.settings.R;

import shared.ui.anim.AnimationHooks;

/**
 * Self Rate Us
 */
public class RateUsDialog extends DialogFragment {

    /**
     * Argument key written by newInstance.
     */
    public static final String FROM = "from";
    private ImageView mHandImg;
    private LinearLayout mStarRoot;
    public static final String KEY_IS_SHOW_STAR_US_DIALOG_GUIDE = "key_is_show_star_us_dialog_guide";

    /**
     * Posted through MainThreadHandler with a one-second delay, so it runs after the dialog has
     * been dismissed.
     */
    private Runnable toastRunnable = () -> ToastUtils.showLongToast(R.string.settings_lib_slide_up_and_leave_your_comments);


    private ImageView mStarImg2;
    private ImageView mStarImg3;
    private ImageView mStarImg4;
    private ImageView mStarImg5;
    /**
     * Fade-in time in ms for each of stars 2 to 5. They run one after another, so all four take 4
     * × 250 = 1000 ms before the hand moves.
     */
    public static final int DURATION = 250;

    /**
     * Kept as a field so onDismiss can strip its listeners, which stops the loop from restarting.
     */
    private AnimatorSet translateSet;

    /**
     * Set in onDismiss and checked before each new cycle, both by the delayed first start and by
     * the end of every fade-out.
     */
    private boolean mDismissed;

    /**
     * Each call builds a fresh AnimatorSet: stars 2 to 5 fade in one at a time, then the hand set
     * runs. When the hand set ends, stars 2 to 5 fade out over 500 ms. When star 5's fade-out
     * ends, this method is called again, giving an endless cycle until the dialog is dismissed.
     * Star 1 is never animated, so it stays visible throughout.
     */
    private void animateStar() {
        AnimationHooks.onAnimationCycle();
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator star2Alpha = ObjectAnimator.ofFloat(mStarImg2, "alpha", 0.0f, 1.0f);
        star2Alpha.setDuration(DURATION);
        ObjectAnimator star3Alpha = ObjectAnimator.ofFloat(mStarImg3, "alpha", 0.0f, 1.0f);
        star3Alpha.setDuration(DURATION);
        ObjectAnimator star4Alpha = ObjectAnimator.ofFloat(mStarImg4, "alpha", 0.0f, 1.0f);
        star4Alpha.setDuration(DURATION);
        ObjectAnimator star5Alpha = ObjectAnimator.ofFloat(mStarImg5, "alpha", 0.0f, 1.0f);
        star5Alpha.setDuration(DURATION);

        //--- 手指移动动画
        ObjectAnimator tranX = StarAnimations.translationX(mHandImg, mStarRoot.getRight(), mStarRoot.getRight() - mStarImg5.getWidth() / 2);
        ObjectAnimator tranY = StarAnimations.translationY(mHandImg, mStarRoot.getBottom() + mHandImg.getHeight(), mStarRoot.getTop() + mStarImg5.getHeight() / 2);
        // Despite its name, this animates the hand's alpha from 0 to 1, so the hand appears while
        // it moves.
        ObjectAnimator fadeOut = StarAnimations.alpha(mHandImg, 0f, 1.0f);
        ObjectAnimator scaleDown_X = StarAnimations.scaleX(mHandImg, 1.0f, 0.8f);
        ObjectAnimator scaleDown_Y = StarAnimations.scaleY(mHandImg, 1.0f, 0.8f);
        // 点击时的缩放
        AnimatorSet handScaleSet = new AnimatorSet();
        handScaleSet.playTogether(scaleDown_X, scaleDown_Y);

        translateSet = new AnimatorSet();
        // Position, fade and scale of the hand run together as one step, which is the last step of
        // the sequence below.
        translateSet.play(tranX).with(tranY).with(fadeOut).with(handScaleSet);
        translateSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mStarImg2.animate().alpha(0.0F).setDuration(500).start();
                mStarImg3.animate().alpha(0.0F).setDuration(500).start();
                mStarImg4.animate().alpha(0.0F).setDuration(500).start();
                // Only star 5's fade-out carries the listener. All four fades share the same 500
                // ms, so its end marks the end of the cycle.
                mStarImg5.animate().alpha(0.0F).setDuration(500).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (!mDismissed)
                            animateStar();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.playSequentially(star2Alpha, star3Alpha, star4Alpha, star5Alpha, translateSet);
        set.start();
    }

    //去评价
    private void goToMarket(int star) {
        // Cleared before the activity check, so the flag is written even when no store page is
        // opened.
        MmkvStore.putBoolean(KEY_IS_SHOW_STAR_US_DIALOG_GUIDE, false);
        if (star == 4) {
            Analyze.trackUI("rate_us_4_star");
        } else if (star == 5) {
            Analyze.trackUI("rate_us_5_star");
        }
        FragmentActivity activity = getLifecycleActivity();
        if (activity == null)
            return;
        // The store URI is built from the package name of the host activity.
        AppUtils.openUrl(activity, "market://details?id=" + getLifecycleActivity().getPackageName(), true);
        MainThreadHandler.postOnMainThreadDelayed(toastRunnable, 1000);
        dismiss();
    }

    public static RateUsDialog newInstance(String from) {
        Bundle args = new Bundle();
        args.putString(FROM, from);
        RateUsDialog dialog = new RateUsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private void starOnClick(int star) {
        RateUsTracker.onStarClicked();
        // Ratings 1 to 3 go to the in-app feedback screen. Any other value goes to the store path.
        if (star == 1 || star == 2 || star == 3) {
            toRateUsActivity(star);
        } else {
            goToMarket(star);
        }
    }

    private void toRateUsActivity(int star) {
        MmkvStore.putBoolean(KEY_IS_SHOW_STAR_US_DIALOG_GUIDE, false);
        Analyze.trackUI("rate_us_under_4_star");
        // The star count travels as the same extra that RateUsActivity reads for its initial
        // stars.
        Intent intent = new Intent(getLifecycleActivity(), RateUsActivity.class);
        intent.putExtra("rate_us_star", star);
        startActivity(intent);
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before any content is set. super only creates the
        // dialog, and the view is attached later, so the request is made at a point where it can
        // take effect.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_lib_dialog_star_us, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both steps stop the hint loop. The flag blocks a pending delayed start and any restart
        // from an in-flight fade-out, and removing the listeners keeps a running hand set from
        // starting a fade-out.
        mDismissed = true;
        if (translateSet != null)
            translateSet.removeAllListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        float rateUsMargin = getResources().getDimension(R.dimen.settings_lib_rate_us_margin);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getLifecycleActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is the screen width minus the margin on both sides. For instance, 1080 px and a 48
        // px margin give 984 px. Height wraps the content.
        getDialog().getWindow().setLayout((int) (displayMetrics.widthPixels - 2 * rateUsMargin), ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHandImg = (ImageView) ViewUtils.findInView(view, R.id.img_hand);
        // Star 1 is kept only as a local because it is never animated.
        ImageView mStarImg1 = (ImageView) ViewUtils.findInView(view, R.id.img_star1);
        mStarImg2 = (ImageView) ViewUtils.findInView(view, R.id.img_star2);
        mStarImg3 = (ImageView) ViewUtils.findInView(view, R.id.img_star3);
        mStarImg4 = (ImageView) ViewUtils.findInView(view, R.id.img_star4);
        mStarImg5 = (ImageView) ViewUtils.findInView(view, R.id.img_star5);

        mStarRoot = (LinearLayout) ViewUtils.findInView(view, R.id.ll_star);
        ImageView closeImg = (ImageView) ViewUtils.findInView(view, R.id.img_close);
        closeImg.setOnClickListener(v -> dismiss());
        mStarImg1.setOnClickListener(v -> {
            starOnClick(1);
        });
        mStarImg2.setOnClickListener(v -> {
            starOnClick(2);
        });
        mStarImg3.setOnClickListener(v -> {
            starOnClick(3);
        });
        mStarImg4.setOnClickListener(v -> {
            starOnClick(4);
        });
        mStarImg5.setOnClickListener(v -> {
            starOnClick(5);
        });

        // Stars 2 to 5 start invisible, so the first cycle fades them in from nothing, while star
        // 1 stays visible.
        mStarImg2.setAlpha(0);
        mStarImg3.setAlpha(0);
        mStarImg4.setAlpha(0);
        mStarImg5.setAlpha(0);
        // Starts the first cycle after 500 ms, and only if the dialog is still showing.
        // animateStar reads view positions and sizes, which have values only after layout.
        MainThreadHandler.postOnMainThreadDelayed(() -> {
            if (!mDismissed)
                animateStar();
        }, 500);
        RateUsTracker.onDialogShown();
    }

}
