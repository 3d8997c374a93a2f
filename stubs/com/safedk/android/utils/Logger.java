/*
 * Stand-in for SafeDK's Logger, whose calls the ad SDK's build plugin writes into the app: a
 * debug line in the log.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
