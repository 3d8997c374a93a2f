/*
 * Sends BOOT_COMPLETED to the application and lets the main looper deliver it. It then polls
 * Robolectric's shadows of the application and of AlarmManager until the receiver's work shows up.
 * It checks two results: a started WatchDogService, and a scheduled alarm whose PendingIntent
 * targets DailyPaintReceiver with the daily request name.
 */
package com.minovex.common.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.minovex.common.service.WatchDogService;
import com.minovex.ui.notification.DailyPaintReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The boot handler: the manifest's BOOT_COMPLETED receiver starts the keep-alive service again and
 * sets the reminders' alarms again (alarms do not survive a reboot).
 */
@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiveTest {

    @Test
    public void bootStartsKeepAliveServiceAndReschedulesReminders() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        // Without this, getNextStartedService could return a service started before the broadcast
        // instead of the one the boot handler starts.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Robolectric queues the broadcast on the main looper, and idling it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        // the receiver hands the start to a background pool
        Intent started = null;
        // Polls up to 50 times at 100 ms, about 5 seconds of wall time, because the start happens
        // on another thread.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(WatchDogService.class.getName(), started.getComponent().getClassName());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The same bounded wait for an alarm. If none appears, peekNextScheduledAlarm below yields
        // nothing and the test fails on that line.
        for (int i = 0; i < 50 && shadowOf(alarms).getScheduledAlarms().isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The alarm's operation is a PendingIntent, and its shadow exposes the wrapped Intent, so
        // the target class and extras can be read.
        Intent reminder = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(DailyPaintReceiver.class.getName(), reminder.getComponent().getClassName());
        assertEquals("DailyReminder", reminder.getStringExtra("key_request_name"));
    }
}
