/*
 * Shows a dialog with a bonus picture loaded from a URL and two buttons that report the user's
 * choice through OnGetBonusListener. showDialog creates the fragment, hands over the listener and
 * URL through setters and adds it in a fragment transaction. onCreateDialog builds the views,
 * sizes the picture as a square and starts a Glide load whose callbacks show and hide the Lottie
 * progress view.
 */
package com.minovex.ui.business.category.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.ScreenUtil;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.bumptech.glide.request.transition.Transition;

public class GetBonusPictureDialog extends DialogFragment {

    private ImageView imgv_close;
    private TextView txtv_ok;
    private ImageView imgv_bonus;
    private LottieAnimationView progressBar;
    private OnGetBonusListener listener;
    private String picUrl;

    /**
     * Returns without showing anything for a null, finishing or destroyed activity. The listener
     * and URL live in fields rather than arguments, so a dialog recreated by the system starts
     * with neither.
     */
    public static void showDialog(final FragmentActivity activity, String picUrl,
                                  final OnGetBonusListener listener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        GetBonusPictureDialog bonusPictureDialog = new GetBonusPictureDialog();
        bonusPictureDialog.setOnGetBonusListener(listener);
        bonusPictureDialog.setPicUrl(picUrl);
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(bonusPictureDialog, GetBonusPictureDialog.class.getSimpleName());
        // Commits even after the activity state is saved, so a late call does not throw, though
        // the dialog can then be lost.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.common_fragment_dialog);
        dialog.setContentView(R.layout.dialog_get_bonus_picture);
        txtv_ok = dialog.findViewById(R.id.txtv_ok);
        // Both buttons dismiss first and then call the listener, which may be null.
        txtv_ok.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        imgv_close = dialog.findViewById(R.id.imgv_close);
        imgv_close.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onClose();
            }
        });
        imgv_bonus = dialog.findViewById(R.id.imgv_bonus);
        ViewGroup.LayoutParams params = imgv_bonus.getLayoutParams();
        int displayWidth = ScreenUtil.getDisplayWidth(BaseApplication.appContext);
        // Square image whose side is 220/360 of the display width. For example, 1080 px gives
        // 1080 * 220 / 360 = 660 px. Multiplying before dividing keeps integer precision.
        params.width = params.height = displayWidth * 220 / 360;
        imgv_bonus.setLayoutParams(params);

        progressBar = dialog.findViewById(R.id.progressBar);

        // DiskCacheStrategy.ALL caches the downloaded data on disk, and ic_img_fail is shown if
        // loading fails. The progress view appears and animates when loading starts and is hidden
        // on failure or success; success also pauses its animation.
        Glide.with(getContext()).load(picUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_img_fail)
                .into(new DrawableImageViewTarget(imgv_bonus) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.resumeAnimation();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        progressBar.setVisibility(View.GONE);
                        progressBar.pauseAnimation();
                    }
                });

        return dialog;
    }

    public void setOnGetBonusListener(OnGetBonusListener listener) {
        this.listener = listener;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * onConfirm is called for the OK button and onClose for the close icon, each after the dialog
     * is dismissed.
     */
    public interface OnGetBonusListener {

        void onConfirm();

        void onClose();
    }
}
