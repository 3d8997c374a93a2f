package com.minovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import app.meta.AppInfo;

import com.minovex.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manifest's App, as Android creates it: BootProvider first, then onCreate and onAppCreated. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appFromTheManifestIsSetUpBeforeAnyScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        assertSame(app, App.getInstance());
        assertTrue(BootProvider.created);
        assertTrue(BaseApplication.bootEnabled);
        assertSame(app, BaseApplication.appContext);
        // onAppCreated recorded the first launch; BaseApplication set up the install facts
        assertTrue(AppInfo.getFirstLaunchTime() > 0);
        assertEquals(1, AppConfig.INSTANCE.getInstallDays());
        // only the splash marks the app initialised
        assertFalse(App.isInitialized());
    }
}
