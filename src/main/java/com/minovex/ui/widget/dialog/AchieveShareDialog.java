/*
 * Shows a bottom sheet for sharing a finished picture, with a close button, an "other" button that
 * hands off to the caller's listener, and a Facebook button. A Facebook tap sets shareInProgress
 * and prepares the share file for shareType: a watermarked JPEG for types 1 and 3, or an MP4 for
 * type 2. When a file has to be made, that work runs on a worker pool, then the code returns to
 * the main thread to build the share content and open the Facebook share dialog. Every path that
 * does not reach shareToFacebook clears shareInProgress through a main-thread post, so the flag is
 * only touched on the main thread.
 */
package com.minovex.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.analyze.MarketingSharePrompts;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.ShareUtils;
import com.minovex.common.utils.ImageWatermark;
import com.minovex.common.utils.IoUtils;
import com.minovex.library.base.ScreenUtil;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.ThreadPools;
import com.minovex.ui.business.color.finish.view.ReplayHelper;

import app.files.FilePaths;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;

public class AchieveShareDialog extends LifecycleAlertDialog {
    private ShareOtherListener listener;
    private String imagePath;
    // 1 and 3 share a photo, 2 shares a video
    private int shareType;
    /**
     * Kept as passed, rather than read through getContext(), because shareToFacebook casts it to
     * Activity and show checks the activity's state. onFacebookClick only goes on when it really
     * is an Activity.
     */
    private Context context;

