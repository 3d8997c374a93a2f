package com.minovex.ui.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.App;
import com.minovex.AppConfig;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.ui.business.debug.DebugActivity;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.activity.LoginActivity;
import com.minovex.ui.business.setting.activity.AboutActivity;
import com.minovex.ui.business.setting.activity.FAQActivity;
import com.minovex.ui.business.setting.activity.PolicyActivity;
import com.minovex.ui.business.setting.activity.SelectHintColorActivity;
import com.minovex.ui.business.setting.activity.SettingActivity;
import com.minovex.ui.business.color.draw.HintIconHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.glide.AppConfig2;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/** The settings rows do what they say; signing in and out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class SettingActivityTest {
    private SettingActivity activity;

    @Before
    public void setUp() {
        MmkvStore.clearAll();
        App.markInitialized();
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int titleRes) {
        RecyclerView list = activity.findViewById(R.id.rv_RecycleList);
        list.measure(0, 0);
        list.layout(0, 0, 400, 4800);
        String title = activity.getString(titleRes);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView content = child.findViewById(R.id.txtv_content);
            if (content != null && title.contentEquals(content.getText())) {
                return child.findViewById(R.id.rootLayout);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() {
        row(R.string.common_btn_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());

        row(R.string.privacy_policy).performClick();
        Intent policy = nextStarted();
        assertEquals(PolicyActivity.class.getName(), policy.getComponent().getClassName());

        // A mail app on the device.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example")), mailApp);
        row(R.string.common_btn_feedback).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void faqLoadsFromTheServer() {
        row(R.string.common_FAQ_Title).performClick();
        Intent faq = nextStarted();
        assertEquals(FAQActivity.class.getName(), faq.getComponent().getClassName());
        FAQActivity page = Robolectric.buildActivity(FAQActivity.class, faq).setup().get();
        assertEquals(AppConfig2.baseUrl + "/paint/v1/faq", shadowOf(page.mWebView).getLastLoadedUrl());
    }

    @Test
    public void debugRowOnlyWhenDebugIsEnabled() {
        AppConfig.INSTANCE.setDebugEnable(true);
        try {
            activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            row(R.string.debug).performClick();
            assertEquals(DebugActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            AppConfig.INSTANCE.setDebugEnable(false);
        }
    }

    @Test
    public void hintColourIsKeptAndUsedByTheColouringScreen() {
        row(R.string.common_btn_hint_color).performClick();
        Intent open = nextStarted();
        assertEquals(SelectHintColorActivity.class.getName(), open.getComponent().getClassName());
        SelectHintColorActivity select = Robolectric.buildActivity(SelectHintColorActivity.class, open).setup().get();
        ViewGroup swatches = select.findViewById(R.id.ll_select_hint_color);
        swatches.getChildAt(3).performClick();
        assertEquals(SelectHintColorActivity.HINT_COLOR_PURPLE, MmkvStore.getInt("key_select_hint_color", 0));

        ImageView hintIcon = new ImageView(select);
        HintIconHelper.applyHintIcon(null, hintIcon);
        assertEquals(R.drawable.ic_select_hint_round_color_3, shadowOf(hintIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void hideCompletedToggleFlipsTheSettingTheGalleryReads() {
        assertFalse(MmkvStore.getBoolean("key_is_hide_complete_image", false));
        row(R.string.common_btn_hide_complete_image).performClick();
        assertTrue(MmkvStore.getBoolean("key_is_hide_complete_image", false));
        row(R.string.common_btn_hide_complete_image).performClick();
        assertFalse(MmkvStore.getBoolean("key_is_hide_complete_image", false));
    }

    @Test
    public void signInThenLogOutFromTheSettings() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_google).performClick();
        assertTrue(LoginUserManager.getInstance().isLogin());
        assertEquals(1, LoginUserManager.getInstance().getUser().getLoginFrom());
        assertTrue(login.isFinishing());

        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        row(R.string.login_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(LoginUserManager.getInstance().isLogin());
    }
}
