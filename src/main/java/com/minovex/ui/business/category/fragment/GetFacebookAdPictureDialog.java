/*
 * Shows a one-time notice once the ad-picture list file exists in app storage. tryToShow checks
 * the activity, a stored shown flag and the file, then sets the flag, logs the show and adds the
 * dialog. resetShown clears the flag so another caller can force a new showing. The dialog itself
 * only offers an OK button that closes it.
 */
package com.minovex.ui.business.category.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.MmkvStore;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;

/**
 * Tells once that the pictures of the ad the user came from are in the gallery. The pictures are
 * kept as a UserSyncImages file (getFbAdPictureLocalFile) that the gallery puts first.
 */
public class GetFacebookAdPictureDialog extends DialogFragment {
    private static final String KEY_SHOWN = "key_fb_ad_picture_dialog_shown";

    /**
     * Fixed path in the app's private files directory; the writer of the list and the existence
     * check here both go through this method, so they always agree on the name.
     */
    public static File getFbAdPictureLocalFile() {
        return new File(BaseApplication.appContext.getFilesDir(), "fb_ad_picture.json");
    }

    public static void tryToShow(FragmentActivity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (MmkvStore.getBoolean(KEY_SHOWN, false) || !getFbAdPictureLocalFile().exists()) {
            return;
        }
        // The flag is stored before the dialog is added, so a showing whose commit is lost with
        // the activity still counts as shown.
        MmkvStore.putBoolean(KEY_SHOWN, true);
        AnalyticsHub.logEventWithDefaultValue("dlg_fb_ad_picture", "show");
        activity.getSupportFragmentManager().beginTransaction()
                .add(new GetFacebookAdPictureDialog(), GetFacebookAdPictureDialog.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    static void resetShown() {
        MmkvStore.putBoolean(KEY_SHOWN, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.common_fragment_dialog);
        dialog.setContentView(R.layout.dialog_get_facebook_ad_picture);
        dialog.findViewById(R.id.txtv_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        return dialog;
    }
}
