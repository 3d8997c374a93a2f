/*
 * Tracks per-image painting behaviour in a lazily created singleton and logs events through
 * AnalyticsHub. Clicked image ids build up in a comma-separated MMKV list, and the last completed
 * id is stored. onSessionResume reports continue_pic with that image's 1-based position in the
 * click list and a category read from its database row, then removes the id so each completion is
 * reported once. resetDailyState clears both keys when the saved date is not today.
 * startPlaySession and endPlaySession work as a pair, and the end call logs the seconds since the
 * start.
 */
package com.minovex.common.analyze;

import android.os.Bundle;
import android.text.TextUtils;

import com.minovex.AppConfig;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MmkvStore;

import achievement2.AppDatabaseHolder;

import app.meta.AppInfo;

public class PaintAnalytics {
    private long sessionStartMillis = 0;
    private boolean sessionActive = false;

    /**
     * Splits value into 100-character pieces under keyPrefix0, keyPrefix1 and so on; a
     * 250-character value gives [0,100), [100,200) and [200,250). A null bundle or an empty prefix
     * or value returns the bundle unchanged.
     */
    public static Bundle putChunkedString(Bundle bundle, String keyPrefix, String value) {
        if (bundle == null || TextUtils.isEmpty(keyPrefix) || TextUtils.isEmpty(value)) {
            return bundle;
        }
        final int length = 100;
        int chunk = 0;
        for (int i = 0; i < value.length(); i += length) {
            int endIndex = Math.min(value.length(), length * (chunk + 1));
            bundle.putString(keyPrefix + chunk, value.substring(i, endIndex));
            chunk++;
        }
        return bundle;
    }

    /**
     * The category column is checked first and the paint update type second. The result is empty
     * when the row is missing or neither matches, and reportContinuePic then logs nothing.
     */
    private String getImageCategory(String imgId) {
        final ImgEntity entity = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getById(imgId);

        if (entity == null) {
            return "";
        }
        String c = entity.getCategory();
        if (!TextUtils.isEmpty(c)) {
            if (c.equals("daily_image")) {
                return "daily";
            }
            if (c.equals("bonus")) {
                return "bonus";
            }
            if (c.equals("bible_story")) {
                return "story";
            }
        }

        c = entity.getPaintUpdateType();
        if (!TextUtils.isEmpty(c)) {
            if (c.equals("installDay")) {
                return "level";
            }
            if (c.equals("releaseDate")) {
                return "op";
            }
            if (c.equals("test")) {
                return "test";
            }
        }

        return "";
    }

    /**
     * The volatile field plus the locked second check in getInstance let only one thread create
     * the instance.
     */
    private static volatile PaintAnalytics instance = null;

