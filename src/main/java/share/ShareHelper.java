/*
 * Builds the medal card from a pack's UiDataEntity and either shows it in a dialog or turns it
 * into a bitmap to share. Both paths inflate their own card, so the shared image never depends on
 * the dialog's views. Sharing waits for Glide to load the medal picture, draws the card off screen
 * at a fixed size and passes the bitmap to ShareUtils. Nothing happens for a finishing activity or
 * a pack without ui data.
 */
package share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.common.utils.ShareUtils;
import com.minovex.ui.business.inspiration.entity.NodesEntity;
import com.minovex.ui.business.inspiration.entity.UiDataEntity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * The medal of a finished challenge or theme pack: shown in a dialog, and shared as a picture of
 * the medal card (share_inspiration_theme_medal).
 */
public class ShareHelper {

    /**
     * Shows the pack's medal with a share button.
     */
    public static void showMedal(Activity activity, NodesEntity pack) {
        // A finishing activity or a pack without UI data shows nothing.
        if (activity == null || activity.isFinishing() || pack == null || pack.getUi_data() == null) {
            return;
        }
        View view = inflateMedalCard(activity, pack.getUi_data());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        // Close only dismisses the dialog.
        view.findViewById(R.id.close_btn).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btn).setOnClickListener(v -> {
            // Share closes the dialog first, and share then inflates and loads a separate card.
            dialog.dismiss();
            share(activity, pack);
        });
        // The medal image loads asynchronously, so the dialog can appear before the picture does.
        Glide.with(activity).load(pack.getUi_data().medal).into((ImageView) view.findViewById(R.id.share_medal));
        dialog.show();
    }

    /**
     * Draws the medal card once the medal picture is loaded and shares it.
     */
    public static void share(Activity activity, NodesEntity pack) {
        if (activity == null || activity.isFinishing() || pack == null || pack.getUi_data() == null) {
            return;
        }
        // This card is never attached to a window; its text is set at inflation, and only the
        // medal is waited for.
        View view = inflateMedalCard(activity, pack.getUi_data());
        // The target receives the drawable itself, so the card can be drawn only after the medal
        // is in place.
        Glide.with(activity).load(pack.getUi_data().medal).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                ((ImageView) view.findViewById(R.id.share_medal)).setImageDrawable(resource);
                shareView(activity, view);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load still shares the card, without the medal picture.
                shareView(activity, view);
            }

            // The card is thrown away after drawing, so there is nothing to release here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static View inflateMedalCard(Activity activity, UiDataEntity uiData) {
        // A null parent with attach false gives a detached view whose root layout params are not
        // applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.share_inspiration_theme_medal, null, false);
        ((TextView) view.findViewById(R.id.medal_title)).setText(uiData.medal_title);
        ((TextView) view.findViewById(R.id.medal_name)).setText(uiData.title);
        ((TextView) view.findViewById(R.id.btn)).setText(R.string.share);
        return view;
    }

    private static void shareView(Activity activity, View medalView) {
        // The card is never attached, so it is measured and laid out by hand at 360 x 480 dp.
        medalView.findViewById(R.id.close_btn).setVisibility(View.GONE);
        // Hiding close and share keeps them out of the image; GONE also frees their space before
        // measuring.
        medalView.findViewById(R.id.btn).setVisibility(View.GONE);
        medalView.measure(View.MeasureSpec.makeMeasureSpec(
                activity.getResources().getDimensionPixelSize(R.dimen.s360), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                        activity.getResources().getDimensionPixelSize(R.dimen.s480), View.MeasureSpec.EXACTLY));
        // Laying out at the measured size gives the view the width and height the bitmap uses.
        medalView.layout(0, 0, medalView.getMeasuredWidth(), medalView.getMeasuredHeight());
        // ARGB_8888 at the card's pixel size, for example 360 x 480 dp at density 2 gives 720 x
        // 960 pixels.
        Bitmap bitmap = Bitmap.createBitmap(medalView.getWidth(), medalView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so transparent parts of the card come out white rather than clear.
        canvas.drawColor(Color.WHITE);
        medalView.draw(canvas);
        // Every share callback is empty, so the result of sharing is not acted on here.
        ShareUtils.shareBitmap(activity, bitmap, new ShareUtils.ShareListener() {
            @Override
            public void onShareStart() {
            }

            @Override
            public void onUriReady(@Nullable Uri uri) {
            }

            @Override
            public void onShareComplete(boolean success, @Nullable Exception e) {
            }
        });
    }
}
