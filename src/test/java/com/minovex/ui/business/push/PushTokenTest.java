/*
 * Checks that a push token refresh reaches the app and subscribes its topics. The refresh intent
 * is first resolved through the package manager to prove the manifest routes it to
 * MyFirebaseInstanceIDService. That service is then started under Robolectric, and each message it
 * logs under the FirebaseMessaging tag is read as one topic subscription. Exactly five are
 * expected, including "subscribe android" and "subscribe 750".
 */
package com.minovex.ui.business.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.test.core.app.ApplicationProvider;

import com.minovex.ui.business.push.service.MyFirebaseInstanceIDService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A push token refresh: the manifest's token service hands it to PushManager, which subscribes the app's topics. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void tokenRefreshSubscribesCommonTopics() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        ResolveInfo service = app.getPackageManager().resolveService(refresh, 0);
        // resolveService returns null when no service in this package handles the action, so a
        // missing declaration fails here with a NullPointerException rather than an assertion
        // message.
        assertEquals(MyFirebaseInstanceIDService.class.getName(), service.serviceInfo.name);

        // create runs onCreate, and startCommand(0, 1) hands the service the refresh intent with
        // no flags and start id 1, the way the system would deliver it.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh).create().startCommand(0, 1);

        List<String> topics = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseMessaging")) {
            topics.add(item.msg);
        }
        assertTrue(topics.toString(), topics.contains("subscribe android"));
        assertTrue(topics.toString(), topics.contains("subscribe 750"));
        // The collected messages form a list, so a topic logged twice counts twice and breaks this
        // total.
        assertEquals(5, topics.size());
    }
}
