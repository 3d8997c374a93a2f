package com.minovex.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class WatchDogInnerService extends Service {
    public static boolean started = false;

    public WatchDogInnerService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(WatchDogInnerService.this);
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            builder.setSmallIcon(R.drawable.ic_notify);
            startForeground(1000, builder.build());
            //noinspection deprecation
            stopForeground(true);
            stopSelf();
            started = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
