/*
 * Static front for Firebase Crashlytics in which every call other than enable does nothing until
 * enable has set the shared enabled flag; enable also turns on collection and tags reports with
 * the device locale.
 */
package app.crashreport;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

public class CrashlyticsLogger {
    private static boolean enabled;

    public static void recordError(String msg) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Wrapping the text in a new Throwable lets Crashlytics record it as a non-fatal exception
        // whose stack trace points at this call.
        Throwable throwable = new Throwable(msg);
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void recordException(Throwable e) {
        if (!enabled) {
            return;
        }
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    public static void log(String message) {
        if (!enabled) {
            return;
        }
        // Each message also goes to standard output, not only to the Crashlytics log.
        System.out.println("[Crashlytics] addEvent: " + message);
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void enable(Context context) {
        enabled = true;
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);
        // Country and language are read once, at enable time, from the default Locale.
        crashlytics.setCustomKey("Location", Locale.getDefault().getCountry());
        crashlytics.setCustomKey("Language", Locale.getDefault().getLanguage());
    }

    public static void setGroupId(String groupId) {
        if (!enabled) {
            return;
        }
        FirebaseCrashlytics.getInstance().setCustomKey("GroupId", groupId);
    }

    public static void setUserId(String userId) {
        if (!enabled) {
            return;
        }
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }
}
