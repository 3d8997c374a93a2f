/*
 * Checks that a tag applied in the debug A/B editor survives a simulated restart. newStart clears
 * the cached singletons and the tab indices, launches the splash with the launcher intent, and
 * waits for it to start the next activity. It then builds MainActivity from that intent and
 * returns the main pager's adapter. The test expects four pages on a plain start, applies the tag
 * "collage_first" in the editor, then expects the photo wall at the collage tab after another
 * start.
 */
package com.minovex.ui.business.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.minovex.App;
import com.minovex.abtest.AbTestManager;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.activity.SplashNewActivity;
import com.minovex.ui.adapter.PageAdapter;
import com.minovex.ui.business.photo.PhotoWallFragment;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The debug A/B editor puts this device into an experiment of the bundled config, kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class ABTestActivityTest {

    /** A new process (the A/B config, the start and the home's tab places begin again), then the start. */
    private static PageAdapter newStart() throws InterruptedException {
        // Clearing these static fields makes the A/B config load again and app start-up run again
        // on the next launch.
        ReflectionHelpers.setStaticField(AbTestManager.class, "instance", null);
        ReflectionHelpers.setStaticField(App.class, "initialized", false);
        // The tab indices are static and can be changed, so they are set back to fixed values
        // before each start.
        MainActivity.TAB_COLLAGE = 2;
        MainActivity.TAB_DAILY = 3;
        MainActivity.TAB_ME = 4;
        Application app = ApplicationProvider.getApplicationContext();
        Robolectric.buildActivity(SplashNewActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Intent next = null; // the splash's start-up runs on real threads
        // Up to 300 rounds; each advances the main looper by 100 ms and sleeps 20 ms while no
        // activity has been started yet.
        for (int t = 0; t < 300 && next == null; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if ((next = shadowOf(app).getNextStartedActivity()) == null) Thread.sleep(20);
        }
        assertNotNull(next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        return (PageAdapter) ((ViewPager) main.findViewById(R.id.main_viewpager_content)).getAdapter();
    }

    @Test
    public void theCollageExperimentDyedInTheEditorGivesTheCollageTabAfterANewStart() throws Exception {
        // undyed, the default group: no collage tab
        assertEquals(4, newStart().getCount());

        ABTestActivity editor = Robolectric.buildActivity(ABTestActivity.class).setup().get();
        ArrayList<View> apply = new ArrayList<>();
        // Finds the apply button by its visible text; the first child of its parent is the tag
        // field that the next line fills in.
        editor.getWindow().getDecorView().findViewsWithText(apply, "Apply tag", View.FIND_VIEWS_WITH_TEXT);
        ((EditText) ((ViewGroup) apply.get(0).getParent()).getChildAt(0)).setText("collage_first");
        apply.get(0).performClick();

        PageAdapter pages = newStart();
        // The index comes from MainActivity's static field as it stands after this start.
        assertTrue(pages.getItem(MainActivity.TAB_COLLAGE) instanceof PhotoWallFragment);
        assertEquals("Photo wall", pages.getPageTitle(MainActivity.TAB_COLLAGE));
    }
}
