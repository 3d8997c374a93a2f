/* Stand-in for the vendor ad-revenue tracker (not served): nothing is tracked or sent; the calls
 * are noted in the log under the tag "AdTracker". */
package adtracker;

import android.util.Log;

import java.util.Map;

public class AdTracker {
    private static final String TAG = "AdTracker";

    public static void init(AdTrackerConfig config) {
        Log.i(TAG, "init first launch " + config.firstLaunchTime);
    }

    public static void setAttributionData(Map<String, String> attribution) {
        Log.i(TAG, "attribution " + attribution);
    }
}
