package com.minovex.ui.business.color.guide;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.utils.FeedbackUtils;
import com.minovex.ui.widget.dialog.BaseDialogFragment;
import log.LogUtil;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import config.AppConfig;

public class FacebookPageGuideDialog extends BaseDialogFragment {
        private TextView txtv_ok;
        private ImageView imgv_close;

         public static void showDialog(FragmentActivity activity) {
            if (activity != null) {
                // A finishing or destroyed activity gets no dialog and no "show" event, since a
                // fragment transaction on it would fail.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    FacebookPageGuideDialog dialog = new FacebookPageGuideDialog();
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    ft.add(dialog, FacebookPageGuideDialog.class.getSimpleName());
                    // Committing with state loss avoids an IllegalStateException when this runs
                    // after the activity saved its state; the dialog may then be absent after a
                    // restore.
                    ft.commitAllowingStateLoss();
                    AnalyticsHub.logEventWithKeyValue("dlg_facebook", "show", "3");
                }
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getContext(), R.style.common_fragment_dialog);
            dialog.setContentView(R.layout.dialog_facebook_page_guide);
            txtv_ok = dialog.findViewById(R.id.txtv_ok);
            txtv_ok.setOnClickListener(v -> {
                AnalyticsHub.logEventWithKeyValue("dlg_facebook", "click_continue", "3");
                dismissAllowingStateLoss();
                String targetUrl = AppConfig.FACEBOOK_PAGE_URL;
                try {
                    // Try the Facebook app first, fall back to the browser
                    Uri uri = Uri.parse("fb://page/100000000000001");
                    startActivityLogged(this, new Intent("android.intent.action.VIEW", uri));
                    AnalyticsHub.logEventWithKeyValue("dlg_facebook", "show_app", "3");
                } catch(Exception e) {
                    e.printStackTrace();
                    FeedbackUtils.openUrl(getContext(), targetUrl);
                    AnalyticsHub.logEventWithKeyValue("dlg_facebook", "show_browse", "3");
                }
            });
            imgv_close = dialog.findViewById(R.id.imgv_close);
            imgv_close.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                AnalyticsHub.logEventWithKeyValue("dlg_facebook", "click_close", "3");
            });
            return dialog;
        }
    /**
     * Starts the intent from the given fragment after a debug log line; a null intent is ignored,
     * and any exception from startActivity goes back to the caller.
     */
    public static void startActivityLogged(Fragment fragment, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
