package com.minovex.ui.notification;

import android.content.Context;

import rd.DailyReminderScheduler;

/**
 * The reminders as the boot and keep-alive handlers reach them: setup schedules the daily
 * reminders again (alarms do not survive a reboot), show posts the daily-picture notification.
 * The second argument is the content id the notification reports (null: the daily reminder).
 */
public class NotificationHelper {
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void setup(Context context, String contentId) {
        DailyReminderScheduler.getInstance().scheduleAll(context);
    }

    public void show(Context context, String contentId) {
        DailyPaintReceiver.showNotification(context, null, contentId);
    }
}
