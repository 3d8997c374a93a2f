/*
 * Handles a broadcast by queueing one task on ThreadPools rather than working inline in onReceive.
 * The task starts the watchdog service and then sets up notifications, and the intent is never
 * read.
 */
package com.minovex.common.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minovex.library.base.ThreadPools;
import com.minovex.ui.notification.NotificationHelper;

import com.minovex.common.service.WatchDogService;

public class BootCompletedReceive extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        ThreadPools.execute(() -> {
            WatchDogService.startWatchDog(context);
            NotificationHelper.getInstance().setup(context, null);
        });
    }
}
