package com.minovex;

import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import app.files.FilePaths;
import app.server.ContentServer;

/**
 * The manifest's App, started as a device starts it. Robolectric creates the manifest's content
 * providers only after Application.onCreate (robolectric issue 8461), so BootProvider, which
 * Android creates first, is set up here before App's onCreate. robolectric.properties names it.
 * Each test is a new process with its own data folder, while Robolectric keeps the app's static
 * fields from the test before: the files folder FilePaths keeps and Glide (its caches in that test's
 * folders) are dropped, as a new process has neither.
 * The app reads the server's address ("paint.server") once, when it first needs it, and keeps it for
 * the whole JVM: the content-server stand-in is up before the first App, as the device's network is.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            ContentServer.startForApp();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ReflectionHelpers.setStaticField(FilePaths.class, "cachedRootDir", null);
        Glide.tearDown();
        Robolectric.setupContentProvider(BootProvider.class, getPackageName() + ".bootprovider");
        super.onCreate();
    }
}
