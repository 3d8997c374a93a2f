/*
 * Checks account deletion from end to end. A local sign-in result is parsed and logged in, and
 * then a store flag, an achievement row and a daily bonus row are seeded. The remove button and
 * its confirm dialog send the request to the ContentServer started once for the class. The test
 * polls until the button is hidden, then checks that the user is signed out and that each seeded
 * item is gone.
 */
package com.minovex.ui.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.minovex.App;
import com.minovex.data.local.user.LoginResult;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.data.local.user.User;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.dailybonus.entity.DailyBonusDayInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import achievement2.AchievementManager;
import achievement2.AppDatabaseHolder;
import app.server.ContentServer;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;
import signin.LocalSignIn;

/** Deleting the account asks the server, then wipes this device and signs out. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAccountActivityTest {

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        // The server is started once before any test, so the activity's delete request has
        // somewhere to go.
        ContentServer.startForApp();
    }

    @Test
    public void deleteWipesLocalDataAndSignsOut() throws InterruptedException {
        User user = GsonUtil.fromJson(LocalSignIn.signIn(ApplicationProvider.getApplicationContext(), User.FROM_FACEBOOK),
                LoginResult.class).getUserInfo();
        LoginUserManager.getInstance().login(user);
        MmkvStore.putBoolean("key_is_hide_complete_image", true);
        AchievementManager.getInstance().insertAchievement("2");
        DailyBonusDayInfo claimedDay = new DailyBonusDayInfo();
        claimedDay.dateKey = "2026-12-01";
        claimedDay.finishCount = 1;
        AppDatabaseHolder.getInstance().getDatabase().getDailyBonusDayDao().insert(claimedDay);

        App.markInitialized();
        // The activity is built only after all the data is seeded, so the wipe has something to
        // remove.
        RemoveAccountActivity activity = Robolectric.buildActivity(RemoveAccountActivity.class).setup().get();
        activity.findViewById(R.id.remove_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button of the confirm dialog starts the deletion.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This polls at most 400 times at 25 ms each, about ten seconds. The button being hidden
        // is the signal that the request and the wipe have finished; if it never hides, the next
        // assert fails.
        for (int i = 0; i < 400 && activity.findViewById(R.id.remove_btn).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals(View.GONE, activity.findViewById(R.id.remove_btn).getVisibility());
        assertFalse(LoginUserManager.getInstance().isLogin());
        // Because the default is false, this passes whether the key was removed or reset to false.
        assertFalse(MmkvStore.getBoolean("key_is_hide_complete_image", false));
        assertTrue(AppDatabaseHolder.getInstance().getDatabase().getAchievementDao().getAll().isEmpty());
        // A null from findByDate means the row seeded under that key was deleted.
        assertNull(AppDatabaseHolder.getInstance().getDatabase().getDailyBonusDayDao().findByDate("2026-12-01"));
    }
}
