package com.minovex.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserUtils {

    /**
     * Opens the url with ACTION_VIEW. With toStore the Play Store app is asked first, and any
     * handler is used when it is not installed. newTask is needed when context is not an Activity.
     * Launch failures are dropped.
     */
    public static void openLink(Context context, String url, boolean toStore, boolean newTask) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (toStore && PackageUtils.isPackageInstalled(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }
}
