/*
 * Reuses released objects: acquire takes the oldest pooled one or calls create when empty, and
 * release drops objects once 20 are pooled.
 */
package app.util.cache;

import java.util.ArrayDeque;
import java.util.Queue;

abstract class ObjectPool<T extends Poolable> {
    private final Queue<T> pool = new ArrayDeque<>(20);

    T acquire() {
        T result = pool.poll();
        if (result == null) {
            result = create();
        }
        return result;
    }

    public void release(T object) {
        if (pool.size() < 20) {
            pool.offer(object);
        }
    }

    abstract T create();
}
