package startup;

import android.content.Context;

import com.minovex.common.service.ScheduleService;
import com.minovex.common.service.WatchDogService;

/**
 * Background parts the splash starts once the business init runs: the 12-hour keep-alive job
 * and the watchdog service that keeps the daily reminders alive.
 */
public class StartupInitializer {

    public static void initialize(Context context) {
        ScheduleService.scheduleJob(context);
        WatchDogService.startWatchDog(context);
    }
}
