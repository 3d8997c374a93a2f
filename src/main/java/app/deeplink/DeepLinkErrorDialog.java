/*
 * Shows a full-screen dialog telling the user that a deep-link reward was already claimed or has
 * expired. The errorType chosen by the caller sets both the message in bindErrorText and the
 * analytics state. onCreate inflates the layout and wires the confirm and close buttons before
 * setting the text. Show, confirm, close and back each log a dlg_reward_receive event with that
 * state and the link id.
 */
package app.deeplink;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.ui.widget.dialog.LifecycleAlertDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class DeepLinkErrorDialog extends LifecycleAlertDialog {

    private String errorType;
    private TextView descText;
    private String linkId;
    private String state;


    public DeepLinkErrorDialog(Context context, String errorType, Uri uri) {
        super(context);
        this.errorType = errorType;
        this.linkId = uri.getQueryParameter("id");
        // Any errorType other than deep_link_error_has_get is logged with state expired, including
        // values for which bindErrorText sets no message.
        if (errorType.equals("deep_link_error_has_get")) {
            state = "already_claimed";
        } else {
            state = "expired";
        }
    }

    private void initViews() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_deep_link_error);
        descText = findViewById(R.id.tv_desc);
        // The confirm and close buttons log an identical close event and both dismiss, so
        // analytics cannot tell them apart.
        LinearLayout confirmButton = findViewById(R.id.layout_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "close");
                bundle.putString("state", state);
                bundle.putString("link_id", linkId);
                AnalyticsHub.logEvent("dlg_reward_receive", bundle);
                DeepLinkErrorDialog.this.dismiss();
            }
        });
        ImageView closeImage = findViewById(R.id.imgv_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "close");
                bundle.putString("state", state);
                bundle.putString("link_id", linkId);
                AnalyticsHub.logEvent("dlg_reward_receive", bundle);
                DeepLinkErrorDialog.this.dismiss();
            }
        });
    }

    /**
     * An empty or unrecognised errorType leaves the description with its layout text.
     */
    private void bindErrorText() {
        if (TextUtils.isEmpty(errorType)) {
            return;
        }
        if (errorType.equals("deep_link_error_has_get")) {
            descText.setText(getContext().getText(R.string.link_award_has_get));
        } else if (errorType.equals("deep_link_error_expired")) {
            descText.setText(getContext().getText(R.string.link_award_expired));
        }

    }

    /**
     * Logs the close event after the superclass has handled the back press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Bundle bundle = new Bundle();
        bundle.putString("action", "close");
        bundle.putString("state", state);
        bundle.putString("link_id", linkId);
        AnalyticsHub.logEvent("dlg_reward_receive", bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindErrorText();
    }

    @Override
    public void show() {
        // The show event is logged only after super.show and only when a window exists. The window
        // is then stretched to fill its parent, and touches outside it no longer dismiss the
        // dialog.
        super.show();
        final Window window = getWindow();
        if (window == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putString("action", "show");
        bundle.putString("state", state);
        bundle.putString("link_id", linkId);
        AnalyticsHub.logEvent("dlg_reward_receive", bundle);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        setCanceledOnTouchOutside(false);
    }

}
