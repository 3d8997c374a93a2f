/*
 * Checks that GifDownloader reports a failed download as failed while a later download succeeds.
 * Each download gets a listener that records its name and outcome. The test waits for one transfer
 * to drain before starting the next, so the recorded order is fixed.
 */
package gif.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.server.ContentServer;

/** Animated thumbnails download in parallel, and each reports its own outcome. */
@RunWith(RobolectricTestRunner.class)
public class GifDownloaderTest {

    /**
     * Ignores progress and start, and records only the final outcome under the given name.
     */
    private static ProgressListener record(List<String> outcomes, String name) {
        return new ProgressListener() {
            public void onProgress(int progress) {}
            public void onStart() {}
            public void onComplete() { outcomes.add(name + " done"); }
            public void onError() { outcomes.add(name + " failed"); }
        };
    }

    /**
     * Reads the downloader's private downloading map by reflection and waits, up to 500 times at
     * 10 ms, until it is empty. The extra 200 ms gives completion callbacks time to run after the
     * entry is removed.
     */
    private static void awaitTransfers(GifDownloader downloader) throws InterruptedException {
        Map<?, ?> downloading = ReflectionHelpers.getField(downloader, "downloading");
        for (int i = 0; i < 500 && !downloading.isEmpty(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
    }

    @Test
    public void aFailedDownloadStaysFailedWhileAnotherSucceeds() throws Exception {
        // Files come from the local content server's files path.
        String files = ContentServer.startForApp().getUrl() + "/files/";
        GifDownloader downloader = GifDownloader.getInstance();
        List<String> outcomes = new ArrayList<>();
        // No file by this name is expected on the server, so this request should end in failure.
        downloader.downloadAsync(new DownloadRequest(files + "missing.gif", "g_missing"), record(outcomes, "missing"));
        awaitTransfers(downloader);
        downloader.downloadAsync(new DownloadRequest(files + "g_01.png", "g_01"), record(outcomes, "g_01"));
        awaitTransfers(downloader);
        // Runs callbacks posted to the main looper before the outcomes are compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("missing failed", "g_01 done"), outcomes);
    }
}
