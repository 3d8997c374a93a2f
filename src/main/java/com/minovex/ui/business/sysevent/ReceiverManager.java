/*
 * Routes screen on/off broadcasts so that many receivers share one listener. registerReceiver only
 * records receivers whose filter has screen on or off, keyed by identity hash, and registers any
 * other receiver directly through a ReceiverWrapper. Listening starts from OnAdReady or from a
 * return to the foreground. A ReceiverClient tries to get events from ReceiverService, and if that
 * fails a local receiver is registered instead. Either source feeds dispatchIntent, which waits
 * for an idle main queue and posts each recorded receiver's onReceive to the main thread. In the
 * background, listening can be stopped after a delay and is resumed on return.
 */
package com.minovex.ui.business.sysevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.WorkerThread;

import app.crashreport.CrashlyticsLogger;

import com.minovex.App;
import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.MainThreadHandler;

import java.util.ArrayList;
import java.util.List;

//应用长时间处于后台时，定时取消对亮灭屏广播的监听。
public enum ReceiverManager{
    INSTANCE;

    /**
     * Set when a listen attempt reports its result, success or not, and cleared when listening
     * stops.
     */
    boolean hasListen;
    ReceiverClient receiverClient;
    BroadcastReceiver sysListener;
    Runnable unListenerRunnable;

    //可以配置在不活跃时不抢占screen broadcase
    boolean autoUnlistenWhenInBk = true;
    /**
     * 600 * 1000 ms is ten minutes of background time before listening is dropped.
     */
    static final int UnListenTime = 600 * 1000;
    /**
     * Keyed by System.identityHashCode of each receiver; a receiver whose filter has both actions
     * sits in both arrays.
     */
    SparseArray<BroadcastReceiver> receiverOns = new SparseArray<>();
    SparseArray<BroadcastReceiver> receiverOffs = new SparseArray<>();

    private static void dispatchTimed(BroadcastReceiver receiver, Context context, Intent intent,
                                      String event){

        long start = System.currentTimeMillis();
        receiver.onReceive(context, intent);
        long cost = System.currentTimeMillis() - start;
        // Only logs: a slow receiver still runs to completion and holds the main thread meanwhile.
        if(cost > 5000){

            CrashlyticsLogger.log("Execute " + event + " too long: " +
                    receiver.getClass().getName());
        }
    }

