package com.minovex;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;

import app.server.ContentServer;

/**
 * The manifest's App, started as a device starts it. Robolectric creates the manifest's content
 * providers only after Application.onCreate (robolectric issue 8461), so BootProvider, which
 * Android creates first, is set up here before App's onCreate. robolectric.properties names it.
 */
public class TestApp extends App {
    static {
        // The app reads the server setting once, when its config class loads (AppConfig2): as the
        // start command does, the content server is up and set before the first App starts.
        try {
            ContentServer.startForApp();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        forgetLastProcess();
        Robolectric.setupContentProvider(BootProvider.class, getPackageName() + ".bootprovider");
        super.onCreate();
    }

    /**
     * A device starts the App in a fresh process. Robolectric keeps one JVM for all tests, so what
     * the last test's App left in the app's singletons (its files folder, its database and the
     * stores over it) is let go here, and this App finds its own.
     */
    private static void forgetLastProcess() {
        clear(app.files.FilePaths.class, "cachedRootDir");
        clear(com.minovex.common.utils.StorageUtils.class, "cachedFilesPath");
        clear(achievement2.AppDatabaseHolder.class, "instance");
        clear(achievement2.AchievementManager.class, "instance");
        clear(app.achievement.AchievementManager.class, "instance");
    }

    private static void clear(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
