/*
 * DialogFragment that shows one image, given as a URL in its arguments bundle, inside a custom
 * dialog with OK and close buttons. Callers use showDialog, which builds the fragment through
 * getInstance and adds it with a commit that tolerates state loss. onCreateDialog later reads the
 * URL back under the same key and loads it with Glide, toggling a Lottie progress view from the
 * load callbacks. Showing, building and dismissing are each skipped when the host activity is
 * null, finishing or destroyed.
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

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.minovex.library.base.ScreenUtil;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.Glide;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.bumptech.glide.request.transition.Transition;

public class BonusHasGetDialog extends DialogFragment {

    /**
     * Bundle key shared by getInstance, which writes the URL, and onCreateDialog, which reads it
     * back.
     */
    private static final String IMAGE_URL = "img_url";

    /**
     * The URL goes into the arguments bundle rather than a field, so it is still available when
     * the framework recreates the fragment; a null URL is stored as null.
     */
    public static BonusHasGetDialog getInstance(String imgUrl) {
        BonusHasGetDialog fragment = new BonusHasGetDialog();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, imgUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns silently for a null, finishing or destroyed activity. commitAllowingStateLoss lets
     * the add go through even after the activity has saved its state, at the cost that the dialog
     * may not be restored afterwards; the tag is the class's simple name.
     */
    public static void showDialog(FragmentActivity activity, String imgUrl) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        BonusHasGetDialog fragment = getInstance(imgUrl);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragment, BonusHasGetDialog.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Forwards to the default dismiss only while attached to a live activity; otherwise the
        // call is dropped.
        if (getActivity() != null && !isDetached()
            && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            super.dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // Without a usable activity this falls back to the default dialog, so none of the custom
        // layout or image loading below runs.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(activity, R.style.common_fragment_dialog);
        dialog.setContentView(R.layout.dialog_bonus_has_get);

        TextView txtOk = dialog.findViewById(R.id.txtv_ok);
        ImageView imgClose = dialog.findViewById(R.id.imgv_close);
        // Both buttons close the dialog with dismissAllowingStateLoss, which, unlike plain
        // dismiss, does not throw when called after state has been saved.
        txtOk.setOnClickListener((v -> {
            dismissAllowingStateLoss();
        }));
        imgClose.setOnClickListener((v -> {
            dismissAllowingStateLoss();
        }));
        ImageView imgView = dialog.findViewById(R.id.bonusImg);
        ViewGroup imgViewContainer = dialog.findViewById(R.id.imgContainer);
        LottieAnimationView progressBar = dialog.findViewById(R.id.progressBar);
        Bundle arguments = getArguments();
        // With no arguments bundle, as when the fragment is not created through getInstance, the
        // whole image container is hidden instead of loading.
        if (arguments != null) {
            String imgUrl = arguments.getString(IMAGE_URL);
            boolean isLargeScreen = ScreenUtil.isLargeScreen(activity);
            // The corner radius doubles on large screens: if s8 resolves to 8 px, corners are 16
            // px there and 8 px elsewhere. Disk caching is off, so each showing fetches the image
            // again.
            int s8 = activity.getResources().getDimensionPixelSize(R.dimen.s8);
            Glide.with(activity).load(imgUrl)
                    .transition(new DrawableTransitionOptions().crossFade(100))
                    .transform(new RoundedCorners(isLargeScreen ? s8 * 2 : s8))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_img_fail)
                    .into(new DrawableImageViewTarget(imgView) {
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            // Calling super first keeps the target's own placeholder handling
                            // before the progress animation is shown and resumed.
                            super.onLoadStarted(placeholder);
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.resumeAnimation();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // Failure and success both hide and pause the animation, so the
                            // spinner stops once the load ends either way; on failure the
                            // ic_img_fail drawable is shown.
                            progressBar.setVisibility(View.GONE);
                            progressBar.pauseAnimation();
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            progressBar.setVisibility(View.GONE);
                            progressBar.pauseAnimation();
                        }
                    });
        } else {
            imgViewContainer.setVisibility(View.GONE);
        }
        return dialog;
    }
}
