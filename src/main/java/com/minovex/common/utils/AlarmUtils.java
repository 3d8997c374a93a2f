/*
 * Schedules and cancels daily repeating broadcast alarms: scheduleRepeatingAlarm builds an
 * explicit broadcast intent with the given action and extras and wraps it in a PendingIntent keyed
 * by request code, and cancelAlarm rebuilds a matching PendingIntent to remove it.
 */
package com.minovex.common.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

public class AlarmUtils {

    /**
     * When true, the repeat interval drops from 86,400,000 ms (one day) to 60,000 ms (one minute)
     * for every alarm scheduled afterwards.
     */
    public static boolean debugInterval = false;

    /**
     *  发送所有后台消息前，统一从这里检测是否需要短间隔（1min）发送
     */
    public static  void scheduleRepeatingAlarm(Context context, Class receiver, int requestCode, long timestamp, String action, Map<String,Serializable> fields, String pref) {
        Intent intent = new Intent(context, receiver);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setClass(context, receiver);   // 这个可以省略
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(action);
        if (fields != null) {
            for (String key : fields.keySet()) {
                intent.putExtra(key, fields.get(key));
            }
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code and intent, so rescheduling refreshes the data instead of creating a second
        // alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        if (pendingIntent == null) {
            return ;
        }
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(alarmMgr == null) {
            return;
        }
        // RTC_WAKEUP treats timestamp as wall-clock milliseconds and wakes the device; the first
        // delivery is at timestamp, then once per interval.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, timestamp, debugInterval ? 1000 * 60 : 1000 * 60 * 60 *24, pendingIntent);
    }

    /**
     * 取消闹钟。
     */
    public static void cancelAlarm(Context context, Class receiver, String action, int reqCode, String pref) {
        // The same receiver, category, action and mutability as scheduleRepeatingAlarm: only an equal
        // PendingIntent cancels the alarm.
        Intent intent = new Intent(context, receiver);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(action);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancelling an
        // alarm that was never scheduled does nothing.
        PendingIntent sender = PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        if (sender == null) {
            return;
        }
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(sender);
    }
}
