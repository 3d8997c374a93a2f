/*
 * Calls FacebookEvents.reportTutorialCompletion with a goal name, then reads the first line logged
 * under Analyze.TAG, as captured by Robolectric's ShadowLog, and checks the event name and its
 * key=value parameters.
 */
package com.minovex.common.analyze;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.learnings.analyze.Analyze;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The marketing prompts' Facebook events reach the analytics SDK with their parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FacebookEventsTest {
    @Test
    public void tutorialCompletionCarriesTheGoalAndSuccess() {
        // Clearing first makes index 0 below the line this call logs.
        ShadowLog.clear();
        FacebookEvents.reportTutorialCompletion("grt_finish_10pic_3d");
        String logged = ShadowLog.getLogsForTag(Analyze.TAG).get(0).msg;
        assertEquals("fb_mobile_tutorial_completion", logged.split(" ")[0]);
        // The line is split on spaces into the name and key=value tokens. A set makes the checks
        // ignore parameter order, and the goal must appear under both content keys, with success
        // 1.
        java.util.Set<String> params = new java.util.HashSet<>(java.util.Arrays.asList(logged.split(" ")));
        assertEquals(true, params.contains("fb_content=grt_finish_10pic_3d"));
        assertEquals(true, params.contains("fb_content_id=grt_finish_10pic_3d"));
        assertEquals(true, params.contains("fb_success=1"));
    }
}
