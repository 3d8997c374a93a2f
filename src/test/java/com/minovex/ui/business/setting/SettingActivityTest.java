/*
 * Exercises each settings row by finding it in the list by its title text, clicking it, and
 * reading through Robolectric's shadows what it started. Screens are checked by component name,
 * web pages by the last URL a WebView loaded, and toggles by the setting each one writes. setUp
 * clears the store and opens a fresh activity. signIn and the debug command reopen it, so rows
 * that depend on login or debug state are rebuilt. The tall screen qualifier and the forced layout
 * let the rows further down exist as child views for the search.
 */
package com.minovex.ui.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.minovex.App;
import com.minovex.AppConfig;
import com.minovex.data.local.user.LoginResult;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.data.local.user.User;
import com.minovex.library.base.GsonUtil;
import com.minovex.ui.business.debug.DebugActivity;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.setting.activity.AboutActivity;
import com.minovex.ui.business.setting.activity.FAQActivity;
import com.minovex.ui.business.setting.activity.PolicyActivity;
import com.minovex.ui.business.setting.activity.SelectHintColorActivity;
import com.minovex.ui.business.setting.activity.SettingActivity;
import com.minovex.ui.business.color.draw.HintIconHelper;
import com.minovex.ui.business.color.draw.VibrationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import achievement2.ImageListRepository;
import app.glide.AppConfig2;
import dortenor.FloatingPushManager;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;
import rd.NotificationSoundSettings;
import signin.LocalSignIn;

