/*
 * Builds a new LUIDGenerator on each call. It passes in the HTTP client held by AppDatabaseHolder,
 * the application context, the AsyncTask thread pool, a fixed package name and a hidden ".bp" file
 * directory, with debug turned off.
 */
package com.minovex.common.analyze;

import android.os.AsyncTask;

import com.learnings.luid.LUIDGenerator;
import com.minovex.App;

import achievement2.AppDatabaseHolder;

public class LuidGeneratorFactory {
    public static LUIDGenerator createLuidGenerator() {
        LUIDGenerator.Builder builder = new LUIDGenerator.Builder();
        builder.setOkHttpClient(AppDatabaseHolder.getInstance().getHttpClient());
        builder.setDebug(false);
        builder.setFileDirName(".bp");
        builder.setPackageName("holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art");
        builder.setContext(App.getInstance());
        builder.setExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        builder.setUuid(com.learnings.analyze.c_2.g(App.getInstance()));
        return builder.build();
    }
}
