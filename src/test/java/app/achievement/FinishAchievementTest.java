/*
 * Follows the "Art Collector" achievement, seeded as achievement "2", from finished pictures to a
 * claimed reward. AchievementManager in this package counts each finished picture, while the one
 * in achievement2 seeds the items and sets their status. The first test checks the counting and
 * the reports directly. The other two drive the screens with Robolectric. One goes from the splash
 * to home, then through the congratulation dialog to the achievement list. The other goes from the
 * finish dialog to the list, where the reward of level "2_1" is claimed. Waits are polling loops,
 * because some steps run on background threads.
 */
package app.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.minovex.App;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.activity.SplashNewActivity;
import com.minovex.ui.business.achievement.AchievementActivity;
import com.minovex.ui.business.achievement.view.AchievementPagerItemView;
import com.minovex.ui.business.category.event.CongratsDialogEvent;
import com.minovex.ui.business.pay.TipManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import java.time.Duration;

import achievement.AchievementFinishedDialog;
import achievement2.AppDatabaseHolder;
import app.server.ContentServer;
import data.dao.AchievementItemDao;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Finishing pictures advances "Art Collector": each picture counts once, the first level (3
 * pictures) is reached at its target and reported, and a claimed level is not reported again.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishAchievementTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.startForApp();
    }

    private AchievementItemDao items;

    @Before
    public void setUp() {
        // Clears stored values so progress and claims start over.
        MmkvStore.clearAll();
        AppDatabaseHolder.getInstance().getDatabase();
        // Seeds the items of achievement "2"; items "2_1" and "2_2" are read in the tests.
        achievement2.AchievementManager.getInstance().insertAchievement("2");
        items = AppDatabaseHolder.getInstance().getDatabase().getAchievementItemDao();
    }

    /** Finishes a picture and waits until its background step and its report have run. */
    private AchievementItemEntity finish(String imgId) throws Exception {
        final AchievementItemEntity[] reached = new AchievementItemEntity[1];
        // The progress before the call shows when the background step has written its count.
        int before = items.findById("2_1").getProgress();
        // The callback's entity is the level reached by this picture, if any.
        AchievementManager.getInstance().checkFinishAchievement(imgId, (entity, refresh) -> reached[0] = entity);
        long end = System.currentTimeMillis() + 2000;
        // Waits up to 2 seconds for the progress to change. A picture finished before never
        // changes it, so that call waits the full time.
        while (System.currentTimeMillis() < end && items.findById("2_1").getProgress() == before) {
            Thread.sleep(20);
        }
        // a reached level is reported on the main thread a moment later
        for (int i = 0; i < 50 && reached[0] == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return reached[0];
    }

    @Test
    public void finishedPicturesReachTheFirstLevelOnce() throws Exception {
        // p1 and p2 reach no level, and finishing p2 again is not counted, so the progress stays
        // at 2.
        assertNull(finish("p1"));
        assertNull(finish("p2"));
        assertNull(finish("p2"));
        assertEquals(2, items.findById("2_1").getProgress());

        // The third distinct picture meets the first level's target and is reported.
        AchievementItemEntity reached = finish("p3");
        assertNotNull(reached);
        assertEquals("2_1", reached.getId());
        AchievementItemEntity level1 = items.findById("2_1");
        assertEquals(3, level1.getProgress());
        // Reached but not yet claimed.
        assertEquals(AchievementItemEntity.STATUS_UNRECEIVED, level1.getStatus());
        // The second level counts the same pictures.
        assertEquals(3, items.findById("2_2").getProgress());

        // claiming (status 2) keeps the level from being reported again
        achievement2.AchievementManager.getInstance().updateItemStatus("2_1", AchievementItemEntity.STATUS_FINISHED);
        // Finishing p4 reports nothing and keeps the claimed status, while the second level still
        // counts it.
        assertNull(finish("p4"));
        assertEquals(AchievementItemEntity.STATUS_FINISHED, items.findById("2_1").getStatus());
        assertEquals(4, items.findById("2_2").getProgress());
    }

    /**
     * Depth-first search of the view tree; it does not search inside a found pager item.
     */
    private static void collect(View view, List<AchievementPagerItemView> pages) {
        if (view instanceof AchievementPagerItemView) {
            pages.add((AchievementPagerItemView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pages);
            }
        }
    }

    @Test
    public void aLevelReachedByFinishingIsShownOnReturnHomeAndClaimOpensTheListOfEveryAchievement() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Started as the launcher would, with the package's launch intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashNewActivity.class, launch).setup();
        Intent next = null; // the splash's start-up runs on real threads
        // Polls for up to 300 rounds of 100 ms of looper time, until the splash has started its
        // next activity.
        for (int t = 0; t < 300 && next == null; t++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if ((next = Shadows.shadowOf(app).getNextStartedActivity()) == null) Thread.sleep(20);
        }
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Home goes to the background, as it would under the colouring screen.
        home.pause().stop();

        // the colouring screen reports the reached level while home waits under it
        finish("p1");
        finish("p2");
        AchievementItemEntity reached = finish("p3");
        // Posted while home is stopped; the dialog is expected once home comes back.
        EventBus.getDefault().post(new CongratsDialogEvent("gallery", reached));
        home.restart().start().resume();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AchievementFinishedDialog && dialog.isShowing());
        // The claim button opens the achievement list.
        dialog.findViewById(holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R.id.layout_claim_share).performClick();
        Intent opened = Shadows.shadowOf(home.get()).getNextStartedActivity();
        // Starts of MainActivity recorded on the application are skipped until another activity
        // appears.
        while (opened != null && opened.getComponent().getClassName().equals(MainActivity.class.getName())) {
            // the splash's start of home, seen from home too
            opened = Shadows.shadowOf(home.get()).getNextStartedActivity();
        }
        assertEquals(AchievementActivity.class.getName(), opened.getComponent().getClassName());
        // The list is opened at the reached level.
        assertEquals("2_1", opened.getStringExtra("achievement_id"));

        // the list lays out every achievement of the start, below one another in its scroll view
        AchievementActivity list = Robolectric.buildActivity(AchievementActivity.class, opened).setup().visible().get();
        RecyclerView processing = list.findViewById(R.id.recyclerview_processing);
        RecyclerView finished = list.findViewById(R.id.recyclerview_finished);
        // Items load in the background, so the loop waits up to 100 rounds until the two lists
        // hold six items together.
        for (int i = 0; i < 100 && processing.getAdapter().getItemCount() + finished.getAdapter().getItemCount() < 6; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, processing.getAdapter().getItemCount() + finished.getAdapter().getItemCount());
        // Each list has as many child views as items, so every item was laid out and none was left
        // off-screen.
        assertEquals(processing.getAdapter().getItemCount(), processing.getChildCount());
        assertEquals(finished.getAdapter().getItemCount(), finished.getChildCount());
    }

    @Test
    public void theFinishDialogOpensTheListWhereAReachedLevelIsClaimedOnceForItsHints() throws Exception {
        App.markInitialized();
        finish("p1");
        finish("p2");
        AchievementItemEntity reached = finish("p3");
        // Taken after the level is reached, so the rise below counts only the claim.
        int hintsBefore = TipManager.getPayedTipCount();

        // the dialog the finished picture brings up opens the achievements
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A plain FragmentActivity hosts the dialog, so no app screen is needed.
        AchievementFinishedDialog dialog = new AchievementFinishedDialog(host, reached, false);
        dialog.show();
        dialog.findViewById(R.id.layout_claim_share).performClick();
        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        AchievementActivity list = Robolectric.buildActivity(AchievementActivity.class, open).setup().visible().get();

        AchievementPagerItemView page = null;
        // Polls up to 100 rounds until the list shows a page whose private item field is level
        // "2_1".
        for (int i = 0; i < 100 && page == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            List<AchievementPagerItemView> pages = new ArrayList<>();
            collect(list.getWindow().getDecorView(), pages);
            for (AchievementPagerItemView p : pages) {
                AchievementItemEntity shown = ReflectionHelpers.getField(p, "item");
                if (shown != null && "2_1".equals(shown.getId())) {
                    page = p;
                }
            }
        }
        assertNotNull(page);
        ViewGroup reward = page.findViewById(R.id.layout_hint);
        // The first child of the hint area takes the claim.
        reward.getChildAt(0).performClick();
        long end = System.currentTimeMillis() + 2000;
        // The claim is saved on another thread, so the test polls up to 2 seconds for the finished
        // status.
        while (System.currentTimeMillis() < end
                && items.findById("2_1").getStatus() != AchievementItemEntity.STATUS_FINISHED) {
            Thread.sleep(20);
        }
        assertEquals(AchievementItemEntity.STATUS_FINISHED, items.findById("2_1").getStatus());
        // The claim adds the level's hint count once.
        assertEquals(hintsBefore + reached.getHintsNum(), TipManager.getPayedTipCount());

        // past the double-tap guard, a second tap gives nothing more
        Thread.sleep(600);
        reward.getChildAt(0).performClick();
        assertEquals(hintsBefore + reached.getHintsNum(), TipManager.getPayedTipCount());
    }
}
