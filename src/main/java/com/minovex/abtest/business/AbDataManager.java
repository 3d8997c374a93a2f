/*
 * Builds the flat map of experiment values the app reads from ABTestData's experiment list, and
 * keeps a dyeing tag in the "abtest" preferences that puts one experiment's values on top. init
 * must run first: it stores the context and callback, lets ABTestData load or generate the group
 * id and load the list, then builds the map with the saved tag. dyeingAbTest saves a tag, rebuilds
 * the map and reports the tag. getAllPublishExperiments and getAllTag read the list per experiment
 * instead of the merged map.
 */
package com.minovex.abtest.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.minovex.abtest.AbTestManager;
import com.minovex.abtest.model.ABTestData;
import com.minovex.abtest.model.ABTestDataExperiment;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.util.AbTestLog;
import com.minovex.abtest.util.AbTestUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实验数据: 分组id, 实验列表(磁盘缓存优先, 否则Assets默认配置)和染色
 */
public class AbDataManager {
    private static final String SHARED_FILE_NAME = "abtest";
    private static final String PARAMS_DYEING_TAG = "dyeingTag";
    private final ABTestData data = new ABTestData();
    private Context context;
    private AbTestManager.EventCallback eventCallback;
    /**
     * buildExperiments fills a new map and only then assigns it here, and volatile makes the new
     * reference visible to other threads. A reader gets the old or the new unmodifiable map, never
     * one being filled.
     */
    private volatile Map<String, Object> experiments;

    public void init(AbInitParams initParams) {
        context = initParams.getContext();
        eventCallback = initParams.getEventCallback();
        data.loadOrGenerateGroupId(context);
        data.loadDataFromAssetsOrDisk(context, initParams.getDefaultConfigFileName());
        // The tag saved on an earlier start is applied here, so a dyed user keeps the dyed values
        // after a restart.
        buildExperiments(getDyeingTag());
        AbTestLog.log("init() groupId=" + data.getGroupId() + " experiments=" + experiments);
        if (eventCallback != null) {
            eventCallback.setUserProperty("ab_group_id", data.getGroupId());
        }
    }

    /**
     * Every experiment's values in one map, in file order, so a later experiment overrides an
     * earlier one; the experiment named by the dyeing tag is applied last.
     */
    private void buildExperiments(String dyeingTag) {
        Map<String, Object> all = new HashMap<>();
        List<ABTestDataExperiment> list = data.getExperimentList();
        if (list != null) {
            for (ABTestDataExperiment experiment : list) {
                // The dyed experiment is skipped here and added after the loop, so its values win
                // wherever it sits in the list. For example, with A{x=1}, B{x=2} and tag "A" the
                // result is x=1; without a tag it is x=2.
                if (experiment.getData() != null && !TextUtils.equals(experiment.getCategory(), dyeingTag)) {
                    all.putAll(experiment.getData());
                }
            }
        }
        // A null or empty tag skips the lookup and leaves the plain file-order merge.
        ABTestDataExperiment dyed = TextUtils.isEmpty(dyeingTag) ? null : data.getExperimentByCategory(dyeingTag);
        if (dyed != null && dyed.getData() != null) {
            all.putAll(dyed.getData());
        }
        experiments = Collections.unmodifiableMap(all);
    }

    public void setAfParams(Context context, String mediaSource, String campaign) {
        AbTestLog.log("setAfParams() mediaSource=" + mediaSource + " campaign=" + campaign);
        AbTestUtil.setMediaSource(context, mediaSource);
    }

    /**
     * Puts the user into the experiment named by the tag, kept across starts. A tag that names no
     * experiment is stored but changes no value.
     */
    public void dyeingAbTest(String dyeingTag) {
        // Before init there is no context to reach the preferences, so the call is dropped.
        if (context == null || TextUtils.isEmpty(dyeingTag)) {
            return;
        }
        // The tag is stored before the rebuild, so getDyeingTag returns it at once, even before
        // apply has written it to disk.
        getPreferences().edit().putString(PARAMS_DYEING_TAG, dyeingTag).apply();
        buildExperiments(dyeingTag);
        if (eventCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("tag", dyeingTag);
            eventCallback.sendEvent("abtest_dyeing", bundle);
            eventCallback.setUserProperty("ab_dyeing_tag", dyeingTag);
        }
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null before init.
     */
    public Map<String, Object> getAllExperiments() {
        return experiments;
    }

    /**
     * Each experiment's own values under its name, as published in the config.
     */
    public Map<String, Object> getAllPublishExperiments() {
        Map<String, Object> published = new LinkedHashMap<>();
        List<ABTestDataExperiment> list = data.getExperimentList();
        if (list != null) {
            for (ABTestDataExperiment experiment : list) {
                // A repeated category keeps its first position in the LinkedHashMap but takes the
                // later experiment's data.
                published.put(experiment.getCategory(), experiment.getData());
            }
        }
        return published;
    }

    /**
     * The names of all experiments, comma separated.
     */
    public String getAllTag() {
        return TextUtils.join(",", getAllPublishExperiments().keySet());
    }

    public String getDyeingTag() {
        return context == null ? null : getPreferences().getString(PARAMS_DYEING_TAG, null);
    }
}
