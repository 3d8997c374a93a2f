/*
 * Full-screen guide screen that loops a hand image sliding sideways while a switch image fades in,
 * and closes on a tap on the backdrop or the close button. onCreate inflates the layout, wires
 * both taps to finish, flips the hand's top margin and then starts the looping animation.
 * onDestroy cancels the shared animator set, so the infinite animators stop with the activity.
 */
package com.minovex.ui.notification.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.minovex.library.base.MenuUtil;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * @Description: <开启层叠绘制手引>
 */
public class OverDrawGuideActivity extends AppCompatActivity {

    public static final String FROM_DIALOG = "from_dialog";
    public static final String FROM_BOTTOM = "from_bottom";
    public static final String FROM = "from";

    private ImageView ivHand;
    private ImageView iv_switch;
    private AnimatorSet animatorSet;

    private void anim() {

        // Any failure while building or starting the animation is swallowed, so the guide still
        // opens without motion.
        try {
            // Slides the hand from 0 to 20 dp to the right, jumping back to 0 at the start of each
            // cycle.
            ValueAnimator handSlide = ObjectAnimator.ofFloat(ivHand, View.TRANSLATION_X, 0, MenuUtil.dp2px(this, 20));
            handSlide.setRepeatMode(ValueAnimator.RESTART);
            handSlide.setRepeatCount(ValueAnimator.INFINITE);

            // Fades the switch from 10% to full opacity in each cycle.
            ValueAnimator switchFade = ObjectAnimator.ofFloat(iv_switch, View.ALPHA, 0.1f, 1f);
            switchFade.setRepeatMode(ValueAnimator.RESTART);
            switchFade.setRepeatCount(ValueAnimator.INFINITE);

            animatorSet = new AnimatorSet();
            // The duration set on the AnimatorSet applies to both children, so the slide and the
            // fade run in step on the same 1200 ms cycle.
            animatorSet.setDuration(1200);
            animatorSet.playTogether(handSlide, switchFade);
            animatorSet.start();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_draw_guide);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.rl).setOnClickListener((v) -> finish());
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivHand = findViewById(R.id.iv_hand);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivHand.getLayoutParams();
        // Negates the top margin from the layout, so 30 px becomes -30 px and the hand moves up by
        // that amount from its anchor.
        layoutParams.topMargin = -layoutParams.topMargin;
        ivHand.setLayoutParams(layoutParams);

        iv_switch = findViewById(R.id.iv_switch);
        anim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // animatorSet stays null if anim() threw before creating it; cancelling it stops both
        // infinite repeats.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
