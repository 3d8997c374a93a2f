/*
 * Keeps the Application in a static field so library code can reach a Context without passing one;
 * init must run first, and both methods throw RuntimeException when no application is set.
 */
package com.minovex.library.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

public class AppHolder {
    @SuppressLint({"StaticFieldLeak"})
    private static Application sApplication;

    public static void init(Application application) {
        if (application != null) {
            sApplication = application;
            return;
        }
        throw new RuntimeException("base library not init exception");
    }

    @NonNull
    public static Context getContext() {
        if (sApplication != null) {
            return sApplication;
        }
        throw new RuntimeException("base library not init exception");
    }
}
