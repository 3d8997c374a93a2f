package privacy;

import android.content.Context;
import android.os.Bundle;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.widget.dialog.LifecycleAlertDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * First-start notice of the privacy policy. Agreeing stores "key_show_privacy_policy" as false,
 * which also turns on the analytics that wait for consent; until then it shows on every start.
 */
public class PrivacyPolicyDialog extends LifecycleAlertDialog {

    public PrivacyPolicyDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        findViewById(R.id.txtv_agree).setOnClickListener(v -> {
            MmkvStore.putBoolean("key_show_privacy_policy", false);
            AnalyticsHub.resetLogger();
            AnalyticsHub.logEventWithDefaultValue("dlg_policy", "click_agree");
            dismiss();
        });
    }
}
