/*
 * Base SingleObserver that registers its subscription with a DisposableAdder when one is set,
 * ignores success and prints errors; subclasses override what they need.
 */
package app.network;

import app.disposable.DisposableAdder;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class SingleCallbackObserver<T> implements SingleObserver<T> {
    private DisposableAdder callback;

    @Override
    public void onSubscribe(Disposable d) {
        if (callback != null) {
            callback.add(d);
        }
    }

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }


}
