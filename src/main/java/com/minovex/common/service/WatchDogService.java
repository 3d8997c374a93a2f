package com.minovex.common.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import log.LogUtil;
import com.minovex.library.base.ThreadPools;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class WatchDogService extends Service {

    private static String TAG = "WatchDogService";
    private ScreenReceiver screenReceiver;
    private boolean destroyed;


    public WatchDogService() {
    }


    public static void startWatchDog(Context context) {
        try {
            Intent intent = new Intent(context, WatchDogService.class);
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "watch dog launch failed, cause : " + e.getMessage());
        }
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceName.equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册广播接收器
        registerScreenReceiverAsync(); // 开始监听广播

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterScreenReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Android 4.3之前设置前台服务的方式
                startForeground(1000, new Notification());
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (!WatchDogInnerService.started) {
                    // Android 4.3开始使用内部Service的方式来隐藏前台服务的通知栏
                    startService(new Intent(WatchDogService.this, WatchDogInnerService.class));

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                    builder.setPriority(NotificationCompat.PRIORITY_MIN);
                    builder.setSmallIcon(R.drawable.ic_notify);
                    startForeground(1000, builder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void registerScreenReceiverAsync() {
        try {
            ThreadPools.execute(this::registerScreenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 注册广播接收器
    private synchronized void registerScreenReceiver() {
        LogUtil.error("ScreenReceiver", "registerScreenReceiver___null");
        if (destroyed || screenReceiver != null) return;
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        screenReceiver = new ScreenReceiver();
        registerReceiver(screenReceiver, intentFilter);
        LogUtil.error("ScreenReceiver", "registerScreenReceiver___OK");
    }

    private synchronized void unregisterScreenReceiver() {
        destroyed = true;
        try {
            if (screenReceiver == null) return;
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        } catch (Exception e) {
            LogUtil.debug("trace");
        }
    }

    public static class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

}
