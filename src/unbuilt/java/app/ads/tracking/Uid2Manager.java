/*
 * Thin static wrappers around the UID2 plugin's init and token registration; any Throwable, errors
 * included, is swallowed, so callers get no sign of failure.
 */
package app.ads.tracking;

import android.content.Context;

import com.minovex.adsdk.uid2plugin.MinovexAdPlugin;

import com.minovex.adsdk.common.util.AdLogger;

public class Uid2Manager {

    public static void init(Context context) {
        try {
            MinovexAdPlugin.init(context);
            // Logged only when init returned without throwing.
            AdLogger.log("ADSDK_Uid2Manager", "init");
        } catch (Throwable ignore) {

        }
    }

    public static void register(Context context, String uid2Token) {
        try {
            MinovexAdPlugin.registerUid2(context, uid2Token);
            new StringBuilder().append("registerUid2: ").append(uid2Token);
        } catch (Throwable ignore) {
        }
    }
}
