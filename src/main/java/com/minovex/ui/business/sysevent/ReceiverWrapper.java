/*
 * ReceiverManager hands the system a new one of these for each direct registration, with the
 * caller's receiver held in target.
 */
package com.minovex.ui.business.sysevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//对注册的Receiver进行一层封装，收到的广播转发给被封装的Receiver。
public class ReceiverWrapper extends BroadcastReceiver{

    public final BroadcastReceiver target;

    public ReceiverWrapper(BroadcastReceiver receiver){

        super();
        target = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent){

        target.onReceive(context, intent);
    }
}
