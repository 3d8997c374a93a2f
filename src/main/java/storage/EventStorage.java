package storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片事件的持久化: 每个图片一条JSON, 存在"image_event"里, key为图片标识
 */
public class EventStorage {
    private static final String SHARED_FILE_NAME = "image_event";

    private static SharedPreferences getPreferences(Application application) {
        return application.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every stored tracker JSON, in no particular order.
     */
    public static List<String> loadAll(Application application) {
        List<String> list = new ArrayList<>();
        for (Object value : getPreferences(application).getAll().values()) {
            if (value instanceof String) {
                list.add((String) value);
            }
        }
        return list;
    }

    /**
     * Replaces the JSON stored under key. Runs on the caller's thread, so it is written at once.
     */
    public static void save(Application application, String key, String json) {
        getPreferences(application).edit().putString(key, json).commit();
    }
}
