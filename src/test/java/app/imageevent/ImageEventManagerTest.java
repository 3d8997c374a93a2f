/*
 * Tests ImageEventManager, which forwards picture funnel steps and timing to a PicEventListener
 * and keeps which steps each picture has passed. start clears the singleton by reflection, builds
 * a new manager and waits on its private ready flag, so stored state has loaded before any report.
 * drain blocks on an empty task submitted to the manager's executor. The tests check dropped and
 * repeated steps, sending cost time only after the coloring steps, and counting a view exposure
 * only once it stays on one picture for a second.
 */
package app.imageevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cytalix.PicEventListener;

/** The picture funnel: each step recorded once, in order, kept across a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageEventManagerTest {
    /**
     * Both listener callbacks append to this list, so one list shows order and counts across
     * restarts.
     */
    private final List<String> events = new ArrayList<>();

    /** A new process: a new manager loads what the last one stored. */
    private ImageEventManager start() throws Exception {
        Field instance = ImageEventManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ImageEventManager manager = ImageEventManager.getInstance();
        // Funnel steps arrive as type/phrase/id; sendEvent carries the cost event, whose pic_id
        // and cost params are recorded.
        manager.init(ApplicationProvider.getApplicationContext(), new PicEventListener() {
            @Override
            public void onPicEvent(String picType, String phrase, String picId) {
                events.add(picType + "/" + phrase + "/" + picId);
            }

            @Override
            public void sendEvent(String name, Bundle params) {
                events.add(name + " " + params.getString("pic_id") + " " + params.getString("cost"));
            }
        });
        Field ready = ImageEventManager.class.getDeclaredField("ready");
        ready.setAccessible(true);
        // Waits at most 500 × 10 ms, about 5 s, for the stored state to load.
        for (int i = 0; i < 500 && !ready.getBoolean(manager); i++) {
            Thread.sleep(10);
        }
        return manager;
    }

    /** Saves run on the manager's own thread: wait until they are done. */
    private void drain() throws Exception {
        // The executor field is static, so it is read with a null target; get() returns once the
        // empty task has run.
        Field executor = ImageEventManager.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((java.util.concurrent.ExecutorService) executor.get(null)).submit(() -> { }).get();
    }

    @Test
    public void eachStepOnceInOrderAndAcrossRestart() throws Exception {
        ImageEventManager manager = start();
        manager.reportEvent("pic_finish", "share", "p1"); // before finish: dropped
        manager.reportEvent("pic_finish", "start_coloring", "p1");
        // The repeated start_coloring is dropped, which is why the expected list holds it only
        // once.
        manager.reportEvent("pic_finish", "start_coloring", "p1");
        manager.reportEvent("pic_finish", "end_coloring", "p1");
        manager.reportEvent("pic_finish", "finish", "p1");
        manager.reportEvent("pic_finish", "share", "p1");
        drain();
        List<String> expected = List.of("pic_finish/start_coloring/p1", "pic_finish/end_coloring/p1",
                "pic_finish/finish/p1", "pic_finish/share/p1");
        assertEquals(expected, events);

        // After the restart, finish and share for p1 are already stored and are dropped; only the
        // new download step is sent, giving five events in all.
        manager = start();
        manager.reportEvent("pic_finish", "finish", "p1");
        manager.reportEvent("pic_finish", "share", "p1");
        manager.reportEvent("pic_finish", "download", "p1");
        assertEquals("pic_finish/download/p1", events.get(events.size() - 1));
        assertEquals(5, events.size());
    }

    @Test
    public void costTimeIsSentOnlyForAFinishedPicture() throws Exception {
        ImageEventManager manager = start();
        manager.startRecord("p2");
        // Cost time reported before any coloring step sends nothing.
        manager.reportEvent("pic_cost_time", "p2", null);
        assertEquals(0, events.size());
        manager.reportEvent("pic_finish", "start_coloring", "p2");
        manager.reportEvent("pic_finish", "end_coloring", "p2");
        manager.reportEvent("pic_cost_time", "p2", null);
        manager.reportEvent("pic_cost_time", "p2", null);
        // The sent pic_id carries a p_ prefix on the raw id.
        assertEquals("pic_cost_time p_p2 0", events.get(events.size() - 1));
        assertEquals(4, events.size());
    }

    @Test
    public void aPictureIsShownWhenItStaysOnItsViewForASecond() throws Exception {
        ImageEventManager manager = start();
        View view = new View(ApplicationProvider.getApplicationContext());
        // trackExposure returns true when it starts timing a picture on a view, and false when
        // that same view and picture are already pending.
        assertTrue(manager.trackExposure(view, "daily_pic", "p3"));
        assertFalse(manager.trackExposure(view, "daily_pic", "p3"));
        // the view is reused for another picture before the second is up
        assertTrue(manager.trackExposure(view, "daily_pic", "p4"));
        // After one second of looper time only p4 is reported, so reusing the view replaced the p3
        // timer; a shown picture is not tracked again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("daily_pic/show/p4"), events);
        assertFalse(manager.trackExposure(view, "daily_pic", "p4"));
    }
}
