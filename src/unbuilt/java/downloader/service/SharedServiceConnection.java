/*
 * Connection to the download service in the main process. When the service handler arrives through
 * a, it is stored, the tasks queued in pendingTasks run, and a connected event naming the shared
 * service class is posted through DownloadManager.
 */
package downloader.service;

import com.liulishuo.filedownloader.event.DownloadServiceConnectChangedEvent;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.services.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Target: 主进程下载连接管理
 */
class SharedServiceConnection implements ServiceConnector, b_2.a_2 {

    private final static Class<?> serviceClass = FileDownloadService.SharedMainProcessService.class;

    private b_2 service;

    private boolean connected = false;

    private final ArrayList<Runnable> pendingTasks = new ArrayList<>();

    @Override
    public void a(b_2 handler) {
        this.service = handler;
        // Copying and clearing before running means that a task which queues another task adds to
        // the emptied list instead of changing the list being iterated.
        List<Runnable> pendingTasks = (List<Runnable>) this.pendingTasks.clone();
        this.pendingTasks.clear();
        for (Runnable r : pendingTasks) {
            r.run();
        }
        DownloadManager.getInstance().post(new DownloadServiceConnectChangedEvent(
                DownloadServiceConnectChangedEvent.ConnectStatus.connected, serviceClass
        ));
    }

}
