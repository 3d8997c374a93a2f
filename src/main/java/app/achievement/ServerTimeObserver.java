/*
 * Handles the server-time response requested by checkReturnAchievement and advances the return
 * group, parent id "1". On init it sets progress to the calendar days since install; later calls
 * add one step at most once per server day, comparing against the time stored under
 * key_server_system_time_seconds.
 */
package app.achievement;

import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;

import com.minovex.AppConfig;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.data.db.entities.NetTimeEntity;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MmkvStore;

import java.util.Calendar;
import java.util.TimeZone;

class ServerTimeObserver extends ObserverNoDataCheck<CommonResponse<NetTimeEntity>> {
    final AchievementManager manager;
    final boolean isInit;
    final AchievementManager.AchievementCallback callback;

    ServerTimeObserver(AchievementManager manager, boolean isInit, AchievementManager.AchievementCallback callback) {
        this.manager = manager;
        this.isInit = isInit;
        this.callback = callback;
    }

    /**
     * Adds one to the progress emitted by observeProgress and writes it without the save flag.
     */
    private AchievementItemEntity createReturnItem(Integer oldProgress) throws Exception {
        int progress = oldProgress + 1;
        return manager.achievementManager.updateProgress("1", progress, false);
    }

    @Override
    public void onNext(CommonResponse<NetTimeEntity> value) {
        super.onNext(value);
        if (value != null && value.getData() != null) {
            // Despite the name the value is in seconds: it is scaled by 1000 for the Calendar and
            // stored unscaled under the seconds key.
            long milliseconds = value.getData().getTime();
            final Calendar currDay = Calendar.getInstance(TimeZone.getDefault());
            currDay.setTimeInMillis(milliseconds * 1000);
            if (isInit) {
                // Example: installed at 22:00 yesterday, server time 08:00 today gives daysBetween
                // 1 and progress 2; the clamp keeps progress at 1 if install time is later than
                // server time.
                int progress = manager.daysBetween(
                        AppConfig.INSTANCE.getInstallTimeStamp(),
                        currDay.getTimeInMillis()) + 1;
                if (progress < 1) {  // 安装app当天count为1
                    progress = 1;
                }
                MmkvStore.putBoolean("key_is_open_day_achievement_inited", true);
                MmkvStore.putLong("key_server_system_time_seconds", milliseconds);
                AchievementItemEntity entity = manager.achievementManager.updateProgress("1", progress, true);
                if (entity != null) {
                    manager.onAchievementReached(callback, entity, true);
                }
            } else {
                Calendar lastDay = Calendar.getInstance(TimeZone.getDefault());
                lastDay.setTimeInMillis(MmkvStore.getLong("key_server_system_time_seconds", 0) * 1000);
                if (DateUtil.isSameDay(currDay, lastDay)) {
                    return;  // 每天只检查一次
                }
                manager.achievementManager.observeProgress("1")
                        .map(oldProgress -> createReturnItem(oldProgress))
                        .subscribe(new AchievementItemObserver(this));
                // Stored right after subscribing, so later calls on this server day return early.
                MmkvStore.putLong("key_server_system_time_seconds", milliseconds);
            }
        }
    }
}
