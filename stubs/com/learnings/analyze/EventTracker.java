/* Stand-in for the property tracker of the vendor analytics SDK (not served): properties go to the
 * stand-in Analyze's log; the user id is the one Analyze holds. */
package com.learnings.analyze;

import android.util.Log;

public class EventTracker {
    public static String getUserId() {
        return Analyze.getUserId();
    }

    public static void setEventProperty(String key, String value) {
        Log.i(Analyze.TAG, "event property " + key + "=" + value);
    }

    public static void setUserProperty(String key, String value) {
        Analyze.setUserProperty(key, value);
    }
}
