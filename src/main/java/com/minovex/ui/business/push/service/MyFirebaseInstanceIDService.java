/*
 * Runs when Firebase refreshes the instance ID token: it reads the current FCM token, logs it
 * under the FireBasePush tag, then has PushManager sync the token using the application instance.
 */
package com.minovex.ui.business.push.service;

import log.LogUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.minovex.App;
import com.minovex.ui.business.push.PushManager;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        //获取fcm的token
        String token = FirebaseInstanceId.getInstance().getToken();
        LogUtil.debug("FireBasePush", "onTokenRefresh  token is " + ":" + token);
        PushManager.syncToken(App.instance);
    }
}
