/*
 * Full-screen dialog for a completed pieces puzzle: it first offers a hint reward, then reveals
 * the puzzle's medal with a share button. setData must be called before show, because onCreate
 * reads the entity and the claimed flag to choose the starting view. When unclaimed, the close or
 * main button plays a shrink-then-grow animation that swaps the hint view for the medal view and
 * rebinds both buttons. When claimed, the medal view shows at once. Sharing asks for storage
 * permission through Dexter and, once it is granted, draws an offscreen medal layout into a bitmap
 * and hands it to ShareUtils.
 */
package com.minovex.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.MarketingSharePrompts;
import com.minovex.common.utils.ShareUtils;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.business.color.tips.CircleLoadingView;
import com.minovex.ui.business.inspiration.challenge.ResourceLookup;
import com.minovex.ui.business.puzzle.entity.PiecesPuzzleEntity;
import com.minovex.ui.permission.PermissionSnackbar;
import com.minovex.ui.permission.StoragePermissionHelper;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import com.bumptech.glide.request.target.Target;

public class PiecesRewardDialog extends LifecycleAlertDialog {

    private Context context;
    private TextView medalDescription;
    private TextView hintsRewardTips;
    private TextView description;
    /**
     * Number inserted into both hint reward texts.
     */
    private int hintCount;
    private TextView button;
    private PiecesPuzzleEntity entity;
    private CircleLoadingView loadingView;

    /**
     * Read in onCreate: false shows the hint reward first, true goes straight to the medal and
     * share button.
     */
    private boolean claimed;
    private ImageView closeButton;
    private View rewardView, rewardViewNext;
    private ImageView medalImage;

    public PiecesRewardDialog(Context context, int hintCount) {
        super(context);
        this.hintCount = hintCount;
        this.context = context;
    }

    public void setData(PiecesPuzzleEntity entity, boolean claimed) {
        this.entity = entity;
        this.claimed = claimed;
    }

    @Override
    public void dismiss() {
        // loadingView is bound in onCreate, so this relies on the dialog having been created.
        loadingView.stopAnim();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Zero padding, a transparent background and a window sized to the display make the dialog
        // cover the whole screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtil.getDisplayWidth(getContext());
        attributes.height = ScreenUtil.getDisplayHeight(getContext());
        attributes.horizontalMargin = 0;
        attributes.verticalMargin = 0;
        window.setAttributes(attributes);
        window.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        setContentView(R.layout.dialog_pieces_reward);
        button = findViewById(R.id.btn);
        rewardView = findViewById(R.id.reward_view);
        rewardViewNext = findViewById(R.id.reward_view_next);
        medalDescription = findViewById(R.id.medal_des);
        medalImage = findViewById(R.id.medal);
        hintsRewardTips = findViewById(R.id.hints_reward_tips);
        description = findViewById(R.id.des);
        loadingView = findViewById(R.id.v_loading);
        closeButton = findViewById(R.id.close_btn);

        hintsRewardTips.setText(context.getString(R.string.daily_task_reward_hint_count, String.valueOf(hintCount)));
        // Both the sentence and the highlight phrase are built with the count, and only the last
        // occurrence of the phrase is coloured.
        description.setText(highlightLastMatch(context.getString(R.string.daily_task_get_hint, String.valueOf(hintCount)), context.getString(R.string.daily_task_get_hint_high_lights, String.valueOf(hintCount))));
        loadingView.startAnim();
        // 还没领取的情况
        if (!claimed) {
            AnalyticsHelper.ScrapAnalytics.logScrapRewardHints("show");
            closeButton.setOnClickListener(PiecesRewardDialog.this::onCloseClick);
            button.setOnClickListener(PiecesRewardDialog.this::onButtonClick);
        } else {
            AnalyticsHelper.ScrapAnalytics.logScrapRewardMedal("show");
            rewardView.setVisibility(View.INVISIBLE);
            rewardViewNext.setVisibility(View.VISIBLE);
            button.setText(getContext().getString(R.string.share));
            button.setOnClickListener(PiecesRewardDialog.this::onShareClick);
            closeButton.setOnClickListener(PiecesRewardDialog.this::onCloseAfterShare);
        }
        // Title and icon are filled in both states, so the medal view is ready before it is
        // revealed.
        medalDescription.setText(ResourceLookup.getStringOrDefault(context, entity.getName()));
        Glide.with(context).load(entity.getMedalIcon()).into(medalImage);
    }

    private void onCloseClick(View view) {
        AnalyticsHelper.ScrapAnalytics.logScrapRewardHints("clk_close");
        playRewardAnimation();
    }

    private void onButtonClick(View c) {
        AnalyticsHelper.ScrapAnalytics.logScrapRewardHints("clk_button");
        playRewardAnimation();
        // Stays disabled until the shrink animation ends and re-enables it with the share action,
        // so a second tap on this button cannot restart the animation.
        button.setEnabled(false);
    }

    private void onPermissionGranted(PermissionGrantedResponse response) {
        // Called by the PermissionSnackbar listener after storage permission is granted.
        shareMedalImage();
    }

    private void onShareClick(View view) {
        AnalyticsHelper.ScrapAnalytics.logScrapRewardMedal("clk_button");
        requestStoragePermission();
        // The dialog closes at once; the share that follows builds its own view from the context
        // and entity, so it does not need this dialog open.
        dismiss();
    }

