package com.minovex.common.analyze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.learnings.analyze.Analyze;
import com.minovex.abtest.AbTestManager;
import com.minovex.ui.activity.SplashNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.abtest.AbTestConfig;

/** The splash's start-up sets up analytics, the A/B config and crash logging once. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsStartTest {

    @Test
    public void startInitialisesEachOnceAndTheGroupStaysAcrossStarts() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowLog.clear();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashNewActivity.class, launch).setup();
        Intent next = null; // the splash's start-up runs on real threads
        for (int t = 0; t < 300 && next == null; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if ((next = shadowOf(app).getNextStartedActivity()) == null) Thread.sleep(20);
        }
        assertNotNull(next);

        assertEquals(1, ShadowLog.getLogsForTag(Analyze.TAG).stream().filter(l -> l.msg.startsWith("init ")).count());
        // the start's error-level log line is written, at the level errors are written at
        assertTrue(ShadowLog.getLogsForTag("[boot]").stream()
                .anyMatch(l -> l.type == android.util.Log.ASSERT && l.msg.contains("initBusiness")));
        String group = AbTestConfig.getInstance().getCachedGroupId();
        assertTrue(group, group.matches("\\d\\d"));
        assertTrue(ShadowLog.getLogsForTag(Analyze.TAG).stream()
                .anyMatch(l -> l.msg.equals("user property ab_group_id=" + group)));
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(l -> l.msg.equals("key GroupId=" + group)));
        // the asset's values (a number as Gson reads it)
        assertEquals(12, AbTestConfig.getInstance().getInt("canvas_max_scale", 0));
        assertEquals("1", AbTestConfig.getInstance().getCategoryOrderTest());

        // a new process: the A/B SDK starts again as the splash starts it and keeps the group
        ReflectionHelpers.setStaticField(AbTestManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AbTestConfig.class, "instance", null);
        AbTestConfig.getInstance().init(app, 2);
        assertEquals(group, AbTestConfig.getInstance().getCachedGroupId());
        assertEquals(12, AbTestConfig.getInstance().getInt("canvas_max_scale", 0));
    }
}
