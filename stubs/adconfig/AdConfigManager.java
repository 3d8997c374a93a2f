/*
 * Stand-in for the vendor user-tag SDK (not served), which asks its server for the user's tags.
 * There is no server here: no tags ever arrive, so getCurrent() stays null and observers are kept
 * but never called; the callers then use their own defaults. Attribution data is only noted.
 */
package adconfig;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdConfigManager {
    private static final String TAG = "UserTag";
    private static final List<Observer> observers = new ArrayList<>();
    private static RequestParams params;

    public interface Observer {
        void onUpdate(AdConfigUpdate update);
    }

    public static void init(RequestParams requestParams) {
        params = requestParams;
        Log.i(TAG, "init user " + requestParams.userId);
    }

    public static void setAttributionData(Map<String, String> attribution) {
        Log.i(TAG, "attribution " + attribution);
    }

    public static synchronized void observe(Observer observer) {
        observers.add(observer);
    }

    public static AdConfigUpdate getCurrent() {
        return null;
    }
}
