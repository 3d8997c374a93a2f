/*
 * Holds this client's A/B test setup: a saved two-digit group id and a list of experiments parsed
 * from JSON. loadOrGenerateGroupId reads the id from shared preferences, or creates and stores
 * one. loadDataFromAssetsOrDisk chooses the cached download or the bundled assets file and passes
 * the text to parseDataFromJSON, which replaces the experiment list. saveDataToDisk only writes
 * the cache file, so new data reaches the list on the next load. The typed getters read a key from
 * the last experiment of a category, or return a default.
 */
package com.minovex.abtest.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minovex.abtest.util.DefaultDataLoader;
import com.minovex.abtest.util.TextFileIo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * ABTest数据载体
 */

public class ABTestData {
    private final String SHARED_FILE_NAME = "abtest";
    private final String PARAMS_GROUP_ID = "groupId";
    private String groupId;
    private List<ABTestDataExperiment> experimentList = new ArrayList<>();
    private static final String DISK_CACHE_FILE_NAME = "abtestDiskCache";

    /**
     * 加载本Client的随机id
     *
     * @param context Context
     */
    public void loadOrGenerateGroupId(Context context) {
        // Reset so that a failed read leaves null and a new id is generated below.
        groupId = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
            groupId = preferences.getString(PARAMS_GROUP_ID, groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (groupId == null) {
            // The id ranges from 0 to 99 and is padded to two characters, e.g. 7 becomes "07" and
            // 42 stays "42"; saving it lets later calls read the same value.
            int tid = new Random().nextInt(100);
            groupId = tid < 10 ? "0" + tid : tid + "";
            try {
                SharedPreferences preferences = context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
                preferences.edit().putString(PARAMS_GROUP_ID, groupId).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 策略:
     * 1. 先拿磁盘缓存数据
     * 2. 如果磁盘数据没有, 再拿默认Assets数据
     *
     * @param context Context
     */
    public void loadDataFromAssetsOrDisk(Context context, String assetsFileName) {
        //去磁盘拿
        String data = null;
        // The disk cache written by saveDataToDisk wins. A missing, unreadable, malformed or empty
        // file falls back to the assets file.
        try {
            String cached = TextFileIo.read(context.openFileInput(DISK_CACHE_FILE_NAME), "UTF-8");
            // The parsed result is discarded; this only confirms the text is an experiment list
            // before parseDataFromJSON parses it again.
            new Gson().fromJson(cached, new TypeToken<List<ABTestDataExperiment>>() {
            }.getType());
            data = cached;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(data)) {//没有磁盘, 就去Assets拿
            data = DefaultDataLoader.loadFromAssets(context, assetsFileName);
        }

        parseDataFromJSON(data);
    }

    public void parseDataFromJSON(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                // Null or empty input keeps the current list; if Gson throws after clear(), the
                // list is left empty rather than holding the old entries.
                experimentList.clear();
                //noinspection unchecked
                experimentList = new Gson().fromJson(data, new TypeToken<List<ABTestDataExperiment>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数据到磁盘
     *
     * @param context Context
     * @param data    数据, string的json
     */
    public static void saveDataToDisk(Context context, String data) {
        // Overwrites the cache file without checking the JSON, which is only checked when it is
        // read back, and leaves the in-memory list unchanged.
        if (!TextUtils.isEmpty(data)) {
            try {
                TextFileIo.write(data, context.openFileOutput(DISK_CACHE_FILE_NAME, Context.MODE_PRIVATE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Returns null rather than an empty list when the list is unset, the category is null or
     * nothing matches.
     */
    public List<ABTestDataExperiment> getExperimentListByCategory(String category) {
        if (experimentList != null && category != null) {
            List<ABTestDataExperiment> list = new ArrayList<>();
            for (ABTestDataExperiment exp : experimentList) {
                if (exp.getCategory().equals(category)) {
                    list.add(exp);
                }
            }
            if (list.size() == 0) {//没有
                list = null;
            }
            return list;
        }
        return null;
    }

    /**
     * With categories [A, B, A], the third entry is returned for A, so a later entry overrides an
     * earlier one of the same category.
     */
    public ABTestDataExperiment getExperimentByCategory(String category) {
        List<ABTestDataExperiment> list = getExperimentListByCategory(category);
        if (list != null) {
            //返回列表的最后一个
            return list.get(list.size() - 1);
        }
        return null;
    }

    /**
     * A missing category gives false here, null for getString and getArray, and 0 for getDouble;
     * the experiment applies the same defaults for a missing key or a value of the wrong type.
     */
    public boolean getBoolean(String category, String key) {
        List<ABTestDataExperiment> experimentList = getExperimentListByCategory(category);
        if (experimentList != null) {
            //最后一个
            return experimentList.get(experimentList.size() - 1).getBoolean(key);
        }
        return false;
    }

    public String getString(String category, String key) {
        List<ABTestDataExperiment> experimentList = getExperimentListByCategory(category);
        if (experimentList != null) {
            //最后一个
            return experimentList.get(experimentList.size() - 1).getString(key);
        }
        return null;
    }

    public double getDouble(String category, String key) {
        List<ABTestDataExperiment> experimentList = getExperimentListByCategory(category);
        if (experimentList != null) {
            //最后一个
            return experimentList.get(experimentList.size() - 1).getDouble(key);
        }
        return 0;
    }

    public List getArray(String category, String key) {
        List<ABTestDataExperiment> experimentList = getExperimentListByCategory(category);
        if (experimentList != null) {
            //最后一个
            return experimentList.get(experimentList.size() - 1).getArray(key);
        }
        return null;
    }

    public List<ABTestDataExperiment> getExperimentList() {
        return experimentList;
    }
}
