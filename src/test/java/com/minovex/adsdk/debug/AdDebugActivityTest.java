/*
 * Walks the ad debug flow end to end. A click on the debug page's entry starts AdDebugActivity.
 * Its log switch stores "1" under the log-to-text key and reveals the log button, which starts a
 * log screen showing a line written through AdLogger. The delete button then clears the key and
 * hides the button again.
 */
package com.minovex.adsdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.minovex.App;
import com.minovex.adsdk.R;
import com.minovex.adsdk.common.AdPrefs;
import com.minovex.adsdk.common.util.AdLogger;
import com.minovex.ui.business.debug.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad debug screen opened from the debug page's entry, its log switch and the log screen. */
@RunWith(RobolectricTestRunner.class)
public class AdDebugActivityTest {

    @Test
    public void debugPageEntryOpensTheAdDebugScreenItsLogSwitchAndLog() {
        // Marks the app initialised as the splash would, since this test never runs the splash.
        App.markInitialized();
        DebugActivity host = Robolectric.buildActivity(DebugActivity.class).setup().get();
        host.findViewById(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.show_grt_debug_view)
                .performClick();
        // Robolectric records started intents instead of launching them, so each captured intent
        // is replayed into the next built activity.
        Intent started = shadowOf(host).getNextStartedActivity();
        AdDebugActivity debug = Robolectric.buildActivity(AdDebugActivity.class, started).setup().get();

        View logBtn = debug.findViewById(R.id.log_btn);
        assertEquals(View.INVISIBLE, logBtn.getVisibility());
        Switch logSw = debug.findViewById(R.id.log_sw);
        logSw.performClick();
        assertEquals("1", AdPrefs.getString(debug, "test_ad_log_to_txt_key", ""));
        assertEquals(View.VISIBLE, logBtn.getVisibility());

        AdLogger.log("ADSDK_Test", "rewarded loaded");
        logBtn.performClick();
        Intent log = shadowOf(debug).getNextStartedActivity();
        AdLogActivity logScreen = Robolectric.buildActivity(AdLogActivity.class, log).setup().get();
        TextView logTv = logScreen.findViewById(R.id.log_tv);
        // The logged line appears on the log screen as tag, colon, message.
        assertTrue(logTv.getText().toString().contains("ADSDK_Test: rewarded loaded"));

        debug.findViewById(R.id.delete_btn).performClick();
        // The default "x" differs from "", so this passes only if the key holds an empty value
        // rather than being absent.
        assertEquals("", AdPrefs.getString(debug, "test_ad_log_to_txt_key", "x"));
        assertEquals(View.INVISIBLE, logBtn.getVisibility());
    }
}
