package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.minovex.ui.business.dailybonus.DailyBonusActivity;
import com.minovex.ui.business.dailybonus.DailyBonusManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The month's trophy: shown once when every day of the month has a finished picture. */
@RunWith(RobolectricTestRunner.class)
public class TrophyDialogTest {

    @Test
    public void showsOnceForACompleteMonthAndOpensTheRecords() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DailyBonusManager.INSTANCE.IS_SHOW_GET_TROPHY_DIALOG = true;
        TrophyDialog.showIfNeeded(activity);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof TrophyDialog && shown.isShowing());

        TrophyDialog.showIfNeeded(activity);
        assertSame("not twice", shown, ShadowDialog.getLatestDialog());

        shown.findViewById(R.id.btn).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyBonusActivity.class.getName(), records.getComponent().getClassName());
        assertFalse(shown.isShowing());
    }
}
