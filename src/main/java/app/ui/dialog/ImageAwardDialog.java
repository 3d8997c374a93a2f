/*
 * Shows a full-screen award dialog in one of two modes chosen by the type string:
 * "new_image_award_dialog" shows a claim screen, and "count_down_dialog" plays a gift fly-in
 * animation and shows a live countdown. onCreate inflates the views and binds text for the mode,
 * and show() makes the window immersive and starts the gift animation. The claim button, close
 * button and back all run onClaimClicked, which reports to AwardManager and then either animates
 * out or dismisses. A static flag, set in show() and cleared on claim or detach, lets other code
 * ask whether any instance is on screen.
 */
package app.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.library.base.DateUtil;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.widget.dialog.LifecycleAlertDialog;

import app.anim.SimpleAnimatorListener;
import app.award.AwardManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class ImageAwardDialog extends LifecycleAlertDialog {

    /**
     * Drives the countdown text in count_down_dialog mode; cancelled and nulled on claim, on
     * rebind and on detach so no tick updates views after the window is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Static, so it is shared by all instances: true once any dialog has finished show(), false
     * after a claim or a detach.
     */
    private static boolean showing;
    private ImageView thumbImage;
    private ImageView giftImage;
    private LinearLayout alertLayout;
    private TextView descText;
    private TextView titleText;
    /**
     * Set only when the exit animation starts, so further claim, close or back presses during the
     * 300 ms fade are ignored.
     */
    private boolean clicked = false;
    /**
     * Either "count_down_dialog" or "new_image_award_dialog"; any other value leaves the texts
     * unbound and takes the immediate-dismiss claim path.
     */
    private String type;
    private TextView claimTitleText;
    private Context hostContext;

    public ImageAwardDialog(@NonNull Context context, String type) {
        super(context);
        this.type = type;
        this.hostContext = context;
    }

    /**
     * Fades and shrinks the alert layout from 1 to 0.1 while sliding it up from 0 to -0.15 of the
     * screen width (a 1080 px wide screen ends at -162 px), all over 300 ms, and dismisses when
     * the set ends.
     */
    private void playExitAnimation() {
        clicked = true;
        int screenWidth = ScreenUtil.getDisplayWidth(getContext());
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f, 0.1f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                if (alertLayout == null) {
                    return;
                }
                alertLayout.setAlpha((float) animation.getAnimatedValue());
                alertLayout.setScaleX((float) animation.getAnimatedValue());
                alertLayout.setScaleY((float) animation.getAnimatedValue());
            }
        });
        ValueAnimator transYAnimator = ValueAnimator.ofFloat(-0.15f * screenWidth);
        transYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                if (alertLayout == null) {
                    return;
                }
                alertLayout.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(alphaAnimator, transYAnimator);
        set.start();
        // The end listener is attached after start(); it still fires because the set runs on later
        // animation frames.
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                super.onAnimationEnd(animation);
                dismiss();
            }
        });
    }

    /**
     * Formats the award title with the current image count, then colours the first occurrence of
     * that number's digits and switches them to a medium sans-serif font; for a count of 3 in "Get
     * 3 pictures" the span covers [4, 5). If the digits are not found, the plain text is returned.
     */
    private SpannableString buildAwardTitle() {
        int curPaintNum = AwardManager.getInstance().getImageCount();
        String raw = getContext().getResources().getString(R.string.img_award_get_title, curPaintNum);
        SpannableString sp = new SpannableString(raw);

        int start = raw.indexOf(curPaintNum + "");
        int end = start + (curPaintNum + "").length();
        if (start < 0) {
            return sp;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF8371"));
        TypefaceSpan typefaceSpan = new TypefaceSpan("sans-serif-medium");
        sp.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(typefaceSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Formats the notification text with the time string and image count, then highlights the
     * first occurrence of the time and the last occurrence of the count's digits. If the time is
     * not found nothing is highlighted; if the count is not found only the time is.
     */
    private SpannableString buildNotificationText(String timeStr) {
        int curPaintNum = AwardManager.getInstance().getImageCount();
        String raw = getContext().getResources().getString(R.string.img_award_noti_des, timeStr, curPaintNum);
        SpannableString sp = new SpannableString(raw);

        int startTime = raw.indexOf(timeStr);
        int endTime = startTime + timeStr.length();
        if (startTime < 0) {
            return sp;
        }
        ForegroundColorSpan colorSpanTime = new ForegroundColorSpan(Color.parseColor("#FF8371"));
        TypefaceSpan typefaceSpanTime = new TypefaceSpan("sans-serif-medium");
        sp.setSpan(colorSpanTime, startTime, endTime, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(typefaceSpanTime, startTime, endTime, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int start = raw.lastIndexOf(curPaintNum + "");
        int end = start + (curPaintNum + "").length();
        if (start < 0) {
            return sp;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF8371"));
        TypefaceSpan typefaceSpan = new TypefaceSpan("sans-serif-medium");
        sp.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(typefaceSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * The window background is made transparent so the default dialog frame does not show behind
     * the layout; the claim area and the close icon run the same claim handler, so closing also
     * counts as a claim.
     */
    private void initViews() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.dialog_new_image_award);
        claimTitleText = findViewById(R.id.tv_claim_title);
        titleText = findViewById(R.id.iv_title);
        descText = findViewById(R.id.tv_desc);
        thumbImage = findViewById(R.id.iv_thumb);
        giftImage = findViewById(R.id.imgGift);
        alertLayout = findViewById(R.id.alert_layout);
        findViewById(R.id.layout_claim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClaimClicked();
            }
        });
        findViewById(R.id.imgv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClaimClicked();
            }
        });

    }

    /**
     * The countdown mode reports the claim with false and animates out; every other mode reports
     * true and dismisses at once without setting clicked. The timer is cancelled first so no tick
     * rebuilds the text during the exit animation.
     */
    private void onClaimClicked() {
        if (clicked) return;
        showing = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (type.equals("count_down_dialog")) {
            AwardManager.getInstance().onClaimClicked(false);
            playExitAnimation();
        } else {
            AwardManager.getInstance().onClaimClicked(true);
            dismiss();
        }
    }

    /**
     * Moves the gift image from its layout position by distanceToTopGift upward and
     * distanceToHorWindow to the right while scaling it from 0 to 2 over 500 ms. distanceToTopGift
     * is half of the display width minus s50, and distanceToHorWindow is half of the display
     * height minus s67. A 600 ms sway through 0, 15, 0, -15, 0, 15 degrees starts at 400 ms, so
     * the set ends at 1000 ms and hides the gift.
     */
    private void playGiftAnimation() {
        int distanceToTopWindow = ScreenUtil.getDisplayHeight(getContext());
        int distanceToTopGift = (ScreenUtil.getDisplayWidth(getContext()) -
                getContext().getResources().getDimensionPixelOffset(R.dimen.s50)) / 2;
        int distanceToHorWindow = (distanceToTopWindow -
                getContext().getResources().getDimensionPixelOffset(R.dimen.s67)) / 2;
        ValueAnimator animatorGiftTrans = ValueAnimator.ofFloat(1);
        animatorGiftTrans.setDuration(500);
        animatorGiftTrans.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                if (giftImage == null) {
                    return;
                }
                giftImage.setTranslationY(-distanceToTopGift * (float) animation.getAnimatedValue());
                giftImage.setTranslationX(distanceToHorWindow * (float) animation.getAnimatedValue());

                giftImage.setScaleY(2 * (float) animation.getAnimatedValue());
                giftImage.setScaleX(2 * (float) animation.getAnimatedValue());
            }
        });
        ValueAnimator swayAnimator = ValueAnimator.ofFloat(
                0, 15, 0, -15, 0, 15);
        swayAnimator.setDuration(600);
        swayAnimator.setStartDelay(400);
        swayAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                if (giftImage == null) {
                    return;
                }
                giftImage.setRotation((float) animation.getAnimatedValue());
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorGiftTrans, swayAnimator);
        set.start();
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                super.onAnimationEnd(animation);
                if (giftImage == null) {
                    return;
                }
                giftImage.setVisibility(View.GONE);
            }
        });

        // The alert card is hidden at the start and fades in from 900 to 1000 ms, just as the gift
        // is hidden.
        alertLayout.setAlpha(0);

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1);

        alphaAnimator.setDuration(100);

        alphaAnimator.setStartDelay(900);

        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                if (alertLayout == null) {
                    return;
                }
                alertLayout.setAlpha((float) animation.getAnimatedValue());
            }
        });
        alphaAnimator.start();

        // The thumbnail starts small and grows to full size between 950 and 1150 ms, after the
        // card has appeared.
        thumbImage.setScaleX(.1f);
        thumbImage.setScaleY(.1f);

        ValueAnimator thumbAnimator = ValueAnimator.ofFloat(1);
        thumbAnimator.setDuration(200);
        thumbAnimator.setStartDelay(950);
        thumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                if (thumbImage == null) {
                    return;
                }
                thumbImage.setScaleX((float) animation.getAnimatedValue());
                thumbImage.setScaleY((float) animation.getAnimatedValue());
            }
        });
        thumbAnimator.start();
    }

    /**
     * In new-award mode, the title switches to the welcome-back texts once more than 48 hours
     * (172,800,000 ms) have passed since AwardManager's start date; otherwise the count title is
     * shown.
     */
    private void bindContent() {
        if (type.equals("new_image_award_dialog")) {
            claimTitleText.setText(getContext().getResources().getText(R.string.common_btn_claim));
            giftImage.setVisibility(View.GONE);
            thumbImage.setImageResource(R.drawable.image_award_gift2);
            long startTime = AwardManager.getInstance().getStartDate();
            if (System.currentTimeMillis() - startTime > 48 * 3600 * 1000L) {
                titleText.setText(getContext().getResources().getText(R.string.img_award_welcome_back));
                descText.setText(getContext().getResources().getText(R.string.img_award_get_title_2));
            } else {
                titleText.setText(getContext().getResources().getText(R.string.img_award_gift));
                descText.setText(buildAwardTitle());
            }
        } else if (type.equals("count_down_dialog")) {
            giftImage.setVisibility(View.VISIBLE);
            claimTitleText.setText(getContext().getResources().getText(R.string.img_award_got_it));
            thumbImage.setImageResource(R.drawable.image_award_gift);
            titleText.setText(getContext().getResources().getText(R.string.img_award_gift));
            // Shows a fixed 03:00:00 until the first tick, then rebuilds the text every second
            // from the remaining milliseconds AwardManager reports.
            descText.setText(buildNotificationText("03:00:00"));
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new CountDownTimer(AwardManager.getInstance().getRemainingMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (descText == null) {
                        return;
                    }
                    // Hours are prefixed with a single 0, so 7,507,000 ms gives hour 2 and "02:";
                    // minutes and seconds come from DateUtil.formatDate with the mm:ss pattern.
                    long hour = millisUntilFinished / 1000 / 3600;
                    String time = "0" + hour + ":" + DateUtil.formatDate(millisUntilFinished, "mm:ss");
                    descText.setText(buildNotificationText(time));
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before bindContent, which writes into the views it looks up.
        initViews();
        bindContent();
    }

    /**
     * Stops the countdown so ticks do not keep rebuilding text for a detached dialog, and clears
     * the shared showing flag even when no claim was made.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        showing = false;
    }

    /**
     * Does nothing when the host Activity is finishing or destroyed. After super.show(), which
     * also runs onCreate on the first show, the window is made immersive full screen and full
     * size. The shared flag is then set, outside touches stop cancelling, and the countdown mode
     * starts its gift animation on views that now exist.
     */
    @Override
    public void show() {
        if (hostContext instanceof Activity && (((Activity) hostContext).isFinishing()
                || ((Activity) hostContext).isDestroyed())) {
            return;
        }
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

        WindowManager.LayoutParams param = window.getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(param);
        showing = true;
        setCanceledOnTouchOutside(false);

        if (type.equals("count_down_dialog")) {
            playGiftAnimation();
        }
    }

    public static boolean isAnyShowing() {
        return showing;
    }

    /**
     * Back is routed through the claim handler, so it cannot close the dialog without reporting a
     * claim.
     */
    @Override
    public void onBackPressed() {
        onClaimClicked();
    }
}
