package com.minovex.ui.business.me.recently;

import com.google.gson.reflect.TypeToken;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The packs the user opened pictures from lately, newest first, kept in MMKV for the "recently"
 * row of My works.
 */
public class RecentlyManager {
    private static final String KEY_RECENTLY = "key_recently_packs";
    private static final int MAX_COUNT = 10;

    private static LinkedHashMap<String, RecentlyData> recently;

    public interface OnLoadListener {
        /**
         * @param result pack id to RecentlyData, newest first
         */
        void onLoad(Map result);
    }

    /**
     * Reads the stored packs into memory.
     */
    public static synchronized void load() {
        recently = new LinkedHashMap<>();
        List<RecentlyData> list = GsonUtil.fromJsonType(MmkvStore.getString(KEY_RECENTLY),
                new TypeToken<List<RecentlyData>>() {}.getType());
        if (list != null) {
            for (RecentlyData data : list) {
                recently.put(data.getId(), data);
            }
        }
    }

    /**
     * At start: the unread counts come with the stored packs, so they are read again.
     */
    public static void updateUnreadCounts() {
        load();
    }

    /**
     * Puts the pack first; its read count is kept.
     */
    public static synchronized void addRecently(String id, String cover, int paintCount, String type) {
        ensureLoaded();
        RecentlyData data = recently.remove(id);
        if (data == null) {
            data = new RecentlyData(id, cover, paintCount, type);
        } else {
            data.setCover(cover);
            data.setType(type);
            data.setPaintCount(paintCount);
        }
        data.setTime(System.currentTimeMillis());
        LinkedHashMap<String, RecentlyData> ordered = new LinkedHashMap<>();
        ordered.put(id, data);
        for (RecentlyData old : recently.values()) {
            if (ordered.size() >= MAX_COUNT) {
                break;
            }
            ordered.put(old.getId(), old);
        }
        recently = ordered;
        save();
    }

    /**
     * The pack was opened with paintCount pictures (0: the count known): all of them are seen.
     */
    public static synchronized void markRead(String id, int paintCount) {
        ensureLoaded();
        RecentlyData data = recently.get(id);
        if (data == null) {
            return;
        }
        data.setPaintCount(paintCount);
        data.markRead();
        save();
    }

    /**
     * Reads on an io thread and answers on the main thread with a copy, newest first.
     */
    public static void loadRecently(OnLoadListener listener) {
        Observable.fromCallable(RecentlyManager::copy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onLoad, Throwable::printStackTrace);
    }

    private static synchronized Map<String, RecentlyData> copy() {
        ensureLoaded();
        return new LinkedHashMap<>(recently);
    }

    private static void ensureLoaded() {
        if (recently == null) {
            load();
        }
    }

    private static void save() {
        MmkvStore.putString(KEY_RECENTLY, GsonUtil.toJson(new ArrayList<>(recently.values())));
    }
}
