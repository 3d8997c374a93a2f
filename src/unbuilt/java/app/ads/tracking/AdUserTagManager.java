/*
 * Keeps the current ad user tags and tells a callback when they change in ways that matter. init
 * sets the notice delay and the first tag snapshot; observe subscribes to ad config updates, and
 * each update rebuilds the snapshot and compares optimize goal, optimize model and ad value. init
 * must run first, since refreshing dereferences the stored snapshot.
 */
package app.ads.tracking;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import adconfig.AdConfigManager;
import adconfig.AdConfigUpdate;
import adinfo.AdMetaInfo;
import settings.MemoryOverride;

public class AdUserTagManager {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdUserTagData tagData;//广告相关的用户标签数据

    private long delayMillis;

    private static class SingletonHolder {
        private static final AdUserTagManager instance = new AdUserTagManager();
    }

    public static AdUserTagManager getInstance() {
        return SingletonHolder.instance;
    }

    private AdUserTagManager() {
    }

    public void init() {
        // A positive override is used, otherwise the delay is 30000 ms; an override of 0 gives
        // 30000.
        delayMillis = MemoryOverride.getInstance().getUpdateDelayMillis() > 0 ? MemoryOverride.getInstance().getUpdateDelayMillis() : 30000L;
        tagData = buildTagData();
        new StringBuilder().append("AdUserTagData init: ").append(tagData);
    }

    private void refreshTagData(TagCallback callback, AdConfigUpdate update) {
        AdUserTagData data = buildTagData();
        if (!TextUtils.equals(tagData.toString(), data.toString())) {
            new StringBuilder().append("AdUserTagData change old: ").append(tagData);
            new StringBuilder().append("AdUserTagData change new: ").append(data);
        }

        //如果优化事件和模型发生变化，直接更新标签，回调给业务层
        if (TextUtils.equals(tagData.getOptimizeGoal(), data.getOptimizeGoal())
                && TextUtils.equals(tagData.getOptimizeModel(), data.getOptimizeModel())) {

            //其他标签变化
            if (!TextUtils.equals(tagData.getAdValue(), data.getAdValue())) {
                // With goal and model unchanged, only an ad value change is stored; changes to the
                // other three tags alone leave the snapshot as it was.
                tagData = data;
                // Clearing queued posts debounces: several ad value changes inside the delay lead
                // to one callback on the main thread, delayMillis after the last.
                handler.removeCallbacksAndMessages(null);
                new StringBuilder().append("OptimizeGoal or OptimizeModel change, delay ").append(delayMillis)
                        .append(" , update adConfig");
                handler.postDelayed(() -> notifyCallback(callback), delayMillis);
            }
        } else {
            // A goal or model change notifies at once on the listener's thread and cancels any
            // delayed notice still queued.
            tagData = data;
            handler.removeCallbacksAndMessages(null);
            notifyCallback(callback);
        }
    }

    private static void notifyCallback(TagCallback callback) {
        if (callback != null) {
            callback.onTagUpdated();
        }
    }

    private AdUserTagData buildTagData() {
        AdUserTagData tagData = new AdUserTagData();
        // Fields set before a failure keep their values; a null meta info still leaves adValue set
        // while the rest read as "unset".
        try {
            AdConfigUpdate.AdConfigItem configItem = AdConfigManager.getInstance().getConfigItem();
            AdMetaInfo metaInfo = configItem.getMetaInfo();

            tagData.setAdValue(configItem.getAdValueInfo().getType().getName());
            tagData.setAfStatus(metaInfo.getAfStatus());
            tagData.setCampaignId(metaInfo.getCampaignId());
            tagData.setMediaSource(metaInfo.getMediaSource());
            tagData.setOptimizeGoal(configItem.getOptimizeGoal());
            tagData.setOptimizeModel(configItem.getOptimizeModel());
        } catch (Throwable tr) {
            new StringBuilder().append("generateAdUserTagData fail：").append(tr);
        }
        return tagData;
    }

    public void observe(TagCallback callback) {
        //用以接收广告配置变化
        try {
            // Each call adds another listener capturing its callback, and nothing here removes it.
            AdConfigManager.addListener(update -> refreshTagData(callback, update));
        } catch (Throwable tr) {
            new StringBuilder().append("observeUserTag fail：").append(tr);
        }
    }

    /**
     * Null before init; updates replace the object rather than change it.
     */
    public AdUserTagData getTagData() {
        return tagData;
    }

    public interface TagCallback {
        void onTagUpdated();
    }


}
