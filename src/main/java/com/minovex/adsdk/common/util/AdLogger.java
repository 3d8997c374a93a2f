/*
 * A static logger that writes to logcat at a chosen priority and keeps a bounded, timestamped copy
 * of each line, all gated by one switch.
 */
package com.minovex.adsdk.common.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The ad SDK's log: lines go to logcat while enabled and the latest ones are kept for the ad log
 * screen.
 */
public class AdLogger {
    /**
     * Cap on kept lines; when the list is full the oldest is dropped before adding, so it never
     * holds more than 500.
     */
    private static final int MAX_LINES = 500;
    private static final List<String> lines = new ArrayList<>();
    /**
     * Volatile so a switch flipped on one thread is seen by writers on others; while off, nothing
     * reaches logcat or the kept lines.
     */
    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AdLogger.enabled = enabled;
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void logError(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    /** The kept lines, oldest first, one a line. */
    public static String getAllLog() {
        synchronized (lines) {
            return String.join("\n", lines);
        }
    }

    private static void write(int priority, String tag, String msg) {
        if (!enabled) {
            return;
        }
        // String.valueOf turns a null message into the text null for logcat; the kept line gets
        // the same through concatenation.
        Log.println(priority, tag, String.valueOf(msg));
        // A new SimpleDateFormat per call, since that class is not thread-safe; Locale.US keeps
        // the digits Latin.
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // The same lock guards getAllLog, so a join never sees the list mid-change.
        synchronized (lines) {
            if (lines.size() >= MAX_LINES) {
                lines.remove(0);
            }
            lines.add(time + " " + tag + ": " + msg);
        }
    }
}
