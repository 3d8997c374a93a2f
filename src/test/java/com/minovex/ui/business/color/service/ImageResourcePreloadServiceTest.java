/*
 * Drives the Wi-Fi preload path from start to finish under Robolectric. It brings up the home
 * activity with Wi-Fi off and shows no job is pending. Then it turns Wi-Fi on and broadcasts a
 * connectivity change, so the registered receiver enqueues exactly one job for
 * ImageResourcePreloadService. Next it opens one picture so that picture's files already sit in
 * the data directory. The service is then run directly with Rx's io and main schedulers on
 * trampoline, and the test checks the zips and the unpacked photo wall art. A second run must
 * leave an existing zip untouched.
 */
package com.minovex.ui.business.color.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.minovex.App;
import com.minovex.ui.activity.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.download.ImageLoader;
import app.files.FilePaths;
import app.server.ContentServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Wi-Fi preload: on Wi-Fi the home screen's receiver enqueues the job, which downloads the preload set once,
 * also after a picture was opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageResourcePreloadServiceTest {

    /**
     * Rx plugin handlers are static and outlive a test, so resetting them stops the trampoline
     * schedulers installed below from reaching later tests in the same JVM.
     */
    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * The connected flag picks both the detailed state and the isConnected value, so the shadow
     * never reports a half-connected Wi-Fi network.
     */
    private static void setWifi(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    /**
     * Replaces the whole file content, which marks a zip so that a later download over it would
     * show.
     */
    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void wifiEnqueuesPreloadWhichDownloadsTheSetOnce() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ContentServer.startForApp();

        // the home screen registers the receiver and, a minute in, lets it start the preload
        setWifi(app, false);
        App.markInitialized();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Sixty-one seconds of looper time passes the one-minute delay, so the empty job list
        // below shows that Wi-Fi off blocks the preload rather than that the timer has not fired
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(jobs.getAllPendingJobs().isEmpty());

        setWifi(app, true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receiver's onReceive on the main looper before the pending jobs are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<JobInfo> pending = jobs.getAllPendingJobs();
        assertEquals(1, pending.size());
        assertEquals(ImageResourcePreloadService.class.getName(), pending.get(0).getService().getClassName());

        // a picture opened before leaves its files beside where the zips go
        ImageLoader.getInstance().openById("p_sunrise");
        // Polls up to 100 times at 100 ms, about ten seconds, draining the main looper each turn
        // so results the load posts back can land.
        for (int t = 0; t < 100 && !FilePaths.getDataJsonFile("p_sunrise").exists(); t++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Must be set before the service is built, so its io and main work runs inside
        // startCommand and the asserts right after it see finished downloads.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        Robolectric.buildService(ImageResourcePreloadService.class).create().startCommand(0, 1);
        File lamb = FilePaths.getZipFile("p_lamb");
        assertTrue(lamb.exists());
        assertTrue(FilePaths.getZipFile("p_dove").exists());
        // the photo wall's scenes, unpacked where the collage reads their art
        assertTrue(FilePaths.getPhotoWallResFile("garden", "bg.png").exists());

        // a second run finds the zips in place and downloads nothing
        write(lamb, "kept");
        // If this run downloaded p_lamb again, the "kept" marker written above would be
        // overwritten and the next assert would fail.
        Robolectric.buildService(ImageResourcePreloadService.class).create().startCommand(0, 1);
        assertEquals("kept", new String(Files.readAllBytes(lamb.toPath()), StandardCharsets.UTF_8));
    }
}
