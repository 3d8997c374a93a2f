/*
 * Bottom navigation tab that inflates its icon, title and badge views into a vertical LinearLayout
 * and animates between its selected and unselected looks. setChecked drives the change. Selecting
 * lifts and scales the icon container, cross-fades from the plain icon to the colored one and
 * fades in the background; deselecting plays the reverse. Both animator sets are built once and
 * reused. Separate calls toggle the badge dots, a lock overlay that dims the tab, an endless
 * Lottie background that hides the icon while it plays, and a pulsing hand guide whose bitmap is
 * decoded on show and recycled on hide.
 */
package com.minovex.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * 底边栏Item
 */
public class BottomBarItemView extends LinearLayout {

    /**
     * Last state applied by setChecked. It starts false, so a new item counts as unselected and
     * setChecked(false) does nothing.
     */
    private boolean checked;

    private TextView titleView;
    private ImageView backgroundView;
    private View iconContainer;
    private ImageView iconColorView;
    private ImageView iconView;
    private ImageView dotView;
    private ImageView newDotView;
    private ImageView lockView;
    private LottieAnimationView bgAnimation;

    private ImageView newUserTaskGuideView;

    /**
     * Both sets are built lazily on first use and then restarted on later calls.
     */
    private AnimatorSet selectAnimator;
    private AnimatorSet deselectAnimator;
    /**
     * Decoded in showNewUserTaskGuide and recycled in hideNewUserTaskGuide.
     */
    private Bitmap handBitmap;
    /**
     * The running pulse animators are kept so they can be cancelled; they are null when no pulse
     * is running.
     */
    private ObjectAnimator guideScaleXAnimator;
    private ObjectAnimator guideScaleYAnimator;

    public BottomBarItemView(Context context) {
        super(context);
        initViews();
    }

    public BottomBarItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void selectAnimate() {
        if (selectAnimator == null) {
            selectAnimator = new AnimatorSet();

            // These animators are given only an end value, so each one starts from the property's
            // current value and an interrupted animation carries on from where it stopped. The
            // icon rises by the s15 dimension.
            ObjectAnimator move = ObjectAnimator.ofFloat(iconContainer, View.TRANSLATION_Y, -getResources().getDimensionPixelSize(R.dimen.s15));
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconContainer, View.SCALE_X, 1.25f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconContainer, View.SCALE_Y, 1.25f);

            ObjectAnimator showColorIcon = ObjectAnimator.ofFloat(iconColorView, View.ALPHA, 1.0f);
            ObjectAnimator hideIcon = ObjectAnimator.ofFloat(iconView, View.ALPHA, 0);

            ObjectAnimator showBG = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 1.0f);

