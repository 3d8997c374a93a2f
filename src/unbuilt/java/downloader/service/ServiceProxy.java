/*
 * Process-wide holder that picks the download service connection once, at first use:
 * SharedServiceConnection when Config's sharedProcess flag is set, and SeparateServiceConnection
 * otherwise.
 */
package downloader.service;

import com.liulishuo.filedownloader.services.b_2;

import downloader.util.Config;

/**
 * Target: 下载服务连接管理类
 */
public class ServiceProxy implements ServiceConnector {
    public static b_2.a_2 getConnectedService() {
        // Returns the connection as b_2.a_2 only in shared-process mode; in separate-process mode
        // the result is null, so callers must check for it.
        if (getInstance().connection instanceof SharedServiceConnection)
            return (b_2.a_2) getInstance().connection;
        return null;
    }

    private final ServiceConnector connection;

    private ServiceProxy() {
        this.connection = Config.getInstance().sharedProcess
                ? new SharedServiceConnection() : new SeparateServiceConnection();
    }

    public static ServiceProxy getInstance() {
        return ProxyHolder.instance;
    }

    private static final class ProxyHolder {
        private static final ServiceProxy instance = new ServiceProxy();
    }
}
