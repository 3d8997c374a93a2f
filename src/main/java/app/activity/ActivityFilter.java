/*
 * Lazily built singleton that reports whether an Activity class is in its held list, answering
 * false for a null class or while no list is held.
 */
package app.activity;

import android.app.Activity;

import java.util.List;

public class ActivityFilter {
    private List<Class<? extends Activity>> activities;

    private static class SingletonHolder {
        private static final ActivityFilter instance = new ActivityFilter();
    }

    public static ActivityFilter getInstance() {
        return ActivityFilter.SingletonHolder.instance;
    }

    private ActivityFilter() {
    }

    public boolean isListed(Class<? extends Activity> activity) {
        if (activity == null || activities == null) {
            return false;
        }
        return activities.contains(activity);
    }
}
