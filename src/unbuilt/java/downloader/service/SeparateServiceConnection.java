/*
 * Connection to the download service that runs in a separate process. It names the
 * SeparateProcessService class, converts the IBinder into a RemoteService, and registers a
 * receiver whose onMessage hands each incoming MessageSnapshot to the MessageDispatcher singleton.
 */
package downloader.service;

import android.os.IBinder;
import android.os.RemoteException;

import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.services.FileDownloadService;

import downloader.connection.BaseServiceConnection;
import downloader.message.MessageDispatcher;
import downloader.remote.RemoteService;
import downloader.remote.RemoteServiceStub;

class SeparateServiceConnection
        extends BaseServiceConnection<SeparateServiceConnection.SeparateMessageReceiver, RemoteService> {

    protected static class SeparateMessageReceiver extends RemoteServiceStub.RemoteServiceStubBase {

        @Override
        public void onMessage(MessageSnapshot snapshot) throws RemoteException {
            MessageDispatcher.getInstance().dispatch(snapshot);
        }

    }

    SeparateServiceConnection() {
        super(FileDownloadService.SeparateProcessService.class);
    }

    @Override
    protected SeparateMessageReceiver createCallback() {
        return new SeparateMessageReceiver();
    }

    @Override
    protected RemoteService asInterface(IBinder iBinder) {
        return RemoteService.Stub.asInterface(iBinder);
    }

    @Override
    protected void registerCallback(RemoteService remoteService, SeparateMessageReceiver receiver)
            throws RemoteException {
        remoteService.register(receiver);
    }

    @Override
    protected void unregisterCallback(RemoteService remoteService, SeparateMessageReceiver receiver)
            throws RemoteException {
        remoteService.unregister(receiver);
    }

}
