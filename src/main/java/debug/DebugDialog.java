package debug;

import android.app.Activity;
import android.app.AlertDialog;

import com.minovex.ui.business.pay.TipManager;

/**
 * Debug-build dialog of the colouring screen (long press on the hint button): tools for trying
 * the hint flow by hand.
 */
public class DebugDialog {

    public interface Listener {
        default void onHintsChanged() {
        }
    }

    public static void show(Activity activity, Listener listener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Debug (hints: " + TipManager.getTipCount() + ")")
                .setItems(new String[]{"Add 10 hints"}, (dialog, which) -> {
                    TipManager.addFreeTips(10);
                    listener.onHintsChanged();
                })
                .show();
    }
}