            // All six child animators run together for 50 ms.
            selectAnimator.setDuration(50);
            selectAnimator.playTogether(move, scaleX, scaleY, showColorIcon, hideIcon, showBG);
        }
        selectAnimator.start();

    }

    private void deselectAnimate() {
        if (deselectAnimator == null) {
            deselectAnimator = new AnimatorSet();

            ObjectAnimator move = ObjectAnimator.ofFloat(iconContainer, View.TRANSLATION_Y, 0);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconContainer, View.SCALE_X, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconContainer, View.SCALE_Y, 1.0f);

            ObjectAnimator hideColorIcon = ObjectAnimator.ofFloat(iconColorView, View.ALPHA, 0f);
            ObjectAnimator showIcon = ObjectAnimator.ofFloat(iconView, View.ALPHA, 1.0f);

            ObjectAnimator hideBG = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0);

            deselectAnimator.setDuration(50);
            deselectAnimator.playTogether(move, scaleX, scaleY, hideColorIcon, showIcon, hideBG);
        }
        deselectAnimator.start();
    }

    private void initViews(){
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as root attaches the layout's children to this item, so v is
        // this view itself.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_bar_item, this);
        titleView = v.findViewById(R.id.txtv_title);
        backgroundView = v.findViewById(R.id.imgv_bg);
        iconContainer = v.findViewById(R.id.relal_icon);
        iconColorView = v.findViewById(R.id.imgv_icon_color);
        iconView = v.findViewById(R.id.imgv_icon);
        dotView = v.findViewById(R.id.imgv_icon_dot);
        newDotView = v.findViewById(R.id.imgv_icon_new);
        lockView = v.findViewById(R.id.imgv_lock);
        bgAnimation = v.findViewById(R.id.bg_animation);
        newUserTaskGuideView = v.findViewById(R.id.new_user_task_guide_iv);
    }

    public void startBgAnimation() {
        // Returns early while the animation is playing, so repeated calls don't restart the loop.
        if (bgAnimation.isAnimating()) {
            return;
        }

        // Icon is hidden while the Lottie background plays, which repeats forever.
        iconContainer.setAlpha(0);
        bgAnimation.setVisibility(VISIBLE);
        bgAnimation.setAnimation(R.raw.photo_tab_animation);
        bgAnimation.setRepeatCount(LottieDrawable.INFINITE);
        bgAnimation.playAnimation();
    }

    /**
     * Pauses the Lottie animation instead of cancelling it, hides the view and brings the icon
     * back to full opacity.
     */
    public void stopBgAnimation() {
        bgAnimation.pauseAnimation();
        bgAnimation.setVisibility(GONE);
        iconContainer.setAlpha(1);
    }

    /**
     * Only sets the drawables and the title; which layer shows is left to the alpha values from
     * the select and deselect animations.
     */
    public void setIcons(@DrawableRes int bgIcon, @DrawableRes int iconColor, @DrawableRes int icon, @StringRes int title) {
        titleView.setText(title);
        backgroundView.setImageResource(bgIcon);
        iconColorView.setImageResource(iconColor);
        iconView.setImageResource(icon);
    }

    public void showNewUserTaskGuide() {
        // Cancels any pulse that is still running, so a second call doesn't leave two pairs of
        // infinite animators on the view.
        cancelNewUserTaskGuideAnimators();
        newUserTaskGuideView.setVisibility(VISIBLE);
        handBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_hand_normal);
        newUserTaskGuideView.setImageBitmap(handBitmap);
        // Scales from 1.0 to 1.2 in 800 ms, then reverses back, so one full pulse takes 1600 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(newUserTaskGuideView, View.SCALE_X, 1.0f, 1.2f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(newUserTaskGuideView, View.SCALE_Y, 1.0f, 1.2f);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setDuration(800);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setDuration(800);
        scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleXAnimator.start();
        scaleYAnimator.start();
        guideScaleXAnimator = scaleXAnimator;
        guideScaleYAnimator = scaleYAnimator;
    }

    public void hideNewUserTaskGuide() {
        // clearAnimation only stops view Animations; the ObjectAnimators are stopped by the next
        // call.
        newUserTaskGuideView.clearAnimation();
        cancelNewUserTaskGuideAnimators();
        // The image is detached before the bitmap is recycled, so the view never draws a recycled
        // bitmap.
        newUserTaskGuideView.setImageBitmap(null);
        newUserTaskGuideView.setVisibility(GONE);
        if (handBitmap != null) {
            handBitmap.recycle();
        }
    }

    private void cancelNewUserTaskGuideAnimators() {
        if (guideScaleXAnimator != null) {
            guideScaleXAnimator.cancel();
            guideScaleXAnimator = null;
        }
        if (guideScaleYAnimator != null) {
            guideScaleYAnimator.cancel();
            guideScaleYAnimator = null;
        }
    }

    public void setChecked(boolean checked) {
        // Returns when the state is unchanged, so the animation and the title color change run
        // only on a real change.
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;
        if (checked) {
            selectAnimate();
            titleView.setTextColor(Color.parseColor("#3D3D4A"));
        } else {
            deselectAnimate();
            titleView.setTextColor(Color.parseColor("#64647A"));
        }
    }

    public void setShowDot(boolean show) {
        dotView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowNewDot(boolean show) {
        newDotView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowLock(boolean showLock) {
        // Locked shows the lock image and dims the icon and title to 60% opacity; unlocking
        // restores both to full.
        if (showLock) {
            lockView.setVisibility(VISIBLE);
            iconContainer.setAlpha(0.6f);
            titleView.setAlpha(0.6f);
        } else {
            lockView.setVisibility(GONE);
            iconContainer.setAlpha(1.0f);
            titleView.setAlpha(1.0f);
        }
    }

}
