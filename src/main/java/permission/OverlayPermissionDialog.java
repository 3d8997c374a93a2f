package permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Asks for the "display over other apps" permission the daily-picture overlay needs; OK opens
 * the system page where it is granted.
 */
public class OverlayPermissionDialog extends AlertDialog {

    public OverlayPermissionDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.overlay_permission_tip));
        setButton(BUTTON_POSITIVE, context.getString(R.string.common_btn_ok), (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.common_btn_cancel), (dialog, which) -> dismiss());
    }
}
