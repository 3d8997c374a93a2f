package gif.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DownloadObserver implements Observer<ProgressListener> {

    private ProgressListener listener;
    private final ProgressListener requestListener;
    public Disposable disposable;

    public DownloadObserver(ProgressListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(ProgressListener listener) {
        this.listener = listener;
        listener.onStart();
    }

    @Override
    public void onError(Throwable e) {
        // An error before any transfer started comes before onNext, so the request's own listener
        // is told.
        if (requestListener != null) {
            requestListener.onError();
        }
    }

    @Override
    public void onComplete() {
        if (listener != null) {
            // Reads the downloader's shared failure flag to choose the callback.
            if (GifDownloader.getInstance().hasError()) {
                listener.onError();
            } else {
                listener.onComplete();
            }
        }
    }

}
