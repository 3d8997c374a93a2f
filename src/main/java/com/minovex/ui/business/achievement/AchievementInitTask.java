/*
 * Migrates and seeds achievement data on a background thread. It first imports 24-character
 * preference keys when the cached app version is below 2.25.3. It then detects a user who is
 * flagged as initialised but has no achievements, and restores the qualifying images as bonus
 * entries. Most groups after that run once, each guarded by its own stored flag, while that
 * missing-data condition forces every guarded group to run again. The callback is handed on to the
 * legacy manager's update calls.
 */
package com.minovex.ui.business.achievement;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.util.Pair;

import achievement2.AchievementManager;
import achievement2.AppDatabaseHolder;

import app.files.ImgCacheManager;
import app.meta.AppInfo;
import app.meta.VersionUtils;

import com.minovex.AppConfig;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.PrefsUtils;
import com.minovex.data.db.entities.AchievementImgEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.MmkvStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AchievementInitTask extends AsyncTask<Void, Integer, Void> {
    /**
     * Passed unchanged to every call on the legacy manager below.
     */
    private app.achievement.AchievementManager.AchievementCallback callback;
    public AchievementInitTask(app.achievement.AchievementManager.AchievementCallback callback){
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // 新版成就系统之前的版本是否更新过
        final String dailyPrefix = "daily_";
        String cachedVersion = AppInfo.getCachedVersion();
        // An empty cached version skips the import. compareVersion below zero means the cached
        // version is older than 2.25.3.
        if (!TextUtils.isEmpty(cachedVersion) && VersionUtils.compareVersion(cachedVersion, "2.25.3") < 0) {
            List<AchievementImgEntity> list = new ArrayList<>();
            for (Map.Entry<String, ?> entry : PrefsUtils.getAllPrefs(BaseApplication.appContext).entrySet()) {

                String key = entry.getKey();
                int type =0;
                // Keys prefixed "daily_" become type 1 with the six-character prefix removed, and
                // other keys stay type 0. Only keys of 24 characters remain after that, so
                // "daily_" plus a 24-character id qualifies.
                if(key.startsWith(dailyPrefix)){
                    key = key.substring(6);
                    type = 1;
                }
                if (key.length() != 24) {
                    continue;
                }
                AchievementImgEntity item = new AchievementImgEntity();
                item.setImgId(key);
                item.setType(type);
                list.add(item);
            }
            // Nothing is inserted when no key qualified.
            if (list.size() > 0) {
                AppDatabaseHolder.getInstance().getDatabase().getAchievementImgDao().insert(list);
            }
        }


        // 如果是老的用户，且数据缺失，修复这个bug
        boolean isUserAchievementInit = MmkvStore.getBoolean("key_is_user_achievement_init", false);
        boolean hasApplied = AchievementManager.getInstance().hasAchievements();
        // True when the init flag is stored but no achievements exist. In that case every guarded
        // block below runs again.
        boolean bugFlag = isUserAchievementInit && !hasApplied;
        if (bugFlag) {
            MmkvStore.putBoolean("key_need_bug_fixed_1_2_3", true);
            List<Pair<String, Long>> list = ImgCacheManager.listImgStamps(true);
            if (list != null) {
                List<ImgEntity> saveList = new ArrayList<>();
                for (Pair<String, Long> item : list) {
                    ImgEntity entity = ImgCacheManager.loadEntity(item.first);
                    if (entity == null) {
                        continue;
                    }
                    // Only images whose id the manager recognises are restored, each stamped with
                    // the current time and the category "bonus".
                    if (AchievementManager.containsId(entity.getId())) {
                        entity.setCreateTime(System.currentTimeMillis());
                        entity.setCategory("bonus");
                        saveList.add(entity);
                    }
                }
                AppDatabaseHolder.getInstance().getDatabase().getImgDao().insertAll(saveList);
            }
        }

        // user achievement（普通用户成就）
        if (!MmkvStore.getBoolean("key_is_user_achievement_init", false) || bugFlag) {
            // Inserts achievements 2, 1 and 5, then sets the flag so that later runs skip this
            // block.
            AchievementManager.getInstance().insertAchievement("2");
            AchievementManager.getInstance().insertAchievement("1");
            AchievementManager.getInstance().insertAchievement("5");
            MmkvStore.putBoolean("key_is_user_achievement_init", true);
        }

        // finished picture achievement（过往完成的图片）
        boolean oldUserForAchievement = AppConfig.INSTANCE.isOldUserForAchievement();
        // && binds tighter than ||, so this runs for an old user who has not yet been updated, or
        // whenever bugFlag holds.
        if (oldUserForAchievement && !MmkvStore.getBoolean("key_update_finish_pic_from_old_user", false) || bugFlag) {
            app.achievement.AchievementManager.getInstance().updateFinishAchievement(callback, bugFlag);
            MmkvStore.putBoolean("key_update_finish_pic_from_old_user", true);
        }

        // old user day achievement （安装前完成的图片）
        if (oldUserForAchievement && !app.achievement.AchievementManager.getInstance().isDayAchievementInited() || bugFlag) {
            // 老用户第一次初始化
            app.achievement.AchievementManager.getInstance().checkReturnAchievement(callback, true);
        } else {
            // Every other case still runs the check, with the first-time argument set to false.
            app.achievement.AchievementManager.getInstance().checkReturnAchievement(callback, false);
        }

        // 复活节活动成就（复活节成就）
        if (!MmkvStore.getBoolean("key_is_easter_achievement_init", false) || bugFlag) {
            // Each event block inserts its achievement id, sets its flag, then asks the legacy
            // manager to apply that event's bonus.
            AchievementManager.getInstance().insertAchievement("3");
            MmkvStore.putBoolean("key_is_easter_achievement_init", true);
            app.achievement.AchievementManager.getInstance().updateEasterBonus(callback);
        }

        // 五旬节活动成就（五旬节成就）
        if (!MmkvStore.getBoolean("key_is_pentecost_achievement_init", false) || bugFlag) {
            // Same pattern for achievement 4 and its own flag.
            AchievementManager.getInstance().insertAchievement("4");
            MmkvStore.putBoolean("key_is_pentecost_achievement_init", true);
            app.achievement.AchievementManager.getInstance().updatePentecostBonus(callback);
        }

        // fall event achievement
        if (!MmkvStore.getBoolean("key_is_fall_achievement_init", false) || bugFlag) {
            // Same pattern for achievement 6 and its own flag.
            AchievementManager.getInstance().insertAchievement("6");
            MmkvStore.putBoolean("key_is_fall_achievement_init", true);
            app.achievement.AchievementManager.getInstance().updateFallEventBonus(callback);
        }
        return null;
    }
}
