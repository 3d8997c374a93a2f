/*
 * Checks the reminder alarms of DailyReminderScheduler and what DailyPaintReceiver does when they
 * fire. Alarms are found among the shadow alarm manager's scheduled alarms by the request code of
 * their pending intent. Firing an alarm should post the notification with
 * NotificationHelper.NOTIFICATION_ID. A gift's new-image alarm depends on the start time stored
 * under key_award_count_start_date, and its expiry travels in the alarm's intent.
 */
package rd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.minovex.common.utils.AlarmUtils;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.activity.SplashNewActivity;
import com.minovex.ui.notification.DailyPaintReceiver;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import notify.NotificationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The reminders: the daily 17:05 alarm and the new-image alarm of a gift, their receiver and its notification. */
@RunWith(RobolectricTestRunner.class)
public class DailyReminderSchedulerTest {
    private Application app;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Finds the alarm whose pending intent has this request code and fails if more than one does.
     * It returns null when none is scheduled.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm(int requestCode) {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getRequestCode() == requestCode) {
                assertNull("one alarm per request code", found);
                found = a;
            }
        }
        return found;
    }

    @Test
    public void dailyReminderAt1705PostsNotificationWhoseTapOpensHomeAndCancelRemovesIt() throws Exception {
        DailyReminderScheduler.getInstance().scheduleAll(app);
        // Scheduling twice must leave one daily alarm, not two; alarm() fails on a duplicate.
        DailyReminderScheduler.getInstance().scheduleAll(app);
        ShadowAlarmManager.ScheduledAlarm daily = alarm(DailyReminderScheduler.dailyRequestCode);
        assertNotNull(daily);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.triggerAtTime);
        assertEquals(17, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // The trigger time is at 17:05 and still in the future, so it is today if that time is
        // ahead and otherwise tomorrow.
        assertTrue(daily.triggerAtTime > System.currentTimeMillis());
        // Repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);

        // the alarm fires: its receiver posts the daily picture notification
        alarms.fireAlarm(daily);
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications).getNotification(NotificationHelper.NOTIFICATION_ID);
        assertNotNull(posted);

        // its tap opens the splash with the daily-paint action, which hands it on to the home screen
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashNewActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(SplashNewActivity.class, tap).setup();
        Intent home = null; // the splash's start-up runs on real threads
        // Up to 300 turns of 100 ms of looper time plus 20 ms sleeps when nothing has started yet,
        // while the splash finishes its start-up.
        for (int t = 0; t < 300 && home == null; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if ((home = shadowOf(app).getNextStartedActivity()) == null) Thread.sleep(20);
        }
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home screen gets the daily-paint action, which is how the splash hands the reminder
        // on.
        assertEquals(DailyPaintReceiver.ACTION_DAILY_PAINT, home.getAction());

        // Cancelling with the same receiver, action and request code removes the alarm.
        AlarmUtils.cancelAlarm(app, DailyPaintReceiver.class, DailyPaintReceiver.ACTION_DAILY_PAINT,
                DailyReminderScheduler.dailyRequestCode, "DailyReminder");
        assertNull(alarm(DailyReminderScheduler.dailyRequestCode));
    }

    @Test
    public void newImageReminderFiresThreeHoursAfterGiftStartAndExpiresHalfAnHourLater() {
        // The gift started one hour ago.
        long start = System.currentTimeMillis() - 3_600_000L;
        MmkvStore.putLong("key_award_count_start_date", start);
        DailyReminderScheduler.getInstance().scheduleNewImageReminder(app);
        ShadowAlarmManager.ScheduledAlarm award = alarm(DailyReminderScheduler.newImageRequestCode);
        assertNotNull(award);
        // The trigger is three hours after the start, which is two hours from now.
        assertEquals(start + 3 * 3_600_000L, award.triggerAtTime);
        Intent fired = shadowOf(award.operation).getSavedIntent();
        // The expiry is half an hour after the trigger: trigger plus 1,800,000 ms.
        assertEquals(award.triggerAtTime + 1_800_000L, fired.getLongExtra("key_expire_time", 0));

        alarms.fireAlarm(award);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(notifications).getNotification(NotificationHelper.NOTIFICATION_ID));
    }

    @Test
    public void expiredAwardReminderPostsNothingAndEndedGiftSchedulesNone() {
        // An award reminder whose expiry passed 1 ms ago.
        Intent late = new Intent(DailyPaintReceiver.ACTION_DAILY_PAINT)
                .putExtra("key_push_daily_times", "key_push_daily_award")
                .putExtra("key_expire_time", System.currentTimeMillis() - 1);
        new DailyPaintReceiver().onReceive(app, late);
        // The receiver posts nothing for an expired award reminder.
        assertNull(shadowOf(notifications).getNotification(NotificationHelper.NOTIFICATION_ID));

        // The start was four hours ago, so the three-hour mark passed an hour ago and no alarm is
        // scheduled.
        MmkvStore.putLong("key_award_count_start_date", System.currentTimeMillis() - 4 * 3_600_000L);
        DailyReminderScheduler.getInstance().scheduleNewImageReminder(app);
        assertNull(alarm(DailyReminderScheduler.newImageRequestCode));
    }
}
