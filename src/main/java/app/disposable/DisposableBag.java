/*
 * Collects RxJava disposables in one CompositeDisposable, so a single dispose call cancels every
 * subscription added so far.
 */
package app.disposable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableBag implements DisposableAdder {

    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * After this call, CompositeDisposable disposes any disposable added later right away.
     */
    public void dispose() {
        disposables.dispose();
    }

}
