/*
 * Checks the install facts AppConfig derives in init. An empty store counts as a first open on
 * install day 1. A stored install time and version code are kept, and they drive the day count and
 * the version-based user checks.
 */
package com.minovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.minovex.library.base.AppHolder;
import com.minovex.library.base.MmkvStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The install facts that BaseApplication.onCreate sets up (AppHolder, then AppConfig.init). */
@RunWith(RobolectricTestRunner.class)
// com.minovex.App waits in src/unbuilt until its base (ActivityTracker, MainActivity) builds
@Config(application = Application.class)
public class AppConfigTest {
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        AppHolder.init(app);
        // Clearing the store makes each test start as a fresh install, so anything init finds was
        // written by the test itself before calling it.
        MmkvStore.clearAll();
    }

    @Test
    public void firstLaunchIsInstallDayOne() {
        AppConfig.INSTANCE.init(app);
        assertTrue(AppConfig.INSTANCE.isFirstOpen());
        assertEquals(1, AppConfig.INSTANCE.getInstallDays());
        assertTrue(AppConfig.INSTANCE.isTodayInstall());
        assertTrue(AppConfig.INSTANCE.isNewUserFrom188());
    }

    @Test
    public void laterLaunchKeepsTheStoredInstallTime() {
        long threeDaysAgo = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L;
        // Written before init, so init finds an earlier install instead of taking the current time
        // as the install time.
        MmkvStore.putLong("key_app_install_time", threeDaysAgo);
        MmkvStore.putInt("key_app_install_version_code", 62);
        AppConfig.INSTANCE.init(app);
        assertFalse(AppConfig.INSTANCE.isFirstOpen());
        assertEquals(threeDaysAgo, AppConfig.INSTANCE.getInstallTimeStamp());
        // An install three full days ago counts as day 4, because the install day itself counts as
        // day 1.
        assertEquals(4, AppConfig.INSTANCE.getInstallDays());
        assertFalse(AppConfig.INSTANCE.isTodayInstall());
        // With a stored install version code of 62, the user counts as new from 62 but not from
        // 173.
        assertTrue(AppConfig.INSTANCE.isNewUserFrom62());
        assertFalse(AppConfig.INSTANCE.isNewUserFrom173());
        assertTrue(AppConfig.INSTANCE.isOldUserForAchievement());
    }
}
