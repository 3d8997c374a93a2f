/*
 * Shows a hint reward button in one of the three states described on the state field, showing
 * either the processing layout with "Hint +N" or the finished layout. Clicks pass through a 500 ms
 * debounce and are then routed by state to a RewardActionListener. With no listener set, every
 * click is ignored. In state 1 a click shows a toast, cross-fades the two layouts, switches to
 * state 2 and reports onRewardGiven. setState both stores the state and sets the matching
 * visibility.
 */
package com.minovex.ui.business.achievement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import toast.ToastUtils;

public class HintRewardView extends RelativeLayout {
    private Context context;
    private RelativeLayout finishedLayout;
    private RelativeLayout processingLayout;
    private TextView rewardCountView;
    private int hintCount;

    /**
     * 0 展示任务进行中的状态
     * 1 展示需要领奖的状态
     * 2 展示领取后的状态
     */
    private int state;
    private RewardActionListener listener;
    private long lastClickTime;
    private ImageView tipsIcon;
    private float startX;
    private float startY;

    public HintRewardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HintRewardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void showRewardAnimation() {
        // A count of 0 or 1 uses the singular string; higher counts use the plural.
        if(hintCount <= 1){
            ToastUtils.showShortToast(getContext().getString(R.string.get_hint_tip,hintCount));
        }else{
            ToastUtils.showShortToast(getContext().getString(R.string.get_hints_tip,hintCount));
        }

        startX = processingLayout.getX();
        startY = processingLayout.getY();

        // The count and the icon are hidden before the fades start.
        rewardCountView.setVisibility(GONE);
        tipsIcon.setVisibility(GONE);
        //动画1
        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_dismiss);
        fadeOut.setFillAfter(false);
        fadeOut.setDuration(1500);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        processingLayout.startAnimation(fadeOut);

        //动画2
        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_show);
        fadeIn.setFillAfter(false);
        fadeIn.setDuration(1500);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        finishedLayout.startAnimation(fadeIn);
    }

    private void handleClick() {
        if (listener == null) {
            return;
        }
        // State 1 is moved to 2 directly rather than through setState, so the visible layouts
        // change only through the animations. Later clicks go to onFinishedClicked.
        switch (state) {
            case 0:
                listener.onProcessingClicked();
                break;
            case 1:
                showRewardAnimation();
                state = 2;
                listener.onRewardGiven();
                break;
            case 2:
                listener.onFinishedClicked();
                break;
            default:
                break;
        }


    }

    private void init(Context c) {
        context = c;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_achievement_hint_reward, null);
        root.setOnClickListener(this::onRootClick);
        finishedLayout = root.findViewById(R.id.layout_finished);
        processingLayout = root.findViewById(R.id.layout_processing);
        rewardCountView = root.findViewById(R.id.tv_reward_count);
        tipsIcon = root.findViewById(R.id.iv_tips);

        // Runs with the default values 0 and 0, so the view starts in the processing state showing
        // "Hint +0" until a caller sets the state.
        setState(state, hintCount);
        addView(root);
    }

    private void onRootClick(View v) {
        long curTime = System.currentTimeMillis();
        // Drops any click within 500 ms of the last accepted click, and only accepted clicks move
        // lastClickTime. For example, clicks at 1000, 1400 and 1600 ms: 1400 is dropped and 1600
        // is accepted, since it is 600 ms after 1000.
        if (curTime - lastClickTime <= 500) {
            return;
        }
        lastClickTime = curTime;
        handleClick();
    }

    public void setState(int currentState, int hintCount) {
        state = currentState;
        this.hintCount = hintCount;

        // Any value other than 0, 1 or 2 is stored but changes no views.
        switch (currentState) {
            case 2:
                finishedLayout.setVisibility(VISIBLE);
                processingLayout.setVisibility(GONE);
                break;
            case 1:
                // States 1 and 0 differ only in the background of the processing layout; the text
                // and visibility are the same.
                processingLayout.setBackgroundResource(R.drawable.bg_achievement_item_reward_shape);

                finishedLayout.setVisibility(GONE);
                rewardCountView.setText("Hint +" + hintCount);
                processingLayout.setVisibility(VISIBLE);
                rewardCountView.setVisibility(VISIBLE);
                tipsIcon.setVisibility(VISIBLE);
                break;
            case 0:
                processingLayout.setBackgroundResource(R.drawable.bg_achievement_item_processing_shape);

                finishedLayout.setVisibility(GONE);
                processingLayout.setVisibility(VISIBLE);
                rewardCountView.setVisibility(VISIBLE);
                tipsIcon.setVisibility(VISIBLE);
                rewardCountView.setText("Hint +" + hintCount);
                break;
            default:
                break;
        }
    }

    public void setListener(RewardActionListener listener) {
        this.listener = listener;
    }

    interface RewardActionListener {
        public void onRewardGiven();

        public void onProcessingClicked();

        public void onFinishedClicked();
    }
}
