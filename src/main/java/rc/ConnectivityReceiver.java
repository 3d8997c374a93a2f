/*
 * Starts or stops an image preload service as connectivity changes. On Wi-Fi it enqueues the
 * preload job when the receiver is enabled, an activity has started, and the service is not
 * already running. Off Wi-Fi it stops the service if it is running.
 */
package rc;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.NetworkUtils;
import com.minovex.ui.business.color.service.ImageResourcePreloadService;

import java.util.List;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Starts false, so no preload is enqueued until setEnabled(true) is called on this receiver
     * instance.
     */
    private boolean enabled = false;

    /**
     * 判断组件是否在后台还在运行
     */
    private boolean isServiceRunning(Context context, final String className) {
        if (TextUtils.isEmpty(className) || context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 running services are checked, matched by the fully qualified class
        // name string.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo service : services) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (NetworkUtils.isWifiConnected(context)) {
                if (!isServiceRunning(context,
                        "com.minovex.ui.business.color.service.ImageResourcePreloadService") && enabled) {
                    if (BaseApplication.hasActivityStarted()) {
                        // Job ID 1 identifies the preload work; an empty intent is passed, so the
                        // service receives no extras.
                        JobIntentService.enqueueWork(context,
                                ImageResourcePreloadService.class, 1, new Intent());
                    }
                }
            } else {
                // Any state other than Wi-Fi, including no connection at all, stops the service.
                if (isServiceRunning(context, "com.minovex.ui.business.color.service.ImageResourcePreloadService")) {
                    context.stopService(new Intent(context, ImageResourcePreloadService.class));
                }
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
