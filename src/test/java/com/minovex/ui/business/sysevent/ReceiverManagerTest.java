/*
 * Checks that a screen-off broadcast reaches a receiver the app registered once start-up has run
 * and ReceiverManager is listening. The test hands the client a real ReceiverService binder,
 * registers a receiver that records actions, and starts the splash from the launcher intent. It
 * then waits for ReceiverManager.hasListen before sending the broadcast, because the listening is
 * set up during start-up.
 */
package com.minovex.ui.business.sysevent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.minovex.ui.activity.SplashNewActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screen on/off multiplexer: once the start's ads are ready it listens through ReceiverService and hands events on. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverManagerTest {

    @Test
    public void screenOffReachesRecordedReceiverOnceAdsAreReady() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        // the device creates the bound service the client asks for
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ReceiverService.class),
                Robolectric.buildService(ReceiverService.class).create().get().onBind(new Intent()));
        // Actions in the order they arrive, so a duplicate delivery would show as a second entry.
        List<String> got = new ArrayList<>();
        // Registered through the application context like any other app receiver, filtered to
        // screen off only.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        // The launcher intent starts the app the way a device would, which runs the start-up that
        // leads to listening.
        Robolectric.buildActivity(SplashNewActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Moves the looper clock five seconds ahead so delayed start-up steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Polls up to 100 times at 50 ms, about five seconds of real time, idling the looper each
        // turn so callbacks from other threads get to run.
        for (int i = 0; i < 100 && !ReceiverManager.INSTANCE.hasListen; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one screen-off entry: the event arrives once, not zero times or twice.
        assertEquals(List.of(Intent.ACTION_SCREEN_OFF), got);
    }
}
