/* Stand-in for the logger that SafeDK's build plugin writes into start-activity calls (not
 * served): the line goes to the log under the tag "SafeDK", nothing more. */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
