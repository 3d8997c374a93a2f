package com.minovex;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import app.files.FilePaths;

/**
 * The manifest's App, started as a device starts it. Robolectric creates the manifest's content
 * providers only after Application.onCreate (robolectric issue 8461), so BootProvider, which
 * Android creates first, is set up here before App's onCreate. robolectric.properties names it.
 * Each test is a new process with its own data folder, while Robolectric keeps the app's static
 * fields from the test before: the files folder FilePaths keeps is dropped, as a new process has none.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(FilePaths.class, "cachedRootDir", null);
        Robolectric.setupContentProvider(BootProvider.class, getPackageName() + ".bootprovider");
        super.onCreate();
    }
}
