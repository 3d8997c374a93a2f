/*
 * Wraps SharedPreferences files and caches one wrapper per file name for the whole process. The
 * name "android_default" selects the app's default preferences file; any other name opens a
 * private file with that name. The put and remove helpers save with apply(), which updates memory
 * at once and writes to disk in the background.
 */
package app.adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefsStore {
    private final SharedPreferences prefs;
    private static final Map<String, PrefsStore> instances = new ConcurrentHashMap<>();

    private PrefsStore(Context context, String fileName) {
        if(TextUtils.equals("android_default", fileName)){
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }else {
            prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
    }

    public static PrefsStore getAdConfigPrefs(Context context) {
        return getPrefs(context, "minovex_adconfig");
    }

    public static PrefsStore getDefaultPrefs(Context context) {
        return getPrefs(context, "android_default");
    }

    public static PrefsStore getPrefs(Context context, String fileName) {
        // The first call for a name builds the store from the context it is given; later calls
        // return the cached store, whatever context they pass.
        if (!instances.containsKey(fileName)) {
            PrefsStore store = new PrefsStore(context, fileName);
            instances.put(fileName, store);
        }
        return instances.get(fileName);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Returns a new editor; its changes take effect only after the caller applies or commits it.
     */
    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public SharedPreferences getSharedPrefs() {
        return prefs;
    }

    public String getStringOrDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
