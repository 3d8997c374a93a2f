package com.minovex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import android.app.Dialog;
import android.widget.TextView;

import app.award.BonusIdStore;
import app.deeplink.DeepLinkAwardDialog;
import app.deeplink.DeepLinkErrorDialog;

import com.minovex.ui.business.pay.TipManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Links opening the app: a bonus link offers the picture, and once claimed says so; an award link
 * offers its hints, which the claim adds, then says it is claimed; an expired one says so.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDeepLinkTest {
    private static final String LINK = "bpbn://bonus?id=spring&name=Spring";

    private static FragmentManager openHomeFrom(String link) {
        Application app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.setData(Uri.parse(link));
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SplashNewActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(app).getNextStartedActivity();
        // the splash did not hand over: App is not initialised, and MainActivity would end the JVM
        assertNotNull(next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.getSupportFragmentManager();
    }

    @Test
    public void bonusLinkOffersThePictureThenSaysItIsClaimed() {
        FragmentManager first = openHomeFrom(LINK);
        assertNotNull(first.findFragmentByTag("GetBonusPictureDialog"));
        assertNull(first.findFragmentByTag("BonusHasGetDialog"));

        BonusIdStore.getInstance().addId("spring");
        FragmentManager second = openHomeFrom(LINK);
        assertNotNull(second.findFragmentByTag("BonusHasGetDialog"));
        assertNull(second.findFragmentByTag("GetBonusPictureDialog"));
    }

    /** The last dialog of this kind the home screen showed (the start's own dialogs show too). */
    private static Dialog shown(Class<? extends Dialog> kind) {
        Dialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            last = kind.isInstance(dialog) ? dialog : last;
        }
        assertNotNull(last);
        return last;
    }

    private static String errorText() {
        return ((TextView) shown(DeepLinkErrorDialog.class).findViewById(R.id.tv_desc)).getText().toString();
    }

    @Test
    public void awardLinkGivesItsHintsOnceAndExpiredOneSaysSo() throws Exception {
        // the content server's award "hints5" gives 5 hints
        String link = "bpbn://award?id=hints5&type=hint&count=5";
        openHomeFrom(link);
        Dialog offer = shown(DeepLinkAwardDialog.class);
        int hints = TipManager.getFreeTipCount();
        offer.findViewById(R.id.layout_claim).performClick();
        for (int t = 0; t < 100 && TipManager.getFreeTipCount() == hints; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(hints + 5, TipManager.getFreeTipCount());

        openHomeFrom(link);
        assertEquals("You already claimed this reward.", errorText());

        openHomeFrom("bpbn://award?id=hints5b&type=hint&count=5&expire_at=1000");
        assertEquals("This reward has expired.", errorText());
    }
}
