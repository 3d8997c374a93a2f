/*
 * Runs zip downloads on a shared pool of three threads and blocks each caller until its file is
 * ready. download calls downloadInternal, which returns at once when the zip for the id already
 * exists. Otherwise it reuses an unfinished Future for the same url, or cancels every tracked
 * Future and submits a new ZipDownloader. Afterwards download prunes finished futures from the
 * shared map.
 */
package app.download;

import app.files.FilePaths;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

//下载管理
public class DownloadManager {
    private static volatile DownloadManager self;
    private ExecutorService executor;
    /**
     * Static, but created inside getInstance, so it stays null until the first getInstance call;
     * keys are download urls.
     */
    private static Map<String, Future<ZipDownloader.DownloadResult>> futures;

    private void cancelAll() {
        for (Map.Entry<String, Future<ZipDownloader.DownloadResult>> entry : futures.entrySet()) {
            Future<ZipDownloader.DownloadResult> value = entry.getValue();
            if (value != null) {
                value.cancel(true);
            }
        }
        futures.clear();
    }

    /**
     * Created on the first download, so at most three ZipDownloader tasks run at once.
     */
    private ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    public static DownloadManager getInstance() {
        if (self == null) {
            synchronized (DownloadManager.class) {
                if (self == null) {
                    futures = new ConcurrentHashMap<>();
                    self = new DownloadManager();
                }
            }
        }
        return self;
    }

    private DownloadOutcome downloadInternal(String url, String id) {
        try {
            DownloadOutcome result = new DownloadOutcome();
            File fileZip = FilePaths.getZipFile(id);
            // An existing zip for the id returns its path straight away and leaves futures
            // untouched.
            if (fileZip.exists()) {
                ZipDownloader.DownloadResult downloadResult = new ZipDownloader.DownloadResult();
                downloadResult.path = fileZip.getAbsolutePath();
                result.result = downloadResult;
                return result;
            }
            Future<ZipDownloader.DownloadResult> future = futures.get(url);
            ZipDownloader downloader;
            // A finished Future for the url is dropped, so this call downloads again instead of
            // reusing the old result.
            if (future != null) {
                if (future.isDone()) {
                    future = null;
                    futures.remove(url);
                }
            }
            downloader = new ZipDownloader(url, getDownloadDir(), id);
            ExecutorService executor = getExecutor();
            if (future == null) {
                // Cancels and forgets every tracked download before starting this one; a running
                // download of the same url is waited for instead.
                cancelAll();
                future = executor.submit(downloader);
                futures.put(url, future);
            }
            // get blocks the calling thread until the download ends. A null DownloadResult from
            // ZipDownloader comes back inside the outcome, while cancellation or an execution
            // exception is printed and yields null.
            result.result = future.get();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public DownloadOutcome download(String url, String id) {
        DownloadOutcome outcome = downloadInternal(url, id);
        // Removes finished futures after the wait, so no finished future stays in the map.
        for (Iterator<Future<ZipDownloader.DownloadResult>> it = futures.values().iterator(); it.hasNext(); ) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
        if (outcome == null) {
            return null;
        }
        return outcome;
    }

    /**
     * The root directory given to every ZipDownloader, which downloads into a color_temp subfolder
     * of it.
     */
    public String getDownloadDir() {
        return FilePaths.getRootDir().getAbsolutePath();
    }

    /**
     * A null result means ZipDownloader reported a failed response or stream.
     */
    public static class DownloadOutcome {
        public ZipDownloader.DownloadResult result;
    }
}
