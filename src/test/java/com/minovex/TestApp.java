package com.minovex;

import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import app.server.ContentServer;

/**
 * The manifest's App, started as a device starts it: in a new process, so the splash has not run
 * yet and the app's own folders, database and stores are new (Robolectric keeps one JVM and the
 * app's static fields from one test to the next: what the last test's App left in them is let go).
 * Robolectric creates the manifest's content providers only after Application.onCreate (robolectric
 * issue 8461), so BootProvider, which Android creates first, is set up here before App's onCreate.
 * Robolectric's disk reports no free space unless told, which the splash takes for a full phone:
 * this device's disk has 8 GB free. robolectric.properties names it.
 */
public class TestApp extends App {

    static {
        // The content server runs before the app starts, as on a device: the app reads its
        // address ("paint.server") once, whichever test of the run starts it first.
        try {
            ContentServer.startForApp();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(App.class, "initialized", false);
        ReflectionHelpers.setStaticField(app.files.FilePaths.class, "cachedRootDir", null);
        ReflectionHelpers.setStaticField(com.minovex.common.utils.StorageUtils.class, "cachedFilesPath", null);
        ReflectionHelpers.setStaticField(achievement2.AppDatabaseHolder.class, "instance", null);
        ReflectionHelpers.setStaticField(achievement2.AchievementManager.class, "instance", null);
        ReflectionHelpers.setStaticField(app.achievement.AchievementManager.class, "instance", null);
        com.minovex.ui.business.inspiration.medal.MedalManager.INSTANCE.mMedalMap = null;
        Glide.tearDown();
        ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000);
        Robolectric.setupContentProvider(BootProvider.class, getPackageName() + ".bootprovider");
        super.onCreate();
    }
}
