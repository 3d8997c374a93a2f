package com.minovex.common.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import log.LogUtil;
import com.minovex.library.base.ThreadPools;
import com.minovex.ui.notification.NotificationHelper;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScheduleService extends JobService {

    public ScheduleService() {
    }

    public static void scheduleJob(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

                JobInfo.Builder builder = new JobInfo.Builder(1,
                        new ComponentName(context.getPackageName(), ScheduleService.class.getName()))
                        .setPersisted(true)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // 7.0以下用周期任务, 7.0及以上用最短延迟
                    builder.setPeriodic(43200000L);
                } else {
                    builder.setMinimumLatency(43200000L);
                }

                int result = jobScheduler.schedule(builder.build());
                LogUtil.debug("jobScheduler execute :" + result);
            } catch (Exception e) {
                LogUtil.debug(e.getMessage());
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogUtil.debug("trace");
        try {
            ThreadPools.execute(this::keepWatchDogAlive);
        } catch (Exception e) {
            LogUtil.debug(e.getMessage());
        }
        return true;
    }

    private void keepWatchDogAlive() {
        if (getApplicationContext() == null) return;

        if (!WatchDogService.isServiceRunning(getApplicationContext(), "com.minovex.common.service.WatchDogService")) {
            NotificationHelper.getInstance().show(getApplicationContext(),null);
            WatchDogService.startWatchDog(getApplicationContext());
        }

    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        LogUtil.debug("trace");

        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

}
