/*
 * Runs the app's cold start under Robolectric, from the launcher's splash through to the home
 * screen's pages. The splash is built from the launch intent, and the main looper is advanced in
 * small steps while its background start-up runs, until it starts the next activity. MainActivity
 * is then built from that same intent. The test polls until the gallery's trending grid has
 * pictures, checks the category tabs, and clicks every bottom-bar tab, checking the pager, the
 * static current tab and the resumed fragment each time. pictureCount treats a grid not yet found
 * as zero, so the polling loop keeps going until one is found.
 */
package com.minovex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.minovex.App;
import com.minovex.base.ListItem;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.ui.adapter.PageAdapter;
import com.minovex.ui.business.category.ColorImageListFragment;
import com.minovex.ui.business.category.item.ColorImageItem;
import com.minovex.ui.business.daily.fragment.DailyFragment;
import com.minovex.ui.widget.dialog.LuckyWheelDialog;
import com.minovex.ui.widget.CommonBottomBarView;

import tablayout.SlidingTabLayout;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher's splash hands over to the home screen; its gallery opens filled from the
 * content server, and each bottom tab shows its own page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartToHomeTest {

    @Test
    public void splashHandsOverToHomeAndEachTabShowsItsPage() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // getLaunchIntentForPackage returns the MAIN/LAUNCHER intent the manifest declares, so
        // asserting its component checks that the test starts where a real launch starts.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashNewActivity.class.getName(), launch.getComponent().getClassName());

        Robolectric.buildActivity(SplashNewActivity.class, launch).setup();
        Intent next = null; // the splash's start-up runs on real threads
        // At most 300 rounds of 100 ms of looper time. The real 20 ms sleep happens only while
        // nothing has started, which gives the splash's threads time to progress.
        // getNextStartedActivity consumes the intent it returns.
        for (int t = 0; t < 300 && next == null; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if ((next = shadowOf(app).getNextStartedActivity()) == null) Thread.sleep(20);
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must have finished App's initialisation before handing over, or MainActivity
        // cannot be built safely from the intent.
        assertTrue(App.isInitialized());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.main_viewpager_content);
        PageAdapter pages = (PageAdapter) pager.getAdapter();

        // the gallery tab opens on its first category (trending), filled from the content server
        RecyclerView grid = null;
        // pictureCount(null) is 0, so the loop runs until the trending grid holds a picture or 100
        // rounds pass.
        for (int t = 0; t < 100 && pictureCount(grid) == 0; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            for (Fragment f : pages.getItem(0).getChildFragmentManager().getFragments()) {
                // Several ColorImageListFragment children can exist at once, so the trending one
                // is picked by the server name of the category in its arguments.
                if (f instanceof ColorImageListFragment && f.getView() != null && "trending".equals(
                        ((CategoryEntity) f.requireArguments().getParcelable(ColorImageListFragment.CATEGORY_ENTITY)).getServerName())) {
                    grid = f.requireView().findViewById(R.id.rv_RecycleList);
                }
            }
        }
        // The trending category is expected to hold exactly three picture rows.
        assertEquals(3, pictureCount(grid));
        // the server's categories as the gallery's tabs
        SlidingTabLayout categoryTabs = pages.getItem(0).requireView().findViewById(R.id.slide_tab_layout);
        // Five tabs in all, with Trending first, matching the grid found above.
        assertEquals(5, categoryTabs.getTabCount());
        assertEquals("Trending", categoryTabs.getTitleView(0).getText().toString());

        CommonBottomBarView bar = main.findViewById(R.id.cbbv_bottom);
        int tabs = pager.getAdapter().getCount();
        assertTrue(tabs >= 4);
        // The bottom bar has exactly one child view per pager page, so index i of the bar drives
        // page i.
        assertEquals(tabs, bar.getChildCount());
        // Going from the last tab down means every click moves the pager away from its current
        // page. The first click leaves page 0 for the last page, so no click is a no-op.
        for (int i = tabs - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            // Idling runs the page switch and lifecycle work the click posted, before the page is
            // asserted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i, MainActivity.getCurrentTab());
            // the tab's own fragment is the one resumed, with its view
            assertTrue(pages.getItem(i).isResumed());
            assertNotNull(pages.getItem(i).getView());
            if (pages.getItem(i) instanceof DailyFragment) {
                // the daily tab, once shown, opens the lucky wheel for a new user's nine draws
                assertTrue(ShadowDialog.getLatestDialog() instanceof LuckyWheelDialog);
            }
        }
    }

    /**
     * Only ColorImageItem rows are counted; rows of any other type in the adapter's data add
     * nothing.
     */
    private static int pictureCount(RecyclerView grid) {
        int n = 0;
        if (grid != null) {
            for (ListItem item : ((CommonRecycleAdapter<?>) grid.getAdapter()).getListData()) {
                n += item instanceof ColorImageItem ? 1 : 0;
            }
        }
        return n;
    }
}
