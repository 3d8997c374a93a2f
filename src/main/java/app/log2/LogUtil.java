/*
 * Writes long messages to the log through Log.wtf in fixed-size pieces; only ERROR priority is
 * written, and every other priority is dropped.
 */
package app.log2;

import android.util.Log;

public class LogUtil {

    // Splits the message into chunks of 4000 characters
    public static void logChunked(final int priority, final String tag, final String msg) {
        String message = msg;
        int length = message.length();
        // For example, 9000 characters gives two full chunks, 0 to 4000 and 4000 to 8000, then the
        // remainder, 8000 to 9000.
        int countOfSub = length / 4000;
        if (countOfSub > 0) {
            for (int i = 0; i < countOfSub; i++) {
                String sub = message.substring(i * 4000, (i + 1) * 4000);
                logWtf(priority, tag, sub);
            }
            String sub = message.substring(countOfSub * 4000, length);
            logWtf(priority, tag, sub);
        } else {
            logWtf(priority, tag, message);
        }
    }

    private static void logWtf(int priority, String tag, String sub) {
        if (priority == Log.ERROR) {
            Log.wtf(tag, sub);
        }
    }
}
