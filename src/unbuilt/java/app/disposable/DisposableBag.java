package app.disposable;

import io.reactivex.disposables.a_2;
import io.reactivex.disposables.b_2;

/**
 * Owner side of DisposableAdder; only the owner should call dispose.
 */
public class DisposableBag implements DisposableAdder {

    a_2 disposables = new a_2();

    @Override
    public void add(b_2 disposable) {
        disposables.c(disposable);
    }

    public void dispose() {
        disposables.d();
    }

}
