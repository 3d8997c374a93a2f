package app.disposable;

import io.reactivex.disposables.b_2;

/**
 * Add-only view of a bag: holders can add items but cannot dispose them.
 */
public interface DisposableAdder {

    void add(b_2 disposable);
}
