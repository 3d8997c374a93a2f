/*
 * Drives ImageLoader against a local ContentServer started once for the class, and reads results
 * through LoadListenerHub, which passes a picture's LoadResult to listeners matched by id. Before
 * each test, both singletons are reset by reflection and the io and main Rx schedulers are routed
 * to trampoline, so openById runs to completion before the next line. The tests cover a normal
 * download that unpacks the data file, and a missing zip that fails, after which the same id loads
 * once the server's files are back.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.minovex.library.base.MmkvStore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;

import app.files.FilePaths;
import app.server.ContentServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Opening a picture: its zip is downloaded from the server, unpacked into its folder, and done is reported. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.startForApp();
    }

    @Before
    public void setUp() {
        MmkvStore.clearAll();
        // a fresh process: no picture in flight, no last result kept
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
        ReflectionHelpers.setStaticField(LoadListenerHub.class, "instance", null);
        // Trampoline runs each scheduled task at once on the calling thread, so the assertions can
        // follow openById with no waiting.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // The scheduler handlers are global, so resetting them leaves other test classes on real
        // schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Keeps what the hub reports for one picture. */
    private static LoadListener listener(String id, LoadResult[] reported) {
        return new LoadListener() {
            public void onStart() { }
            public void onProgress(int percent) { }
            public void onLoaded(LoadResult result) { reported[0] = result; }
            public void onError(Throwable throwable, LoadResult result) { reported[0] = result; }
            public String getId() { return id; }
        };
    }

    @Test
    public void zipIsUnpackedIntoThePictureFolderAndReported() {
        LoadResult[] loaded = new LoadResult[1];
        LoadListenerHub.getInstance().addListener(listener("p_lamb", loaded));

        ImageLoader.getInstance().openById("p_lamb");

        assertNotNull(loaded[0]);
        assertEquals(200, loaded[0].status);
        assertEquals("p_lamb", loaded[0].getEntity().getId());
        // The data JSON file exists only once the zip has been unpacked into the picture's folder.
        assertTrue(FilePaths.getDataJsonFile("p_lamb").exists());
    }

    @Test
    public void missingZipIsReportedFailedAndThePictureCanBeOpenedAgain() throws Exception {
        // the server has lost the picture's files for a while
        server.setFilesDir(Files.createTempDirectory("paint-files").toFile());

        // the colouring page opens the picture first and listens after: the hub hands it the result
        ImageLoader.getInstance().openById("p_dove");
        LoadResult[] reported = new LoadResult[1];
        LoadListenerHub.getInstance().addListener(listener("p_dove", reported));
        // The failed result leaves no data file behind for the picture.
        assertTrue(reported[0].isFailed());
        assertFalse(FilePaths.getDataJsonFile("p_dove").exists());

        // A null files dir puts the server back on its normal files. Opening again must then
        // succeed, so a failure does not block later loads of the id.
        server.setFilesDir(null);
        ImageLoader.getInstance().openById("p_dove");
        // The same array is reused, and it now holds the new result in place of the failure.
        LoadListenerHub.getInstance().addListener(listener("p_dove", reported));
        assertTrue(reported[0].isLoaded());
        assertTrue(FilePaths.getDataJsonFile("p_dove").exists());
    }
}