    public static PaintAnalytics getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (PaintAnalytics.class) {
            if (instance != null) {
                return instance;
            }
            instance = new PaintAnalytics();
            return instance;
        }
    }
    private void reportContinuePic() {
        String imgId = MmkvStore.getStringOrDefault("last_complete_image_id", "");
        if (TextUtils.isEmpty(imgId)) {
            return;
        }
        String category = getImageCategory(imgId);
        if (TextUtils.isEmpty(category)) {
            return;
        }
        // The position stays 1 when the id is not in the list; an empty list splits into one empty
        // string, which matches nothing.
        int clickPos = 1;
        String clickList = MmkvStore.getStringOrDefault("user_click_image_list", "");
        String[] split = clickList.split(",");
        for (int i = 0; i < split.length; i++) {
            if (split[i].equals(imgId)) {
                clickPos = i + 1;
                break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("p_id", imgId);
        bundle.putString("c_order", "" + clickPos);
        bundle.putString("day", "" + AppInfo.getDaysSinceFirstLaunch());
        bundle.putString("p_type", category);
        AnalyticsHub.logEvent("continue_pic", bundle);
        MmkvStore.removeKey("last_complete_image_id");
    }

    /**
     * Two events with the same name are logged with different keys, and the second prefixes the id
     * with "p_".
     */
    private void reportPlayCostTime(String p_id, long duringSeconds) {
        Bundle option = new Bundle();
        option.putString("p_id", p_id);
        option.putString("duration", duringSeconds + "");
        AnalyticsHub.logEvent("play_cost_time", option);
        Bundle b = new Bundle();
        b.putString("pic_id", "p_"+p_id);
        b.putString("cost", duringSeconds + "");
        AnalyticsHub.logEvent("play_cost_time", b);
    }

    public void onImageCompleted(String imgId) {
        if (TextUtils.isEmpty(imgId)) {
            return;
        }
        // The id is stored on every completion for continue_pic, but the completion counter runs
        // only on install day.
        MmkvStore.putString("last_complete_image_id", imgId);
        if (AppConfig.INSTANCE.isTodayInstall()) {
            int completedTimes = MmkvStore.getInt("user_complete_image_times", 0) + 1;
            MmkvStore.putInt("user_complete_image_times", completedTimes);
            if (completedTimes == 2) {
                AnalyticsHub.logEventWithParams("scr_paint_finish_2");
            }
            if (completedTimes == 3) {
                AnalyticsHub.logEventWithParams(("scr_paint_finish_3"));
            }
        }
    }

    public void recordClickedImage(String imgId) {
        if (TextUtils.isEmpty(imgId)) {
            return;
        }
        String clickImgList = MmkvStore.getStringOrDefault("user_click_image_list", "");
        if (!TextUtils.isEmpty(clickImgList)) {
            // Wrapping both sides in commas stops an id from matching inside a longer one, such as
            // "12" within "112", and prevents duplicates.
            if (!("," + clickImgList + ",").contains("," + imgId + ",")) {
                clickImgList = clickImgList + "," + imgId;
            }
        } else {
            clickImgList = imgId;
        }
        MmkvStore.putString("user_click_image_list", clickImgList);
    }

    public void onImageLoaded(String imgId) {
        int daysSinceFirstLaunch = AppInfo.getDaysSinceFirstLaunch();
        // Loads are counted only during the first three days.
        if (daysSinceFirstLaunch < 3) {
            int loadNum = MmkvStore.getInt("user_load_image_times", 0) + 1;
            MmkvStore.putInt("user_load_image_times", loadNum);
            if (loadNum == 5 && daysSinceFirstLaunch == 0) {
                AnalyticsHub.logEventWithParams("scr_paint_detail_5");
            }
            if (loadNum == 8) {
                AnalyticsHub.logEventWithParams("scr_paint_detail_8");
            }
            // The condition fires at 11, 22 and so on up to 110, so at most ten times.
            if (loadNum % 11 == 0 && loadNum <= 11 * 10) {
                AnalyticsHub.logEventWithParams("grt_11paint_detail_3d");
            }
        }
    }

    public void startPlaySession(String sessionId) {
        // A second start while a session is active is ignored, so the earliest start time is kept.
        if (sessionActive) {
            return;
        }
        sessionStartMillis = System.currentTimeMillis();
        this.sessionActive = true;
    }

    public void endPlaySession(String sessionId) {
        if (!this.sessionActive) {
            return;
        }
        if (this.sessionStartMillis > 0) {
            // Integer division truncates, so 2,999 ms gives 2 seconds.
            long seconds = (System.currentTimeMillis() - sessionStartMillis) / 1000L;
            reportPlayCostTime(sessionId, seconds);
        }
        // Both fields are reset even without a report, so the next start can begin a new session.
        sessionStartMillis = 0;
        sessionActive = false;
    }

    public void resetDailyState() {
        String today = DateUtil.getTodayString();
        String lastSaveDate = MmkvStore.getStringOrDefault("last_save_date", "");
        // On first run the stored date is empty and differs from today, so the keys are cleared
        // and the date is saved.
        if (!lastSaveDate.equals(today)) {
            MmkvStore.removeKey("user_click_image_list");
            MmkvStore.removeKey("last_complete_image_id");
            MmkvStore.putString("last_save_date", today);
        }
    }

    public void onSessionResume(String sessionId) {
        reportContinuePic();
    }
}
