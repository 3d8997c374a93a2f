/*
 * Helpers for recognising the launcher intent and for opening a URL in whatever activity handles
 * ACTION_VIEW, with failures turned into a false result.
 */
package com.minovex.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import log.LogUtil;

import java.util.Set;

public class IntentUtils {

    /**
     * A null intent counts as a launcher entry. Otherwise the action must be ACTION_MAIN, and the
     * first category the set's iterator yields must be CATEGORY_LAUNCHER.
     */
    public static boolean isLauncherIntent(@Nullable Intent intent) {
        if (intent == null) {
            return true;
        }
        String action = intent.getAction();

        Set<String> categories = intent.getCategories();
        String category = "";
        if (categories != null && categories.size() > 0) {
            category = categories.iterator().next();
        }
        boolean isEntry = false;
        if (Intent.ACTION_MAIN.equals(action) && Intent.CATEGORY_LAUNCHER.equals(category)) {
            isEntry = true;
        }
        return isEntry;
    }

    public static boolean openUrl(Context context, String url) {
        // Parse or start failures are caught below and reported as false. Examples are no app
        // handling the URL, or a non-activity context without FLAG_ACTIVITY_NEW_TASK.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            safeStartActivity(context, intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Logs the call and starts the activity unless the intent is null.
    public static void safeStartActivity(Context context, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
