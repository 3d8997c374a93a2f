/*
 * Shows the finish screen for a normal picture once a PaintSession is bound. bindTransaction
 * inflates the layout, loads the newly written thumbnail into the shared-element view, and sets up
 * a ReplayHelper with the session's coloured regions. It may then show a finish ad. When that ad
 * closes, or when none was shown, onPageReady binds the texts and buttons, starts the replay, and
 * shows the daily-task reward popup after a background award check. Button taps go to the
 * FinishActions presenter. binding and replayHelper are set only in bindTransaction, so getView
 * must not run before it.
 */
package com.minovex.ui.business.color.finish.view;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.minovex.common.utils.AsyncUtil;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.databinding.ActivityColorFinishBinding;
import com.minovex.ui.business.color.dialog.dailytask.DailyTaskRewardManager;
import com.minovex.ui.business.color.draw.ColorDrawActivity;
import com.minovex.ui.business.color.draw.ColorDrawHelper;
import com.minovex.ui.business.color.draw.FinishAdHelper;
import com.minovex.ui.business.color.draw.PaintSession;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.dailybonus.DailyBonusManager;

import java.util.ArrayList;

import app.award.AwardManager;
import app.download.ImageLoader;
import app.files.FilePaths;
import finishpage.FinishActions;

/**
 * Finish page for normal pictures: the replay of the colouring over the finished thumbnail, save,
 * share, share video, continue and, when offered, the next picture.
 */
public class NormalFinishPage implements FinishPage {
    /** Shared-element name of the finished picture, the same as ColorDrawActivity's tempView. */
    public static final String TRANSITION_NAME = "color_finish";

    private final FinishActions presenter;
    private final AppCompatActivity activity;
    private final ImgEntity imgEntity;
    private final boolean playNext;
    private final ImgEntity nextEntity;
    /**
     * Null until bindTransaction inflates the layout, and getView dereferences it without a check.
     */
    private ActivityColorFinishBinding binding;
    private ReplayHelper replayHelper;

    public NormalFinishPage(FinishActions presenter, AppCompatActivity activity, ImgEntity imgEntity,
                            boolean playNext, ImgEntity nextEntity) {
        this.presenter = presenter;
        this.activity = activity;
        this.imgEntity = imgEntity;
        this.playNext = playNext;
        this.nextEntity = nextEntity;
    }

