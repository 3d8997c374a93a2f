/*
 * Service that watches screen on/off broadcasts for one client and forwards each one over binder.
 * onBind creates a single ServiceBinder attached to the service. registerEvent stores the client's
 * pid and callback, registers the screen receiver and starts a watchdog. Every 30 seconds the
 * watchdog checks /proc for the client pid, and once it is gone it releases everything and exits
 * the process. release also runs from onDestroy.
 */
package com.minovex.ui.business.sysevent;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import app.glide.IDaemonReceiverEvent;
import app.glide.IDaemonReceiverService;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ReceiverService extends Service{

    ServiceBinder binder;

    @Nullable
    @Override
    public IBinder onBind(Intent intent){

        // One binder is shared by every bind; attach must run before registerEvent, which uses its
        // context.
        if(binder == null){

            binder = new ServiceBinder();
            binder.attach(this);
        }
        return binder;
    }

    @Override
    public void onDestroy(){

        android.os.Process.myPid();
        if(binder != null){

            binder.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent){

        return super.onUnbind(intent);
    }

    class ServiceBinder extends IDaemonReceiverService.Stub{

        int pid;
        Context context;
        IDaemonReceiverEvent callback;
        BroadcastReceiver screenReceiver;
        Timer watchdog;

        private BroadcastReceiver getScreenReceiver(){

            if(screenReceiver == null){

                screenReceiver = new BroadcastReceiver(){
                    @Override
                    public void onReceive(Context context, Intent intent){

                        try{

                            // Null after release, so broadcasts that arrive late are dropped.
                            if(callback != null){

                                callback.onEvent(intent);
                            }
                        }catch(RemoteException e){

                            // A failed call is only printed, and the receiver stays registered.
                            e.printStackTrace();
                        }
                    }
                };
            }

            return screenReceiver;
        }

        private boolean isProcessAlive(){

            try{

                String procFilePath = "/proc/" + pid;
                File procFile = new File(procFilePath);
                // An existing /proc entry counts as alive, and an exception during the check also
                // counts as alive, so an error never ends the service.
                if(procFile.exists()){

                    return true;
                }
            }catch(Exception e){

                return true;
            }

            return false;
        }

        @Override
        public void registerEvent(int pid, IDaemonReceiverEvent daemonReceiverEvent)
                throws RemoteException{

            this.pid = pid;
            callback = daemonReceiverEvent;
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(getScreenReceiver(), screenFilter);
            startWatchdog();
        }

        public void release(){

            // Unregister errors are ignored so that the rest of release still clears the callback
            // and stops the timer.
            if(screenReceiver != null && context != null){

                try{

                    context.unregisterReceiver(screenReceiver);
                }catch(Throwable ignore){

                }
            }
            screenReceiver = null;
            callback = null;
            if(watchdog != null){

                watchdog.cancel();
                watchdog = null;
            }
        }

        // 客户端进程不在时释放并退出服务进程
        private void startWatchdog(){

            if(watchdog != null){

                // A repeated registerEvent replaces the old timer instead of running two.
                watchdog.cancel();
            }
            watchdog = new Timer();
            // The first check runs after 30000 ms, then every 30000 ms, on the Timer's own thread.
            watchdog.schedule(new TimerTask(){
                @Override
                public void run(){

                    if(!isProcessAlive()){

                        release();
                        // Ends the whole process the service runs in, not just this service.
                        System.exit(0);
                    }
                }
            }, 30 * 1000, 30 * 1000);
        }

        void attach(Context context){

            this.context = context;
        }
    }
}
