/*
 * Tests the inspiration tab against the local content server, which starts once for the class. The
 * first test hosts the fragment in a bare FragmentActivity and polls until the server's two topics
 * are bound. It then checks which challenge and theme each topic holds, clicks the first card of
 * each topic's nested row and reads back the intent that was started. The second test sets
 * InspirationCacheManager's fields by hand to check how new pack ids are detected. Other test
 * classes in this tree reuse waitFor.
 */
package com.minovex.ui.business.inspiration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.common.CommonRecycleAdapter;
import com.minovex.ui.business.inspiration.challenge.ChallengeActivity;
import com.minovex.ui.business.inspiration.entity.NodesEntity;
import com.minovex.ui.business.inspiration.item.TopicItem;
import com.minovex.ui.business.inspiration.theme.activity.ThemeImageListActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.server.ContentServer;

/** The home's inspiration tab: topics of challenges and theme packs from the content server. */
@RunWith(RobolectricTestRunner.class)
public class InspirationFragmentTest {

    /**
     * Runs once before any test, because the fragment asks the server for its topics as soon as it
     * is created.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.startForApp();
    }

    /**
     * Polls the condition, checking it before each pass so an already-true condition returns at
     * once. Each pass advances the main looper by 50 ms so posted and delayed callbacks run, then
     * sleeps 20 ms of real time so background loading can move on. After 10 s of real time, fail
     * throws and ends the loop.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void tabListsChallengesAndThemesAndOpensThem() throws Exception {
        // the splash gives every refresh list its header before home opens
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(context));
        // setup() runs create, start and resume, so the content container exists for the
        // transaction below.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InspirationFragment fragment = InspirationFragment.newInstance();
        // commitNow adds the fragment synchronously, so getView() on the next line is already
        // non-null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_RecycleList);
        // Both counts are needed: an item count of 2 means the data is bound, and a child count of
        // 2 means the rows are laid out so getChildAt works below.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        CommonRecycleAdapter<?> adapter = (CommonRecycleAdapter<?>) list.getAdapter();
        // Adapter positions follow the server's topic order, with challenges at 0 and themes at 1.
        NodesEntity<NodesEntity> challenges = ((TopicItem) adapter.getItem(0)).getData();
        NodesEntity<NodesEntity> themes = ((TopicItem) adapter.getItem(1)).getData();
        assertEquals("Challenges", challenges.getUi_data().title);
        assertEquals("ch_garden", challenges.getChildren().get(0).getId());
        assertEquals("th_animals", themes.getChildren().get(0).getId());

        // a challenge card opens the challenge, a theme card the theme's pictures
        RecyclerView challengeRow = list.getChildAt(0).findViewById(R.id.topic_list);
        // Each row holds its own nested RecyclerView of cards, which is laid out after the outer
        // rows, hence the second wait.
        RecyclerView themeRow = list.getChildAt(1).findViewById(R.id.topic_list);
        waitFor(() -> challengeRow.getChildCount() == 1 && themeRow.getChildCount() == 1);
        challengeRow.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the later call
        // sees only the intent from the theme click.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChallengeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ch_garden", opened.getStringExtra("challenge_id"));

        themeRow.getChildAt(0).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeImageListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("th_animals", opened.getStringExtra(ThemeImageListActivity.KEY_THEME_ID));
    }

    @Test
    public void newPackIdsShowTheNewDotUntilSeen() {
        InspirationCacheManager cache = InspirationCacheManager.INSTANCE;
        // INSTANCE is shared by every test in the JVM, so the flag is reset before the comparison
        // it is meant to detect.
        cache.isIdsUpdated = false;
        // With ids holding one id and tmpIds holding that id plus th_animals, the extra id is what
        // must set isIdsUpdated.
        cache.ids = new java.util.ArrayList<>(java.util.Arrays.asList("ch_garden"));
        cache.tmpIds = new java.util.ArrayList<>(java.util.Arrays.asList("ch_garden", "th_animals"));
        cache.comparePackIds();
        assertTrue(cache.isIdsUpdated);

        // opening the tab takes the new ids as seen: the same list no longer counts as new
        cache.refreshIdStatus();
        // refreshIdStatus has made ids equal to tmpIds, as the last assertion confirms, so the
        // same comparison now finds nothing new.
        cache.comparePackIds();
        assertEquals(false, cache.isIdsUpdated);
        assertEquals(cache.tmpIds, cache.ids);
    }
}