    @Override
    public void bindTransaction(@NonNull PaintSession transaction) {
        binding = ActivityColorFinishBinding.inflate(activity.getLayoutInflater());
        ViewCompat.setTransitionName(binding.tempView, TRANSITION_NAME);
        // The current-time signature together with DiskCacheStrategy.NONE keeps Glide from reusing
        // a cached image of the same thumbnail file. That way the picture just finished is shown
        // and not an older copy.
        Glide.with(binding.tempView)
                .load(FilePaths.getThumbFile(imgEntity.getId()))
                .signature(new ObjectKey(System.currentTimeMillis()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.tempView);
        // A null colorData or a null region list gives an empty list, so ReplayHelper always
        // receives a list. The regions are copied, so later changes to the session's list do not
        // reach the replay.
        ArrayList<Integer> colored = transaction.colorData != null && transaction.colorData.getColoredRegions() != null
                ? new ArrayList<>(transaction.colorData.getColoredRegions()) : new ArrayList<>();
        replayHelper = new ReplayHelper(imgEntity.getId(), activity, binding.paintView, binding.tempView, null);
        replayHelper.initSource(colored, transaction.colorData);
        showAdThenBind();
    }

    private void showAdThenBind() {
        boolean shown = false;
        // Without an ad the page is bound at once; otherwise when the ad closes.
        if (AdManager.canShow("paintDetailEnter", "finish_coloring_page")) {
            // When this returns true, onPageReady runs only from onADClose. When it returns false,
            // or canShow was false, shown stays false and onPageReady runs below. Either way it
            // runs once per bind.
            shown = FinishAdHelper.showFinishAd(new FinishActions.PageLifecycleHolder(presenter) {
                @Override
                public void onADClose(String adId) {
                    onPageReady();
                }
            }, AdManager.newShowId());
        }
        if (!shown) {
            onPageReady();
        }
    }

    private void onPageReady() {
        bindPageData();
        replayHelper.startPlay(null);
        // A one-element array lets the background lambda hand its result to the UI callback,
        // because a lambda can only capture effectively final locals.
        boolean[] hasBonus = new boolean[1];
        AsyncUtil.Companion.runWithCallback(() -> {
            int count = AwardManager.getInstance().getImageCount();
            hasBonus[0] = AwardManager.getInstance().hasEnoughImages(count + 2);
        }, () -> getView().post(() -> {
            DailyTaskRewardManager.showRewardPopup(activity, hasBonus[0], getView(), () -> { });
            DailyBonusManager.INSTANCE.onCompleteImage(imgEntity.getId());
        }));
    }

    private void bindPageData() {
        // TextUtils.isEmpty is true for both null and "", so a picture without a verse hides the
        // whole story block, and the verse-from text is never set.
        if (TextUtils.isEmpty(imgEntity.getJFAVerseContent())) {
            binding.storyView.setVisibility(View.GONE);
        } else {
            binding.verseContent.setText(imgEntity.getJFAVerseContent());
            binding.verseFrom.setText(imgEntity.getJFAVerseFrom());
        }
        binding.replay.setOnClickListener(v -> replayHelper.startPlay(null));
        // Each action has two views, a text button and an icon, that call the same presenter
        // method.
        binding.download.setOnClickListener(v -> presenter.saveImage(false));
        binding.icDownload.setOnClickListener(v -> presenter.saveImage(false));
        binding.share.setOnClickListener(v -> presenter.shareImage(false));
        binding.icShare.setOnClickListener(v -> presenter.shareImage(false));
        binding.shareVideo.setOnClickListener(v -> presenter.shareVideo());
        binding.icShareVideo.setOnClickListener(v -> presenter.shareVideo());
        // Continue and back-to-home both leave through the presenter's back handling.
        binding.continueBtn.setOnClickListener(v -> presenter.onBackPressed());
        binding.backToHome.setOnClickListener(v -> presenter.onBackPressed());
        // openNext dereferences nextEntity, so the button is shown and wired only when nextEntity
        // is non-null.
        if (playNext && nextEntity != null) {
            binding.playNext.setVisibility(View.VISIBLE);
            binding.playNext.setOnClickListener(v -> openNext());
        } else {
            binding.playNext.setVisibility(View.GONE);
        }
    }

    /** Loads and opens the next picture; a locked one first goes through the rewarded video. */
    private void openNext() {
        // Taps are ignored while the presenter reports it is blocked.
        if (presenter.isBlocked()) {
            return;
        }
        ImageLoader.getInstance().openEntity(nextEntity);
        ColorDrawHelper.ResultCallback callback = new ColorDrawHelper.ResultCallback() {
            @Override
            public void onComplete() {
                // Opening the next picture also finishes this activity. onClose is empty, so a
                // reward flow that ends without completing leaves the user on this page.
                ColorDrawActivity.Companion.startFromImgEntry(activity, nextEntity,
                        ColorDrawActivity.FROM_PLAY_NEXT, null, false);
                activity.finish();
            }

            @Override
            public void onClose() {
            }
        };
        // Free pictures skip the reward flow and open at once.
        if (nextEntity.isFree()) {
            callback.onComplete();
        } else {
            ColorDrawHelper.INSTANCE.showReward(activity, ColorDrawActivity.FROM_PLAY_NEXT, nextEntity, callback);
        }
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Guarded because onDestroy can come before bindTransaction has created the helper.
        if (replayHelper != null) {
            replayHelper.release();
        }
    }

    @Override
    public void onBackPressed() {
        if (replayHelper != null) {
            replayHelper.stopPlay();
        }
    }
}
