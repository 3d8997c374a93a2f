/*
 * Cancels the notification with the fixed ID through the system NotificationManager taken from the
 * application context, printing and swallowing any exception.
 */
package notify;

import android.app.NotificationManager;
import android.content.Context;

import com.minovex.common.base.BaseApplication;

public class NotificationHelper extends BaseNotifier {
    public static final int NOTIFICATION_ID = 660001;

    public static void cancelNotification() {
        try {
            final NotificationManager manager = (NotificationManager) BaseApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
