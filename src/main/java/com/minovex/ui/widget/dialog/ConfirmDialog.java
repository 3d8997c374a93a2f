/*
 * Builds one of two full-screen confirmation dialogs around logging out. In mode 1 the dialog says
 * the login has expired and logs out on either its button or its close icon. In mode 2 it asks
 * before logging out and offers a cancel button. The static factories fill in the message, button
 * text and listeners, and onCreate reads them to pick the visible button layout. Each logout path
 * posts LoginStateChangedEvent so other screens can react.
 */
package com.minovex.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.data.local.user.LoginStateChangedEvent;
import com.minovex.data.local.user.LoginUserManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ConfirmDialog extends LifecycleAlertDialog implements View.OnClickListener {

    private String message;
    private String confirmText;
    /**
     * Set in onClick before the confirm listener runs, so the mode 2 dismiss listener can tell a
     * confirmed logout from a cancel.
     */
    private boolean confirmed;
    /**
     * Mode 1 shows singleBtnLayout with the close icon. Mode 2 shows doubleBtnLayout with ok and
     * cancel, and hides the close icon.
     */
    private int mode;
    private View.OnClickListener confirmListener;
    private View.OnClickListener closeListener;

    public ConfirmDialog(@NonNull Context context, int mode) {
        super(context, R.style.common_fragment_dialog);
        this.mode = mode;
    }

    private static void logoutAction(View v) {
        LoginUserManager.getInstance().logout();
        EventBus.getDefault().post(new LoginStateChangedEvent());
    }

    private static void logoutWithToast(View v) {
        LoginUserManager.getInstance().logout();
        ToastUtils.showShortToast(R.string.login_out_ok);
        EventBus.getDefault().post(new LoginStateChangedEvent());
        AnalyticsHub.logEventWithKeyValue("scr_setting", "click", "ok");
    }

    /**
     * Runs on every dismiss of a mode 2 dialog but only logs "cancel" while confirmed is still
     * false. The cancel button, the back key or any other close therefore logs it, while ok does
     * not.
     */
    private static void onCancelDismiss(ConfirmDialog confirmDialog, DialogInterface dialog) {
        if (!confirmDialog.confirmed) {
            AnalyticsHub.logEventWithKeyValue("scr_setting", "click", "cancel");
        }
    }

    public static ConfirmDialog createSingleButton(Context context) {
        ConfirmDialog dialog = new ConfirmDialog(context, 1);
        dialog.message = context.getString(R.string.login_expired);
        dialog.confirmText = context.getString(R.string.common_btn_ok);
        // Both actions share one reference, so closing the expired-login notice logs out exactly
        // like pressing its button.
        dialog.confirmListener = dialog.closeListener = ConfirmDialog::logoutAction;
        return dialog;
    }

    public static ConfirmDialog createDoubleButton(Context context) {
        ConfirmDialog dialog = new ConfirmDialog(context, 2);
        dialog.message = context.getString(R.string.login_out_confirm);
        dialog.confirmText = context.getString(R.string.login_out);
        dialog.confirmListener = ConfirmDialog::logoutWithToast;
        dialog.setOnDismissListener((d) -> {
            onCancelDismiss(dialog, d);
        });
        return dialog;
    }

    /**
     * Every click ends in dismiss. The cancel button matches neither branch, so it only dismisses,
     * and its "cancel" event comes from the dismiss listener. Example: in mode 2, tapping ok sets
     * confirmed, logs out with a toast, then dismisses, and onCancelDismiss logs nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok || id == R.id.singleBtnLayout) {
            confirmed = true;
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        } else if (id == R.id.imgv_close) {
            if (closeListener != null) {
                closeListener.onClick(v);
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_confirm_single_btn);
        TextView textView = findViewById(R.id.tv_desc);
        textView.setText(message);

        View singleBtnLayout = findViewById(R.id.singleBtnLayout);
        View doubleBtnLayout = findViewById(R.id.doubleBtnLayout);
        singleBtnLayout.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        doubleBtnLayout.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        if (mode == 1) {
            singleBtnLayout.setOnClickListener(this);
            ((TextView) findViewById(R.id.tv_confirm)).setText(confirmText);
            findViewById(R.id.imgv_close).setOnClickListener(this);
        } else {
            // INVISIBLE rather than GONE, so the icon's space stays in the layout.
            findViewById(R.id.imgv_close).setVisibility(View.INVISIBLE);
            findViewById(R.id.cancel).setOnClickListener(this);
            findViewById(R.id.ok).setOnClickListener(this);
        }
    }

    /**
     * The attributes are applied after super.show, once the window exists. With full width and
     * height and outside-touch cancel turned off, touches outside the content cannot close the
     * dialog.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window fills the screen in both directions.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
    }
}
