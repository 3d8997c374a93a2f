package com.minovex.ui.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MmkvStore;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import log.LogUtil;
import notify.NotificationHelper;
import rd.NotificationSoundSettings;

/**
 * Receives the reminder alarms that DailyReminderScheduler sets through AlarmUtils and posts the
 * daily picture notification. Its tap opens the launcher screen with the daily-paint action, and
 * the splash hands the extras on to MainActivity.
 */
public class DailyPaintReceiver extends BroadcastReceiver {
    public static final String ACTION_DAILY_PAINT = "android.media.action.bible.color.daily.paint";
    private static final String CHANNEL_ID = "daily_paint";
    private static final String KEY_LAST_FOREGROUND_DAY = "key_daily_paint_last_foreground_day";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_DAILY_PAINT.equals(intent.getAction())) {
            return;
        }
        // The daily alarm stores 0 (an Integer) and the award alarm a Long; 0 means no expiry.
        Object expire = intent.getExtras() == null ? null : intent.getExtras().get("key_expire_time");
        long expireTime = expire instanceof Number ? ((Number) expire).longValue() : 0L;
        if (expireTime > 0 && System.currentTimeMillis() > expireTime) {
            LogUtil.debug("[notify] expired reminder dropped");
            return;
        }
        String timesKey = intent.getStringExtra("key_push_daily_times");
        // The 17:05 reminder is skipped on a day the app was already opened.
        if ("key_push_daily_times_1".equals(timesKey) && today().equals(MmkvStore.getString(KEY_LAST_FOREGROUND_DAY))) {
            return;
        }
        showNotification(context, timesKey, intent.getStringExtra("key_request_name"));
    }

    /**
     * Called by ActivityTracker each time the app comes to the foreground: the day is kept so that
     * the day's reminder no longer shows.
     */
    public static void onAppForeground() {
        MmkvStore.putString(KEY_LAST_FOREGROUND_DAY, today());
    }

    /**
     * Posts the daily picture notification under NotificationHelper.NOTIFICATION_ID. A null
     * timesKey posts it as the first daily reminder; contentId is reported as the clicked task.
     */
    public static void showNotification(Context context, String timesKey, String contentId) {
        boolean soundOn = NotificationSoundSettings.isNotificationSoundOn();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notify_channel_daily_paint), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent(ACTION_DAILY_PAINT);
        if (launch != null) {
            intent.setComponent(launch.getComponent());
        } else {
            intent.setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_push_daily_times", timesKey == null ? "key_push_daily_times_1" : timesKey);
        intent.putExtra("notify_content_id", contentId == null ? "DailyReminder" : contentId);
        intent.putExtra("notify_sound_type", soundOn ? "sound" : "silent");
        PendingIntent contentIntent = PendingIntent.getActivity(context, NotificationHelper.NOTIFICATION_ID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.star_on)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notify_daily_paint_content))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        if (soundOn) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        } else {
            builder.setSilent(true);
        }
        manager.notify(NotificationHelper.NOTIFICATION_ID, builder.build());
    }

    private static String today() {
        return DateUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");
    }
}