    private boolean dispatchScreenEvent(Intent intent){

        if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){

            dispatchToReceivers(App.getInstance(), intent, receiverOns, "SCREEN_ON");
        }else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){

            dispatchToReceivers(
                    App.getInstance(), intent, receiverOffs, "SCREEN_OFF");
        }
        // Returning false removes this idle handler after one run, so each intent is dispatched
        // once.
        return false;
    }

    private void onServiceIntent(Intent intent){

        if(intent == null){

            return;
        }

        dispatchIntent(intent);
    }

    @WorkerThread
    private void dispatchIntent(Intent intent){

        try{

            // Defers dispatch until the main queue is idle (a binder thread has no queue of its
            // own). Any throwable here is swallowed and the event is dropped.
            MainThreadHandler.postOnMainThread(() -> Looper.myQueue().addIdleHandler(() -> {

                return dispatchScreenEvent(intent);
            }));
        }catch(Throwable ignored){

        }
    }

    private void onListenResult(Boolean succ){

        // On failure the client is dropped and this process registers its own screen receiver;
        // this callback arrives on the thread that ReceiverClient.start created.
        if(!succ){

            receiverClient = null;
            //注册失败，监听系统
            toggleSysListener(true);
        }

        hasListen = true;
    }

    private void dispatchToReceivers(Context context, Intent intent,
                                     SparseArray<BroadcastReceiver> receivers, String identity){

        int count = receivers.size();
        List<BroadcastReceiver> list = new ArrayList<>(count);
        for(int i = 0; i < count; i++){

            list.add(receivers.valueAt(i));
        }

        for(int i = 0; i < count; i++){

            BroadcastReceiver receiver = list.get(i);
            if(receiver != null){

                // Each receiver gets its own main-thread task, so a slow receiver delays the
                // others but does not skip them.
                MainThreadHandler.postOnMainThread(
                        () -> dispatchTimed(receiver, context, intent, identity));
            }
        }
    }

    private void toggleSysListener(boolean listen){

        if(listen){

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            realRegisterReceiver(App.getInstance(), getRawListener(), filter);
        }else{

            if(sysListener != null){

                realUnRegisterReceiver(App.getInstance(), sysListener);
                // Cleared so that the next toggleSysListener(true) builds a fresh receiver through
                // getRawListener.
                sysListener = null;
            }
        }
    }

    private void setListening(BaseApplication context, boolean listen){

        if(listen){

            // A client is started only when no listen is active; the service path is tried first,
            // and the local receiver is only the fallback.
            if(!hasListen){

                receiverClient = new ReceiverClient();
                receiverClient.start(context, this::onServiceIntent, this::onListenResult);
            }
        }else{

            if(hasListen){

                hasListen = false;
                // A null client means the fallback receiver is in use, so that receiver is
                // unregistered instead.
                if(receiverClient != null){

                    receiverClient.stop();
                    receiverClient = null;
                }else{

                    toggleSysListener(false);
                }
            }
        }
    }

    private Intent recordReceiver(BaseApplication context, BroadcastReceiver receiver,
                                  IntentFilter filter){

        // Registering the same receiver again overwrites its entry; the returned null means no
        // sticky intent is handed back, unlike a direct registration.
        int id = System.identityHashCode(receiver);
        if(filter.hasAction(Intent.ACTION_SCREEN_ON)){

            receiverOns.put(id, receiver);
        }
        if(filter.hasAction(Intent.ACTION_SCREEN_OFF)){

            receiverOffs.put(id, receiver);
        }

        return null;
    }

    public void OnAdReady(){

        if(!hasListen){

            MainThreadHandler.postOnMainThread(this::startListening);
        }
    }

    private void startListening(){

        setListening(App.getInstance(), true);
    }

    private void stopListening(){

        setListening(App.getInstance(), false);
    }

    //app进入后台是否自动取消监听
    public void setAutoUnListenScreenOnOffWhenInBk(boolean autoUnlisten){

        autoUnlistenWhenInBk = autoUnlisten;
    }

    public void onEnterBackground(){

        if(!autoUnlistenWhenInBk){

            return;
        }

        if(hasListen){

            if(unListenerRunnable == null){

                // Created once and reused, so onEnterForeground can cancel the exact task that was
                // posted.
                unListenerRunnable = () -> stopListening();
            }

            // Each background entry while listening posts the task again, and stopListening runs
            // after 600000 ms unless cancelled.
            MainThreadHandler.postOnMainThreadDelayed(unListenerRunnable, UnListenTime);
        }
    }

    public void onEnterForeground(){

        if(!autoUnlistenWhenInBk){

            return;
        }

        // Non-null only after a background entry; it stays set after the delayed stop has run, so
        // listening restarts here.
        if(unListenerRunnable != null){

            MainThreadHandler.cancelTask(unListenerRunnable);
            unListenerRunnable = null;

            if(!hasListen){

                setListening(App.getInstance(), true);
            }
        }
    }

    /**
     * Lazily built fallback receiver that sends system screen broadcasts into the same idle-time
     * dispatch used for service events.
     */
    BroadcastReceiver getRawListener(){

        if(sysListener == null){

            sysListener = new BroadcastReceiver(){

                @Override
                public void onReceive(Context context, Intent intent){

                    dispatchIntent(intent);
                }
            };
        }

        return sysListener;
    }

    /**
     * Every direct registration goes through a new ReceiverWrapper, so the system holds the
     * wrapper rather than the caller's receiver.
     */
    public Intent realRegisterReceiver(BaseApplication context, BroadcastReceiver receiver,
                                       IntentFilter filter){

        BroadcastReceiver wrapper = new ReceiverWrapper(receiver);
        return context.registerReceiver(wrapper, filter);
    }

    public void realUnRegisterReceiver(BaseApplication context, BroadcastReceiver receiver){

        BroadcastReceiver wrapper = new ReceiverWrapper(receiver);
        context.unregisterReceiver(wrapper);
    }

    /**
     * 亮灭屏广播的Receiver只记录下来，由统一的监听分发；其它广播直接注册。
     */
    public Intent registerReceiver(BaseApplication context, BroadcastReceiver receiver,
                                   IntentFilter filter){

        if(!filter.hasAction(Intent.ACTION_SCREEN_OFF) &&
                !filter.hasAction(Intent.ACTION_SCREEN_ON)){

            return realRegisterReceiver(context, receiver, filter);
        }

        return recordReceiver(context, receiver, filter);
    }

    public void unregisterReceiver(BaseApplication context, BroadcastReceiver receiver){

        boolean isIn = false;
        int id = System.identityHashCode(receiver);
        if(receiverOns.get(id) != null){

            isIn = true;
            receiverOns.remove(id);
        }
        if(receiverOffs.get(id) != null){

            isIn = true;
            receiverOffs.remove(id);
        }

        // A receiver found in neither array is treated as one that was registered directly.
        if(!isIn){

            realUnRegisterReceiver(context, receiver);
        }

        // Reached after any unregister, direct ones included, so listening is stopped, if active,
        // whenever no screen receivers are recorded.
        if(receiverOns.size() == 0 && receiverOffs.size() == 0){

            setListening(context, false);
        }
    }

    public Intent realRegisterReceiver(BaseApplication context, BroadcastReceiver receiver,
                                       IntentFilter filter, int flag){

        BroadcastReceiver wrapper = new ReceiverWrapper(receiver);
        return context.registerReceiver(wrapper, filter, flag);
    }

    /**
     * Same split as the other overload; recorded screen receivers ignore flag, because the shared
     * listener is registered without it.
     */
    public Intent registerReceiver(BaseApplication context, BroadcastReceiver receiver,
                                   IntentFilter filter, int flag){

        if(!filter.hasAction(Intent.ACTION_SCREEN_OFF) &&
                !filter.hasAction(Intent.ACTION_SCREEN_ON)){

            return realRegisterReceiver(context, receiver, filter, flag);
        }

        return recordReceiver(context, receiver, filter);
    }
}
