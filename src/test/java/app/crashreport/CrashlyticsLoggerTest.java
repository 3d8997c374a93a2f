/*
 * Checks that CrashlyticsLogger writes nothing to the log before enable and writes under the
 * Crashlytics tag after it. The test forces the static enabled flag back to false by reflection,
 * because enable may already have run in this process, and reads the captured output from
 * Robolectric's ShadowLog.
 */
package app.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** Crash reports go to the (stand-in) Crashlytics only once the app's start has enabled it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashlyticsLoggerTest {
    @Test
    public void reportsOnlyAfterEnable() throws Exception {
        Field enabled = CrashlyticsLogger.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, false);
        ShadowLog.clear();
        CrashlyticsLogger.recordException(new IllegalStateException("before"));
        CrashlyticsLogger.log("before");
        assertEquals(0, ShadowLog.getLogsForTag("Crashlytics").size());

        CrashlyticsLogger.enable(ApplicationProvider.getApplicationContext());
        CrashlyticsLogger.recordError("after");
        CrashlyticsLogger.setUserId("u1");
        // An error recorded as a string is logged with a throwable that carries that message.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream()
                .anyMatch(l -> l.throwable != null && "after".equals(l.throwable.getMessage())));
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream()
                .anyMatch(l -> l.msg.equals("user u1")));
    }
}
