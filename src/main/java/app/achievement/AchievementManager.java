/*
 * Tracks achievement progress for six groups keyed by parent ids "1" to "6", with progress for
 * most of them kept by the achievement2 AchievementManager singleton. The check* methods handle
 * one completed image. A background step run through AsyncUtil.runWithCallback decides whether the
 * image counts and writes progress, then passes its item to a completion step through a
 * one-element array. That step calls onAchievementReached only when an item came back. The update*
 * methods instead recount every qualifying image and set the absolute count with
 * updateProgress(..., true); images already counted are remembered as AchievementImg rows (type 1
 * for daily, type 0 for finish) or as MMKV keys prefixed "fall" or "pentecost".
 */
package app.achievement;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.files.ImgCacheManager;
import app.network.ApiManager;
import app.network.ObserverNoDataCheck;

import com.minovex.common.analyze.UserReportManager;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.AsyncUtil;
import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.NetworkUtils;
import com.minovex.ui.business.category.event.AchievementUpdateEvent;

import achievement2.AppDatabaseHolder;
import achievement2.ImageListRepository;

import data.dao.AchievementImgDao;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import com.minovex.data.db.entities.AchievementImgEntity;
import org.greenrobot.eventbus.EventBus;

/**
 * ClassName: AchievementManager <br/>
 * Description: 成就逻辑 <br/>
 */
public class AchievementManager {
    /**
     * Published through double-checked locking in getInstance; volatile keeps other threads from
     * seeing a half-built instance.
     */
    private static volatile AchievementManager instance;
    /**
     * Built with the singleton from the image DAO and the paint API; only the non-init branch of
     * updateFinishAchievement reads it.
     */
    private ImageListRepository imgRepository = new ImageListRepository(AppDatabaseHolder.getInstance().getDatabase().getImgDao(), ApiManager.getPaintApi());
    /**
     * Progress for parent ids "1", "2", "3", "4" and "6" is read and written through it; the daily
     * group goes straight to the item DAO instead.
     */
    achievement2.AchievementManager achievementManager = achievement2.AchievementManager.getInstance();

    private AchievementManager() {
    }

    /**
     * isRefresh receives onAchievementReached's isSaveProgress: true from the recount paths and
     * the server-time init, false from the single-image checks and the offline return step.
     */
    public interface AchievementCallback {
        void onAchieved(@NonNull AchievementItemEntity entity, boolean isRefresh);
    }

