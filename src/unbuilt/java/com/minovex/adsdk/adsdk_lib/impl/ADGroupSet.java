/*
 * Manages one ad placement. It builds ad groups from a JSON config, loads them all in parallel and
 * picks the best loaded task to show using a TaskSorter ranking. A request takes a new serial,
 * sets pendingCount to the number of unloaded groups and starts every group. onGroupStatus then
 * counts the answers down and fires a single load or fail notification per request. Show, click,
 * close and reward events are relayed to the IADGroupSetNotify, and consuming an ad can trigger a
 * supplementary request. Two TimerManager timers, keyed by placement id, drive banner auto-refresh
 * and retry after failure; setLoader must be called before StartRequest.
 */
package com.minovex.adsdk.adsdk_lib.impl;

import android.app.Activity;
import android.os.Bundle;

import com.minovex.adsdk.adsdk_lib.AdSdk;
import com.minovex.adsdk.adsdk_lib.AdSdkMode;
import com.minovex.adsdk.adsdk_lib.impl.adtask.AdTask;
import com.minovex.adsdk.adsdk_lib.impl.util.AdAvailability;
import com.minovex.adsdk.adsdk_lib.impl.util.JsonUtils;
import com.minovex.adsdk.adsdk_lib.notify.ADConfigUtils;
import com.minovex.adsdk.adsdk_lib.notify.ADPlatform;
import com.minovex.adsdk.adsdk_lib.notify.ADType;
import com.minovex.adsdk.adsdk_lib.notify.ErrorCode;
import com.minovex.adsdk.adsdk_lib.notify.IADGroup;
import com.minovex.adsdk.adsdk_lib.notify.IADGroupSet;
import com.minovex.adsdk.adsdk_lib.notify.IADGroupSetNotify;
import com.minovex.adsdk.adsdk_lib.notify.IADRewardNotify;
import com.minovex.adsdk.adsdk_lib.notify.IADTask;
import com.minovex.adsdk.adsdk_lib.notify.IADTrackEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADGroupSet implements TimerManager.TimerListener, IADGroupSet {

    /**
     * Starts as None, becomes Requesting when a request starts, and ends as S_OK or E_FAIL when
     * the load or fail notification fires; IsRequestFinish reads it.
     */
    ADGroupSet_State state;

    List<String> adUnitIds;
    ADType adType;
    /**
     * Number of group answers still expected in the current request; finishRequest runs once it
     * drops to zero or below.
     */
    int pendingCount = 0;
    /**
     * Ensures only one load/fail notification per request; it is reset when each request starts.
     */
    boolean firstLoaded = false;

    IADGroupSetNotify notifier = null;

    /**
     * Shared by every placement, so serials stay distinct; for example, the third request overall,
     * made for placement "p", gets "p_3".
     */
    static int sequence;

    String placementId = "";
    boolean autoDisplay = false;
    boolean autoRequestWhenConsume = true;
    boolean autoRefresh = false;
    /**
     * True after the refresh timer fires, until stopRefreshTimer clears it; while true, a finished
     * load shows the ad automatically.
     */
    boolean refreshShowing = false;

    boolean autoRetryWhenFailed = false;
    /**
     * True while a retry timer is scheduled; it makes IsRequestFinish report false.
     */
    boolean retryPending = false;
    private static int retryIntervalSeconds = 30;

    GroupLoader loader = null;

    /**
     * The fire methods compare these two with ==, so a request counts as supplementary only when
     * it runs under the exact string instance produced by requestSupplement.
     */
    String currentSerial = "";
    String retrySerial = "";
    /**
     * Id of the task last passed to show; empty means nothing is on screen.
     */
    String shownTaskId = "";
    boolean showing = false;

    Activity activity;
    /**
     * Holds every task of the set, set in fromJson; it ranks candidates and records which task was
     * shown.
     */
    TaskSorter strategy = new TaskSorter();

    private List<ADGroupItem> groups = new ArrayList<>();

    ArrayList<ActivityListener> listeners = null;

    public ADGroupSet(String placementId) {
        adUnitIds = new ArrayList<>();
        adType = ADType.None;

        state = ADGroupSet_State.None;
        this.placementId = placementId;
    }

    public void setLoader(GroupLoader loader) {
        this.loader = loader;
    }

    public GroupLoader getLoader() {
        return loader;
    }

    /**
     * Returns null when placementEnable is false, placementId is empty, adType is not recognised
     * or optionAdUnits is absent; otherwise it returns a set even if parsing the groups failed
     * partway.
     */
    public static ADGroupSet fromJson(JSONObject ob) {
        Boolean enable = JsonUtils.getBoolean(ob, "placementEnable", true);
        if (!enable) {
            return null;
        }
        String placementId = JsonUtils.getString(ob, "placementId");
        if (placementId.length() == 0) {
            return null;
        }

        ADType adType = ADConfigUtils.GetADTypeFormString(JsonUtils.getString(ob, "adType"));
        if (adType == ADType.None) {
            return null;
        }

        JSONArray adUnitIds = JsonUtils.getArray(ob, "optionAdUnits");
        if (adUnitIds == null) {
            return null;
        }

        ADGroupSet set = new ADGroupSet(placementId);
        set.adType = adType;
        set.parseAdUnitIds(adUnitIds);

        if (adType == ADType.Banner) {
            // Auto-refresh is configured only for banners and defaults to on; other ad types keep
            // false.
            set.autoRefresh = JsonUtils.getInt(ob, "autoRefresh", 1) == 1;
        }

        set.autoRequestWhenConsume = JsonUtils.getInt(ob, "autoRequestWhenConsume", 1) == 1;
        // The retry default depends on type: 1 (on) for banners and 0 for everything else.
        set.autoRetryWhenFailed = JsonUtils.getInt(ob, "autoRetryWhenFailed", set.adType == ADType.Banner ? 1 : 0) == 1;

        try {
            // With a "groups" array, each entry is parsed on its own and null results are skipped;
            // without it, parseAll builds the groups from the unit list. A JSONException keeps
            // only the groups parsed so far.
            JSONArray arrGroups = JsonUtils.getArray(ob, "groups");
            if (arrGroups != null) {
                for (int i = 0; i < arrGroups.length(); ++i) {
                    ADGroupItem group = ADGroupItem.parse(set, (JSONObject) arrGroups.get(i), adUnitIds);
                    if (group != null) {
                        set.groups.add(group);
                    }
                }
            } else {
                List<ADGroupItem> tmp = new ArrayList<>();
                ADGroupItem.parseAll(set, adUnitIds, tmp);
                for (int i = 0; i < tmp.size(); ++i) {
                    set.groups.add(tmp.get(i));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Gathers every task of every group so the strategy can rank across all groups.
        ArrayList<AdTask> allTasks = new ArrayList<>();
        for (int i = 0; i < set.groups.size(); ++i) {
            set.groups.get(i).collectTasks(ADPlatform.None, allTasks);
        }
        set.strategy.setTasks(allTasks);
        return set;
    }

    /**
     * Keeps adUnitId strings in config order; sortByAdUnitIds, reportNoShow and dumpAdStatus all
     * walk this order. A malformed entry stops reading the rest.
     */
    private void parseAdUnitIds(JSONArray ids) {
        try {
            for (int i = 0; i < ids.length(); ++i) {
                JSONObject jsonId = ids.getJSONObject(i);
                String id = JsonUtils.getString(jsonId, "adUnitId");
                adUnitIds.add(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ADType getAdType() {
        return adType;
    }

    public void collectTaskIds(ADPlatform platform, List<String> output) {
        List<AdTask> tmp = new ArrayList<>();
        int size = groups.size();
        for (int i = 0; i < size; ++i) {
            groups.get(i).collectTasks(platform, tmp);
        }

        for (AdTask task : tmp) {
            output.add(task.GetID());
        }
    }

    /**
     * Used as the number of answers a request waits for, so groups already loaded are not counted.
     */
    private int countUnloaded() {
        int count = 0;
        for (int i = 0; i < groups.size(); ++i) {
            if (!groups.get(i).isLoaded()) {
                count += 1;
            }
        }
        return count;
    }


    /**
     * Every answer decrements the count. The first success that leaves a selectable task fires
     * OnAdLoad without waiting for the other groups. For example, with three unloaded groups, the
     * first success fires at count 2, and when the count reaches 0 finishRequest only logs the
     * summary because firstLoaded is already set.
     */
    public void onGroupStatus(ADGroupItem grp, IADGroup.ADGroup_Status status) {
        pendingCount -= 1;

        if (status == IADGroup.ADGroup_Status.S_OK) {
            AdTask task = grp.getTask(false);
            if (notifier != null && task != null) {
                notifier.OnAdGroupLoad(task.GetID());
            }
        }

        if (status == IADGroup.ADGroup_Status.S_OK && hasSelectableTask() && !firstLoaded) {
            firstLoaded = true;
            fireOnAdLoad(grp);
        }

        if (pendingCount <= 0) {
            finishRequest();
        }
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Collects loaded tasks, ranks them and appends each task's group in rank order, skipping
     * groups already present. It returns the total size of loadedGroups, including entries the
     * caller passed in.
     */
    public int fillLoadedGroups(List<ADGroupItem> loadedGroups) {
        List<AdTask> tmp = new ArrayList<>();
        for (int i = 0; i < groups.size(); ++i) {
            groups.get(i).collectLoaded(tmp, true);
        }
        int loaded = tmp.size();
        List<AdTask> selected = tmp;
        if (loaded > 0) {

            AdLog.log(getPlacementId() + "发现" + loaded + "个广告加载成功, 按策略排序.....");
            if (!AdSdkMode.isDebugMode()) {
                // Outside debug mode, the strategy is first reordered by config order before
                // ranking.
                sortByAdUnitIds(tmp);
            }
            selected = strategy.sort(tmp);

            AdLog.log("选择结果: " + selected.get(0).describe());
            for (int i = 0; i < selected.size(); ++i) {

                ADGroupItem tmpSel = selected.get(i).getGroupItem();
                boolean add = true;
                for (int j = 0; j < loadedGroups.size(); ++j) {
                    if (loadedGroups.get(j).GetID() == tmpSel.GetID()) {
                        add = false;
                        break;
                    }
                }
                if (add) {
                    loadedGroups.add(tmpSel);
                }
            }
        }
        return loadedGroups.size();
    }

    /**
     * Builds the input tasks in adUnitIds order, taking the first match per id and dropping
     * unlisted tasks. For example, config [A,B,C] with loaded [C,A] gives [A,C]. The result goes
     * to strategy.reorder, and the input list is left untouched.
     */
    private void sortByAdUnitIds(List<AdTask> input) {
        List<AdTask> output = new ArrayList<>();
        int size = input.size();

        int configSize = adUnitIds.size();
        for (int i = 0; i < configSize; ++i) {
            String aid = adUnitIds.get(i);
            for (int j = 0; j < size; ++j) {
                AdTask task = input.get(j);
                if (task.GetID().equals(aid)) {
                    output.add(task);
                    break;
                }
            }
        }

        strategy.reorder("", output);
        output.clear();
    }

    /**
     * Runs after all groups have answered. It logs the loaded group ids joined by "/", resets the
     * count, which extra answers may have pushed below zero, and fires load with the best-ranked
     * group, or fires failure, if no early success already notified.
     */
    private void finishRequest() {

        List<ADGroupItem> loadSuccList = new ArrayList<>();
        int loaded = fillLoadedGroups(loadSuccList);

        if (!AdSdkMode.isDebugMode()) {
            String desc;
            if (loaded > 0) {
                desc = "成功: ";
                for (int i = 0; i < loaded; ++i) {
                    if (i != 0)
                        desc += "/";
                    desc += loadSuccList.get(i).GetID();
                }
            } else {
                desc = "失败";
            }

            AdLog.log("AdGroupSet: " + getPlacementId() + " 所有请求完毕(" + desc + ")!");
        }

        pendingCount = 0;
        if (!firstLoaded) {
            firstLoaded = true;

            if (loaded > 0) {
                fireOnAdLoad(loadSuccList.get(0));
            } else {
                fireOnAdLoadFailed();
            }
        }
    }


    /**
     * After this, the set cannot request until setLoader is called again, because StartRequest
     * attaches to the loader.
     */
    public void release() {
        for (int i = 0; i < groups.size(); ++i) {
            groups.get(i).release();
        }
        groups.clear();
        loader = null;

    }

    @Override
    public void StartRequest() {

        if (AdSdk.isTracking()) {
            AdSdk.trackEvent("adsdk_try_to_load", placementId);
        }

        // Attaches this set to the loader before any timer or load starts.
        loader.attach(this);

        // Cancels a pending retry so it cannot start a second, overlapping request.
        stopRetryTimer();

        startRequestWithSerial(newSerial());
    }

    public void startRequestWithSerial(String serial) {
        AdLog.log("ADGroupSet startRequest.......流水号" + serial);
        currentSerial = serial;
        state = ADGroupSet_State.Requesting;

        firstLoaded = false;
        pendingCount = countUnloaded();
        // With no groups, nothing would ever answer, so failure is reported at once instead of
        // waiting.
        if (groups.size() == 0) {
            fireOnAdLoadFailed();
            return;
        }
        for (int i = 0; i < groups.size(); ++i) {
            groups.get(i).startLoad();
        }
    }

    @Override
    public void SetNotify(IADGroupSetNotify notify) {
        notifier = notify;
    }

    private String newSerial() {
        sequence += 1;
        return placementId + "_" + sequence;
    }

    /**
     * Makes two passes: the first takes each group's non-expired task, and the second, used only
     * when the first found none, accepts expired ones. With sort set, the tasks are ranked; av
     * receives the candidate count. It returns the top task or null.
     */
    private AdTask pickTask(boolean sort, AdAvailability av) {

        // first pass ignores expired ads, second pass accepts them
        boolean withExpire[] = new boolean[2];
        withExpire[0] = false;
        withExpire[1] = true;

        List<AdTask> tasks = new ArrayList<>();
        for (int j = 0; j < 2; ++j) {
            for (int i = 0; i < groups.size(); ++i) {
                AdTask t = groups.get(i).getTask(withExpire[j]);
                if (t != null) {
                    tasks.add(t);
                }
            }
            if (tasks.size() > 0) {
                break;
            }
        }

        if (sort) {
            AdLog.log("有" + tasks.size() + "个ADTask成功返回广告, 进行优先级排序....");

            if (!AdSdkMode.isDebugMode()) {
                sortByAdUnitIds(tasks);
            }

            tasks = strategy.sort(tasks);
            if (tasks.size() > 0) {
                AdLog.log("选择结果: " + tasks.get(0).describe());
            }
        }

        if (av != null) {
            av.count = tasks.size();
        }

        return tasks.size() > 0 ? tasks.get(0) : null;
    }

    private AdTask findTask(String id) {
        for (int i = 0; i < groups.size(); ++i) {
            AdTask t = groups.get(i).findTask(id);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Considers only non-expired tasks and asks the strategy whether any of them is pickable;
     * onGroupStatus uses this to decide on an early load notification.
     */
    public boolean hasSelectableTask() {
        List<AdTask> tasks = new ArrayList<>();
        for (int i = 0; i < groups.size(); ++i) {
            AdTask t = groups.get(i).getTask(false);
            if (t != null) {
                tasks.add(t);
            }
        }
        if (tasks.size() > 0) {
            return strategy.pickBest(tasks) != null;
        } else {
            return false;
        }
    }

    @Override
    public void ShowAD(Activity activity) {

        AdSdk.trackEvent("adsdk_try_to_show", placementId);

        this.activity = activity;

        AdTask t = pickTask(true, null);
        if (t != null) {
            if (refreshShowing) {
                AdLog.log("自动刷新调用ShowAD : ADGroup " + t.getGroupItem().GetID() + ", ADTask: " + t.GetID());
            } else {
                AdLog.log("App调用ShowAD : ADGroup " + t.getGroupItem().GetID() + ", ADTask: " + t.GetID());
            }

            showTask(t, activity);
        } else {
            reportNoShow();
        }
    }

    /**
     * Adds one bundle entry per configured unit that has a task, keyed by platform, adIndex and a
     * fresh RequestTag so keys do not collide.
     */
    private void reportNoShow() {
        Bundle bundle = new Bundle();
        for (String aid : adUnitIds) {
            AdTask t = findTask(aid);
            if (t != null) {
                String reason = getFailReason(t);
                bundle.putString(ADConfigUtils.GetADPlatformString(t.GetADPlatform()) + "_" + t.adIndex + "_" + RequestTag.next(), reason);
            }
        }
        AdSdk.trackEvent("adsdk_" + placementId + "_no_show", bundle);
    }

    /**
     * Checks in order: still requesting, no fill, a stored error (code and message), and otherwise
     * an empty reason.
     */
    private String getFailReason(AdTask t) {
        if (t == null || t.GetState() == null) {
            return "";
        }
        if (t.GetState() == IADTask.ADTask_State.Requesting) {
            return "requesting";
        }
        if (t.getErrorCode() == ErrorCode.NotFill) {
            return "no_fill";
        }

        if (t.getError() != null) {
            return "error_" + t.getError().code + "_" + t.getError().message;
        }

        return "";

    }

    private void showTask(AdTask t, Activity activity) {

        String tid = t.GetID();
        // Switching to a different task closes the old one first. CloseAD clears the activity,
        // which is why the activity is assigned again after it.
        if (shownTaskId.length() > 0 && !shownTaskId.equals(tid)) {
            CloseAD();
        }
        this.activity = activity;

        if (autoRefresh) {
            stopRefreshTimer();
        }

        // The strategy records the show before the task displays, so later rankings can take it
        // into account.
        strategy.onShown(tid);
        shownTaskId = tid;
        t.show(activity);
    }


    @Override
    public Boolean IsAutoDisplay() {
        return autoDisplay;
    }


    @Override
    public void SetAutoDisplay(Boolean value) {
        autoDisplay = value;
    }



    @Override
    public Boolean IsCanShowAD() {
        AdAvailability availability = new AdAvailability();

        pickTask(false, availability);
        if (availability.count > 0) {

            AdLog.log(getPlacementId() + "发现" + availability.count + "个可用AD");


            if (!AdSdkMode.isDebugMode()) {
                dumpAdStatus();
            }

            AdSdk.trackEvent("adsdk_is_ready", placementId, "ready");

            return true;
        } else {

            AdSdk.trackEvent("adsdk_is_ready", placementId, "not_ready");

            AdLog.log(getPlacementId() + "未发现可用AD!");

            return false;
        }
    }

    /**
     * Writes one flag per configured unit in config order: 1 for loaded, 1 with a marker for
     * expired, 0 otherwise.
     */
    private void dumpAdStatus() {
        String data = "";
        for (String aid : adUnitIds) {
            AdTask task = findTask(aid);
            if (task != null) {
                IADTask.ADTask_State st = task.GetState();
                if (st == IADTask.ADTask_State.S_OK) {
                    data += "1 ";
                } else if (st == IADTask.ADTask_State.Expire) {
                    data += "1(过期) ";
                } else {
                    data += "0 ";
                }
            } else {
                AdLog.log(getPlacementId() + " DumpADStatus skip AD : " + aid);
            }
        }
        AdLog.log(getPlacementId() + " All AD Status : " + data + " (注意: 此为json文件中的task顺序, 而非权重顺序!)");
    }

    @Override
    public Boolean IsRequestFinish() {
        return state != ADGroupSet_State.Requesting && !retryPending;
    }

    @Override
    public void SetAutoRequestWhenConsume(Boolean value) {
        autoRequestWhenConsume = value;
    }

    @Override
    public Boolean IsAutoRequestWhenConsume() {
        return autoRequestWhenConsume;
    }

    @Override
    public void SetAutoRetryWhenFailed(Boolean value) {
        autoRetryWhenFailed = value;
    }

    @Override
    public Boolean IsAutoRetryWhenFailed() {
        return autoRetryWhenFailed;
    }

    @Override
    public void RefreshAD() {
        StartRequest();
    }

    /**
     * Stores the new serial in retrySerial so the fire methods treat this run as a supplementary
     * request.
     */
    private void requestSupplement(String reason) {
        retrySerial = newSerial();
        AdLog.log(reason + ", 自动请求补充, 流水号" + retrySerial);
        startRequestWithSerial(retrySerial);
    }

    @Override
    public void CloseAD() {
        if (shownTaskId.length() > 0) {
            stopRefreshTimer();
            stopRetryTimer();

            AdTask t = findTask(shownTaskId);
            if (t != null) {
                t.release();
            }
        }
        shownTaskId = "";
        activity = null;
        showing = false;
    }

    @Override
    public Boolean IsShowing() {
        return showing;
    }

    @Override
    public IADTask GetADTaskByTaskID(String taskId) {
        return findTask(taskId);
    }

    /**
     * Suppresses OnAdLoad for a banner supplementary load while a banner is already showing. It
     * then shows automatically if a refresh is pending, or if auto-display is on and nothing is
     * shown.
     */
    private void fireOnAdLoad(ADGroupItem group) {
        AdLog.log("ADGroupSet " + getPlacementId() + " Fire_OnAdLoad.......流水号" + currentSerial);
        state = ADGroupSet_State.S_OK;

        boolean notify = true;

        // a supplementary request runs under the same serial instance as retrySerial
        if (currentSerial == retrySerial) {
            if (adType == ADType.Banner && IsShowing()) {
                AdLog.log(currentSerial + "此请求为banner自动补充, 不对外发通知!");
                notify = false;
            }
        }

        if (notify && notifier != null) {
            AdTask t = group.getTask(false);
            if (t != null) {
                notifier.OnAdLoad(t.GetID());
            }
        }

        if (refreshShowing) {
            AdLog.log("ADGroupSet mIsRefreshShow == true, 自动显示!");
            ShowAD(activity);
        } else if (IsAutoDisplay() && shownTaskId.length() == 0) {
            AdLog.log("ADGroupSet IsAutoDisplay == true, 自动显示!");
            ShowAD(activity);
        }
    }

    /**
     * For supplementary loads, banners are not notified, and a pending refresh restarts its timer.
     * For normal requests, failure is always notified and a retry is scheduled when enabled.
     */
    private void fireOnAdLoadFailed() {
        AdLog.log("ADGroupSet " + getPlacementId() + " Fire_OnAdLoadFailed.......流水号" + currentSerial);
        state = ADGroupSet_State.E_FAIL;

        if (currentSerial == retrySerial) {
            boolean notify = true;
            if (adType == ADType.Banner) {
                AdLog.log(currentSerial + "此请求为Banner自动补充, 不对外发通知!");
                notify = false;
            }
            if (notify && notifier != null) {
                notifier.OnAdLoadFailed();
            }
            if (refreshShowing) {
                startRefreshTimer();
            }
        } else {
            if (notifier != null) {
                notifier.OnAdLoadFailed();
            }
            if (IsAutoRetryWhenFailed()) {
                startRetryTimer();
            }
        }
    }

    /**
     * For banners, consumption requests the next ad while this one displays. The refresh timer
     * starts only when this show did not come from a refresh.
     */
    public void fireOnAdShow(String placementId) {
        AdLog.log("ADGroupSet " + getPlacementId() + " Fire_OnAdShow.......");
        showing = true;
        if (notifier != null) {
            notifier.OnAdShow(placementId);
        }

        if (adType == ADType.Banner) {
            if (IsAutoRequestWhenConsume()) {
                requestSupplement("广告被消费");
            }
            if (autoRefresh && !refreshShowing) {
                startRefreshTimer();
            }
        }
    }

    public void fireOnAdClick(String placementId) {
        AdLog.log("ADGroupSet " + getPlacementId() + " Fire_OnAdClick.......");
        if (notifier != null) {
            notifier.OnAdClicked(placementId);
        }
    }

    /**
     * The ad is closed before notifying. Interstitials and rewarded ads reload when auto-request
     * is on.
     */
    public void fireOnAdClosed(String placementId) {
        AdLog.log("ADGroupSet " + getPlacementId() + " Fire_OnAdClosed.......");
        showing = false;

        CloseAD();

        if (notifier != null) {
            notifier.OnAdClosed(placementId);
        }

        if (IsAutoRequestWhenConsume()) {

            if (adType == ADType.Interstitial || adType == ADType.Reward) {
                requestSupplement("广告被消费");
            }
        }
    }


    public void fireOnAdLeaving(String placementId) {
        AdLog.log("ADGroupSet " + getPlacementId() + " Fire_OnAdLeavingApplication.......");
        if (notifier != null) {
            notifier.OnAdLeavingApplication(placementId);
        }
    }

    /**
     * Forwarded only when the notifier also implements IADRewardNotify.
     */
    public void fireOnRewarded(String placementId, Object rewardItem, String adDesc) {
        AdLog.log("ADGroupSet " + getPlacementId() + " Fire_OnRewarded.......");
        if (notifier != null && (notifier instanceof IADRewardNotify)) {
            IADRewardNotify rew = (IADRewardNotify) notifier;
            rew.OnRewarded(placementId, rewardItem, adDesc);
        }
    }

    public void fireOnTryRefresh() {
        AdLog.log("ADGroupSet " + getPlacementId() + " Fire_OnTryRefresh.......");
        if (notifier != null) {
            notifier.OnAdTryRefresh();
        }
    }


    @Override
    public void onTimerFired(String id) {
        if (id.equals(refreshTimerKey())) {
            onRefreshTimeout(id);
        } else if (id.equals(retryTimerKey())) {
            onRetryTimeout(id);
        }
    }

    /**
     * The placement id in the key keeps sets sharing one TimerManager from cancelling each other's
     * timers.
     */
    private String refreshTimerKey() {
        return "refresh_timer_" + getPlacementId();
    }

    /**
     * Cancels the fired timer and marks a refresh as pending. It shows an ad if one is available.
     * If none is available and no request is running, it requests a supplement and reschedules 30
     * seconds. Otherwise fireOnAdLoad will show the ad once loading completes, because
     * refreshShowing is set.
     */
    private void onRefreshTimeout(String id) {
        AdLog.log("30s刷新时间到, 停止计时");
        TimerManager.of(getLoader()).cancel(id);

        refreshShowing = true;

        fireOnTryRefresh();

        if (IsCanShowAD()) {
            ShowAD(activity);
        } else if (IsRequestFinish()) {
            requestSupplement("无可用AD, 继续刷新, 重新30s计时");
            TimerManager.of(getLoader()).schedule(30, refreshTimerKey(), this);
        } else {
            AdLog.log("需要等待OnLoad完成再继续显示.....");
        }
    }


    /**
     * When auto-request on consume is off, fireOnAdShow made no request, so one is made here to
     * have an ad ready at timeout.
     */
    void startRefreshTimer() {
        AdLog.log("30s刷新计时开始");
        if (!IsAutoRequestWhenConsume()) {
            requestSupplement("30s需要刷新");
        }
        TimerManager.of(getLoader()).schedule(30, refreshTimerKey(), this);
    }

    /**
     * Acts only when autoRefresh is on, and cancels the timer only while a task is shown.
     */
    void stopRefreshTimer() {
        if (autoRefresh) {
            AdLog.log("30s刷新停止计时");
            refreshShowing = false;

            if (shownTaskId.length() > 0) {
                TimerManager.of(getLoader()).cancel(refreshTimerKey());
            }
        }
    }

    private String retryTimerKey() {
        return "retry_timer_" + getPlacementId();
    }

    /**
     * Does nothing when retry is disabled; the interval is shared by every set.
     */
    void startRetryTimer() {
        if (!autoRetryWhenFailed) {
            return;
        }
        AdLog.log(getPlacementId() + " " + retryIntervalSeconds + "s重试计时开始.............");
        retryPending = true;
        TimerManager.of(getLoader()).schedule(retryIntervalSeconds, retryTimerKey(), this);
    }

    void stopRetryTimer() {
        if (!autoRetryWhenFailed) {
            return;
        }
        AdLog.log(getPlacementId() + " " + retryIntervalSeconds + "s重试计时停止!");
        retryPending = false;
        TimerManager.of(getLoader()).cancel(retryTimerKey());
    }

    /**
     * The retry uses a fresh serial that is not retrySerial, so a failure counts as a normal
     * request and schedules another retry; retries repeat every interval until one succeeds or the
     * timer is stopped.
     */
    private void onRetryTimeout(String id) {
        if (!autoRetryWhenFailed) {
            return;
        }
        AdLog.log(getPlacementId() + " " + retryIntervalSeconds + "s重试时间计时到, 开始重试......");
        retryPending = false;
        TimerManager.of(getLoader()).cancel(id);
        startRequestWithSerial(newSerial());
    }


    /**
     * The list is created on first use; duplicates are allowed.
     */
    public void addListener(ActivityListener l) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(l);
    }

    /**
     * Removes only the first identical reference, then stops iterating at once, since removing
     * while the for-each continues would break the iteration.
     */
    public void removeListener(ActivityListener l) {
        if (listeners == null) {
            return;
        }
        for (ActivityListener o : listeners) {
            if (o == l) {
                listeners.remove(o);
                break;
            }
        }
    }

    public void notifyActivity(Activity act, boolean resume) {
        if (listeners == null || listeners.size() <= 0) {
            return;
        }
        for (ActivityListener l : listeners) {
            l.onActivityChanged(act, resume);
        }
    }

    /**
     * Forwarded only when a track event handler is set; the same holds for trackLoadFail.
     */
    public void trackRequest(ADType adType, ADPlatform platform, String adUnitId) {
        IADTrackEvent te = AdSdk.getTrackEvent();
        if (te != null) {
            te.TrackADRequest(adType, platform, adUnitId);
        }
    }

    public void trackLoadFail(ADType adType, ADPlatform platform, String adUnitId, int errorCode) {
        IADTrackEvent te = AdSdk.getTrackEvent();
        if (te != null) {
            te.TrackADLoadFail(adType, platform, adUnitId, errorCode);
        }
    }


    enum ADGroupSet_State {
        None,
        Requesting,
        S_OK,
        E_FAIL
    }
}
