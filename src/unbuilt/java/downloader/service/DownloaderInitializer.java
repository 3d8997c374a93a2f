/*
 * Setup entry point: stores the application context in AppContext, creates a SharedConnection,
 * passes it to c_2.j().o, and returns that same instance to the caller.
 */
package downloader.service;

import android.app.Application;

import com.liulishuo.filedownloader.download.c_2;

import downloader.connection.InitParams.SharedConnection;
import downloader.util.AppContext;

public class DownloaderInitializer {
    private static final Object initLock = new Object();
    private static final Object instanceLock = new Object();

    public static SharedConnection initialize(Application application) {
        AppContext.setContext(application.getApplicationContext());
        SharedConnection sharedConnection = new SharedConnection();
        c_2.j().o(sharedConnection);
        return sharedConnection;
    }
}
