package app.ads.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler of the ad layer.
 */
public class UiHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return HANDLER;
    }
}
