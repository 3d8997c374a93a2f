/*
 * Pairs each named action with a same-named signal: whichever of register and markFired comes
 * second runs the action once and clears both entries, so the name can be used again. All state is
 * guarded by the instance monitor, and the action runs while that lock is held.
 */
package app.activity;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import java.util.Map;
import java.util.Set;

public class DeferredActions {

    private final Map<String, Runnable> pending = new ArrayMap<>();
    private final Set<String> fired = new ArraySet<>();

    private static class SingletonHolder {
        private static final DeferredActions instance = new DeferredActions();
    }

    public static DeferredActions getInstance() {
        return DeferredActions.SingletonHolder.instance;
    }

    private DeferredActions() {
    }

    private void runPending(String name) {
        synchronized (this) {
            Runnable runnable = pending.get(name);
            if (runnable == null) {
                return;
            }
            // Example: markFired("a") followed by register("a", r) runs r right here.
            runnable.run();
            pending.remove(name);
            fired.remove(name);
        }
    }

    public void register(String name, Runnable action) {
        synchronized (this) {
            // A second register under a still-pending name is ignored, and the first action is
            // kept.
            if (pending.containsKey(name)) {
                return;
            }
            pending.put(name, action);
            if (fired.contains(name)) {
                runPending(name);
            }
        }
    }

    public void markFired(String name) {
        synchronized (this) {
            if (fired.contains(name)) {
                return;
            }
            fired.add(name);
            runPending(name);
        }
    }

}
