/*
 * Stand-in for the entry point of the vendor analytics SDK (not served). Nothing is sent anywhere:
 * each event and property is written to the log under the tag "Analyze", where tests and the
 * debug screen can read it.
 */
package com.learnings.analyze;

import android.os.Bundle;
import android.util.Log;

import event.AnalyticsEvent;

public class Analyze {
    public static final String TAG = "Analyze";
    private static AnalyzeConfig config;
    private static String userId;

    public static void init(AnalyzeConfig analyzeConfig) {
        config = analyzeConfig;
        Log.i(TAG, "init channel=" + config.channel + " version=" + config.appVersion);
    }

    public static void sendEvent(AnalyticsEvent event) {
        Bundle params = event.getParams();
        StringBuilder text = new StringBuilder(event.getName());
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        if (event.getPlatforms() != null) {
            text.append(" platforms=").append(event.getPlatforms());
        }
        Log.i(TAG, text.toString());
    }

    public static void setUserProperty(String key, String value) {
        Log.i(TAG, "user property " + key + "=" + value);
    }

    public static void setUserId(String id) {
        userId = id;
        Log.i(TAG, "user id " + id);
    }

    public static String getUserId() {
        return userId;
    }
}
