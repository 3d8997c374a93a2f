/*
 * Stand-in for AppsFlyer's attribution SDK (af-android-sdk 6.x form). The served 6.12.2 does not
 * run on the JVM: its init loads an optional device-vendor referrer library that is not there
 * (NoClassDefFoundError). Nothing is sent: starts and events are written to the log under the tag
 * "AppsFlyer".
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start");
    }

    public void start(Context context, String devKey) {
        start(context);
    }

    public void setAndroidIdData(String androidId) {
    }

    public void setDebugLog(boolean debug) {
    }

    public void setCustomerUserId(String userId) {
        Log.i(TAG, "customer user id " + userId);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, eventName + " " + eventValues);
    }
}
