/*
 * A full-screen dialog showing this month's daily bonus trophy image and description. showIfNeeded
 * shows it only while DailyBonusManager's flag is set, then clears that flag. Showing it runs
 * onCreate, which sizes the window and calls bindContent to fill the views from resource names
 * keyed by year and month. bindContent starts the loading view's animation and dismiss stops it.
 * Both buttons end in dismiss, and show and the records button log analytics events.
 */
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.business.color.tips.CircleLoadingView;
import com.minovex.ui.business.dailybonus.DailyBonusActivity;
import com.minovex.ui.business.dailybonus.DailyBonusManager;
import com.minovex.ui.business.inspiration.challenge.ResourceLookup;
import com.minovex.ui.widget.dialog.LifecycleAlertDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TrophyDialog extends LifecycleAlertDialog {


    public TrophyDialog(Context context) {
        super(context);
    }

    public static void showIfNeeded(Context context) {
        DailyBonusManager manager = DailyBonusManager.INSTANCE;
        // The flag lives on a shared singleton, so clearing it after show means later calls do
        // nothing until other code sets it again.
        if (manager.IS_SHOW_GET_TROPHY_DIALOG) {
            new TrophyDialog(context).show();
            manager.IS_SHOW_GET_TROPHY_DIALOG = false;
        }
    }

    @Override
    public void dismiss() {
        // The loading view is looked up from the content view set in onCreate, so the animation is
        // stopped whether or not bindContent ever started it.
        super.dismiss();
        CircleLoadingView view = findViewById(R.id.v_loading);
        view.stopAnim();
    }

    public void bindContent() {
        // Locale.US keeps the digits in Western form whatever the device locale is. The result is
        // a four-digit year, an underscore and a two-digit month, so the name always has the same
        // shape.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM", Locale.US);
        String date = format.format(new Date());
        // A result of 0 means no drawable with that name exists, which is the case tested below.
        int resourceId = ResourceLookup.getDrawableId(getContext(), DailyBonusManager.TROPHY_PREFIX + date);

        // The close button is wired before the early return, so the dialog can still be closed
        // when this month has no trophy.
        findViewById(R.id.close_btn).setOnClickListener(this::onCloseClick);

        // No trophy resource for the current month
        if (resourceId == 0) {
            // Returning here also skips the button listener set below.
            return;
        }

        ImageView imageView = findViewById(R.id.trophy);
        imageView.setImageResource(resourceId);

        TextView trophyDes = findViewById(R.id.trophy_des);
        // The description uses the same month suffix as the image, so the two resources must be
        // named in pairs for each month.
        String trophyDesString = ResourceLookup.getStringResource(getContext(), DailyBonusManager.TROPHY_DES_PREFIX + date);
        trophyDes.setText(trophyDesString);

        TextView btn = findViewById(R.id.btn);
        btn.setText(getContext().getString(R.string.view_records));
        btn.setOnClickListener(this::onViewRecordsClick);

        CircleLoadingView loadingView = findViewById(R.id.v_loading);
        loadingView.startAnim();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The content view and bindContent are set up only inside this check, so with no window
        // the dialog stays empty.
        if (window != null) {
            View decorView = window.getDecorView();
            // Zero decor padding and a transparent background let the layout fill the window from
            // edge to edge.
            decorView.setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.PopupWindowAnimation);
            WindowManager.LayoutParams params = window.getAttributes();
            // Width and height come from the display size, so the dialog covers the whole screen
            // rather than using the default dialog size.
            params.width = ScreenUtil.getDisplayWidth(getContext());
            params.height = ScreenUtil.getDisplayHeight(getContext());
            params.gravity = Gravity.BOTTOM;
            params.horizontalMargin = 0;
            params.verticalMargin = 0;
            window.setAttributes(params);
            setContentView(R.layout.dialog_daily_bonus_trophy);
            bindContent();
        }

    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The click is logged before the activity starts. The dialog is then dismissed so it does not
     * stay on top of the records screen.
     */
    private void onViewRecordsClick(View view) {
        AnalyticsHelper.GenericScreenAnalytics.logScreenEvent("dlg_sign_trophy", "clk_detail");
        DailyBonusActivity.start(getContext());
        dismiss();
    }

    @Override
    public void show() {
        // The show event is logged only after super.show, when the dialog is displayed.
        super.show();
        AnalyticsHelper.GenericScreenAnalytics.logScreenShow("dlg_sign_trophy");
    }
}