    public AchieveShareDialog(@NonNull Context context, String imagePath, ShareOtherListener listener, int shareType) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.imagePath = imagePath;
        this.shareType = shareType;
    }

    /**
     * Called from onCreate after setContentView. It stretches the window to the full display width
     * and pins it to the bottom with no margins or decor padding. The transparent background means
     * only the layout's own drawing shows, and setMinimumWidth keeps the decor at least as wide as
     * the screen.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.PopupWindowAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtil.getDisplayWidth(getContext());
        params.gravity = Gravity.BOTTOM;
        params.horizontalMargin = 0;
        params.verticalMargin = 0;
        window.setAttributes(params);
        window.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Runs on the main thread, once the share JPEG exists for types 1 and 3, or after the MP4 step
     * for type 2. Types 1 and 3 decode the JPEG into a bitmap and build the same photo content.
     * Type 2 wraps the MP4 in a content Uri from ShareUtils. A shareType outside 1 to 3 leaves
     * shareContent null, so nothing is shown, but the flag is still cleared at the end.
     */
    private void shareToFacebook() {
        MarketingSharePrompts.onShareCompleted();

        Activity activity = ((Activity) context);
        FacebookDialogBase dialog = new ShareDialog(activity);
        dialog
                .registerCallback(CallbackManager.Factory.create(), new FacebookCallback<Sharer.Result>() {

                    @Override
                    public void onError(FacebookException e) {
                    }

                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // The success callback can arrive after the hosting activity has started
                        // finishing, and in that case dismiss is skipped.
                        if (activity.isFinishing()) {
                            return;
                        }
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        ShareContent shareContent = null;
        if (shareType == 3) {
            File shareFile = FilePaths.getShareJpgFile(imagePath);
            SharePhoto photo = new SharePhoto.Builder().setBitmap(BitmapFactory.decodeFile(shareFile.getAbsolutePath())).build();
            shareContent = new SharePhotoContent.Builder().addPhoto(photo).build();
        } else if (shareType == 1) {
            File shareFile = FilePaths.getShareJpgFile(imagePath);
            SharePhoto photo = new SharePhoto.Builder().setBitmap(BitmapFactory.decodeFile(shareFile.getAbsolutePath())).build();
            shareContent = new SharePhotoContent.Builder().addPhoto(photo).build();
        } else if (shareType == 2) {
            File video = FilePaths.getShareMp4File(imagePath);
            ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(ShareUtils.getShareUri(BaseApplication.appContext, video))
                    .build();
            shareContent = new ShareVideoContent.Builder().setVideo(shareVideo).build();
        }

        if (shareContent != null) {
            dialog.show(shareContent);
            // This dialog closes one second after the Facebook dialog opens, independent of the
            // share result. The success callback may call dismiss as well.
            MainThreadHandler.postOnMainThreadDelayed(this::dismiss, 1000);
        }

        // Clearing the flag here lets the Facebook button work again once the Facebook dialog has
        // been launched or skipped.
        shareInProgress = false;
    }


    /**
     * Blocks repeated Facebook taps. onFacebookClick sets it and shareToFacebook, or a failed save,
     * clears it.
     */
    private boolean shareInProgress;

    /**
     * Called once from onCreate after the layout is set, so the views exist. The "show" event is
     * therefore logged each time the dialog's content is created.
     */
    private void bindViews() {
        AnalyticsHub.logEventWithDefaultValue("v_share", "show");
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.tv_other).setOnClickListener(this::onOtherClick);
        findViewById(R.id.rl_share_fb).setOnClickListener(this::onFacebookClick);
    }

    /**
     * The listener is checked first. With no listener the tap does nothing and the dialog stays
     * open. Otherwise the dialog closes before the caller's action runs.
     */
    private void onOtherClick(View v) {
        AnalyticsHub.logEventWithKeyValue("v_share", "click", "other");
        if (listener != null) {
            dismiss();
            listener.onAction();
        }
    }

    /**
     * Posted to the main thread after savePhotoAndShare has written the JPEG.
     */
    private void onPhotoSaved() {
        shareToFacebook();
    }

    /**
     * Posted to the main thread after saveCardAndShare has written the JPEG.
     */
    private void onCardSaved() {
        shareToFacebook();
    }

    /**
     * Runs on a worker thread for type 3. It renders the preview with a watermark and writes it as
     * a quality-100 JPEG at the share path, overwriting any earlier file. If no bitmap comes back,
     * no file is written and only the in-progress flag is cleared, so the user can tap again.
     */
    private void savePhotoAndShare() {
        Bitmap bitmapCanDraw = ImageWatermark.getPreviewWithWatermark(imagePath);
        if (bitmapCanDraw != null) {
            IoUtils.saveBitmapAsJpeg(bitmapCanDraw, FilePaths.getShareJpgFile(imagePath), 100);
            MainThreadHandler.postOnMainThread(this::onPhotoSaved);
        } else {
            MainThreadHandler.postOnMainThread(() -> shareInProgress = false);
        }
    }

    /**
     * Same flow as savePhotoAndShare, but for type 1 and using the watermarked card bitmap. It
     * only runs when the share JPEG is missing.
     */
    private void saveCardAndShare() {
        Bitmap cardBitmapWithWatermark = ImageWatermark.getWatermarkedBitmap(imagePath);
        if (cardBitmapWithWatermark != null) {
            IoUtils.saveBitmapAsJpeg(cardBitmapWithWatermark, FilePaths.getShareJpgFile(imagePath), 100);
            MainThreadHandler.postOnMainThread(this::onCardSaved);
        } else {
            MainThreadHandler.postOnMainThread(() -> shareInProgress = false);
        }
    }

    /**
     * Every tap is logged before the guards, so ignored or repeated taps still count. Example: for
     * type 1 with the JPEG already on disk, the share opens straight away on the main thread;
     * without the JPEG, the card is rendered on the worker pool first.
     */
    private void onFacebookClick(View v) {
        AnalyticsHub.logEventWithKeyValue("v_share", "click", "facebook");
        // Ignore taps while a share is already running
        if (shareInProgress) {
            return;
        }

        // shareToFacebook casts context to Activity to host the Facebook dialog, so a non-activity
        // context stops here before the flag is set.
        if (!(context instanceof Activity)) {
            return;
        }
        shareInProgress = true;
        // Type 3 always rebuilds the preview image. Type 1 reuses an existing share JPEG and
        // builds one only if it is missing. Type 2 writes the MP4 if it is missing.
        if (shareType == 3) {
            ThreadPools.executeNormal(this::savePhotoAndShare);
        } else if (shareType == 1) {
            if (FilePaths.getShareJpgFile(imagePath).exists()) {
                shareToFacebook();
            } else {
                ThreadPools.executeNormal(this::saveCardAndShare);
            }
        } else if (shareType == 2) {
            ThreadPools.executeNormal(this::saveVideoAndShare);
        }
    }

    /**
     * Runs on a worker thread: writes the MP4 when it is missing, as ImageShareManager does for
     * type 2. A failed write shares nothing.
     */
    private void saveVideoAndShare() {
        File video = FilePaths.getShareMp4File(imagePath);
        // Short-circuits: an existing MP4 is reused, and writeVideo only runs when the file is
        // missing.
        if (video.exists() || ReplayHelper.writeVideo(imagePath, video)) {
            MainThreadHandler.postOnMainThread(this::shareToFacebook);
        } else {
            MainThreadHandler.postOnMainThread(() -> shareInProgress = false);
        }
    }

    /**
     * The layout is set first, then the window is set up, then the views are bound, because
     * bindViews looks up views in that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_achieve_share);
        setupWindow();
        bindViews();
    }

    @Override
    public void show() {
        // Showing a dialog over a finishing or destroyed activity fails, so such calls are dropped
        // silently.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        super.show();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Called when the user picks the "other" option, after this dialog has already been dismissed.
     */
    public interface ShareOtherListener {
        void onAction();
    }
}
