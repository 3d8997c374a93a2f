/*
 * Binds to ReceiverService and registers a callback, so broadcasts the service receives reach a
 * caller-supplied listener. start stores the context and listener and moves the blocking work to a
 * new thread. That thread binds, polls until the connection callback sets service or 30 seconds
 * pass, and then calls registerEvent with this process id. The result consumer gets true only when
 * registration succeeds. stop unbinds and clears the context.
 */
package com.minovex.ui.business.sysevent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;
import androidx.core.util.Consumer;

import app.glide.IDaemonReceiverEvent;
import app.glide.IDaemonReceiverService;

public class ReceiverClient{
    Consumer<Intent> intentListener;

    /**
     * Volatile because the connection callback writes it while the worker thread polls it.
     */
    volatile IDaemonReceiverService service;

    Context context;
    ServiceConnection connection;
    boolean bound;

    private IDaemonReceiverEvent.Stub serviceCallback = new IDaemonReceiverEvent.Stub(){
        @Override
        @WorkerThread
        public void onEvent(Intent intent) throws RemoteException{

            // Runs on a binder thread, so the listener is called off the main thread.
            if(intentListener != null){

                intentListener.accept(intent);
            }
        }
    };

    private boolean waitForService(Context context, int timeout){

        bindService(context);
        if(!bound){

            return false;
        }

        int interval = 20;
        // With 30000 ms and 20 ms steps this sleeps up to 1501 times, since the loop still runs
        // once when timeout reaches 0.
        while(timeout >= 0 && service == null){

            try{

                Thread.sleep(interval);
                timeout -= interval;
            }catch(InterruptedException e){

                e.printStackTrace();
                // An interrupt ends the wait early, and the result then depends only on whether
                // service was already set.
                break;
            }
        }

        return service != null;
    }

    private void bindService(Context context){

        Intent intent = new Intent();
        intent.setClassName(context, ReceiverService.class.getName());
        connection = new ServiceConnection(){
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder){

                service = IDaemonReceiverService.Stub.asInterface(iBinder);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName){

                service = null;
            }
        };

        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void registerClient(Context context, Consumer<Boolean> result){
        boolean connectSuccess = waitForService(context, 30000);
        if(!connectSuccess){

            if(result != null){

                result.accept(false);
            }

            return;
        }

        try{

            // The pid is passed along so the service's watchdog can check whether this process is
            // still alive.
            service.registerEvent(android.os.Process.myPid(), serviceCallback);
            if(result != null){

                result.accept(true);
            }
        }catch(Exception e){

            if(result != null){

                result.accept(false);
            }
        }
    }

    public void unbind(){

        if(connection != null && bound){

            try{

                context.unbindService(connection);
            }catch(Exception ignore){

            }
        }
        context = null;
    }

    @MainThread
    public void start(Context context, Consumer<Intent> intentListener, Consumer<Boolean> result){

        this.context = context;
        this.intentListener = intentListener;
        //等待服务连接会阻塞，放到子线程执行。
        new Thread(() -> connectAsync(result)).start();
    }

    private void connectAsync(Consumer result){

        registerClient(context, result);
    }

    public void stop(){

        unbind();
    }
}
