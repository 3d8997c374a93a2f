/*
 * Wraps one Handler bound to the main looper, created at class load, to post, delay and cancel
 * Runnables on the main thread.
 */
package com.minovex.library.base;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadHandler() {
    }

    /**
     * Removes only pending posts of this same Runnable instance.
     */
    public static void cancelTask(Runnable r) {
        handler.removeCallbacks(r);
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void postOnMainThread(Runnable run) {
        handler.post(run);
    }

    public static void postOnMainThreadDelayed(Runnable run, long time) {
        handler.postDelayed(run, time);
    }
}