    /**
     * Creating the instance runs the field initialisers, which reach into AppDatabaseHolder,
     * ApiManager and the achievement2 singleton on the first call.
     */
    public static AchievementManager getInstance() {
        if (instance == null) {
            synchronized (AchievementManager.class) {
                if (instance == null) {
                    instance = new AchievementManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否已有节日成就（成就插入成功时会记录）
     */
    @WorkerThread
    public static boolean hasAchievementImg(String imgId, boolean isHoliday) {
        AchievementImgDao dao = AppDatabaseHolder.getInstance().getDatabase().getAchievementImgDao();
        AchievementImgEntity entity;

        if (isHoliday) {
            entity = dao.findTypeOneByImgId(imgId);
        } else {
            entity = dao.findTypeZeroByImgId(imgId);
        }
        return entity != null;
    }

    /**
     * 记录已拥有的成就img id
     */
    @WorkerThread
    public void saveAchievementImg(String imgId, boolean isHoliday) {
        AchievementImgEntity achievementImgEntity = new AchievementImgEntity();
        achievementImgEntity.setImgId(imgId);
        achievementImgEntity.setType(isHoliday ? 1 : 0);
        AppDatabaseHolder.getInstance().getDatabase().getAchievementImgDao().insert(achievementImgEntity);
    }

    /**
     * 检查daily成就
     */
    public void checkDailyAchievement(String imgId, @NonNull AchievementCallback callback) {
        // A null id returns without scheduling work, so the callback is never invoked.
        if (imgId == null) {
            return;
        }
        // Lambdas cannot assign a captured local, so the background step writes its result into
        // this one-element array for the completion step to read.
        final AchievementItemEntity[] item = new AchievementItemEntity[]{null};
        AsyncUtil.Companion.runWithCallback(() -> {
            updateDailyAchievement(imgId, item);
        }, () -> {
            // Notifies only once the goal is reached; a daily item that merely grew is also
            // returned but stops here, as does a null item.
            if (item[0] != null && item[0].getProgress() >= item[0].getGoal()) {
                onAchievementReached(callback, item[0], false);
            }
        });
    }

    /**
     * Counts a daily image toward the daily group, parent id "5", at most once, using a type 1
     * AchievementImg row as the marker. On return item[0] holds the updated item, or null when the
     * image was not counted or the item was already finished and hinted.
     */
    private static void updateDailyAchievement(String imgId, AchievementItemEntity[] item) {
        if (!hasAchievementImg(imgId, true)) {
            try {
                ImgEntity img = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getById(imgId);
                if (img.isDaily()) {
                    int[] ym = new int[2];
                    // parseYearAndMonthIfCan fills ym and reports success; the level passed on is
                    // the second value minus one, so a value of 3 selects the level 2 daily item.
                    if (img.parseYearAndMonthIfCan(ym)) {
                        item[0] = AppDatabaseHolder.getInstance().getDatabase().getAchievementItemDao().findById(AchievementItemEntity.createDailyItemIdByLevel("5", ym[1] - 1));
                        int newProgress = item[0].getProgress() + 1;
                        // Example: progress 4 and goal 5 give newProgress 5, so progress is
                        // clamped to the goal and status set to 1; if isFinishedAndGetHint is
                        // already true the item is dropped instead and no notification follows.
                        if (newProgress >= item[0].getGoal()) {
                            if (!item[0].isFinishedAndGetHint()) {
                                item[0].setProgress(item[0].getGoal());
                                item[0].setStatus(1);
                                AppDatabaseHolder.getInstance().getDatabase().getAchievementItemDao().update(item[0]);
                            } else {
                                item[0] = null;
                            }
                        } else {
                            // Below the goal the incremented progress is stored, but the caller's
                            // goal check keeps the callback silent.
                            item[0].setProgress(newProgress);
                            AppDatabaseHolder.getInstance().getDatabase().getAchievementItemDao().update(item[0]);
                        }
                        // Reached from every branch above, including the dropped-item case, so the
                        // image never adds to daily progress again.
                        AchievementManager.getInstance().saveAchievementImg(imgId, true);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 检查easter成就，查看是否有img完成此彩蛋
     */
    public void checkEasterAchievement(String imgId, @NonNull AchievementCallback callback) {
        // Only images the achievement2 manager reports as reward items take part in the easter
        // group, parent id "3".
        if (!achievementManager.isRewardItemId(imgId)) {
            return;
        }
        final AchievementItemEntity[] item = new AchievementItemEntity[1];
        AsyncUtil.Companion.runWithCallback(() -> createEasterItem(item), () -> {
            notifyEasterAchievement(item, callback);
        });
    }

    /**
     * With more than 4 completed reward images nothing is written; otherwise the group's highest
     * progress goes up by one, e.g. a maximum of 2 becomes updateProgress("3", 3, false).
     */
    private void createEasterItem(AchievementItemEntity[] item) {
        int count = countEasterCompleted();
        if (count > 4) {
            return;
        }
        int progress = achievementManager.queryMaxProgress("3") + 1;
        item[0] = achievementManager.updateProgress("3", progress, false);
    }

    private void notifyEasterAchievement(AchievementItemEntity[] item, AchievementCallback callback) {
        // Completion step: notifies only when updateProgress returned an item.
        if (item[0] != null) {
            onAchievementReached(callback, item[0], false);
        }
    }

    /**
     * 检查 fall event 成就
     */
    public void checkFallEventAchievement(String imgId, @NonNull AchievementCallback callback) {
        // Only images the achievement2 manager reports as bonus items count for the fall event
        // group, parent id "6".
        if (!achievementManager.isBonusItemId(imgId)) {
            return;
        }
        final AchievementItemEntity[] item = new AchievementItemEntity[1];
        AsyncUtil.Companion.runWithCallback(() -> {
            createFallEventItem(imgId, item);
        }, () -> {
            notifyFallEventAchievement(item, imgId, callback);
        });
    }

    private void createFallEventItem(String imgId, AchievementItemEntity[] item) {
        // Stops when more than 4 bonus images are complete or when the MMKV key "fall" plus the id
        // already exists (for id abc, "fallabc"); otherwise the highest "6" progress goes up by
        // one.
        int count = countFallEventCompleted();
        if (count > 4) {
            return;
        }
        String key = "fall" + imgId;
        if (MmkvStore.containsKey(key)) {
            return;
        }
        int progress = achievementManager.queryMaxProgress("6") + 1;
        item[0] = achievementManager.updateProgress("6", progress, false);
    }

    private void notifyFallEventAchievement(AchievementItemEntity[] item, String imgId, AchievementCallback callback) {
        if (item[0] != null) {
            // The key that makes createFallEventItem skip this image is written here, on the
            // completion side, and only when an item came back.
            String key = "fall" + imgId;
            MmkvStore.putBoolean(key, true);
            onAchievementReached(callback, item[0], false);
        }
    }

    /**
     * 检查finish成就
     */
    public void checkFinishAchievement(@NonNull String imgId, @NonNull AchievementCallback callback) {
        // imgId is required by the annotation and used directly as a row key.
        final AchievementItemEntity[] item = new AchievementItemEntity[1];
        AsyncUtil.Companion.runWithCallback(() -> createFinishItem(imgId, item), () -> notifyFinishAchievement(item, callback));
    }

    private void createFinishItem(String imgId, AchievementItemEntity[] item) {
        // The type 0 row is written after updateProgress whether or not it returned an item, so a
        // finished image adds to the finish group, parent id "2", once; e.g. a maximum of 7
        // becomes 8.
        if (hasAchievementImg(imgId, false)) {
            return;
        }
        int progress = achievementManager.queryMaxProgress("2");
        item[0] = achievementManager.updateProgress("2", progress + 1, false);
        saveAchievementImg(imgId, false);
    }

    private void notifyFinishAchievement(AchievementItemEntity[] item, AchievementCallback callback) {
        if (item[0] != null) {
            onAchievementReached(callback, item[0], false);
        }
    }

    /**
     * 检查pentecost成就
     */
    public void checkPentecostAchievement(String imgId, @NonNull AchievementCallback callback) {
        // Pentecost group, parent id "4": only ids the achievement2 manager accepts as pentecost
        // items continue.
        if (!achievementManager.isPentecostItemId(imgId)) {
            return;
        }
        final AchievementItemEntity[] item = new AchievementItemEntity[1];
        AsyncUtil.Companion.runWithCallback(() -> createPentecostItem(imgId, item), () -> {
            notifyPentecostAchievement(item, imgId, callback);
        });
    }

    private void createPentecostItem(String imgId, AchievementItemEntity[] item) {
        // Same shape as the fall event step with a looser cap: it stops once more than 5 pentecost
        // images are complete, and dedupes by the MMKV key "pentecost" plus the id.
        int count = countPentecostCompleted();
        if (count > 5) {
            return;
        }
        String key = "pentecost" + imgId;
        if (MmkvStore.containsKey(key)) {
            return;
        }
        int progress = achievementManager.queryMaxProgress("4") + 1;
        item[0] = achievementManager.updateProgress("4", progress, false);
    }

    private void notifyPentecostAchievement(AchievementItemEntity[] item, String imgId, AchievementCallback callback) {
        if (item[0] != null) {
            // Writes the dedupe key and notifies only when an item was produced.
            String key = "pentecost" + imgId;
            MmkvStore.putBoolean(key, true);
            onAchievementReached(callback, item[0], false);
        }
    }

    /**
     * Counts calendar days between two epoch-millisecond times in the default time zone. Both are
     * cut back to local midnight before subtracting and the day difference is rounded, so a 23- or
     * 25-hour day around a clock change still counts as one. Example: 23:00 Monday to 01:00
     * Wednesday gives 2; a bigTime before smallTime gives a negative result.
     */
    final int daysBetween(long smallTime, long bigTime) {
        Calendar startDay = Calendar.getInstance(TimeZone.getDefault());
        startDay.setTimeInMillis(smallTime);
        startDay.set(Calendar.HOUR_OF_DAY, 0);
        startDay.set(Calendar.MINUTE, 0);
        startDay.set(Calendar.SECOND, 0);
        startDay.set(Calendar.MILLISECOND, 0);
        Calendar endDay = Calendar.getInstance(TimeZone.getDefault());
        endDay.setTimeInMillis(bigTime);
        endDay.set(Calendar.HOUR_OF_DAY, 0);
        endDay.set(Calendar.MINUTE, 0);
        endDay.set(Calendar.SECOND, 0);
        endDay.set(Calendar.MILLISECOND, 0);
        return (int) Math.round((endDay.getTime().getTime() - startDay.getTime().getTime()) / (1000.0 * 3600 * 24));
    }

    /**
     * Increments the persisted reach counter and reports the new total even when callback is null,
     * then passes isSaveProgress to the callback as isRefresh. Example: a stored count of 4
     * becomes 5 and 5 is reported.
     */
    final void onAchievementReached(AchievementCallback callback, @NonNull AchievementItemEntity item, boolean isSaveProgress) {
        int count = MmkvStore.getInt("key_reach_achievement_counts", 0);
        count += 1;
        MmkvStore.putInt("key_reach_achievement_counts", count);
        UserReportManager.getInstance().reportLaunchAchievements(count);
        if (callback != null) {
            callback.onAchieved(item, isSaveProgress);
        }
    }

    /**
     * Recounts completed reward images and sets the easter progress to that absolute count rather
     * than the max plus one used on the single-image path; the database is read on the calling
     * thread.
     */
    public void updateEasterBonus(@NonNull AchievementCallback callback) {
        List<ImgEntity> imgEntities = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getAllSortedById();
        if (CollectionUtil.isEmpty(imgEntities)) {
            return;
        }
        for (ImgEntity imgEntity : imgEntities) {
            // Edit state is refreshed so isComplete is current below, and each entity is marked as
            // a bonus image in memory; no save call follows in this method.
            ImgEntityUtils.refreshEditState(imgEntity);
            imgEntity.setCategory("bonus");
            imgEntity.setCenter("");
            imgEntity.setPlans(null);
            imgEntity.setBonus(true);
        }

        List<ImgEntity> list = new ArrayList(imgEntities);

        if (list.isEmpty()) {
            return;
        }

        // Example: three reward ids among the loaded images, two of them complete, lead to
        // updateProgress("3", 2, true).
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            ImgEntity entity = list.get(i);
            if (entity != null && !TextUtils.isEmpty(entity.getId())) {
                if (achievementManager.isRewardItemId(entity.getId()) && entity.isComplete) {
                    count++;
                }
            }
        }
        AchievementItemEntity item = achievementManager.updateProgress("3", count, true);
        if (item != null) {
            onAchievementReached(callback, item, true);
        }
        // Posted whether or not an item was reached; the fall event and pentecost recounts post no
        // event.
        EventBus.getDefault().post(new AchievementUpdateEvent());
    }

    /**
     * Same recount as updateEasterBonus for bonus ids and parent id "6"; callback may be null here
     * because onAchievementReached checks it.
     */
    public void updateFallEventBonus(AchievementCallback callback) {
        List<ImgEntity> imgEntities = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getAllSortedById();
        if (CollectionUtil.isEmpty(imgEntities)) {
            return;
        }
        for (ImgEntity imgEntity : imgEntities) {
            ImgEntityUtils.refreshEditState(imgEntity);
            imgEntity.setCategory("bonus");
            imgEntity.setCenter("");
            imgEntity.setPlans(null);
            imgEntity.setBonus(true);
        }

        List<ImgEntity> list = new ArrayList<>(imgEntities);

        if (list.isEmpty()) {
            return;
        }

        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            ImgEntity entity = list.get(i);
            if (entity != null && !TextUtils.isEmpty(entity.getId())) {
                if (achievementManager.isBonusItemId(entity.getId()) && entity.isComplete) {
                    count++;
                }
            }
        }
        AchievementItemEntity item = achievementManager.updateProgress("6", count, true);
        if(item != null) {
            onAchievementReached(callback, item, true);
        }
    }

    /**
     * Same recount for pentecost ids and parent id "4".
     */
    public void updatePentecostBonus(@NonNull AchievementCallback callback) {
        List<ImgEntity> imgEntities = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getAllSortedById();
        if (CollectionUtil.isEmpty(imgEntities)) {
            return;
        }
        for (ImgEntity imgEntity : imgEntities) {
            ImgEntityUtils.refreshEditState(imgEntity);
            imgEntity.setCategory("bonus");
            imgEntity.setCenter("");
            imgEntity.setPlans(null);
            imgEntity.setBonus(true);
        }

        List<ImgEntity> list = new ArrayList(imgEntities);

        if (list.isEmpty()) {
            return;
        }

        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            ImgEntity entity = list.get(i);
            if (entity != null && !TextUtils.isEmpty(entity.getId())) {
                if (achievementManager.isPentecostItemId(entity.getId()) && entity.isComplete) {
                    count++;
                }
            }
        }
        AchievementItemEntity item = achievementManager.updateProgress("4", count, true);
        if(item != null) {
            onAchievementReached(callback, item, true);
        }
    }

    /**
     * 检查return成就
     */
    public void checkReturnAchievement(@NonNull AchievementCallback
                                               callback, boolean isInit) {
        // Return group, parent id "1". With no progress yet and no network, the first day is
        // credited at once with progress 1 instead of waiting for server time.
        long returnProgress = achievementManager.getMaxProgress("1");
        if (returnProgress == 0) {
            boolean offline = !NetworkUtils.isNetworkAvailable(BaseApplication.appContext);
            if (offline) {
                AchievementItemEntity entity = achievementManager.updateProgress("1", 1, false);
                if (entity != null) {
                    onAchievementReached(callback, entity, false);
                }
            }
        }

        // The server-time request is always made; ServerTimeObserver finishes the check from the
        // IO scheduler.
        ApiManager.getTimeApi().getNetTime()
                .subscribeOn(Schedulers.io())
                .subscribe(new ServerTimeObserver(this, isInit, callback));

    }

    /**
     * 检查完成成就，完成成就为遍历img表，检查所有已完成项目
     */
    public void updateFinishAchievement(@NonNull AchievementCallback callback, boolean isInit) {
        // On init the count comes from ImgCacheManager; zero leaves progress untouched, and in
        // this branch no callback fires and no per-image rows are written.
        if (isInit) {
            int count = ImgCacheManager.countImgBeans();
            if (count == 0) {
                return;
            }
            achievementManager.updateProgress("2", count, true);
        } else {
            // Otherwise completed images load on the IO scheduler; each with a non-empty id is
            // counted and stored as a type 0 row, so a later checkFinishAchievement skips it.
            imgRepository.getCompletedImages()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ObserverNoDataCheck<List<ImgEntity>>() {
                        @Override
                        public void onNext(List<ImgEntity> imgEntities) {
                            super.onNext(imgEntities);
                            // A null list counts as empty and leaves progress unchanged.
                            int size = imgEntities == null ? 0 : imgEntities.size();
                            if (size == 0) {
                                return;
                            }
                            int qualified = 0;
                            for (int i = 0; i < size; i++) {
                                ImgEntity entity = imgEntities.get(i);
                                if (entity != null && !TextUtils.isEmpty(entity.getId())) {
                                    qualified += 1;
                                    saveAchievementImg(entity.getId(), false);
                                }
                            }
                            AchievementItemEntity item = achievementManager.updateProgress("2", qualified, true);
                            if(item != null) {
                                onAchievementReached(callback, item, true);
                            }
                        }
                    });
        }
    }

    /**
     * Parent ids "1" to "6" have names here; any other id yields "unknown".
     */
    public String getAchievementTypeKey(boolean isAutoUpgraded, @NonNull AchievementItemEntity entity) {
        // isAutoUpgraded wins over the parent id, so an auto-upgraded item reports "upgrade"
        // whatever its group.
        if (isAutoUpgraded) {
            return "upgrade";
        }

        switch (entity.getParentId()) {
            case "6":
                return "fall_event";
            case "5":
                return "daily";
            case "4":
                return "pentecost";
            case "3":
                return "easter";
            case "2":
                return "finish";
            case "1":
                return "return";
            default:
                return "unknown";
        }
    }

    public int countEasterCompleted() {
        // Loads every image on the calling thread and counts complete reward ids, refreshing edit
        // state first so isComplete is current; createEasterItem compares the result with its cap.
        List<ImgEntity> imgList = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getAllSortedById();
        int count = 0;
        if (!imgList.isEmpty()) {
            for (int i = 0; i < imgList.size(); i++) {
                ImgEntity entity = imgList.get(i);
                if (achievementManager.isRewardItemId(entity.getId())) {
                    ImgEntityUtils.refreshEditState(entity);
                    if (entity.isComplete) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public int countFallEventCompleted() {
        // Same count for bonus ids, feeding createFallEventItem's cap.
        List<ImgEntity> imgList = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getAllSortedById();
        int count = 0;
        if (!imgList.isEmpty()) {
            for (int i = 0; i < imgList.size(); i++) {
                ImgEntity entity = imgList.get(i);
                if (achievementManager.isBonusItemId(entity.getId())) {
                    ImgEntityUtils.refreshEditState(entity);
                    if (entity.isComplete) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public int countPentecostCompleted() {
        // Same count for pentecost ids, feeding createPentecostItem's cap.
        List<ImgEntity> imgList = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getAllSortedById();
        int count = 0;
        if (!imgList.isEmpty()) {
            for (int i = 0; i < imgList.size(); i++) {
                ImgEntity entity = imgList.get(i);
                if (achievementManager.isPentecostItemId(entity.getId())) {
                    ImgEntityUtils.refreshEditState(entity);
                    if (entity.isComplete) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public String getAchievementKey(@NonNull AchievementItemEntity entity) {
        // Most groups append the goal, daily appends the level and easter has one key with no
        // suffix; e.g. parent "2" with goal 50 gives "finish_50".
        switch (entity.getParentId()) {
            case "6":
                return "fall_event_" + entity.getGoal();
            case "5":
                return "daily_" + entity.getLevel();
            case "4":
                return "pentecost_" + entity.getGoal();
            case "3":
                return "easter";
            case "2":
                return "finish_" + entity.getGoal();
            case "1":
                return "return_" + entity.getGoal();
            default:
                return "unknown";
        }
    }

    public boolean isDayAchievementInited() {
        // ServerTimeObserver sets this flag once its init branch has stored the first server time.
        return MmkvStore.getBoolean("key_is_open_day_achievement_inited", false);
    }

    private void removeAchievementImg(String imgId) {
        // Passes the given id and status 2 to the achievement2 manager's updateItemStatus.
        achievementManager.updateItemStatus(imgId, 2);
    }

    public void scheduleRemoveAchievement(String imgId) {
        // Runs on AsyncUtil's background with no completion reported.
        AsyncUtil.Companion.runAsync(() -> removeAchievementImg(imgId));
    }

    public int getAchievementCount() {
        return achievementManager.countItems();
    }

    public boolean hasImgAchievements(String imgId) {
        return achievementManager.getMaxProgress(imgId) > 0;
    }
}
