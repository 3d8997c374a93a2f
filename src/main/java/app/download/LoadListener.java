/*
 * Callback contract for image loads; the hub matches each listener to a load through getId.
 */
package app.download;

public interface LoadListener {
    void onStart();

    void onProgress(int percent);

    void onLoaded(LoadResult result);
    void onError(Throwable throwable, LoadResult result);

    String getId();

}
