/*
 * Shows a confirmation dialog whose confirm button opens AppConfig.FB_URL, optionally followed by
 * a suffix, through an ACTION_VIEW intent. onCreate sizes and styles the window first, then sets
 * the layout, then binds the three buttons. The binding must come after setContentView, because
 * findViewById finds no views before it. Close and cancel only dismiss, while go tries the link
 * and then dismisses; tapping outside also cancels the dialog.
 */
package com.minovex.ui.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.minovex.common.utils.FeedbackUtils;
import com.minovex.library.base.ScreenUtil;
import log.LogUtil;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import config.AppConfig;

public class FbConfirmDialog extends LifecycleAlertDialog {

    private Context context;
    private String urlSuffix;

    /**
     * The context is kept for starting the intent; urlSuffix may be null or empty, in which case
     * the base URL is opened.
     */
    public FbConfirmDialog(@NonNull Context context, String urlSuffix) {
        super(context);
        this.context = context;
        this.urlSuffix = urlSuffix;
    }

    private void initListeners() {
        findViewById(R.id.imgv_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.tv_go).setOnClickListener(this::openLink);

        setCanceledOnTouchOutside(true);
    }

    /**
     * A null or empty suffix opens the base URL alone; a suffix such as "abc" opens FB_URL
     * followed by "abc". If parsing or starting the intent throws, for example when no app handles
     * it, the base URL is handed to FeedbackUtils.openUrl instead. The dialog is dismissed on both
     * paths.
     */
    private void openLink(View view) {
        Uri uri = null;
        try {
            if (!TextUtils.isEmpty(urlSuffix)) {
                uri = Uri.parse(AppConfig.FB_URL + urlSuffix);
            } else {
                uri = Uri.parse(AppConfig.FB_URL);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivityLogged(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            FeedbackUtils.openUrl(context, AppConfig.FB_URL);
        }

        dismiss();
        

    }

    /**
     * Sizes the window to the full display width and height from ScreenUtil, anchors it to the
     * bottom with no margins or decor padding, and clears the window background so only the
     * layout's own drawing shows.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.PopupWindowAnimation);

        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtil.getDisplayWidth(getContext());
        params.height = ScreenUtil.getDisplayHeight(getContext());
        params.gravity = Gravity.BOTTOM;
        params.horizontalMargin = 0;
        params.verticalMargin = 0;
        window.setAttributes(params);

        window
                .getDecorView()
                .setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.dialog_fb_confirm);
        
        initListeners();

    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Writes a fixed debug log line, then starts the intent; a null intent is ignored after the
     * log.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null)return;
        
        context.startActivity(intent);
    }
}
