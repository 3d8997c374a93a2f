/*
 * Runs one sync step on the calling thread and reports the outcome on the main thread. Success
 * advances the task queue, while any throwable is recorded with code 40 and cancels every queued
 * task. Subclasses override doSync and merge in place into the shared data object.
 */
package sync;

import com.minovex.data.local.data.UserSyncData;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.ui.business.sync.SyncErrorException;

import app.crashreport.CrashlyticsLogger;
import datasync.SyncTaskQueue;

public class SyncTask implements Runnable {

    protected UserSyncData data;

    public SyncTask(UserSyncData data) {
        this.data = data;
    }

    @Override
    public void run() {
        try {
            doSync();
            MainThreadHandler.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onSyncSuccess();
                }
            });
        } catch (Throwable e) {
            CrashlyticsLogger.recordException(new SyncErrorException(e, 40));
            MainThreadHandler.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onSyncFailed();
                }
            });

        }
    }

    /**
     * Empty here, so overriding tasks that call it first get no effect from it.
     */
    public void doSync(){

    }

    public void onSyncFailed() {
        SyncTaskQueue.getInstance().cancelAll();
    }

    public void onSyncSuccess() {
        SyncTaskQueue.getInstance().onTaskFinished();
    }
}
