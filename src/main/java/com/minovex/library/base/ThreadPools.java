/*
 * Hands Runnables to one of three lazily built executors: a standard cached pool, or a
 * normal-priority or minimum-priority pool. Each getter uses double-checked locking on a volatile
 * field so each pool is created at most once. Tasks go through submit(), so an exception thrown by
 * a Runnable is stored in the discarded Future rather than reaching any thread's
 * uncaught-exception handler.
 */
package com.minovex.library.base;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    private static volatile ExecutorService sCachedPool;
    private static volatile ExecutorService sLowPriorityPool;
    private static volatile ExecutorService sNormalPool;

    public static ExecutorService getCachedPool() {
        if (sCachedPool == null) {
            synchronized (ThreadPools.class) {
                if (sCachedPool == null) {
                    sCachedPool = Executors.newCachedThreadPool();
                }
            }
        }
        return sCachedPool;
    }

    private static ExecutorService getLowPriorityPool() {
        if (sLowPriorityPool == null) {
            synchronized (ThreadPools.class) {
                if (sLowPriorityPool == null) {
                    // Zero core threads, no upper bound and a SynchronousQueue mean a task never
                    // waits in a queue: it goes to an idle thread or a new one, and threads idle
                    // for 60 seconds exit, so the pool can shrink to none.
                    sLowPriorityPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), new LowPriorityThreadFactory());
                }
            }
        }
        return sLowPriorityPool;
    }

    private static ExecutorService getNormalPool() {
        if (sNormalPool == null) {
            synchronized (ThreadPools.class) {
                if (sNormalPool == null) {
                    sNormalPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), new NormalPriorityThreadFactory());
                }
            }
        }
        return sNormalPool;
    }

    public static void execute(Runnable runnable) {
        getCachedPool().submit(runnable);
    }

    public static void executeLowPriority(Runnable runnable) {
        getLowPriorityPool().submit(runnable);
    }

    public static void executeNormal(Runnable runnable) {
        getNormalPool().submit(runnable);
    }

    private static class LowPriorityThreadFactory implements ThreadFactory {
        private LowPriorityThreadFactory() {
        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new Thread(runnable);
            // MIN_PRIORITY asks the scheduler to favour other threads over these tasks.
            thread.setPriority(Thread.MIN_PRIORITY);
            // The no-op handler keeps an error that escapes the thread from reaching the default
            // handler.
            thread.setUncaughtExceptionHandler((t, e) -> ignoreUncaughtException(t, e));
            return thread;
        }

        // Uncaught exceptions on pool threads are swallowed.
        private static void ignoreUncaughtException(Thread t, Throwable e) {
        }
    }

    private static class NormalPriorityThreadFactory implements ThreadFactory {
        private NormalPriorityThreadFactory() {
        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Same as the low-priority factory except for NORM_PRIORITY.
            thread.setPriority(Thread.NORM_PRIORITY);
            thread.setUncaughtExceptionHandler((t, e) -> ignoreUncaughtException(t, e));
            return thread;
        }

        // Uncaught exceptions on pool threads are swallowed.
        private static void ignoreUncaughtException(Thread t, Throwable e) {
        }
    }
}
