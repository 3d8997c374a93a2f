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
        // An error before or during the transfer; the request's own listener is told, as onNext may
        // not have come yet.
        if (requestListener != null) {
            requestListener.onError();
        }
    }

    @Override
    public void onComplete() {
        // A failed transfer ends in onError instead, so completion means success.
        if (listener != null) {
            listener.onComplete();
        }
    }

}
