/* Stand-in for Firebase Crashlytics (not served): nothing is uploaded; reports go to the log under
 * the tag "Crashlytics" while collection is enabled. */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) {
            Log.w(TAG, "non-fatal", throwable);
        }
    }

    public void log(String message) {
        if (collectionEnabled) {
            Log.i(TAG, message);
        }
    }

    public void setCustomKey(String key, String value) {
        if (collectionEnabled) {
            Log.i(TAG, "key " + key + "=" + value);
        }
    }

    public void setUserId(String userId) {
        if (collectionEnabled) {
            Log.i(TAG, "user " + userId);
        }
    }
}
