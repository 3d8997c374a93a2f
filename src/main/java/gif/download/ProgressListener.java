/*
 * From GifDownloader, onProgress arrives on a download thread, and the other three callbacks on
 * the main thread.
 */
package gif.download;

public interface ProgressListener {

    void onProgress(int progress);

    void onStart();

    void onComplete();

    void onError();

}
