/*
 * Builds a bottom dialog that lets the player share an achievement card, either to Facebook or
 * through a generic share sheet. onCreate sets the dialog layout and styles the window, then
 * populate fills a separate screenshot layout that is never added to the window. That layout is
 * measured and laid out by hand so it can be drawn into a bitmap later. Each share handler turns
 * this off-screen card into a bitmap with captureView, except for achievements whose parent id is
 * "6", which use a bitmap supplied beforehand through setShareBitmap. Failure paths dismiss the
 * dialog.
 */
package com.minovex.ui.widget.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.analyze.MarketingSharePrompts;
import com.minovex.common.utils.ShareUtils;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.ScreenUtil;

import toast.ToastUtils;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class AchievementShareDialog extends LifecycleAlertDialog {
    private String achievementTitle;
    private String achievementDesc;
    private AchievementItemEntity achievement;
    /**
     * Only read when the achievement's parent id is "6"; it must be set through setShareBitmap
     * before the user taps a share button, otherwise both handlers dismiss without sharing.
     */
    private Bitmap shareBitmap;
    private Activity activity;

    /**
     * Keeps the activity apart from the dialog context because populate, setupWindow, the share
     * handlers and show all read or check it directly.
     */
    public AchievementShareDialog(@NonNull Activity context, AchievementItemEntity achievement, boolean isColor) {
        super(context);
        this.activity = context;
        this.achievement = achievement;
    }

    /**
     * Draws the view's current content into a new ARGB_8888 bitmap of its laid-out size. A view
     * that was never laid out has zero width or height, which makes Bitmap.createBitmap throw;
     * that is caught here and null is returned, and callers treat null as a failed share.
     */
    public static Bitmap captureView(View view) {
        try {
            Bitmap newBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            view.draw(canvas);
            return newBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void populate() {
        // Logged before any validation, so the show event is counted even when the dialog
        // dismisses itself below.
        AnalyticsHub.logEventWithDefaultValue("v_share", "show");

        // Inflated without a parent and never attached, so no window lays it out; the manual
        // measure below is what gives it a size for captureView.
        View rootView = getLayoutInflater().inflate(R.layout.achieve_share_screenshot, null);
        RelativeLayout shareRoot = rootView.findViewById(R.id.rl_root);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareRoot.getLayoutParams();
        // Each early return dismisses from inside onCreate before any listener is attached, so
        // nothing can be shared without layout params, an achievement, a title and a description.
        if (layoutParams == null) {
            dismiss();
            return;
        }
        if (achievement == null) {
            dismiss();
            return;
        }
        achievementTitle = achievement.getTitle();
        achievementDesc = achievement.getDesc();
        if (TextUtils.isEmpty(achievementTitle) || TextUtils.isEmpty(achievementDesc)) {
            dismiss();
            return;
        }

        ImageView iv_badge = rootView.findViewById(R.id.iv_badge);
        // When the activity is finishing or destroyed the badge image is left unloaded, but the
        // text fields are still filled.
        if (activity instanceof Activity
                && activity != null
                && !activity.isFinishing()
                && !activity.isDestroyed()) {
            Glide.with(activity).load(achievement.getThumbnailDoneUrl()).into(iv_badge);
        }

        TextView tvAchieveName = rootView.findViewById(R.id.tv_achieve_name);
        TextView tvAchieveDes = rootView.findViewById(R.id.tv_achieve_detail);
        TextView tvAchieveLv = rootView.findViewById(R.id.tv_achieve_level);

        tvAchieveName.setText(achievementTitle);
        tvAchieveDes.setText(achievementDesc);
        // For example, level 3 is shown as "Lv.3".
        tvAchieveLv.setText(String.format("Lv.%d", achievement.getLevel()));

        // The exact height from the card's layout params is packed into a measure spec and handed
        // on as the height argument of measureAndLayout.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
        measureAndLayout(rootView, ScreenUtil.getDisplayWidth(activity), heightMeasureSpec);
        // These three views are looked up on the dialog's own content, dialog_achieve_share, not
        // on the off-screen card.
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);

        // The generic share captures the whole off-screen layout, while Facebook captures only its
        // rl_root container.
        findViewById(R.id.tv_other).setOnClickListener(v -> shareOther(rootView, v));
        findViewById(R.id.rl_share_fb).setOnClickListener(v -> shareToFacebook(shareRoot, v));
    }


    private void shareOther(View rootView, View clickView) {
        AnalyticsHub.logEventWithKeyValue("v_share", "click", "other");
        try {
            Bitmap snapBitmap = null;

            // Parent id "6" achievements share the supplied bitmap instead of a capture; a null
            // parent id throws here and lands in the catch below, which shows the failure toast.
            if (achievement.getParentId().equals("6")) {
                snapBitmap = shareBitmap;
            } else {
                snapBitmap = captureView(rootView);
            }


            if (snapBitmap == null) {
                dismiss();
                return;
            }
            // Held in an effectively final local so the listener can recycle it once sharing ends;
            // this also recycles a bitmap passed through setShareBitmap.
            Bitmap toRecycle = snapBitmap;
            if (activity instanceof Activity) {
                // Recorded before the share sheet opens, whatever the later outcome.
                MarketingSharePrompts.onShareCompleted();
                ShareUtils.shareBitmap(activity, toRecycle, new ShareUtils.ShareListener() {
                    @Override
                    public void onUriReady(Uri uri) {

                    }

                    @Override
                    public void onShareComplete(boolean success, @Nullable Exception e) {
                        if (!success) {
                            ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
                        }
                        if (!toRecycle.isRecycled()) {
                            toRecycle.recycle();
                        }
                    }

                    @Override
                    public void onShareStart() {

                    }
                });
                // Dismisses right after handing off the bitmap; the listener still runs later and
                // recycles it.
                dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
            dismiss();
        }

    }

    private void shareToFacebook(RelativeLayout shareRoot, View clickView) {

        AnalyticsHub.logEventWithKeyValue("v_share", "click", "facebook");

        try {
            if (activity instanceof Activity) {
                // The callbacks are empty and the CallbackManager is created inline and not kept,
                // so the Facebook result is not acted on.
                ShareDialog shareDialog = new ShareDialog(activity);
                shareDialog.registerCallback(CallbackManager.Factory.create(), new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException e) {
                    }
                });
                SharePhoto photo;
                // Same source choice as shareOther, but the capture covers only rl_root and the
                // bitmap is not recycled afterwards.
                if (achievement.getParentId().equals("6")) {
                    if (shareBitmap == null) {
                        dismiss();
                        return;
                    } else {
                        photo = new SharePhoto.Builder().setBitmap(shareBitmap).build();
                    }
                } else {
                    Bitmap snapBitmap = captureView(shareRoot);
                    if (snapBitmap == null) {
                        dismiss();
                        return;
                    } else {
                        photo = new SharePhoto.Builder().setBitmap(snapBitmap).build();
                    }
                }
                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                shareDialog.show(content);
                // Dismissal waits one second after the Facebook dialog is shown instead of
                // happening at once.
                MainThreadHandler.postOnMainThreadDelayed(() -> dismiss(), 1000);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
            dismiss();
        }
    }

    /**
     * measure and layout Child View
     */
    public static void measureAndLayout(View view, int width, int height) {
        try {
            // A first layout at the requested size comes before measuring; the height argument is
            // used only as the bottom coordinate of this call.
            view.layout(0, 0, width, height);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // The height spec handed to measure is the raw pixel size of the s480 dimension, not
            // the height argument.
            int heightSpec = view.getContext().getResources().getDimensionPixelSize(R.dimen.s480);
            view.measure(widthSpec, heightSpec);
            // The final layout uses the measured size, which is what captureView later reads
            // through getWidth and getHeight.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupWindow() {
        // Turns the dialog into a full-width sheet pinned to the bottom with a transparent
        // background, with the decor view's minimum width forced to the display width; touching
        // outside cancels it.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.PopupWindowAnimation);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtil.getDisplayWidth(getContext());
        attributes.gravity = Gravity.BOTTOM;
        attributes.horizontalMargin = 0;
        attributes.verticalMargin = 0;
        window.setAttributes(attributes);
        window.getDecorView().setMinimumWidth(activity.getResources().getDisplayMetrics().widthPixels);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The content view must be set before setupWindow styles the window and before populate
        // finds iv_close, tv_other and rl_share_fb through findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_achieve_share);
        setupWindow();
        populate();
    }


    @Override
    public void show() {
        // When the activity is finishing or destroyed the call is ignored, so no window is added
        // for a dead activity.
        if(activity!=null&&!activity.isFinishing()&&!activity.isDestroyed()) {
            super.show();
        }
    }


    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Has effect only if called before a share button is tapped.
     */
    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }
}