    private void onCloseAfterShare(View view) {
        AnalyticsHelper.ScrapAnalytics.logScrapRewardMedal("clk_close");
        dismiss();
    }


    private void shareMedalImage() {

        // Inflated with no parent and never attached; it exists only to be drawn into the share
        // bitmap.
        View v = LayoutInflater.from(context).inflate(R.layout.share_inspiration_theme_medal, null, false);
        ImageView iv = v.findViewById(R.id.share_medal);
        ViewGroup.LayoutParams vlp = iv.getLayoutParams();
        // The medal is fixed at s165 square inside the s360 by s480 card measured below.
        vlp.width = context.getResources().getDimensionPixelSize(R.dimen.s165);
        vlp.height = context.getResources().getDimensionPixelSize(R.dimen.s165);
        iv.setLayoutParams(vlp);

        TextView medalTitle = v.findViewById(R.id.medal_title);
        medalTitle.setText(ResourceLookup.getStringOrDefault(context, entity.getName()));

        // 离屏按固定尺寸测量并布局，以便绘制成位图
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getContext().getResources().getDimensionPixelSize(R.dimen.s360), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getContext().getResources().getDimensionPixelSize(R.dimen.s480), View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        Glide.with(context).asBitmap().load(entity.getMedalIcon()).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The bitmap is set on the offscreen image view by hand because the card is
                // captured inside this callback.
                iv.setImageBitmap(resource);

                // Width and height are the s360 by s480 size from the layout call above. RGB_565
                // has no alpha, so the canvas is filled white first to give the card an opaque
                // background.
                Bitmap shareBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(shareBitmap);
                canvas.drawColor(Color.WHITE);
                v.draw(canvas);

                MarketingSharePrompts.onShareCompleted();
                // The cast needs the dialog to have been built with an Activity context; the
                // Dexter call below needs the same.
                ShareUtils.shareBitmap((Activity) context, shareBitmap, null);

                // Returning false lets Glide also deliver the bitmap to the target view.
                // onLoadFailed also returns false, so a failed load shares nothing.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }
        }).into(iv);
    }

    private void requestStoragePermission() {
        // The snackbar, anchored on rewardView, is the Dexter listener; once permission is granted
        // it calls onPermissionGranted.
        PermissionSnackbar permissionSnackbar = PermissionSnackbar.Builder
                .ofResource(rewardView, R.string.alert_storage_required_download)
                .setActionRes(R.string.common_btn_settings)
                .setListener(response -> onPermissionGranted(response))
                .build();
        Dexter.withActivity((Activity) context)
                .withPermission(StoragePermissionHelper.Companion.getPermissionName())
                .withListener(permissionSnackbar)
                .check();
    }

    private SpannableStringBuilder highlightLastMatch(String tips, String matchStr) {
        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        // Example: for the text "Get 3 hints, 3 hints" and the phrase "3 hints", lastIndexOf gives
        // 13 and end gives 20, so only the second phrase is coloured. A missing phrase gives -1,
        // and the text is returned unstyled.
        int last = tips.lastIndexOf(matchStr);
        int end = last + matchStr.length();
        if (last != -1 && end <= tips.length()) {
            // INCLUSIVE_INCLUSIVE means text inserted later at either edge of the range would take
            // the colour too.
            builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_btn)), last, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * Timeline: the hint view shrinks for 300 ms, the medal view appears 200 ms later and grows
     * for 300 ms, so the swap ends about 800 ms after the tap.
     */
    private void playRewardAnimation() {
        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        // The pivot is the centre of rewardViewNext, read when the animation is built, so the
        // medal grows from its middle.
        final ScaleAnimation growAnim = new ScaleAnimation(
                0, 1, 0, 1,
                rewardViewNext.getWidth() * 0.5f, rewardViewNext.getHeight() * 0.5f);
        growAnim.setDuration(300);
        growAnim.setInterpolator(decelerateInterpolator);
        growAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Close is rebound as the medal starts growing. From then on a close tap logs a
                // medal close and dismisses instead of replaying this animation.
                closeButton.setOnClickListener(c -> {
                    AnalyticsHelper.ScrapAnalytics.logScrapRewardMedal("clk_close");
                    dismiss();
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        final ScaleAnimation shrinkAnim = new ScaleAnimation(
                1, 0, 1, 0,
                rewardView.getWidth() * 0.5f, rewardView.getHeight() * 0.5f);
        shrinkAnim.setDuration(300);
        shrinkAnim.setInterpolator(accelerateInterpolator);
        shrinkAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnalyticsHelper.ScrapAnalytics.logScrapRewardMedal("show");
                // INVISIBLE rather than GONE keeps the hint view's space in the layout while the
                // medal view takes its place.
                rewardView.setVisibility(View.INVISIBLE);
                Glide.with(context).load(entity.getMedalIcon()).into(medalImage);
                rewardViewNext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardViewNext.setVisibility(View.VISIBLE);
                        rewardViewNext.startAnimation(growAnim);
                    }
                }, 200);
                button.setText(getContext().getString(R.string.share));
                // Same share behaviour as onShareClick, installed here because the button started
                // with onButtonClick.
                button.setOnClickListener(c -> {
                    AnalyticsHelper.ScrapAnalytics.logScrapRewardMedal("clk_button");
                    requestStoragePermission();
                    dismiss();
                });
                // Re-enables the button that onButtonClick disabled.
                button.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Only the shrink is started here; its end listener chains the grow animation.
        rewardView.startAnimation(shrinkAnim);
    }


}
