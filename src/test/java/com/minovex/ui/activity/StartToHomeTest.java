package com.minovex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.minovex.App;
import com.minovex.ui.widget.CommonBottomBarView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher's splash hands over to the home screen, whose bottom tabs switch pages. */
@RunWith(RobolectricTestRunner.class)
public class StartToHomeTest {

    @Test
    public void splashHandsOverToHomeAndEachTabShowsItsPage() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashNewActivity.class.getName(), launch.getComponent().getClassName());

        Robolectric.buildActivity(SplashNewActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(App.isInitialized());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.main_viewpager_content);
        CommonBottomBarView bar = main.findViewById(R.id.cbbv_bottom);
        int tabs = pager.getAdapter().getCount();
        assertTrue(tabs >= 4);
        assertEquals(tabs, bar.getChildCount());
        for (int i = tabs - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i, MainActivity.getCurrentTab());
        }
    }
}
