/*
 * Checks that the daily-picture overlay appears at app start when drawing over other apps is
 * allowed, and that tapping it opens that picture through the splash and home screens. A test
 * application grants the overlay permission before start-up and starts the content server. The
 * test waits for one window-manager view, clicks it, and follows each started intent by building
 * the next activity from it. It ends by waiting for the picture's data file to appear.
 */
package dortenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.minovex.TestApp;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.activity.SplashNewActivity;
import com.minovex.ui.business.color.draw.ColorDrawActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.time.Duration;
import java.util.List;

import app.files.FilePaths;

import app.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The daily-picture overlay: shown at the app's start while allowed and on; its tap opens that picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FloatingPushManagerTest.OverlayAllowedApp.class)
public class FloatingPushManagerTest {

    /** The app as it starts on a device whose user allowed the overlay. */
    public static class OverlayAllowedApp extends TestApp {
        static {
            // Runs when the class loads, before the application object exists, so the server is up
            // before start-up asks it for anything. The checked IOException is rethrown unchecked
            // because a static initializer cannot throw it.
            try {
                ContentServer.startForApp();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onCreate() {
            // Set before super.onCreate so start-up already sees the overlay as allowed.
            ShadowSettings.setCanDrawOverlays(true);
            super.onCreate();
        }
    }

    @Test
    public void overlayShowsDailyPictureAndItsTapOpensIt() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        // The shadow window manager lists the views added directly to windows, which is where the
        // overlay goes.
        ShadowWindowManagerImpl overlays = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> shown = overlays.getViews();
        // Polls up to 100 times at 100 ms, idling the looper, until the overlay view is added.
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            shown = overlays.getViews();
        }
        // Exactly one overlay view.
        assertEquals(1, shown.size());

        shown.get(0).findViewById(R.id.rl_content).performClick();
        // Tapping the overlay also removes it.
        assertTrue(overlays.getViews().isEmpty());
        // the tap starts the app through its splash, which hands the push on to the home screen
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashNewActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(SplashNewActivity.class, open).setup();
        Intent main = null; // the splash's start-up runs on real threads
        // Up to 300 turns, each advancing the looper 100 ms and sleeping 20 ms when nothing has
        // started yet, until the splash starts its next screen.
        for (int t = 0; t < 300 && main == null; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if ((main = shadowOf(app).getNextStartedActivity()) == null) Thread.sleep(20);
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Lets the home screen act on the push carried in its intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent picture = shadowOf(app).getNextStartedActivity();
        assertEquals(ColorDrawActivity.class.getName(), picture.getComponent().getClassName());
        // The picture id is found in the extras' text. The extras double as the failure message,
        // so a mismatch shows what was sent.
        assertTrue(picture.getExtras().toString(), picture.getExtras().toString().contains("p_sunrise"));
        // and today's picture is loaded for it
        for (int t = 0; t < 100 && !FilePaths.getDataJsonFile("p_sunrise").exists(); t++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The data file for p_sunrise must exist on disk once the download has had time to finish.
        assertTrue(FilePaths.getDataJsonFile("p_sunrise").exists());
    }
}
