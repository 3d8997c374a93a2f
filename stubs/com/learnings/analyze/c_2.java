/*
 * Stand-in for a helper of the vendor analytics SDK (not served) that the app calls under its
 * shortened name: g gives the install's own id (made once, kept in the "analyze" preferences);
 * q notes that the app was opened from a notification, in the stand-in Analyze's log.
 */
package com.learnings.analyze;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class c_2 {
    public static synchronized String g(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("analyze", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static void q(Intent intent) {
        Log.i(Analyze.TAG, "opened from notification " + intent.getAction());
    }
}
