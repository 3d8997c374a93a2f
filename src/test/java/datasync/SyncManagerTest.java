/*
 * Checks that a signed-in user's hints and finished pictures go up to the account and come back on
 * a device that has lost them. The test signs in locally, adds hints, saves a finished picture and
 * syncs. It then clears local storage, logs the same account in again and syncs a second time.
 * Syncs use the ContentServer started once for the class. Pictures arrive after the sync reports
 * completion, so the test waits for them separately.
 */
package datasync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.user.LoginResult;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.data.local.user.User;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.pay.TipManager;
import com.minovex.ui.business.sync.SyncErrorException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.files.ImgCacheManager;
import app.server.ContentServer;
import signin.LocalSignIn;

/** A signed-in user's data goes up to the account and comes down on a fresh device. */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {

    /**
     * Started once, before any test, so every sync in the class has a server to talk to.
     */
    @BeforeClass
    public static void startServer() throws java.io.IOException {
        ContentServer.startForApp();
    }

    /**
     * Runs one sync and blocks until its listener reports the end. The one-element arrays let the
     * anonymous listener write results that the enclosing method then reads.
     */
    private static void sync() throws InterruptedException {
        boolean[] done = {false};
        SyncErrorException[] error = {null};
        SyncManager.getInstance().startSync(new SyncManager.SyncListener() {
            @Override
            public void onError(SyncErrorException e) {
                error[0] = e;
                done[0] = true;
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        // Up to 400 turns of 25 ms, about ten seconds, idling the main looper so listener calls
        // posted there get delivered.
        for (int i = 0; i < 400 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("sync did not end", done[0]);
        // Completion alone is not enough: any reported error fails the test.
        assertEquals(null, error[0]);
    }

    @Test
    public void hintsAndPicturesGoUpAndComeBackOnAFreshDevice() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        MmkvStore.clearAll();
        User user = GsonUtil.fromJson(LocalSignIn.signIn(context, User.FROM_GOOGLE), LoginResult.class).getUserInfo();
        LoginUserManager.getInstance().login(user);
        // Adds 5 paid hints. The total, including whatever was there before, becomes the figure
        // the second sync must restore.
        TipManager.addPayedTips(5);
        int hints = TipManager.getTipCount();
        // a picture of the server's finished on this device
        ImgEntity rose = new ImgEntity();
        rose.setId("p_rose");
        ImgCacheManager.saveEntity(rose);
        // Stores the picture as finished, so the upload has a finished picture to carry.
        ImgCacheManager.saveImage(true, new int[]{2, 1}, "p_rose", 1);

        sync();
        // After the upload the user has a JSON URL set.
        assertNotNull(LoginUserManager.getInstance().getJsonUrl());

        // A fresh device: nothing stored but the same account.
        User account = LoginUserManager.getInstance().getUser();
        MmkvStore.clearAll();
        ImgCacheManager.deleteImage("p_rose");
        LoginUserManager.getInstance().login(account);
        // Clearing the store loses the hints, so the count falls below the recorded total until
        // the account is synced again.
        assertTrue(TipManager.getTipCount() < hints);
        assertNull(ImgCacheManager.loadEntity("p_rose"));

        sync();
        // The second sync brings the count back to exactly the uploaded total.
        assertEquals(hints, TipManager.getTipCount());
        // the pictures come after the sync ends; then My works lists it again, finished
        for (int i = 0; i < 400 && !ImgCacheManager.isDoneId("p_rose"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(ImgCacheManager.isDoneId("p_rose"));
        // p_rose is listed first among the finished pictures.
        assertEquals("p_rose", ImgCacheManager.listImgStamps(true).get(0).first);
    }
}
