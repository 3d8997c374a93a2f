package com.minovex.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import app.award.BonusIdStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A bonus link opening the app: the home screen offers the picture, and once claimed says so. */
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
}
