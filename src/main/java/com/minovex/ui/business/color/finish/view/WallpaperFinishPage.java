/*
 * Shows the finished result for a wallpaper-type image and its follow-up actions. bindTransaction
 * replaces the activity's content with this page's layout, frees the session's colour data and
 * loads the image thumbnail. If the load fails, the activity finishes. If it succeeds, a finish ad
 * may be shown first; either way onPageReady then binds the controls and verse animation and
 * starts a background daily-bonus check, whose result opens a reward popup on the UI thread.
 * Button clicks go to the FinishActions presenter. Share, download and set-wallpaper first capture
 * the verse overlay into a static bitmap. The binding only exists after bindTransaction, so every
 * other method depends on that call coming first.
 */
package com.minovex.ui.business.color.finish.view;

import android.animation.Animator;
import com.bumptech.glide.request.transition.Transition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.utils.AsyncUtil;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.databinding.LayoutWallpaperFinishPageBinding;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.color.dialog.dailytask.DailyTaskRewardManager;
import com.minovex.ui.business.color.draw.FinishAdHelper;
import com.minovex.ui.business.color.draw.PaintSession;
import com.minovex.ui.business.dailybonus.DailyBonusManager;
import com.minovex.ui.widget.PressColorFilterListener;

import app.award.AwardManager;

import app.files.FilePaths;
import app.files.ImgCacheManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ui.VerseCardController;

import com.bumptech.glide.Glide;

import finishpage.FinishActions;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.bumptech.glide.signature.ObjectKey;

import com.minovex.library.base.DateUtil;

public class WallpaperFinishPage implements FinishPage {
    /**
     * Static, so the latest capture is shared by all instances and outlives the page.
     */
    private static Bitmap drawingCache;
    private final FinishActions presenter;
    private final Activity activity;
    private final ImgEntity imgEntity;
    private final String imgId;
    private LayoutWallpaperFinishPageBinding binding;

    public WallpaperFinishPage(FinishActions presenter, Activity activity, ImgEntity imgEntity) {
        this.presenter = presenter;
        this.activity = activity;
        this.imgEntity = imgEntity;
        imgId = imgEntity.getId();
    }

    /**
     * Only captures when the view is visible at all. At alpha 0 the shared VerseCardController bitmap is
     * set to null, which drops any earlier capture.
     */
    public static Bitmap captureDrawingCache(View v) {
        drawingCache = VerseCardController.captureViewBitmap(v);
        return drawingCache;
    }

    private static void loadBonusState(boolean[] hasBonus) {
        // The count is offset by two before the check; for example, a count of 5 asks
        // hasEnoughImages(7). The result goes into slot 0 because lambdas can only capture
        // effectively final locals, so the array carries the value to the callback.
        int count = AwardManager.getInstance().getImageCount();
        hasBonus[0] = AwardManager.getInstance().hasEnoughImages(count + 2);
    }

    private static void doNothing() {

    }

    private void showDailyBonus(boolean[] hasBonus) {
        // doNothing is passed as a no-op callback.
        DailyTaskRewardManager.showRewardPopup(activity, hasBonus[0], getView(), WallpaperFinishPage::doNothing);
        DailyBonusManager.INSTANCE.onCompleteImage(imgId);
    }

    private void loadWallpaperImage() {
        // This page uses the same transition name as NormalFinishPage, so shared-element
        // transitions match on both page types.
        ViewCompat.setTransitionName(binding.image, NormalFinishPage.TRANSITION_NAME);
        File thumbFile = FilePaths.getThumbFile(imgEntity.getId());
        // A fresh time-based signature gives each load a new memory-cache key, and
        // DiskCacheStrategy.NONE skips the disk cache. Together they make the thumb file on disk
        // be read again rather than a cached copy.
        Glide.with(binding.image)
                .load(thumbFile)
                .signature(new ObjectKey(System.currentTimeMillis()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(binding.image.getWidth(), binding.image.getHeight())
                .into(new DrawableImageViewTarget(binding.image) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure the activity finishes, which sends ColorFinishActivity
                        // through its finish() handling.
                        activity.finish();
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(drawable, transition);
                        showAdThenFinish();
                    }
                });
    }

    private void fadeIn(final View view) {
        // The view is enabled before the fade starts, so it is clickable while it appears.
        view.setEnabled(true);
        final Animator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(300);
        animator.start();
    }

