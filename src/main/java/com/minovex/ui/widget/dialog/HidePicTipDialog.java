/*
 * Shows a one-time tip that finished pictures can be hidden from the gallery, with a looping GIF,
 * a dismiss button and a link to settings. verifyOffState marks the tip as pending when its
 * conditions hold. showIfPending then shows it and records in MMKV that it was shown. The two
 * calls must happen in that order, and the tip appears at most once while that stored flag stays
 * set.
 */
package com.minovex.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.business.setting.activity.SettingActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.IOException;

import achievement2.ImageListRepository;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HidePicTipDialog extends LifecycleAlertDialog {

    /**
     * Set by verifyOffState, and consumed by showIfPending.
     */
    public static boolean pendingShow;
    private Context context;

    public HidePicTipDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Called when a gallery picture is left: while finished pictures are still shown in the
     * gallery (hiding is off) and one has been finished, the tip is shown once on the home screen.
     */
    public static void verifyOffState() {
        // All three conditions must hold: hiding is off, at least one picture has been finished,
        // and the tip has not been shown before.
        if (!ImageListRepository.isHideCompleteImage()
                && MmkvStore.getInt("key_fill_finish_img_count", 0) > 0
                && !MmkvStore.getBoolean("key_hide_pic_tip_shown", false)) {
            pendingShow = true;
        }
    }

    private void onSettingClick(View v) {
        SettingActivity.open(getContext());
        dismiss();
    }

    /**
     * The shown flag is stored and pendingShow is cleared right after show is called, so any later
     * call does nothing.
     */
    public static void showIfPending(Context context) {
        if (pendingShow) {
            new HidePicTipDialog(context).show();
            MmkvStore.putBoolean("key_hide_pic_tip_shown", true);
            pendingShow = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window covers the whole display, anchored at the bottom, with a transparent
        // background and no padding.
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getDisplayWidth(getContext());
            params.height = ScreenUtil.getDisplayHeight(getContext());
            params.gravity = Gravity.BOTTOM;
            params.horizontalMargin = 0;
            params.verticalMargin = 0;
            window.setAttributes(params);
            window.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
            setContentView(R.layout.dialog_hide_pic_colored);
        }

        GifImageView gifImageView = findViewById(R.id.hide_pic_gif);
        // If the GIF cannot be decoded, the image view stays empty and the dialog still works.
        try {
            GifDrawable gifDrawable = new GifDrawable(context.getResources(), R.drawable.gif_hide_pic_colored);
            gifImageView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
        }

        findViewById(R.id.got_it_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.to_setting).setOnClickListener(this::onSettingClick);
    }

    @Override
    public void show() {
        super.show();
    }
}
