/*
 * Checks that analytics events are written to the Analyze log only after the user taps agree in
 * PrivacyPolicyDialog. The test logs one event, shows the dialog and taps agree, then logs the
 * same event again. It counts how often that event appears under the Analyze tag.
 */
package privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.learnings.analyze.Analyze;
import com.minovex.common.analyze.AnalyticsHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/** Analytics events leave the app only once the privacy policy is agreed, from that tap on. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyDialogTest {

    @Test
    public void eventsAreSentOnlyAfterTheUserAgrees() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears earlier output so only this test's lines are counted.
        ShadowLog.clear();
        // Logged before agreeing, so it is expected never to show up.
        AnalyticsHub.logEventWithParams("scr_home");
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.txtv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AnalyticsHub.logEventWithParams("scr_home");
        // The agree tap is itself logged, with the none value.
        assertTrue(ShadowLog.getLogsForTag(Analyze.TAG).stream().anyMatch(l -> l.msg.equals("dlg_policy click_agree=none")));
        // One scr_home line, from the event after agreeing: the earlier one was not sent, either
        // at once or later.
        assertEquals(1, ShadowLog.getLogsForTag(Analyze.TAG).stream().filter(l -> l.msg.equals("scr_home")).count());
    }
}
