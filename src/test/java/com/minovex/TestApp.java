package com.minovex;

import org.robolectric.Robolectric;

import app.server.ContentServer;

/**
 * The manifest's App, started as a device starts it. Robolectric creates the manifest's content
 * providers only after Application.onCreate (robolectric issue 8461), so BootProvider, which
 * Android creates first, is set up here before App's onCreate. robolectric.properties names it.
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
        Robolectric.setupContentProvider(BootProvider.class, getPackageName() + ".bootprovider");
        super.onCreate();
    }
}
