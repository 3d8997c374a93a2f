/*
 * Keeps the push notification sound switch in MMKV, on by default, and records an analytics event
 * each time it is set.
 */
package rd;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.library.base.MmkvStore;

public abstract class NotificationSoundSettings {

    /**
     * 是否开启推送声音
     */
    public static boolean isNotificationSoundOn() {
        return MmkvStore.getBoolean("key_is_open_notification_sound", true);
    }


    /**
     * 设置是否开启推送声音
     */
    public static void setNotificationSoundOn(boolean isOpen) {
        // Logged even when the value does not change.
        AnalyticsHub.logEventWithKeyValue("notification_sound", "action", isOpen ? "turn_on" : "turn_off");
        MmkvStore.putBoolean("key_is_open_notification_sound", isOpen);
    }
}
