/*
 * Single enum instance that tells registered listeners when the Home key sends the app to the
 * background. Adding a listener lazily registers one broadcast receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS on the application context, and removing the last listener
 * unregisters it. The receiver checks that the reason extra equals the home key value and then
 * calls every listener with null.
 */
package com.minovex.ui.business.sysevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.minovex.App;

import java.util.ArrayList;
import java.util.List;

public enum HomekeyListener{
    INSTANCE;

    /**
     * Created on the first addListener; a listener added twice is called twice per press.
     */
    List<Consumer<Void>> _listeners;

    BroadcastReceiver _broadcastReceiver;

    private void notifyListeners(){

        if(_listeners == null){

            return;
        }

        for(Consumer<Void> listener : _listeners){

            listener.accept(null);
        }
    }

    private void registerHomeKeyReceiver(){

        // This guard keeps a single receiver registered no matter how many listeners are added.
        if(_broadcastReceiver == null){

            BroadcastReceiver receiver = new BroadcastReceiver(){
                String SYSTEM_REASON = "reason";
                String SYSTEM_HOME_KEY = "homekey";

                @Override
                public void onReceive(Context context, Intent intent){

                    String action = intent.getAction();
                    if(action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                        //表示按了home键,程序直接进入到后台
                        if(TextUtils.equals(intent.getStringExtra(SYSTEM_REASON), SYSTEM_HOME_KEY)){

                            notifyListeners();
                        }
                    }
                }
            };
            try{

                App.getInstance().registerReceiver(receiver,
                        new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                // Stored only after registration succeeds, so a failed attempt is retried on the
                // next addListener.
                _broadcastReceiver = receiver;
            }catch(Exception e){

            }
        }
    }

    private void unregisterHomeKeyReceiver(){

        if(_broadcastReceiver != null){

            try{

                App.getInstance().unregisterReceiver(_broadcastReceiver);
                _broadcastReceiver = null;
            }catch(Exception e){

            }
        }
    }

    public void addListener(Consumer<Void> listener){

        if(_listeners == null){

            _listeners = new ArrayList<>();
        }

        _listeners.add(listener);

        registerHomeKeyReceiver();
    }

    public void removeListener(Consumer<Void> listener){

        if(listener == null || _listeners == null){

            return;
        }

        _listeners.remove(listener);

        // The receiver stays registered while any listener remains in the list.
        if(_listeners.size() == 0){

            unregisterHomeKeyReceiver();
        }
    }
}
