/*
 * Builds and animates the result card for a finished image. setupCard inflates the card from a
 * ViewStub, shows one set of buttons when the user arrived from continue and another otherwise,
 * adds a date line for daily images and a verse block when there is verse text, and forwards
 * button taps to a VerseCardListener. Buttons fade in after the card appears, and later when a
 * verse is shown. Tapping the card's root hides or shows all controls, while the eye button hides
 * or shows the verse. Share, download and wallpaper actions pass a bitmap captured from the verse
 * view.
 */
package app.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import app.files.FilePaths;
import app.files.ImgCacheManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.utils.ImageWatermark;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.data.ImgBean;
import com.minovex.library.base.DateUtil;
import com.minovex.ui.widget.PressColorFilterListener;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VerseCardController {
    /**
     * Last bitmap returned by captureViewBitmap, or null when the verse view was fully transparent
     * at capture time.
     */
    public static Bitmap cachedBitmap;
    /**
     * Runs the delayed animation steps; the no-argument Handler binds to the Looper of the thread
     * that creates the controller.
     */
    private Handler handler = new Handler();

    /**
     * Callbacks for each card action; bitmap arguments come from captureViewBitmap and can be
     * null.
     */
    public interface VerseCardListener {
        void delete();

        void onDismiss();

        void onDownload(Bitmap bitmap);

        void onRestart();

        void onSetWallpaper(Bitmap bitmap);

        void onShare(Bitmap bitmap);

        void onVideo();
    }

    /**
     * The share button's selected flag records whether the controls are hidden: the first tap
     * finds it unselected, fades all nine buttons out and marks it selected, and the next tap
     * fades them back in. Only alpha and enabled state change, so buttons left invisible by
     * setupCard stay invisible.
     */
    private void toggleControls(ImageView shareButton, View continueButton, ImageView downloadButton, ImageView videoButton, ImageView wallpaperButton, ImageView restartButton, ImageView closeButton, ImageView deleteButton, ImageView eyeButton, View v) {
        if (shareButton.isSelected()) {
            fadeIn(shareButton);
            fadeIn(continueButton);
            fadeIn(downloadButton);
            fadeIn(videoButton);
            fadeIn(wallpaperButton);
            fadeIn(restartButton);
            fadeIn(closeButton);
            fadeIn(deleteButton);
            fadeIn(eyeButton);
        } else {
            fadeOut(shareButton);
            fadeOut(continueButton);
            fadeOut(downloadButton);
            fadeOut(videoButton);
            fadeOut(wallpaperButton);
            fadeOut(restartButton);
            fadeOut(closeButton);
            fadeOut(deleteButton);
            fadeOut(eyeButton);
        }
        shareButton.setSelected(!shareButton.isSelected());
    }

    /**
     * Enabling before the fade lets a button take taps again as it reappears; fadeOut disables it
     * so transparent buttons ignore taps.
     */
    private void fadeIn(View target) {
        target.setEnabled(true);
        Animator alphaAnimator = ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f);
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    /**
     * Runs a 700 ms fade from transparent; when deferredButton is true it starts 600 ms later and
     * is dropped if the activity has gone by then. Unlike fadeIn it leaves the enabled state
     * alone.
     */
    private void fadeInDelayed(Activity activity, View btn, boolean deferredButton) {
        Animator fadeInAnimator = ObjectAnimator.ofFloat(btn, "alpha", 0.0f, 1.0f);
        fadeInAnimator.setDuration(700);
        if (deferredButton) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityGone(activity)) {
                        return;
                    }
                    fadeInAnimator.start();
                }
            }, 600);
        } else {
            fadeInAnimator.start();
        }
    }

    private boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static void onContinueClick(VerseCardListener listener, View v) {
        listener.onDismiss();
    }

    private static void onCloseClick(VerseCardListener listener, View v) {
        listener.onDismiss();
    }

    private static void onShareClick(VerseCardListener listener, View verseView, View v) {
        listener.onShare(captureViewBitmap(verseView));
    }

    /**
     * Logs whether the tap came from continue, whether the eye button is selected (verse hidden),
     * and the image id, using an empty id when no entity was cached.
     */
    private static void onDownloadClick(boolean fromContinue, ImageView eyeBtn, ImgEntity imageEntity, VerseCardListener listener, View verseView, View v) {
        AnalyticsHelper.ResultAnalytics.logDownloadClick(fromContinue, eyeBtn.isSelected(), imageEntity == null ? "" : imageEntity.getId());
        listener.onDownload(captureViewBitmap(verseView));
    }

    private static void onVideoClick(VerseCardListener listener, View v) {
        listener.onVideo();
    }

    private static void onWallpaperClick(VerseCardListener listener, View verseView, View v) {
        listener.onSetWallpaper(captureViewBitmap(verseView));
    }

    private static void onRestartClick(VerseCardListener listener, View v) {
        listener.onRestart();
    }

    private static void onDeleteClick(VerseCardListener listener, View v) {
        listener.delete();
    }

    /**
     * The eye button's selected flag marks the verse as hidden: unselected means the verse and its
     * background fade out, and selected means they fade back in. The second logHideClick argument
     * is true when the tap shows them again.
     */
    private void toggleOverlay(View verseView, ImageView overlayImg, boolean fromContinue, View v) {
        if (v.isSelected()) {
            fadeIn(verseView);
            fadeIn(overlayImg);
            AnalyticsHelper.ResultAnalytics.logHideClick(fromContinue, true);
        } else {
            fadeOut(verseView);
            fadeOut(overlayImg);
            AnalyticsHelper.ResultAnalytics.logHideClick(fromContinue, false);
        }
        v.setSelected(!v.isSelected());
    }

    /**
     * Uses US month names and upper-cases the result. The pattern puts a period after every short
     * month name, including May, whose short form is the full word, so "May." becomes "May" before
     * upper-casing; other months keep theirs, as in "JAN.".
     */
    public String formatDate(Date date, String pattern) {
        SimpleDateFormat timeFormat = new SimpleDateFormat(pattern, Locale.US);
        return timeFormat.format(date).replace("May.", "May").toUpperCase();
    }

    public void setupCard(Activity activity, ViewStub stub, ImgBean imageBean, boolean fromContinue, VerseCardListener listener) {
        View wallpaper = stub.inflate();
        View rootView = wallpaper.findViewById(R.id.wallpaper_root_view);
        TextView dateText = wallpaper.findViewById(R.id.release_date);
        TextView verseText = wallpaper.findViewById(R.id.verse);
        ImageView closeButton = wallpaper.findViewById(R.id.close);
        final ImageView overlayImg = wallpaper.findViewById(R.id.verse_bg);
        ImageView shareButton = wallpaper.findViewById(R.id.share);
        ImageView downloadButton = wallpaper.findViewById(R.id.download);
        ImageView deleteButton = wallpaper.findViewById(R.id.delete);
        ImageView restartButton = wallpaper.findViewById(R.id.restart);
        ImageView eyeButton = wallpaper.findViewById(R.id.openeye);
        ImageView videoButton = wallpaper.findViewById(R.id.downvideo);
        ImageView wallpaperButton = wallpaper.findViewById(R.id.set_wallpaper);
        View continueButton = wallpaper.findViewById(R.id.continue_view);
        final View verseView = wallpaper.findViewById(R.id.verse_view);
        // The cached entity may be null; the date line, the verse check and download logging each
        // allow for that.
        final ImgEntity imageEntity = ImgCacheManager.loadEntity(imageBean.getId());
        if (fromContinue) {
            // The continue button appears only when coming from continue;
            // otherwise close, restart, delete and the cover image appear.
            continueButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            restartButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            ImageView coverImage = wallpaper.findViewById(R.id.image);
            coverImage.setVisibility(View.VISIBLE);
            File file = FilePaths.getCoverThumbFile(imageBean.getId());
            if (file.exists()) {
                // A time-based signature and no disk cache make Glide reload the file each time,
                // so a thumbnail rewritten at the same path is not served stale.
                Glide.with(coverImage).load(file).signature(new ObjectKey(System.currentTimeMillis())).diskCacheStrategy(DiskCacheStrategy.NONE).override(coverImage.getWidth(), coverImage.getHeight()).into(coverImage);
            } else {
                // Without a local thumbnail the cover loads from the URL
                // ImageWatermark.getImageUrl gives for the entity, with a loading placeholder
                // meanwhile.
                Glide.with(coverImage).load(ImageWatermark.getImageUrl(imageEntity)).placeholder(R.drawable.ic_prepared_loading).override(coverImage.getWidth(), coverImage.getHeight()).into(coverImage);
            }
        }
        if (imageEntity == null || !imageEntity.isDaily()) {
            // The date line shows only for daily images.
            dateText.setVisibility(View.GONE);
        } else {
            Date date;
            // A daily value of zero or below shows today; otherwise its decimal digits are parsed
            // with DateUtil's format, and a parse failure also falls back to today.
            if (imageEntity.getDaily() <= 0) {
                date = new Date();
            } else {
                DateFormat format = DateUtil.getDateFormat();
                try {
                    date = format.parse(String.valueOf(imageEntity.getDaily()));
                } catch (ParseException e) {
                    date = new Date();
                    e.printStackTrace();
                }
            }
            dateText.setText(formatDate(date, "MMM. d yyyy"));
            dateText.setVisibility(View.VISIBLE);
        }
        continueButton.setOnClickListener(v -> onContinueClick(listener, v));
        closeButton.setOnClickListener(v -> onCloseClick(listener, v));
        shareButton.setOnClickListener(v -> onShareClick(listener, verseView, v));
        downloadButton.setOnClickListener(v -> onDownloadClick(fromContinue, eyeButton, imageEntity, listener, verseView, v));
        videoButton.setOnClickListener(v -> onVideoClick(listener, v));
        wallpaperButton.setOnClickListener(v -> onWallpaperClick(listener, verseView, v));
        restartButton.setOnClickListener(v -> onRestartClick(listener, v));
        deleteButton.setOnClickListener(v -> onDeleteClick(listener, v));
        eyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOverlay(verseView, overlayImg, fromContinue, v);
            }
        });
        closeButton.setOnTouchListener(new PressColorFilterListener(closeButton));
        shareButton.setOnTouchListener(new PressColorFilterListener(shareButton));
        downloadButton.setOnTouchListener(new PressColorFilterListener(downloadButton));
        videoButton.setOnTouchListener(new PressColorFilterListener(videoButton));
        wallpaperButton.setOnTouchListener(new PressColorFilterListener(wallpaperButton));
        restartButton.setOnTouchListener(new PressColorFilterListener(restartButton));
        deleteButton.setOnTouchListener(new PressColorFilterListener(deleteButton));
        eyeButton.setOnTouchListener(new PressColorFilterListener(eyeButton));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls(shareButton, continueButton, downloadButton, videoButton, wallpaperButton, restartButton, closeButton, deleteButton, eyeButton, v);
            }
        });
        // Distance in pixels above its final place from which the verse slides in.
        int maxVerseSize = verseText.getResources().getDimensionPixelSize(R.dimen.s82);
        // When the bean has no verse text, the entity's verse is copied onto it before the check
        // below.
        if (TextUtils.isEmpty(imageBean.getJFAVerseContent()) && imageEntity != null) {
            imageBean.setVerse(imageEntity.getVerse());
        }
        // Stops here if the activity is already finishing or destroyed, leaving the card without
        // its verse and button fade-ins.
        if (isActivityGone(activity)) {
            return;
        }
        boolean showVerse = false;
        // A daily image gets the verse block even when its verse text is empty.
        if (!TextUtils.isEmpty(imageBean.getJFAVerseContent()) || (imageEntity != null && imageEntity.isDaily())) {
            verseText.setText(imageBean.getJFAVerseContent());
            ((TextView) wallpaper.findViewById(R.id.verse_from)).setText(imageBean.getJFAVerseFrom());
            final Animator verseBGAnim = ObjectAnimator.ofFloat(overlayImg, "alpha", 0.0f, 1.0f);
            verseBGAnim.setDuration(300);
            final Animator animVerseSlideUp = ObjectAnimator.ofFloat(verseView, "translationY", (float) (-maxVerseSize), 0.0f);
            final Animator bottomVerseAlphaAnim = ObjectAnimator.ofFloat(verseView, "alpha", 0.0f, 1.0f);
            animVerseSlideUp.setDuration(300);
            bottomVerseAlphaAnim.setDuration(300);
            // Timeline: the background fades in at 200 ms, the verse slides down into place while
            // fading in at 500 ms, and deferred buttons start at 600 ms, ending their 700 ms fade
            // at 1300 ms.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityGone(activity)) {
                        return;
                    }
                    verseBGAnim.start();
                }
            }, 200);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityGone(activity)) {
                        return;
                    }
                    animVerseSlideUp.start();
                    bottomVerseAlphaAnim.start();
                }
            }, 500);
            showVerse = true;
        }
        // Buttons hidden by the fromContinue choice still run the alpha animation but stay
        // invisible.
        fadeInDelayed(activity, shareButton, showVerse);
        fadeInDelayed(activity, downloadButton, showVerse);
        fadeInDelayed(activity, continueButton, showVerse);
        fadeInDelayed(activity, restartButton, showVerse);
        fadeInDelayed(activity, deleteButton, showVerse);
        // Without a verse one extra button appears, video when the bean has a GIF and wallpaper
        // otherwise; with a verse the eye button appears instead so the verse can be hidden.
        if (!showVerse) {
            if (!TextUtils.isEmpty(imageBean.getGif())) {
                videoButton.setVisibility(View.VISIBLE);
                fadeInDelayed(activity, videoButton, false);
            } else {
                wallpaperButton.setVisibility(View.VISIBLE);
                fadeInDelayed(activity, wallpaperButton, false);
            }
        } else {
            eyeButton.setVisibility(View.VISIBLE);
            fadeInDelayed(activity, eyeButton, true);
        }
    }

    /**
     * Disabling stops taps while the view fades and after it is transparent.
     */
    private void fadeOut(View target) {
        target.setEnabled(false);
        Animator alphaAnimator = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.0f);
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    /**
     * Returns the view's drawing-cache bitmap, or null when the view is fully transparent, as with
     * a verse hidden by the eye button; the result also replaces cachedBitmap.
     */
    public static Bitmap captureViewBitmap(View view) {
        cachedBitmap = null;
        if (view.getAlpha() > 0.0f) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            cachedBitmap = view.getDrawingCache();
        }
        return cachedBitmap;
    }
}
