/*
 * Tests RecentlyManager, the store behind the recently row, under a plain Application with its own
 * holder set up. setUp clears the store, reloads the manager from that empty state and makes
 * RxJava's io and main schedulers run on the calling thread. loaded therefore gets its callback
 * before it returns, and each test reads the list synchronously after adds and markRead calls.
 */
package com.minovex.ui.business.me.recently;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.minovex.library.base.AppHolder;
import com.minovex.library.base.MmkvStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The packs of the "recently" row: newest first, at most ten, kept across starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentlyManagerTest {

    @Before
    public void setUp() {
        // AppHolder is set up by hand, since the plain Application configured above does not do
        // it.
        AppHolder.init(ApplicationProvider.getApplicationContext());
        MmkvStore.clearAll();
        RecentlyManager.load();
        // Trampoline schedulers run the work inline on the test thread, so no waiting is needed.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    /**
     * Copies the result map's values in iteration order, which the assertions treat as the row's
     * display order.
     */
    private static List<RecentlyData> loaded() {
        List<RecentlyData> list = new ArrayList<>();
        RecentlyManager.loadRecently(result -> {
            for (Object data : result.values()) {
                list.add((RecentlyData) data);
            }
        });
        return list;
    }

    @Test
    public void reopenedPackMovesFirstAndSurvivesARestart() {
        RecentlyManager.addRecently("theme_a", "a.png", 5, RecentlyData.TYPE_THEME_PACK);
        RecentlyManager.addRecently("challenge_b", "b.png", 3, RecentlyData.TYPE_CHALLENGE_PACK);
        // Re-adding theme_a puts it first with its new cover and adds no second entry, so there
        // are 2 entries, not 3.
        RecentlyManager.addRecently("theme_a", "a2.png", 6, RecentlyData.TYPE_THEME_PACK);

        RecentlyManager.updateUnreadCounts();
        List<RecentlyData> list = loaded();
        assertEquals(2, list.size());
        assertEquals("theme_a", list.get(0).getId());
        assertEquals("a2.png", list.get(0).getCover());
        assertEquals(RecentlyData.TYPE_CHALLENGE_PACK, list.get(1).getType());
    }

    @Test
    public void onlyTheTenNewestPacksAreKept() {
        // Adds theme_0 through theme_11. Only the ten newest are kept, theme_11 first down to
        // theme_2, so theme_0 and theme_1 are dropped.
        for (int i = 0; i < 12; i++) {
            RecentlyManager.addRecently("theme_" + i, null, 1, RecentlyData.TYPE_THEME_PACK);
        }
        List<RecentlyData> list = loaded();
        assertEquals(10, list.size());
        assertEquals("theme_11", list.get(0).getId());
        assertEquals("theme_2", list.get(9).getId());
    }

    @Test
    public void openingAPackMarksItsPicturesRead() {
        RecentlyManager.addRecently("theme_a", "a.png", 5, RecentlyData.TYPE_THEME_PACK);
        // A newly added pack reports its whole count of 5 as unread.
        assertEquals(5, loaded().get(0).getUnreadCount());

        RecentlyManager.markRead("theme_a", 0);
        assertEquals(0, loaded().get(0).getUnreadCount());

        RecentlyManager.addRecently("theme_a", "a.png", 8, RecentlyData.TYPE_THEME_PACK);
        // After the count is raised to 8, unread reads 3, which is 8 minus the 5 already marked
        // read.
        assertEquals(3, loaded().get(0).getUnreadCount());
        RecentlyManager.markRead("theme_a", 9);
        assertEquals(0, loaded().get(0).getUnreadCount());
        // Marking an unknown id adds no entry.
        RecentlyManager.markRead("theme_unknown", 4);
        assertEquals(1, loaded().size());
    }
}
