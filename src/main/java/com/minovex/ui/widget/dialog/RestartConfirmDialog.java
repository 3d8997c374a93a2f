/*
 * Shows a full-screen, bottom-anchored confirmation for restarting or deleting a picture. Callers
 * must set the mode flags and the listener with setOptions before the dialog is first shown,
 * because the texts are chosen only once, during onCreate through setupWindow, initViews and
 * updateTexts. Confirming calls the listener and then dismisses, while cancel and spaceView only
 * dismiss.
 */
package com.minovex.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.library.base.ScreenUtil;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class RestartConfirmDialog extends LifecycleAlertDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView descView;

    private TextView operateView;
    private TextView cancelView;
    private ConfirmListener listener;
    private Context context;

    private boolean restartMode;

    private boolean deleteMode;

    public RestartConfirmDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        operateView = findViewById(R.id.tv_operate);
        cancelView = findViewById(R.id.tv_cancel);

        cancelView.setOnClickListener(this);
        operateView.setOnClickListener(this);
        findViewById(R.id.spaceView).setOnClickListener(this::onSpaceClick);

        updateTexts();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.PopupWindowAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtil.getDisplayWidth(getContext());
        params.height = ScreenUtil.getDisplayHeight(getContext());
        params.gravity = Gravity.BOTTOM;
        params.horizontalMargin = 0;
        params.verticalMargin = 0;
        window.setAttributes(params);
        window.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);

        // setContentView has to come before initViews, whose findViewById calls depend on this
        // layout.
        setContentView(R.layout.dialog_restart_confirm);
        initViews();
    }

    /**
     * restartMode picks between the two title and description pairs, and deleteMode then overrides
     * the title, hides the description and relabels the button. Example: with restartMode and
     * deleteMode both true, the dialog shows the delete title, no description and a delete button.
     * With both false, it shows title2, desc2 and a restart button.
     */
    private void updateTexts() {

        if (restartMode) {
            titleView.setText(R.string.pbn_image_restart_confirm_title1);
            descView.setText(R.string.pbn_image_restart_confirm_desc1);
        } else {
            titleView.setText(R.string.pbn_image_restart_confirm_title2);
            descView.setText(R.string.pbn_image_restart_confirm_desc2);
        }

        if (deleteMode) {
            titleView.setText(R.string.pbn_image_delete_confirm_title);
            descView.setVisibility(View.GONE);
            operateView.setText(R.string.common_btn_delete);
        } else {
            descView.setVisibility(View.VISIBLE);
            operateView.setText(R.string.common_btn_restart);
        }
    }

    /**
     * Only stores the values. After onCreate has run, new flags do not change the shown texts, but
     * a new listener is used on the next confirm.
     */
    public void setOptions(boolean restartMode, boolean deleteMode, ConfirmListener listener) {
        this.listener = listener;
        this.deleteMode = deleteMode;
        this.restartMode = restartMode;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_operate) {
            // The listener is optional; without one, the confirm button only closes the dialog.
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    private void onSpaceClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

    interface ConfirmListener {
        void onConfirm();
    }
}
