/*
 * Downloads GIF files over the shared OkHttp client into FilePaths locations, with at most one
 * transfer per URL at a time. download marks the URL, can check on a single checker thread that
 * the file is absent, then runs a DownloadSubscriber on a four-thread pool that streams the body
 * to disk. DownloadObserver then reports start, completion or error on the main thread.
 * downloadAll screens entities first and calls download for each survivor without a second file
 * check. The downloading map is shared across threads and always locked on itself.
 */
package gif.download;

import androidx.annotation.MainThread;

import app.files.FilePaths;
import app.network.ApiManager;
import app.network.ObserverNoDataCheck;

import com.minovex.common.utils.IoUtils;
import com.minovex.data.db.entities.ImgEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GifDownloader {

    private OkHttpClient client;
    /**
     * Both pools are created on first use and reused afterwards.
     */
    private ThreadPoolExecutor downloadPool;
    private ThreadPoolExecutor checkerPool;

    /**
     * Keys are URLs queued or transferring; only presence is read, never the value.
     */
    private HashMap<String, Boolean> downloading;

    private static GifDownloader instance;

    /**
     * One flag shared by all downloads; each transfer resets it at start. A transfer's own outcome
     * reaches its observer through onComplete or onError.
     */
    private boolean failed = false;

    private GifDownloader() {
        client = ApiManager.getInstance().getHttpClient().getOkHttpClient();
        downloading = new HashMap<>();
    }

    public static GifDownloader getInstance() {
        if (instance == null) {
            instance = new GifDownloader();
        }
        return instance;
    }

    /**
     * Issues a separate GET only to read the declared body length, closing the response without
     * reading the body. Returns -1 when OkHttp reports the length unknown, and 0 on a non-success
     * status or I/O error; either one turns off percentage progress.
     */
    private long fetchContentLength(String url) {
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                long len = body.contentLength();
                response.close();
                return len;
            }
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private Scheduler getDownloadScheduler() {
        if (downloadPool == null) {
            // Four fixed threads with an unbounded queue, so at most four transfers run and the
            // rest wait; core timeout lets idle threads exit after five seconds.
            downloadPool = new ThreadPoolExecutor(4, 4, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactory() {
                        // Counts the threads this factory has made, so names are numbered from 1.
                        int threadNumber;
                        @Override
                        public Thread newThread(Runnable r) {
                            threadNumber ++;
                            return new Thread(r, "Gif Downloader-" + threadNumber);
                        }
                    });
            downloadPool.allowCoreThreadTimeOut(true);
        }
        // Each call wraps the same pool in a new Scheduler.
        return Schedulers.from(downloadPool);
    }

    private Scheduler getCheckScheduler() {
        if (checkerPool == null) {
            // One thread, so file checks run one at a time in submission order.
            checkerPool = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> newCheckThread(r));
            checkerPool.allowCoreThreadTimeOut(true);
        }
        return Schedulers.from(checkerPool);
    }

    /**
     * Performs one transfer when subscribed; because download subscribes to it inside flatMap
     * after observeOn, it runs on the download pool.
     */
    private class DownloadSubscriber implements ObservableOnSubscribe<ProgressListener> {

        private DownloadRequest request;

        private ProgressListener listener;

        public DownloadSubscriber(ProgressListener listener, DownloadRequest request) {
            this.listener = listener;
            this.request = request;
        }

        @Override
        public void subscribe(ObservableEmitter<ProgressListener> emitter) {
            failed = false;
            final String url = request.getUrl();
            // The length is fetched before the listener is first emitted, so the start callback
            // waits for this extra round trip.
            long totalLength = fetchContentLength(request.getUrl());
            emitter.onNext(listener);

            Request request = new Request.Builder().url(url).build();
            Call call = client.newCall(request);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            Exception failure = null;

            try {
                // A failing status becomes an IOException so it takes the same catch path as a
                // network error.
                Response response = call.execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                inputStream = response.body().byteStream();
                // The target file is opened, and truncated, only after a success status, so a
                // rejected request leaves any existing file as it was.
                outputStream = new FileOutputStream(this.request.getFile());
                byte[] buffer = new byte[2048];
                int length;
                long totalReadLength = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                    totalReadLength += length;
                    // Percentage of the content length, computed in long: 1024 of 4096 bytes gives
                    // 25; an unknown (-1) or failed (0) length gives none. Each chunk also re-emits
                    // the listener.
                    if (totalLength > 0) {
                        listener.onProgress((int) (totalReadLength * 100 / totalLength));
                    }
                    emitter.onNext(listener);
                }
                outputStream.flush();
            } catch (Exception e) {
                failed = true;
                failure = e;
                e.printStackTrace();
                // A partly written file is deleted so a later existence check does not treat it as
                // cached; if the stream never opened, nothing was written.
                if (outputStream != null) {
                    IoUtils.closeQuietly(outputStream);
                    this.request.getFile().delete();
                }
            } finally {
                synchronized (downloading) {
                    // Cleared on success and failure alike, so the same URL can be requested again
                    // once this transfer ends.
                    downloading.remove(url);
                }
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(outputStream);
            }
            // A failure ends this transfer's stream with its error, so no other transfer's outcome
            // is reported for it.
            if (failure != null) {
                emitter.onError(failure);
            } else {
                emitter.onComplete();
            }
        }
    }

    /**
     * True only if some transfer failed after the most recent transfer started, whatever URLs they
     * had.
     */
    public boolean hasError() {
        return failed;
    }


    /**
     * Checks the file named by the request's key; url is just the item being filtered.
     */
    private static boolean isFileMissing(DownloadRequest request, Object url) throws Exception {
        return !FilePaths.getGifFile(request.getKey()).exists();
    }

    /**
     * The thumbnail string becomes the download URL, so entities without one are dropped first.
     */
    private static boolean hasThumbnail(ImgEntity entity) throws Exception {
        return entity.getGifThumbnail() != null;
    }

    /**
     * A null filter accepts every entity, and one it rejects counts as cached and is skipped;
     * otherwise the result is true when no file exists under the entity's id.
     */
    private static boolean isNotCached(EntityFilter filter, ImgEntity entity) throws Exception {
        if (filter != null && !filter.accept(entity)) {
            return false;
        }
        File file = FilePaths.getGifFile(entity.getId());
        return !file.exists();
    }

    /**
     * Default entry point: skips the transfer when the file already exists.
     */
    public void downloadAsync(DownloadRequest request, ProgressListener listener) {
        download(request, listener, true);
    }

    public void download(DownloadRequest request, ProgressListener listener, boolean checkFile) {
        synchronized (downloading) {
            // A second request for a URL already marked returns at once, and its listener gets no
            // callback.
            if (downloading.containsKey(request.getUrl())) {
                return;
            }
            downloading.put(request.getUrl(), true);
        }
        Observable<String> observable = Observable.just(request.getUrl());
        // When the file exists the mark is dropped and the filter stops the item, so the stream
        // completes empty and DownloadObserver calls nothing, since no listener was ever emitted
        // to it.
        if (checkFile) {
            observable = observable.observeOn(getCheckScheduler())
                    .filter(url -> {
                        boolean missing = isFileMissing(request, url);
                        if (!missing) {
                            synchronized (downloading) {
                                downloading.remove(url);
                            }
                        }
                        return missing;
                    });
        }
        // The transfer runs on the download pool; its events then move to the main thread for
        // DownloadObserver.
        observable.observeOn(getDownloadScheduler())
                .flatMap(new Function<String, ObservableSource<ProgressListener>>() {
                    @Override
                    public ObservableSource<ProgressListener> apply(String url) throws Exception {
                        // Kept marked in progress on the download thread, after any file check has
                        // passed.
                        synchronized (downloading) {
                            downloading.put(request.getUrl(), true);
                        }
                        return Observable.create(new DownloadSubscriber(listener, request));
                    }
                })
                .doOnError(e -> {
                    // Also clears the mark when the stream errors before DownloadSubscriber's
                    // finally block has run.
                    synchronized (downloading) {
                        downloading.remove(request.getUrl());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver(listener));
    }

    /**
     * Returning false skips an entity, which is then treated as if already cached.
     */
    public interface EntityFilter {
        boolean accept(ImgEntity entity);
    }

    /**
     * Adapts isNotCached, which declares Exception, for callers without a throws clause; any
     * Throwable is rethrown unchanged.
     */
    public static boolean checkNotCached(EntityFilter filter, ImgEntity entity) {
        try {
            return isNotCached(filter, entity);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast to T into no runtime check; the RuntimeException return type lets
        // callers write throw sneakyThrow(t), although it never returns normally.
        throw (T) thrown;
    }

    /**
     * Screens entities in two steps: those without a thumbnail URL are dropped on the calling
     * thread, then the checker thread drops those the filter rejects or that are already on disk.
     * Each survivor starts a download with no second file check, and all share one listener.
     */
    @MainThread
    public void downloadAll(List<ImgEntity> entities, ProgressListener listener, EntityFilter filter) {
        Observable.fromIterable(entities).filter(entity -> hasThumbnail(entity))
                .observeOn(getCheckScheduler())
                .filter(new ExistingImageFilter(filter))
                .subscribe(new ObserverNoDataCheck<ImgEntity>() {
                    @Override
                    public void onNext(ImgEntity entity) {
                        // The entity id is the key, which matches the file isNotCached looked for.
                        DownloadRequest request = new DownloadRequest(entity.getGifThumbnail(), entity.getId());
                        download(request, listener, false);
                    }
                });
    }

    /**
     * Every checker thread gets this name; the pool keeps at most one alive.
     */
    private static Thread newCheckThread(Runnable r) {
        return new Thread(r, "Gif FileChecker");
    }

}
