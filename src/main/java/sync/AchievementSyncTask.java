/*
 * Merges achievement state between the server snapshot in data and the local database, then writes
 * the merged local state back into data for upload. doSync runs three steps in order. Launch-day
 * progress takes the larger count. Each remotely finished picture is replayed into the event,
 * collection and daily counters. Finally, per-item statuses are reconciled by title-ordered
 * position. Two managers are used: counter holds progress by achievement id, and progressManager
 * holds completion counts and the sets of pictures already counted.
 */
package sync;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.minovex.common.utils.PrefsUtils;
import com.minovex.data.db.entities.AchievementEntity;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.data.UserSyncAchievementEntity;
import com.minovex.data.local.data.UserSyncAchievementItemEntity;
import com.minovex.data.local.data.UserSyncData;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.MmkvStore;

import achievement2.AchievementManager;
import achievement2.AppDatabaseHolder;
import data.dao.AchievementDao;
import data.dao.AchievementItemDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AchievementSyncTask extends SyncTask {

    /**
     * DAOs and managers are looked up once, when the task object is constructed.
     */
    private AchievementDao achievementDao = AppDatabaseHolder.getInstance().getDatabase().getAchievementDao();

    private AchievementItemDao achievementItemDao = AppDatabaseHolder.getInstance().getDatabase().getAchievementItemDao();

    private AchievementManager counter = AchievementManager.getInstance();

    private app.achievement.AchievementManager progressManager = app.achievement.AchievementManager.getInstance();

    public AchievementSyncTask(UserSyncData data) {
        super(data);
    }

    /**
     * Copies each item field by field; the list must be non-null.
     */
    private List<UserSyncAchievementItemEntity> toSyncItems(List<AchievementItemEntity> items) {
        List<UserSyncAchievementItemEntity> syncItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            UserSyncAchievementItemEntity syncItem = new UserSyncAchievementItemEntity();
            AchievementItemEntity item = items.get(i);
            syncItem.setId(item.getId());
            syncItem.setParentId(item.getParentId());
            syncItem.setDesc(item.getDesc());
            syncItem.setTitle(item.getTitle());
            syncItem.setGoal(item.getGoal());
            syncItem.setHintsNum(item.getHintsNum());
            syncItem.setLevel(item.getLevel());
            syncItem.setProgress(item.getProgress());
            syncItem.setStatus(item.getStatus());
            syncItem.setCreateTime(item.getCreateTime());
            syncItem.setFinishedTime(item.getFinishedTime());
            syncItems.add(syncItem);
        }
        return syncItems;
    }

    /**
     * Nests each achievement's items through toSyncItems, so getItemList must already be filled,
     * as mergeAchievements does before calling this.
     */
    private List<UserSyncAchievementEntity> toSyncAchievements(List<AchievementEntity> achievements) {
        List<UserSyncAchievementEntity> syncAchivements = new ArrayList<>();
        for (int i = 0; i < achievements.size(); i++) {
            UserSyncAchievementEntity syncAchivement = new UserSyncAchievementEntity();
            AchievementEntity achievement = achievements.get(i);
            syncAchivement.setId(achievement.getId());
            syncAchivement.setTitle(achievement.getTitle());
            syncAchivement.setDesc(achievement.getDesc());
            syncAchivement.setIsDone(achievement.getIsDone());
            syncAchivement.setCreateTime(achievement.getCreateTime());
            syncAchivement.setFinishedTime(achievement.getFinishedTime());
            syncAchivement.setItemList(toSyncItems(achievement.getItemList()));
            syncAchivements.add(syncAchivement);
        }
        return syncAchivements;
    }

    @WorkerThread
    private void updateDailyChampion(String picId) {
        // Null ids and pictures already in the daily set (flag true) are skipped; the id is added
        // to that set at the end.
        if (picId == null) {
            return;
        }
        if (app.achievement.AchievementManager.hasAchievementImg(picId, true)) {
            return;
        }
        try {
            // A missing image makes the next call throw, which the catch absorbs, leaving progress
            // unchanged.
            ImgEntity imgEntity = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getById(picId);
            if (!imgEntity.isDaily()) {
                return;
            }
            int[] ym = new int[2];
            if (!imgEntity.parseYearAndMonthIfCan(ym)) {
                return;
            }
            // The item id is built from level "5" and the second parsed value minus one.
            AchievementItemEntity item = AppDatabaseHolder.getInstance().getDatabase().getAchievementItemDao().findById(AchievementItemEntity.createDailyItemIdByLevel("5", ym[1] - 1));
            int progress = item.getProgress();
            progress += 1;
            // The first time the goal is reached, the item is marked reached, reward unclaimed.
            if (progress >= item.getGoal() && !item.isFinishedAndGetHint()) {
                // Two writes follow: first the capped value with status unreceived, then the
                // uncapped count, which is what stays stored. Example: goal 10, stored 10, not
                // finished: written as 10 unreceived, then as 11.
                item.setProgress(item.getGoal());
                item.setStatus(AchievementItemEntity.STATUS_UNRECEIVED);
                AppDatabaseHolder.getInstance().getDatabase().getAchievementItemDao().update(item);
                item.setProgress(progress);
                AppDatabaseHolder.getInstance().getDatabase().getAchievementItemDao().update(item);
            } else {
                item.setProgress(progress);
                AppDatabaseHolder.getInstance().getDatabase().getAchievementItemDao().update(item);
            }
            // Reached only when nothing above threw, so a picture that failed is counted on a
            // later sync.
            progressManager.saveAchievementImg(picId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRisenProgress(String picId) {
        // Only reward item ids count. Progress of "3" is set to the absolute completed count
        // rather than incremented, so replaying an id sets the same value again.
        if (!counter.isRewardItemId(picId)) {
            return;
        }
        int count = progressManager.countEasterCompleted();
        // More than four completions stops updates; for example, count 5 returns here, while count
        // 4 sets progress to 4.
        if (count > 4) {
            return;
        }
        counter.updateProgress("3", count, false);
    }

    private void updateFallProgress(String picId) {
        if (!counter.isBonusItemId(picId)) {
            return;
        }
        if (progressManager.countFallEventCompleted() > 4) {
            return;
        }
        // The key "fall" plus the id marks pictures already counted. It is written only when
        // updateProgress returns an item, so a failed update is retried on the next sync.
        if (MmkvStore.containsKey("fall" + picId)) {
            return;
        }
        // Increments the current maximum of "6" by one, for example 2 becomes 3.
        int fallCount = counter.getMaxProgress("6") + 1;
        AchievementItemEntity achievementEntity = counter.updateProgress("6", fallCount, false);
        if (achievementEntity != null) {
            MmkvStore.putBoolean("fall" + picId, true);
        }
    }

    @WorkerThread
    private void updateArtProgress(@NonNull String picId) {
        // Computed before the check. Pictures already in the non-daily set (flag false) are
        // skipped; otherwise saveAchievementImg adds this one after the progress update.
        int count = counter.getMaxProgress("2") + 1;
        if (app.achievement.AchievementManager.hasAchievementImg(picId, false)) {
            return;
        }
        counter.updateProgress("2", count, false);
        progressManager.saveAchievementImg(picId, false);
    }

    private void updatePentecostProgress(String picId) {
        if (!counter.isPentecostItemId(picId)) {
            return;
        }
        // Follows the same pattern as the fall event, but allows up to five completions and uses
        // the "pentecost" key prefix with achievement "4".
        if (progressManager.countPentecostCompleted() > 5) {
            return;
        }
        if (MmkvStore.containsKey("pentecost" + picId)) {
            return;
        }
        int count = counter.getMaxProgress("4") + 1;
        AchievementItemEntity achievementEntity = counter.updateProgress("4", count, false);
        if (achievementEntity != null) {
            MmkvStore.putBoolean("pentecost" + picId, true);
        }

    }

    /**
     * Overwrites ids by title from each item's position k, so the second Color Holic item becomes
     * "1_2". Every "He is Risen!" item gets the id "3". The achievement id is set inside the item
     * loop, so an achievement with no items keeps its id. Unknown titles are left as they are, and
     * a null title throws from the switch.
     */
    private void assignAchievementIds(List<UserSyncAchievementEntity> orderedRemoteAchievement) {
        for (int j = 0; j < orderedRemoteAchievement.size(); j++) {
            if (orderedRemoteAchievement.get(j) == null) {
                continue;
            }
            UserSyncAchievementEntity rAchievement = orderedRemoteAchievement.get(j);
            for (int k = 0; k < orderedRemoteAchievement.get(j).getItemList().size(); k++) {
                UserSyncAchievementItemEntity rAchievementItem = orderedRemoteAchievement.get(j).getItemList().get(k);
                switch (rAchievement.getTitle()) {
                    case "Color Holic": {
                        rAchievement.setId("1");
                        rAchievementItem.setParentId("1");
                        rAchievementItem.setId("1_" + (k + 1));
                        break;
                    }
                    case "Happy Fall": {
                        rAchievement.setId("6");
                        rAchievementItem.setParentId("6");
                        rAchievementItem.setId("6_" + (k + 1));
                        break;
                    }
                    case "He is Risen!": {
                        rAchievement.setId("3");
                        rAchievementItem.setParentId("3");
                        rAchievementItem.setId("3");
                        break;
                    }
                    case "Art Collector": {
                        rAchievement.setId("2");
                        rAchievementItem.setParentId("2");
                        rAchievementItem.setId("2_" + (k + 1));
                        break;
                    }
                    case "Pentecost": {
                        rAchievement.setId("4");
                        rAchievementItem.setParentId("4");
                        rAchievementItem.setId("4_" + (k + 1));
                        break;
                    }
                    case "Daily Champion": {
                        rAchievement.setId("5");
                        rAchievementItem.setParentId("5");
                        // Positions start at 7 here, so the first item gets "5_7".
                        rAchievementItem.setId("5_" + (k + 7));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Places each remote achievement in a fixed slot by title: Color Holic 0, Art Collector 1, He
     * is Risen! 2, Pentecost 3, Daily Champion 4, Happy Fall 5. A missing title leaves a null
     * slot, a repeated title keeps the last one, and unknown titles are dropped.
     */
    private List<UserSyncAchievementEntity> orderByTitle(List<UserSyncAchievementEntity> remoteAchievements) {
        List<UserSyncAchievementEntity> orderedAchievements = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            orderedAchievements.add(null);
        }
        for (int i = 0; i < remoteAchievements.size(); i++) {
            UserSyncAchievementEntity remoteAchievement = remoteAchievements.get(i);
            switch (remoteAchievement.getTitle()) {
                case "Color Holic": {
                    orderedAchievements.set(0, remoteAchievement);
                    break;
                }
                case "Happy Fall": {
                    orderedAchievements.set(5, remoteAchievement);
                    break;
                }
                case "He is Risen!": {
                    orderedAchievements.set(2, remoteAchievement);
                    break;
                }
                case "Art Collector": {
                    orderedAchievements.set(1, remoteAchievement);
                    break;
                }
                case "Pentecost": {
                    orderedAchievements.set(3, remoteAchievement);
                    break;
                }
                case "Daily Champion": {
                    orderedAchievements.set(4, remoteAchievement);
                    break;
                }
            }
        }
        return orderedAchievements;
    }

    private void mergeAchievements() {
        List<UserSyncAchievementEntity> remoteAchievements = data.achievements;
        // Local achievements get their items attached first, because both the merge and the final
        // upload read getItemList.
        List<AchievementEntity> localAchievements = achievementDao.getAll();
        for (int i = 0; i < localAchievements.size(); i++) {
            AchievementEntity ach = localAchievements.get(i);
            List<AchievementItemEntity> items = achievementItemDao.findByParentId(ach.getId());
            ach.setItemList(items);
        }
        if (!CollectionUtil.isEmpty(remoteAchievements)) {// 说明服务端有成就数据
            // 云端成就少于本地时，补上“每日大师”
            if (remoteAchievements.size() < localAchievements.size()) {
                // The placeholder has only a title; orderByTitle puts it in slot 4.
                UserSyncAchievementEntity daily = new UserSyncAchievementEntity();
                daily.setTitle("Daily Champion");
                remoteAchievements.add(daily);
            }
            // 按标题排序，与本地成就逐项对应
            List<UserSyncAchievementEntity> orderedRemoteAchievement = orderByTitle(remoteAchievements);
            // 修复云端上报的数据中的成就id；注意：这里顺便也修复一下itid
            assignAchievementIds(orderedRemoteAchievement);
            // Pairs slot i with the i-th local achievement up to the shorter list; for example,
            // six slots and five local rows compare only slots 0 to 4.
            int len = localAchievements.size() <= orderedRemoteAchievement.size() ? localAchievements.size() : orderedRemoteAchievement.size();
            for (int i = 0; i < len; i++) {
                if (localAchievements.get(i) == null || orderedRemoteAchievement.get(i) == null) {
                    continue;
                }
                List<AchievementItemEntity> localItems = localAchievements.get(i).getItemList();
                List<UserSyncAchievementItemEntity> remoteItems = orderedRemoteAchievement.get(i).getItemList();
                if (localItems == null || remoteItems == null) {
                    continue;
                }
                // Items are paired by position, not by id, up to the shorter item list.
                int swLen = localItems.size() <= remoteItems.size() ? localItems.size() : remoteItems.size();
                for (int j = 0; j < swLen; j++) {
                    UserSyncAchievementItemEntity ritem = orderedRemoteAchievement.get(i).getItemList().get(j);
                    AchievementItemEntity litem = localAchievements.get(i).getItemList().get(j);
                    // When statuses differ, finished on either side wins; otherwise unreceived on
                    // either side wins; any other mismatch changes nothing. Example: remote
                    // unreceived and local neither, so local becomes unreceived.
                    if (ritem.getStatus() != litem.getStatus()) {
                        if (ritem.getStatus() == AchievementItemEntity.STATUS_FINISHED || litem.getStatus() == AchievementItemEntity.STATUS_FINISHED) {
                            // Setting litem as well as the stored row matters, because the upload
                            // at the end converts these in-memory objects rather than rereading
                            // the table.
                            litem.setStatus(AchievementItemEntity.STATUS_FINISHED);
                            counter.updateItemStatus(litem.getId(), AchievementItemEntity.STATUS_FINISHED);
                        } else if (ritem.getStatus() == AchievementItemEntity.STATUS_UNRECEIVED || litem.getStatus() == AchievementItemEntity.STATUS_UNRECEIVED) {
                            litem.setStatus(AchievementItemEntity.STATUS_UNRECEIVED);
                            counter.updateItemStatus(litem.getId(), AchievementItemEntity.STATUS_UNRECEIVED);
                        }
                    }
                }
            }
        }
        // 无论如何都要上报最新的数据
        data.achievements = toSyncAchievements(localAchievements);
    }

    /**
     * Replays every remote finished id through all five progress updates. Each update either skips
     * pictures already counted or sets an absolute value.
     */
    private void syncFinishedPics() {
        List<String> remoteFinished = data.finishedPicsId;
        if (!CollectionUtil.isEmpty(remoteFinished)) {
            for (int i = 0; i < remoteFinished.size(); i++) {
                String id = remoteFinished.get(i);
                updatePentecostProgress(id);
                updateFallProgress(id);
                updateRisenProgress(id);
                updateArtProgress(id);
                updateDailyChampion(id);
            }
        }
        List<String> localFinished = new ArrayList<>();
        // The upload list is rebuilt from every preference key exactly 24 characters long,
        // replacing the remote list instead of merging with it.
        for (Map.Entry<String, ?> en : PrefsUtils.getAllPrefs(com.minovex.common.base.BaseApplication.appContext).entrySet()) {
            String key = en.getKey();
            if (key.length() == 24) {
                localFinished.add(key);
            }
        }
        data.finishedPicsId = (localFinished);
    }

    private void updateLaunchDays() {
        int remoteValue = data.launchDays;
        int maxLocal = AchievementManager.getInstance().getMaxProgress("1");
        // The larger value wins; for example, remote 12 and local 15 give 15 both locally and in
        // the upload.
        remoteValue = remoteValue >= maxLocal ? remoteValue : maxLocal;
        AchievementManager.getInstance().updateProgress("1", remoteValue, true);
        data.launchDays = (remoteValue);
    }

    @Override
    public void doSync() {
        super.doSync();

        // mergeAchievements runs last so that its upload snapshot is read after the progress
        // updates above have been written.
        updateLaunchDays();
        syncFinishedPics();
        mergeAchievements();
    }
}
