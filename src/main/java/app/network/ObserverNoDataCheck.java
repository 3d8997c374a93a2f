/*
 * Base observer that records whether any item arrived. When the stream completes without one, it
 * reports that as an error through onError, so subclasses can treat an empty reply like a failed
 * request.
 */
package app.network;

import app.disposable.DisposableAdder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ObserverNoDataCheck<T> implements Observer<T> {
    private boolean noNext = true;

    private DisposableAdder callback;

    @Override
    public void onSubscribe(Disposable d) {
        if (callback != null) {
            callback.add(d);
        }
    }

    @Override
    public void onNext(T t) {
        noNext = false;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
        if (noNext) {
            onError(new Throwable("request data not success"));
        }
    }
}
