/*
 * Defers tasks until a string key is marked ready: tasks registered earlier wait in a per-key list
 * and run when the key is marked, and tasks registered after that run at once. One shared instance
 * holds the pending lists and the set of done keys, and both are guarded by the instance's own
 * monitor.
 */
package app.adsdk;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 按key触发的任务 （key完成时执行已注册的任务，key完成后再注册的任务立即执行）
 */
public class KeyedTaskRunner {

    private static volatile KeyedTaskRunner instance;

    private Map<String, List<Runnable>> listeners = new ArrayMap<>();
    private Set<String> doneKeys = new ArraySet<>();

    private KeyedTaskRunner() { }

    public static KeyedTaskRunner getInstance() {
        if (instance == null) {
            synchronized (KeyedTaskRunner.class) {
                if (instance == null) {
                    instance = new KeyedTaskRunner();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the waiting tasks in registration order on the caller's thread, then drops the list;
     * its only caller is markReady, which already holds the lock.
     */
    private void runPending(String key) {
        synchronized (this) {
            List<Runnable> list = listeners.get(key);
            if (list == null) return;
            for (Runnable runnable : list) {
                runnable.run();
            }
            listeners.remove(key);
        }
    }

    // 判断key所在的状态, 如果没完成，监听任务
    public void whenReady(String key, Runnable runnable) {
        synchronized (this) {
            if (doneKeys.contains(key)) {
                // The task runs at once on the calling thread, still inside the lock.
                runnable.run();
            } else {
                if (listeners.containsKey(key)) {
                    listeners.get(key).add(runnable);
                } else {
                    List<Runnable> list = new ArrayList<>();
                    list.add(runnable);
                    listeners.put(key, list);
                }
            }
        }
    }

    // 触发任务完成，执行所有监听者
    public void markReady(String key) {
        synchronized (this) {
            // Each key is marked only once, so repeat calls do nothing and a key's waiting list is
            // drained only once.
            if (!doneKeys.contains(key)) {
                doneKeys.add(key);
                runPending(key);
            }
        }
    }
}
