/*
 * Schedules two repeating alarms delivered to DailyPaintReceiver under the same action: a daily
 * reminder at 17:05 local time and an award reminder three hours after the award start. Each alarm
 * is cancelled by request code and name before it is set, so calling scheduleAll again replaces
 * the alarms rather than duplicating them. One eagerly created instance is exposed through
 * getInstance.
 */
package rd;

import android.app.AlarmManager;
import android.content.Context;

import com.minovex.common.utils.AlarmUtils;
import com.minovex.ui.notification.DailyPaintReceiver;

import app.award.AwardManager;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

public class DailyReminderScheduler extends NotificationSoundSettings {
    /**
     * Request codes keep the two alarms apart; cancel and schedule must use the same code to refer
     * to the same alarm.
     */
    public static int newImageRequestCode = 30001;
    // 每日提醒任务requestCode
    public static int dailyRequestCode = 10001;

    private static DailyReminderScheduler instance = new DailyReminderScheduler();

    /**
     * 场景：17：05 每日提醒
     */
    private void scheduleDailyReminder(Context context) {
        // 定义要执行任务的时间点：每天17:05
        Calendar targetTime = Calendar.getInstance();
        targetTime.set(Calendar.HOUR_OF_DAY, 17);
        targetTime.set(Calendar.MINUTE, 5);
        targetTime.set(Calendar.SECOND, 0);
        // This is today's 17:05:00 in the device time zone; if that moment has passed, one day is
        // added, so a call at 18:00 schedules tomorrow at 17:05.
        long triggerAtMillis = targetTime.getTimeInMillis();
        if (triggerAtMillis <= System.currentTimeMillis()) {
            triggerAtMillis += AlarmManager.INTERVAL_DAY;
        }
        HashMap<String, Serializable> params = new HashMap<>(5);
        params.put("key_request_code", dailyRequestCode);
        params.put("key_request_name", "DailyReminder");
        params.put("key_push_daily_times", "key_push_daily_times_1");
        // An expire time of 0 is stored for the daily reminder, whereas the award reminder stores
        // a real deadline.
        params.put("key_expire_time", 0);
        // 先移出再创建
        AlarmUtils.cancelAlarm(context, DailyPaintReceiver.class, "android.media.action.bible.color.daily.paint", dailyRequestCode, "DailyReminder");
        // 创建并设置AlarmManager
        AlarmUtils.scheduleRepeatingAlarm(context, DailyPaintReceiver.class,
                dailyRequestCode, triggerAtMillis, "android.media.action.bible.color.daily.paint",
                params, "DailyReminder");
    }

    /**
     * award 剩余时间推送，推送时间点是开始时间后3个小时
     */
    public void scheduleNewImageReminder(final Context context) {
        // 先移出再创建
        AlarmUtils.cancelAlarm(context, DailyPaintReceiver.class, "android.media.action.bible.color.daily.paint",
                newImageRequestCode, "NewImageReminder");

        // Cancellation happens before these checks, so when no award time remains or the trigger
        // has already passed, the old award alarm is removed and nothing replaces it.
        long remainingMillis = AwardManager.getInstance().getRemainingMillis();
        if (remainingMillis <= 0) {
            return;
        }
        final long allowTime = 10800000L;
        // 10,800,000 ms is three hours: an award starting at 12:00 triggers at 15:00, and 15:30,
        // which is 1,800,000 ms later, is stored as the expiry.
        long triggerAtMillis = AwardManager.getInstance().getStartDate() + allowTime;
        if (triggerAtMillis <= System.currentTimeMillis()) {
            return;
        }

        HashMap<String, Serializable> params = new HashMap<>(1);
        params.put("key_request_code", newImageRequestCode);
        // 推送时间点后半小时过期，不弹
        params.put("key_expire_time", triggerAtMillis + 1800000L);
        params.put("key_push_daily_times", "key_push_daily_award");
        params.put("key_request_name", "NewImageReminder");

        AlarmUtils.scheduleRepeatingAlarm(context, DailyPaintReceiver.class,
                newImageRequestCode, triggerAtMillis,
                "android.media.action.bible.color.daily.paint", params, "NewImageReminder");
    }

    /**
     * 重新设置每日提醒和新图提醒
     */
    public void scheduleAll(Context context) {
        scheduleDailyReminder(context);
        scheduleNewImageReminder(context);
    }

    private DailyReminderScheduler(){

    }

    public static DailyReminderScheduler getInstance(){
        return instance;
    }
}
