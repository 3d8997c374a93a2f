/*
 * Keeps one process-wide uuid, held in memory and also saved to the ad config preferences under
 * "adsdk_uuid".
 */
package app.adsdk;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.adsdk.common.util.AdLogger;

public class AdUuidManager {
    private AdUuidManager() {
    }

    public String getUuid(Context context) {
        // The in-memory value wins; otherwise the saved value is read, or an empty string if none
        // was saved, and it is not copied back into the field.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        PrefsStore aConfig = PrefsStore.getAdConfigPrefs(context);
        return aConfig.getStringOrDefault("adsdk_uuid", "");
    }

    public void setUuid(Context context, String uuid) {
        // A null or empty id is logged and ignored, leaving the previous value in memory and in
        // storage.
        if (TextUtils.isEmpty(uuid)) {
            AdLogger.warn("ADSDK_AdUuid", "uuid is empty");
            return;
        }
        this.uuid = uuid;
        PrefsStore aConfig = PrefsStore.getAdConfigPrefs(context);
        aConfig.putString("adsdk_uuid", this.uuid);
    }

    private String uuid;

    public static AdUuidManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final AdUuidManager INSTANCE = new AdUuidManager();
    }
}
