package com.minovex;

import org.robolectric.Robolectric;

/**
 * The manifest's App, started as a device starts it. Robolectric creates the manifest's content
 * providers only after Application.onCreate (robolectric issue 8461), so BootProvider, which
 * Android creates first, is set up here before App's onCreate. robolectric.properties names it.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(BootProvider.class, getPackageName() + ".bootprovider");
        super.onCreate();
    }
}