/** The settings rows do what they say. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class SettingActivityTest {
    /**
     * This is replaced on every call to open, so rows found earlier belong to the old instance.
     */
    private SettingActivity activity;

    @Before
    public void setUp() {
        MmkvStore.clearAll();
        App.markInitialized();
        open();
    }

    private void open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idling runs the posted work that fills the list before any row is searched.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View findRow(int titleRes) {
        RecyclerView list = activity.findViewById(R.id.rv_RecycleList);
        list.measure(0, 0);
        // A RecyclerView only creates child views for rows inside its laid-out area, so a
        // 4800-pixel-tall layout is forced to bring lower rows into existence.
        list.layout(0, 0, 400, 4800);
        String title = activity.getString(titleRes);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView content = child.findViewById(R.id.txtv_content);
            // Only the txtv_content text is compared. The click target returned is the row's
            // rootLayout, not the text view.
            if (content != null && title.contentEquals(content.getText())) {
                return child.findViewById(R.id.rootLayout);
            }
        }
        // A null result means no row has that title. Tests use this to prove a row is hidden.
        return null;
    }

    private View row(int titleRes) {
        View row = findRow(titleRes);
        if (row == null) {
            throw new AssertionError("no row " + activity.getString(titleRes));
        }
        return row;
    }

    /** Taps the row and answers what it started. */
    private Intent tap(int titleRes) {
        row(titleRes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent it returns and yields null if the tap started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The page the policy screen shows. */
    private static String pageOf(Intent policy) {
        View view = Robolectric.buildActivity(PolicyActivity.class, policy).setup().get().findViewById(R.id.fram_Container);
        // Walks down first children from the container until it reaches the WebView the policy
        // screen adds.
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return shadowOf((WebView) view).getLastLoadedUrl();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private void signIn() {
        User user = GsonUtil.fromJson(LocalSignIn.signIn(ApplicationProvider.getApplicationContext(), User.FROM_GOOGLE),
                LoginResult.class).getUserInfo();
        LoginUserManager.getInstance().login(user);
        // The activity is reopened after login so that rows depending on the signed-in state are
        // built.
        open();
    }

    @Test
    public void rowsOpenTheirScreens() {
        signIn();

        Intent about = tap(R.string.common_btn_about);
        assertEquals(AboutActivity.class.getName(), screen(about));
        // The about screen stays open when started with the intent the row built.
        assertFalse(Robolectric.buildActivity(AboutActivity.class, about).setup().get().isFinishing());
        assertEquals(RemoveAccountActivity.class.getName(), screen(tap(R.string.delete_account_setting_title)));
        Intent privacy = tap(R.string.privacy_policy);
        Intent terms = tap(R.string.terms_services);
        assertEquals(PolicyActivity.class.getName(), screen(privacy));
        assertEquals(PolicyActivity.class.getName(), screen(terms));
        // Privacy and terms open the same activity and differ only in the asset page it loads.
        assertEquals("file:///android_asset/policy/privacy.html", pageOf(privacy));
        assertEquals("file:///android_asset/policy/terms.html", pageOf(terms));

        // The rate row opens the market details URI for this package name.
        assertEquals("market://details?id=" + activity.getPackageName(), tap(R.string.common_btn_rate_us).getDataString());
        assertEquals("fb", tap(R.string.common_btn_get_bonus_pic).getData().getScheme());
        Intent share = tap(R.string.common_btn_share_friends);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing wraps an ACTION_SEND intent in a chooser, found under EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A mail app on the device.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // Registering a handler for the view-mailto intent gives the feedback row a mail app to
        // find. The row then wraps an ACTION_SENDTO mailto intent in a chooser.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example")), mailApp);
        Intent chooser = tap(R.string.common_btn_feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void logOutThroughItsRowAndDialog() {
        signIn();
        row(R.string.login_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's ok view confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginUserManager.getInstance().isLogin());
        // Once logged out, the rebuilt list no longer has the logout row.
        assertNull(findRow(R.string.login_out));
    }

    @Test
    public void togglesFlipTheSettingsTheirScreensRead() {
        // Overlay permission is reported as granted before the notification-service row is
        // toggled.
        ShadowSettings.setCanDrawOverlays(true);

        row(R.string.common_btn_hide_complete_image).performClick();
        assertTrue(ImageListRepository.isHideCompleteImage());
        row(R.string.common_btn_notification_sound).performClick();
        assertFalse(NotificationSoundSettings.isNotificationSoundOn());
        row(R.string.common_btn_notification_service).performClick();
        assertFalse(FloatingPushManager.isNotificationEnabled());
        // the colouring screen's zoom-to-colour animation
        row(R.string.setting_switch_colors).performClick();
        assertFalse(MmkvStore.getBoolean("key_open_switch_color", true));
        row(R.string.vibration).performClick();
        // reloadConfig makes the helper reread the stored flag before both vibration checks.
        VibrationHelper.getInstance().reloadConfig();
        assertFalse(VibrationHelper.isVibrateEnabled());
        assertFalse(VibrationHelper.getInstance().canVibrateNow());

        // A second click flips the setting back, which shows the row toggles rather than only
        // setting it.
        row(R.string.common_btn_hide_complete_image).performClick();
        assertFalse(ImageListRepository.isHideCompleteImage());
    }

    @Test
    public void faqLoadsFromTheServer() {
        Intent faq = tap(R.string.common_FAQ_Title);
        assertEquals(FAQActivity.class.getName(), screen(faq));
        FAQActivity page = Robolectric.buildActivity(FAQActivity.class, faq).setup().get();
        // The FAQ web view loads the faq path under AppConfig2.baseUrl.
        assertEquals(AppConfig2.baseUrl + "/paint/v1/faq", shadowOf(page.mWebView).getLastLoadedUrl());
    }

    /** Five quick taps on the about screen's icon, then the command in the box they open. */
    private void command(String cmd) {
        // The about screen is opened with the intent its settings row starts.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, tap(R.string.common_btn_about)).setup().get();
        // Five clicks on the icon open the command box.
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.img_icon).performClick();
        }
        AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) box.getCurrentFocus()).setText(cmd);
        // The positive button submits the text, and idling lets the command take effect before the
        // caller reopens settings.
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutIconsDebugCommandShowsTheDebugRowWhichOpensTheDebugScreen() {
        try {
            // An unknown command leaves the debug row hidden.
            command("hello");
            open();
            assertNull(findRow(R.string.debug));
            command("debug");
            open();
            Intent debug = tap(R.string.debug);
            assertEquals(DebugActivity.class.getName(), screen(debug));
            DebugActivity screen = Robolectric.buildActivity(DebugActivity.class, debug).setup().get();
            assertTrue(((TextView) screen.findViewById(R.id.tv_group_id)).getText().toString().startsWith("Group id"));
        } finally {
            // The flag lives on AppConfig.INSTANCE, so it is switched off even when an assertion
            // fails. This keeps later tests from seeing the debug row.
            AppConfig.INSTANCE.setDebugEnable(false);
        }
    }

    @Test
    public void hintColourIsKeptAndUsedByTheColouringScreen() {
        Intent open = tap(R.string.common_btn_hint_color);
        assertEquals(SelectHintColorActivity.class.getName(), screen(open));
        SelectHintColorActivity select = Robolectric.buildActivity(SelectHintColorActivity.class, open).setup().get();
        ViewGroup swatches = select.findViewById(R.id.ll_select_hint_color);
        // The fourth swatch, at index 3, stores HINT_COLOR_PURPLE under key_select_hint_color. The
        // drawable checked below ends in the same index.
        swatches.getChildAt(3).performClick();
        assertEquals(SelectHintColorActivity.HINT_COLOR_PURPLE, MmkvStore.getInt("key_select_hint_color", 0));

        ImageView hintIcon = new ImageView(select);
        // With a null first argument, the helper picks the icon from the stored hint colour alone.
        HintIconHelper.applyHintIcon(null, hintIcon);
        assertEquals(R.drawable.ic_select_hint_round_color_3, shadowOf(hintIcon.getDrawable()).getCreatedFromResId());
    }
}
