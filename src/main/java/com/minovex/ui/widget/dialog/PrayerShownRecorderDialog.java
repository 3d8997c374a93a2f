/*
 * Writes the current days-since-first-launch index to LAST_SHOW_PRAYER_DAY; PrayerDialog.show
 * calls it each time it shows.
 */
package com.minovex.ui.widget.dialog;

import com.minovex.library.base.MmkvStore;

import app.meta.AppInfo;

public class PrayerShownRecorderDialog extends LifecycleAlertDialog {

    public static void recordLastShownDay() {
        MmkvStore.putInt("LAST_SHOW_PRAYER_DAY", AppInfo.getDaysSinceFirstLaunch());
    }

    protected PrayerShownRecorderDialog() {
        super(null);
    }
}
