/*
 * Decides whether to show the overlay-permission prompt and wires its two buttons. shouldShow is
 * true only while the stored shown flag is unset and the overlay permission is still missing, and
 * show sets that flag first, so a prompt that was merely dismissed still counts. Allow starts the
 * system overlay settings page for this package and then the guide activity. The guide is started
 * second so it opens above the settings page. The show call and each button log an analytics event
 * under "dlg_float_push".
 */
package floatdrag;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.notification.guide.OverDrawGuideActivity;
import com.minovex.ui.widget.dialog.LifecycleAlertDialog;

import dortenor.FloatingPushManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Asks once for the permission to draw over other apps, which the floating daily picture needs.
 * Allow opens the system page for it with the guide over it; later just closes.
 */
public class FloatDragPermissionDialog extends LifecycleAlertDialog {
    private static final String KEY_SHOWN = "key_float_drag_permission_dialog_shown";

    private final Activity activity;

    public FloatDragPermissionDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public static boolean shouldShow() {
        // Both conditions must hold, so once the permission is granted the dialog stays hidden
        // even if the flag was never stored.
        return !MmkvStore.getBoolean(KEY_SHOWN, false) && !FloatingPushManager.hasOverlayPermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_float_drag_permission);
        findViewById(R.id.txtv_allow).setOnClickListener(v -> {
            AnalyticsHub.logEventWithDefaultValue("dlg_float_push", "click_allow");
            try {
                // The "package:" URI opens the settings page for this app only; if either start
                // throws, the trace is printed and the dialog is still dismissed.
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
                Intent guide = new Intent(activity, OverDrawGuideActivity.class);
                guide.putExtra(OverDrawGuideActivity.FROM, OverDrawGuideActivity.FROM_DIALOG);
                activity.startActivity(guide);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        });
        findViewById(R.id.txtv_later).setOnClickListener(v -> {
            AnalyticsHub.logEventWithDefaultValue("dlg_float_push", "click_later");
            dismiss();
        });
    }

    @Override
    public void show() {
        // The flag is written before super.show, so the dialog counts as shown as soon as show is
        // called.
        MmkvStore.putBoolean(KEY_SHOWN, true);
        AnalyticsHub.logEventWithDefaultValue("dlg_float_push", "show");
        super.show();
    }
}
