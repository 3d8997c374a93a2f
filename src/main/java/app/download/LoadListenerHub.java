/*
 * Fans out load events from ImageLoader and ZipDownloader to registered LoadListeners. Start and
 * progress events reach every listener. Loaded and error events reach only listeners whose getId
 * equals the result's id, and those listeners are then removed. The last result and its id are
 * kept, so a listener added after its load finished is answered at once instead of registered;
 * notifyStart clears that memory.
 */
package app.download;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoadListenerHub {
    private static volatile LoadListenerHub instance;
    private List<LoadListener> listeners = new ArrayList<>();
    /**
     * total and progress hold the last reported byte counts; only notifyProgress writes them.
     */
    private int total;
    private int progress;
    private LoadResult lastResult;
    private String lastResultId;

    private LoadListenerHub() {

    }

    public static LoadListenerHub getInstance() {
        if (instance == null) {
            synchronized (LoadListenerHub.class) {
                if (instance == null) {
                    instance = new LoadListenerHub();
                }
            }
        }
        return instance;
    }

    /**
     * Remembers the failure for listeners added later, then notifies; the iterator's remove drops
     * each matched listener during the loop.
     */
    public void notifyError(Throwable throwable, LoadResult result, String id) {
        lastResult = result;
        lastResultId = id;
        if (listeners != null && !listeners.isEmpty()) {
            Iterator<LoadListener> it = listeners.iterator();
            while (it.hasNext()) {
                LoadListener listener = it.next();
                if (listener != null) {
                    if (TextUtils.equals(id, listener.getId())) {
                        listener.onError(throwable, result);
                        it.remove();
                    }
                }
            }
        }
    }

    public void notifyProgress(int downloaded, int total) {
        if (listeners != null) {
            this.total = total;
            this.progress = downloaded;
            // An unknown length (-1) or an empty body gives no percentage.
            if (total <= 0) {
                return;
            }
            // Widened to long so large downloads do not overflow: 30,000,000 of 60,000,000 bytes
            // gives 3,000,000,000 / 60,000,000 = 50.
            int percent = (int) (((long) downloaded * 100) / total);
            if (!listeners.isEmpty()) {
                Iterator<LoadListener> it = listeners.iterator();
                while (it.hasNext()) {
                    LoadListener listener = it.next();
                    if (listener != null) {
                        listener.onProgress(percent);
                    }
                }
            }
        }
    }


    /**
     * Forgets the last result, so a listener added after this start waits for the new load instead
     * of receiving the old outcome.
     */
    public void notifyStart() {
        if (lastResult != null) {
            lastResult = null;
        }
        lastResultId = null;
        if (listeners != null && !listeners.isEmpty()) {
            Iterator<LoadListener> it = listeners.iterator();
            while (it.hasNext()) {
                LoadListener listener = it.next();
                if (listener != null) {
                    listener.onStart();
                }
            }
        }
    }

    public void notifyLoaded(LoadResult result) {
        lastResult = result;
        // The remembered id comes from the result's entity; a result without one stores null,
        // which no listener with a non-null id can match.
        lastResultId = result != null && result.getEntity() != null ? result.getEntity().getId() : null;
        if (listeners != null && !listeners.isEmpty()) {
            Iterator<LoadListener> it = listeners.iterator();
            while (it.hasNext()) {
                LoadListener listener = it.next();
                if (listener != null) {
                    if (TextUtils.equals(result.getEntity().getId(), listener.getId())) {
                        listener.onLoaded(result);
                        it.remove();
                    }
                }
            }
        }
    }

    public void addListener(LoadListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // When a result for the listener's id exists, the listener is called at once and never
        // registered. A result that is neither loaded nor failed leaves the listener uncalled and
        // unregistered.
        if (lastResult != null && TextUtils.equals(lastResultId, listener.getId())) {
            if (lastResult.isLoaded()) {
                listener.onLoaded(lastResult);
            } else if (lastResult.isFailed()) {
                listener.onError(null, lastResult);
            }
        } else {
            listeners.add(listener);
            listener.onStart();
        }
    }

    /**
     * Listeners already matched by a loaded or error event were removed by the hub, so removing
     * them again does nothing.
     */
    public void removeListener(LoadListener listener) {
        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
    }
}
