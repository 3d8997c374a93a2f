/*
 * Submits one task through runAsync and one background/callback pair through runWithCallback, and
 * records the thread each part runs on. It checks that the background parts leave the test's main
 * thread and that the callback comes back to it. A latch of two waits for both background parts,
 * then the main looper is pumped until the callback lands.
 */
package com.minovex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Work handed to AsyncUtil (daily-bonus records, achievements, awards) really runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncUtilTest {

    @Test
    public void backgroundWorkRunsOffTheMainThreadThenItsCallbackOnIt() throws Exception {
        Thread main = Thread.currentThread();
        List<Thread> ran = new ArrayList<>();
        // Counted down once by the runAsync task and once by the background part of
        // runWithCallback.
        CountDownLatch background = new CountDownLatch(2);
        AsyncUtil.Companion.runAsync(() -> {
            ran.add(Thread.currentThread());
            background.countDown();
        });
        // The first argument runs in the background and the second is the callback, so the
        // callback is what adds the second entry to ran.
        AsyncUtil.Companion.runWithCallback(background::countDown, () -> ran.add(Thread.currentThread()));
        assertTrue(background.await(5, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 5000;
        // The callback waits on the main looper, which Robolectric runs only when idled here. The
        // loop gives up after 5 seconds, and the size check then fails.
        while (ran.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, ran.size());
        assertNotSame(main, ran.get(0));
        assertSame(main, ran.get(1));
    }
}
