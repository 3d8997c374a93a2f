package badge;

import android.text.TextUtils;

import com.minovex.library.base.MmkvStore;

/**
 * The "new" flag of themes: a theme is new until its card has been seen fully. The ids seen are
 * kept in MMKV as one comma-separated list.
 */
public class NewFlagChecker {
    private static final String KEY_SEEN_IDS = "key_new_flag_seen_ids";
    private static final String KEY_UPDATE_TIME = "key_new_flag_update_time";

    public static boolean isNew(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return !("," + MmkvStore.getStringOrDefault(KEY_SEEN_IDS, "") + ",").contains("," + id + ",");
    }

    public static void markSeen(String id) {
        if (!isNew(id)) {
            return;
        }
        String seen = MmkvStore.getStringOrDefault(KEY_SEEN_IDS, "");
        MmkvStore.putString(KEY_SEEN_IDS, seen.isEmpty() ? id : seen + "," + id);
    }

    /**
     * The update time of the newest theme when the theme tab was last opened.
     */
    public static void recordUpdateTime(long updateTime) {
        if (updateTime > MmkvStore.getLong(KEY_UPDATE_TIME, 0)) {
            MmkvStore.putLong(KEY_UPDATE_TIME, updateTime);
        }
    }
}