    private void fadeInWithDelay(View view, boolean withVerse) {
        final Animator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(700);
        // With a verse, the verse slides in from 500 ms to 800 ms. Buttons wait 600 ms, then fade
        // for 700 ms, ending at 1300 ms. Without a verse they start at once. The enabled state is
        // not changed here.
        if (withVerse) {
            binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animator.start();
                }
            }, 600);
        } else {
            animator.start();
        }
    }

    private void fadeOut(final View view) {
        // The view is disabled at once, so faded controls stop taking clicks before they vanish.
        view.setEnabled(false);
        final Animator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(300);
        animator.start();
    }

    private void onSetWallpaperClick(View view) {
        // The verse overlay is captured just before the presenter call, so drawingCache matches
        // what is on screen at that moment.
        captureDrawingCache(binding.verseView);
        presenter.setWallpaper(binding.getRoot());
    }


    void showAdThenFinish() {
        boolean shown = false;
        // A new show id is made for each call and passed to the ad helper.
        String adId = AdManager.newShowId();
        if (AdManager.canShow("paintDetailEnter","finish_coloring_page")) {
            shown = FinishAdHelper.showFinishAd(new FinishActions.PageLifecycleHolder(presenter) {
                @Override
                public void onADClose(String adId) {
                    onPageReady();
                }
            }, adId);
        }
        // onPageReady runs on one of two paths: after the ad closes when an ad was shown, or
        // directly when none was.
        if (!shown) {
            onPageReady();
        }
    }

    void onPageReady() {
        // The page is bound before the bonus check starts.
        bindPageData();
        loadDailyBonusAsync();
    }

    void loadDailyBonusAsync() {
        boolean[] hasBonus = new boolean[1];
        AsyncUtil.Companion.runWithCallback(() -> WallpaperFinishPage.loadBonusState(hasBonus), () -> postDailyBonusDialog(hasBonus));
    }

    @Override
    public void bindTransaction(PaintSession transaction) {
        // setContentView makes this layout the activity's whole content; getView returns its root.
        binding = DataBindingUtil.setContentView(activity, R.layout.layout_wallpaper_finish_page);
        loadWallpaperImage();
        /*just delete platte*/
        if (transaction != null && transaction.colorData != null) {
            // Only the colour data is released here. The finish bitmap is left for
            // ColorFinishActivity.onDestroy.
            transaction.colorData.release();
        }
    }

    public String formatDate(Date dateTime, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        // Locale.US fixes the month names. Because "May" is already complete, its added period is
        // removed while other months keep theirs, and then the text is uppercased.
        return simpleDateFormat.format(dateTime).replace("May.", "May").toUpperCase();
    }

    public void bindPageData() {
        // The cached entity may be null. Then there is no date row and no verse fallback, and the
        // download click logs an empty id.
        ImgEntity entity = ImgCacheManager.loadEntity(imgId);
        binding.continueView.setVisibility(View.VISIBLE);

        if (entity != null && entity.isDaily()) {
            Date date;
            // A daily value of zero or below means today. Otherwise the number is parsed as text
            // with DateUtil's format, and a parse failure also falls back to today.
            if (entity.getDaily() <= 0) {
                date = new Date();
            } else {
                DateFormat dateFormat = DateUtil.getDateFormat();
                try {
                    date = dateFormat.parse(String.valueOf(entity.getDaily()));
                } catch (ParseException e) {
                    date = new Date();
                    e.printStackTrace();
                }
            }

            binding.releaseDate.setText(formatDate(date, "MMM. d yyyy"));
            binding.releaseDate.setVisibility(View.VISIBLE);
        } else {
            binding.releaseDate.setVisibility(View.GONE);
        }

        binding.continueView.setOnClickListener(this::onContinueClick);
        binding.close.setOnClickListener(this::onCloseClick);
        binding.share.setOnClickListener(this::onShareClick);
        binding.download.setOnClickListener(view -> onDownloadClick(entity, view));
        binding.downvideo.setOnClickListener(this::onDownvideoClick);
        binding.setWallpaper.setOnClickListener(this::onSetWallpaperClick);
        binding.openeye.setOnClickListener(this::onVerseToggleClick);
        binding.close.setOnTouchListener(new PressColorFilterListener(binding.close));
        binding.share.setOnTouchListener(new PressColorFilterListener(binding.share));
        binding.download.setOnTouchListener(new PressColorFilterListener(binding.download));
        binding.downvideo.setOnTouchListener(new PressColorFilterListener(binding.downvideo));
        binding.setWallpaper.setOnTouchListener(new PressColorFilterListener(binding.setWallpaper));
        binding.openeye.setOnTouchListener(new PressColorFilterListener(binding.openeye));
        binding.wallpaperRootView.setOnClickListener(this::onWallpaperRootClick);
        int verseHeight = binding.verse.getResources().getDimensionPixelSize(R.dimen.s82);
        boolean showVerse;
        // An empty verse on the passed entity is filled in from the cached one.
        if (TextUtils.isEmpty(imgEntity.getJFAVerseContent()) && entity != null) {
            imgEntity.setVerse(entity.getVerse());
        }

        // The verse area is hidden only when the text is still empty and the image is not daily,
        // so a daily image shows the area even with empty text.
        if (TextUtils.isEmpty(imgEntity.getJFAVerseContent()) && (entity == null || !entity.isDaily())) {
            showVerse = false;
        } else {
            showVerse = true;
            binding.verse.setText(imgEntity.getJFAVerseContent());
            binding.verseFrom.setText(imgEntity.getJFAVerseFrom());


            final Animator alphaAniBg = ObjectAnimator.ofFloat(binding.verseBg, "alpha", 0f, 1f);
            alphaAniBg.setDuration(300);

            // animate
            final Animator translateAni = ObjectAnimator.ofFloat(binding.verseView, "translationY", -verseHeight, 0);
            final Animator alphaAni = ObjectAnimator.ofFloat(binding.verseView, "alpha", 0f, 1f);
            translateAni.setDuration(300);
            alphaAni.setDuration(300);
            binding.verseView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alphaAniBg.start();
                }
            }, 200);
            binding.verseView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    translateAni.start();
                    alphaAni.start();
                }
            }, 500);
        }

        // These three do not get a visibility change here; continueView was made visible above.
        fadeInWithDelay(binding.share, showVerse);
        fadeInWithDelay(binding.download, showVerse);
        fadeInWithDelay(binding.continueView, showVerse);
        // One extra control appears: the verse toggle when a verse shows, otherwise the video
        // button when a gif exists, and the wallpaper button if not.
        if (showVerse) {
            binding.openeye.setVisibility(View.VISIBLE);
            fadeInWithDelay(binding.openeye, true);
        } else {
            if (!TextUtils.isEmpty(imgEntity.getGif())) {
                binding.downvideo.setVisibility(View.VISIBLE);
                fadeInWithDelay(binding.downvideo, false);
            } else {
                binding.setWallpaper.setVisibility(View.VISIBLE);
                fadeInWithDelay(binding.setWallpaper, false);
            }
        }
    }

    private void postDailyBonusDialog(boolean[] hasBonus) {
        // Posting to the view runs the popup on the UI thread, after the background check.
        getView().post(() -> showDailyBonus(hasBonus));
    }

    private void onVerseToggleClick(View view) {
        // The selected state means the verse is hidden, so a click on a selected toggle brings the
        // verse back, and then the state flips.
        if (view.isSelected()) {
            fadeIn(binding.verseView);
            fadeIn(binding.verseBg);
            AnalyticsHelper.ResultAnalytics.logHideClick(true, true);
        } else {
            fadeOut(binding.verseView);
            fadeOut(binding.verseBg);
            AnalyticsHelper.ResultAnalytics.logHideClick(true, false);
        }
        view.setSelected(!view.isSelected());
    }

    private void onContinueClick(View view) {
        // Continue and close both hand off to the presenter's back handling.
        presenter.onBackPressed();
    }

    private void onCloseClick(View view) {
        presenter.onBackPressed();
    }

    private void onShareClick(View view) {
        captureDrawingCache(binding.verseView);
        presenter.shareImage(true);
    }

    private void onDownloadClick(ImgEntity entity, View view) {
        // The opeye selection state is passed to the analytics call.
        AnalyticsHelper.ResultAnalytics.logDownloadClick(true, binding.openeye.isSelected(), entity != null ? entity.getId() : "");
        captureDrawingCache(binding.verseView);
        presenter.saveImage(true);
    }

    private void onDownvideoClick(View view) {
        presenter.shareVideo();
    }

    private void onWallpaperRootClick(View view) {
        // share's selected flag records whether the controls are hidden; each tap on the root
        // flips it.
        if (binding.share.isSelected()) {
            fadeIn(binding.share);
            fadeIn(binding.continueView);
            fadeIn(binding.download);
            // Fading in changes alpha and enabled only, so controls left GONE by bindPageData stay
            // hidden.
            fadeIn(binding.downvideo);
            fadeIn(binding.setWallpaper);
            fadeIn(binding.close);
            fadeIn(binding.openeye);
        } else {
            fadeOut(binding.share);
            fadeOut(binding.continueView);
            fadeOut(binding.download);
            fadeOut(binding.downvideo);
            fadeOut(binding.setWallpaper);
            fadeOut(binding.restart);
            fadeOut(binding.close);
            fadeOut(binding.delete);
            fadeOut(binding.openeye);
        }
        binding.share.setSelected(!binding.share.isSelected());
    }

    @Override
    public View getView() {
        // This is only valid after bindTransaction has created the binding.
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onBackPressed() {

    }
}
