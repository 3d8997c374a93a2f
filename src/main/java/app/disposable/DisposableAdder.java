/*
 * Lets callers hand RxJava disposables to an owner that disposes of them.
 */
package app.disposable;

import io.reactivex.disposables.Disposable;

public interface DisposableAdder {

    void add(Disposable disposable);
}
