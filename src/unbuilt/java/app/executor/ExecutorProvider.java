/*
 * Holds a volatile ExecutorFactory that starts as a default factory building fixed-size pools.
 * Each pool has equal core and maximum sizes and an unbounded queue, so extra tasks wait rather
 * than being rejected. A 60-second idle timeout applies to core threads too.
 */
package app.executor;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.threads.ThreadPriority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A static class to hold the executor factory instance.
 */
public class ExecutorProvider {

    /**
     * The default executor factory instance.
     */
    private static final ExecutorFactory defaultFactory = new DefaultExecutorFactory();

    /**
     * The executor factory instance.
     */
    private static volatile ExecutorFactory factory = defaultFactory;

    /**
     * Gets the executor factory instance.
     */
    public static ExecutorFactory getFactory() {
        return factory;
    }

    /**
     * The default executor factory.
     */
    private static class DefaultExecutorFactory implements ExecutorFactory {

        @SuppressLint("ThreadPoolCreation")
        @NonNull
        public ExecutorService createThreadPool(
                int coreThreads, ThreadFactory threadFactory,
                ThreadPriority priority) {
            ThreadPoolExecutor threadPoolExecutor =
                    new ThreadPoolExecutor(
                            coreThreads,
                            coreThreads,
                            60L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(),
                            threadFactory);
            // With core timeout allowed, an idle pool can shrink to zero threads and starts new
            // ones when tasks arrive.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
            // The wrapper hides the ThreadPoolExecutor, so callers cannot cast it to change the
            // pool size; the priority argument plays no part in building it.
            return Executors.unconfigurableExecutorService(threadPoolExecutor);
        }

        @NonNull
        @Override
        public ExecutorService createExecutor(
                ThreadFactory threadFactory, ThreadPriority priority) {
            // A pool of one thread runs tasks one at a time in submission order.
            return createThreadPool(1, threadFactory, priority);
        }
    }
}
