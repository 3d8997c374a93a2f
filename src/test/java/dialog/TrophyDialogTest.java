/*
 * Checks that finishing the last missing picture of the month shows the trophy dialog once on the
 * home screen, and that its button opens the records screen. The test writes a month row that
 * lacks one day, completes a picture, and waits for DailyBonusManager to raise its show flag. It
 * then starts MainActivity and counts TrophyDialog instances among the shown dialogs, both before
 * and after a pause and resume.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.minovex.App;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.business.dailybonus.DailyBonusActivity;
import com.minovex.ui.business.dailybonus.DailyBonusManager;
import com.minovex.ui.business.dailybonus.entity.MonthInfo;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The month's trophy: shown once when every day of the month has a finished picture. */
@RunWith(RobolectricTestRunner.class)
public class TrophyDialogTest {

    /**
     * Filters the shown dialogs down to trophies, since the home screen opens other dialogs at the
     * same time.
     */
    private static List<Dialog> trophies() {
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        shown.removeIf(d -> !(d instanceof TrophyDialog));
        return shown;
    }

    @Test
    public void theMonthsLastMissingDayShowsTheTrophyOnceAndItOpensTheRecords() throws InterruptedException {
        // every other day of this month already has a finished picture
        DailyBonusManager manager = DailyBonusManager.INSTANCE;
        // Builds this month's row from the current date: the key in yyyy_MM form, and the month
        // plus one because Calendar months start at zero.
        Calendar today = Calendar.getInstance();
        MonthInfo month = new MonthInfo();
        month.monthKey = new SimpleDateFormat("yyyy_MM").format(new Date());
        month.year = today.get(Calendar.YEAR);
        month.month = today.get(Calendar.MONTH) + 1;
        // One day short of a full month, for example 29 in a 30-day month, so a single more
        // finished picture completes it.
        month.completeDays = today.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
        manager.dailyBonusMonthDao.insert(month);
        manager.onCompleteImage("p_sunrise");
        // The completion is handled off the test thread, so the test polls the flag up to 500
        // times at 10 ms.
        for (int i = 0; i < 500 && !manager.IS_SHOW_GET_TROPHY_DIALOG; i++) {
            Thread.sleep(10);
        }

        // the home screen shows it when it comes to the front
        App.markInitialized();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Gives delayed home-screen work a second of looper time to open its dialogs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // (the home screen's other first-run dialogs open alongside)
        assertEquals(1, trophies().size());
        Dialog shown = trophies().get(0);
        assertTrue(shown.isShowing());

        // Coming back to the front must not show the trophy a second time.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("not twice", 1, trophies().size());

        // Clears earlier starts so the next started activity read is the one caused by the click.
        shadowOf(home.get().getApplication()).clearNextStartedActivities();
        shown.findViewById(R.id.btn).performClick();
        Intent records = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(DailyBonusActivity.class.getName(), records.getComponent().getClassName());
        // The click also dismisses the dialog.
        assertFalse(shown.isShowing());
    }
}
