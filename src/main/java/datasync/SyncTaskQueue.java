/*
 * Runs queued SyncTasks one at a time on a single-thread executor. onTaskFinished clears the
 * current task and starts the next one or, when none remain, calls onQueueEmpty. cancelAll reports
 * onQueueCancelled and drops the pending tasks.
 */
package datasync;

import sync.SyncTask;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncTaskQueue {
    private ArrayDeque<SyncTask> queue = new ArrayDeque<>();
    private SyncTask current;
    private ExecutorService executor;
    private static volatile SyncTaskQueue instance;
    private QueueListener listener;

    private void runNext() {
        current = queue.poll();
        if (current != null) {
            executor.execute(current);
        }
    }

    public static SyncTaskQueue getInstance() {
        if (instance == null) {
            synchronized (SyncTaskQueue.class) {
                instance = new SyncTaskQueue();
            }
        }
        return instance;
    }

    /**
     * A task offered while another is running is not added.
     */
    public void enqueue(SyncTask syncTask) {
        if (current != null) {
            return;
        }
        queue.offer(syncTask);
    }

    public void onTaskFinished() {
        current = null;
        if (queue.size() > 0) {
            runNext();
        } else {
            if (listener != null) {
                listener.onQueueEmpty();
            }
        }
    }

    public void cancelAll() {
        if (listener != null) {
            listener.onQueueCancelled();
        }
        // current is reset after notifying, so enqueue and start accept tasks again.
        current = null;
        queue.clear();
    }

    public void start() {
        if (current != null) {
            return;
        }
        if (queue.size() == 0) {
            return;
        }
        // A new executor is made on first start or when the old one has been shut down.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        runNext();
    }

    public void setQueueListener(QueueListener listener) {
        this.listener = listener;
    }

    public interface QueueListener {

        void onQueueEmpty();

        void onQueueCancelled();
    }
}
