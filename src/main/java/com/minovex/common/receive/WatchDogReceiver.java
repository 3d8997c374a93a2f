package com.minovex.common.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minovex.common.service.WatchDogService;
import com.minovex.library.base.ThreadPools;
import com.minovex.ui.notification.NotificationHelper;

public class WatchDogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        ThreadPools.execute(() -> ensureWatchDogRunning(context));
    }

    private static void ensureWatchDogRunning(Context context) {
        if (!WatchDogService.isServiceRunning(context, "com.minovex.common.service.WatchDogService")) {
            WatchDogService.startWatchDog(context);
            NotificationHelper.getInstance().show(context,null);
        }
    }
}
