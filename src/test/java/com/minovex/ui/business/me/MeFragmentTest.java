/*
 * Tests the My works tab inside the real MainActivity. setUp clears the store, opens home, clicks
 * the tab's button on the bottom bar and picks the MeFragment from the fragment manager. colour
 * writes, for one picture, what the colouring screen leaves behind: the entity, a thumbnail file,
 * the saved image and that image's modification time, which sets the ordering. The tests then
 * check the list order and the tap dialog, sign-in followed by sync, and the premium card opening
 * the subscription screen.
 */
package com.minovex.ui.business.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.App;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.activity.LoginActivity;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.setting.activity.subs.SubscriptionActivity;
import com.minovex.ui.widget.CommonBottomBarView;
import com.minovex.ui.widget.dialog.ImagePrepareDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.files.FilePaths;
import app.files.ImgCacheManager;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/** The My works tab of the home screen: this run's pictures, and the account's sign-in and sync. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    /**
     * Both fields are reassigned in setUp for each test.
     */
    private MainActivity main;
    private MeFragment fragment;

    @Before
    public void setUp() {
        // The store is cleared before home is built, so the screen starts from empty saved values.
        MmkvStore.clearAll();
        App.markInitialized();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonBottomBarView bar = main.findViewById(R.id.cbbv_bottom);
        // Clicks the bar's child at TAB_ME, and idle() lets the resulting fragment transaction
        // run.
        bar.getChildAt(MainActivity.TAB_ME).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last MeFragment found. If none is present, fragment stays null and the tests
        // fail on first use.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                fragment = (MeFragment) f;
            }
        }
    }

    /**
     * Makes up to 400 passes of idle plus 25 ms, about 10 s in all, then asserts the condition so
     * a timeout shows as a failure.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** What the colouring screen leaves behind for a picture coloured at that time. */
    private static void colour(String id, boolean finished, long time) throws Exception {
        ImgEntity entity = new ImgEntity();
        entity.setId(id);
        entity.setCategory("animals");
        ImgCacheManager.saveEntity(entity);
        // The parent directory is created first, since createNewFile fails without it.
        File thumb = FilePaths.getThumbFile(id);
        thumb.getParentFile().mkdirs();
        thumb.createNewFile();
        ImgCacheManager.saveImage(finished, new int[]{3, 1}, id, 1);
        // The executed file exists only after saveImage, so its time is set last. setLastModified
        // returns false on failure, which the assertion catches.
        assertTrue(FilePaths.getExecutedFile(id).setLastModified(time));
    }

    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < fragment.itemList.size(); i++) {
            ids.add(((ImgEntity) fragment.itemList.get(i).getData()).getId());
        }
        return ids;
    }

    @Test
    public void thisRunsPicturesAreListedNewestFirstAndATapOffersThem() throws Exception {
        // The times are 300 s ago for p_fig, 200 s for p_lamb and 100 s for p_dove.
        long now = System.currentTimeMillis();
        colour("p_fig", false, now - 300_000);
        colour("p_lamb", true, now - 200_000);
        colour("p_dove", true, now - 100_000);

        // One event, for p_dove, is posted, and the wait shows that the fragment then lists all
        // three pictures.
        EventBus.getDefault().post(new ColorImageChangeEvent("p_dove"));
        waitUntil(() -> fragment.itemList.size() == 3);
        // pictures still being coloured come before the finished ones
        assertEquals(List.of("p_fig", "p_dove", "p_lamb"), shownIds());

        RecyclerView grid = fragment.requireView().findViewById(R.id.recyclerView);
        // The grid is measured and laid out by hand at 1080 by 4000, so its first child exists for
        // the click.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImagePrepareDialog dialog = (ImagePrepareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each of the four actions in the dialog must be shown for a picture that is still being
        // coloured.
        for (int id : new int[]{R.id.continue_view, R.id.restart, R.id.share, R.id.download}) {
            assertEquals(View.VISIBLE, dialog.findViewById(id).getVisibility());
        }
    }

    @Test
    public void signInFromMyWorksThenSyncWithTheAccount() throws Exception {
        View root = fragment.requireView();
        root.findViewById(R.id.text_login).performClick();
        // The sign-in screen is built from the captured intent, so it opens exactly as the tab
        // asked.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, login).setup().get()
                .findViewById(R.id.login_google).performClick();
        // The sign-in result is expected once the looper idles, and the tab then shows its sync
        // row.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoginUserManager.getInstance().isLogin());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_sync_data).getVisibility());

        root.findViewById(R.id.layout_sync_data).performClick();
        // Syncing stores a non-zero key_sync_time, so polling that value tells when the sync has
        // finished.
        waitUntil(() -> MmkvStore.getLong("key_sync_time", 0L) != 0L);
        assertNotNull(LoginUserManager.getInstance().getJsonUrl());
        // The last-sync label must no longer read as not synced.
        assertNotEquals(main.getString(R.string.not_synced),
                ((android.widget.TextView) root.findViewById(R.id.text_last_sync_time)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePremiumCardOpensTheSubscriptionScreen() {
        fragment.requireView().findViewById(R.id.purchase_view).performClick();
        // Builds the subscription screen from the intent the card click queued on home.
        SubscriptionActivity subscribe = Robolectric.buildActivity(SubscriptionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(subscribe.findViewById(R.id.image).getHeight() > 0);
    }
}
