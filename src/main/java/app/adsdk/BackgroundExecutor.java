/*
 * Runs submitted tasks one at a time, in submission order, on a single worker thread that the
 * first execute call creates.
 */
package app.adsdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static ExecutorService executor;

    public static synchronized void execute(Runnable task){
        if(executor==null){
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(task);
    }
}
