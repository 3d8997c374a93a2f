/*
 * Tests the challenge screen for ch_garden from the content server, using a very tall window so
 * the header, both levels and the footer are all laid out as children at once. The helper finish
 * stands in for the colouring screen. It leaves a picture's info file on disk and posts a
 * ColorImageChangeEvent, and the tests then read ChallengeProgress, row alpha, MedalManager and
 * ChallengeState. Progress files and the medal state carry over between the steps of one test, so
 * the order of the finish calls sets each expected count.
 */
package com.minovex.ui.business.inspiration.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.minovex.App;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.color.draw.ColorDrawActivity;
import com.minovex.ui.business.inspiration.InspirationFragmentTest;
import com.minovex.ui.business.inspiration.challenge.items.ActivitiesFooterItem;
import com.minovex.ui.business.inspiration.medal.MedalManager;
import com.minovex.ui.business.story.activity.StoryStartGuideActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import app.files.FilePaths;
import app.server.ContentServer;

/**
 * A challenge from the content server: finishing a level's pictures opens the next level; the
 * last level gives the medal and opens the thanks letter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ChallengeActivityTest {

    /**
     * Started before any screen is built, because the challenge screen fetches its content when it
     * opens.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.startForApp();
    }

    /**
     * Creates an empty info file for the picture and posts a change event. idle() then runs the
     * main-thread work the event triggers, before any assertion reads the result.
     */
    private static void finish(String imgId) throws Exception {
        File info = FilePaths.getInfoFile(imgId);
        // The sandbox directory may not exist yet, and createNewFile would throw an IOException
        // without its parent.
        info.getParentFile().mkdirs();
        info.createNewFile();
        EventBus.getDefault().post(new ColorImageChangeEvent(imgId, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void finishingLevelsOpensTheNextThenGivesMedalAndLetter() throws Exception {
        App.markInitialized();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ChallengeActivity.class)
                .putExtra("challenge_id", "ch_garden");
        ChallengeActivity activity = Robolectric.buildActivity(ChallengeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // header, two levels, thanks-letter footer
        InspirationFragmentTest.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        assertEquals(0, ChallengeProgress.getLevelCount("ch_garden"));

        // a tap on a picture of the open level opens it
        ((RecyclerView) list.getChildAt(1).findViewById(R.id.rv_level_pictures)).getChildAt(0).performClick();
        // Lets the click's posted work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ColorDrawActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // level 2 shows closed until both pictures of level 1 are finished
        assertEquals(0.6f, list.getChildAt(2).getAlpha(), 0.01f);
        // p_lily is only one of level 1's two pictures, so the completed-level count stays 0. It
        // becomes 1 after p_ark, and 2 after p_rose alone finishes level 2.
        finish("p_lily");
        assertEquals(0, ChallengeProgress.getLevelCount("ch_garden"));
        finish("p_ark");
        assertEquals(1, ChallengeProgress.getLevelCount("ch_garden"));
        // An alpha of 0.6 shows a closed level and 1 an open one, so level 2 opens once level 1 is
        // complete.
        assertEquals(1f, list.getChildAt(2).getAlpha(), 0.01f);
        assertNull(MedalManager.INSTANCE.getMedal("ch_garden"));
        assertFalse(ChallengeState.medalUnlocked);
        // opened again with one of its two levels done, it still gives no medal
        ActivityController<ChallengeActivity> again = Robolectric.buildActivity(ChallengeActivity.class, intent).setup();
        // A second screen is opened while one level is done, to check that reopening does not
        // award the medal from partial progress.
        RecyclerView againList = again.get().findViewById(R.id.recycler_view);
        InspirationFragmentTest.waitFor(() -> againList.getChildCount() == 4);
        assertNull(MedalManager.INSTANCE.getMedal("ch_garden"));
        // The second screen is taken through pause, stop and destroy before the next finish, so
        // only the first screen is alive for it.
        again.pause().stop().destroy();

        // the last level: the medal, and the flag on which the colouring screen opens the letter as it closes
        finish("p_rose");
        assertEquals(2, ChallengeProgress.getLevelCount("ch_garden"));
        assertNotNull(MedalManager.INSTANCE.getMedal("ch_garden"));
        assertTrue(ChallengeState.medalUnlocked);

        // Position 3 follows the header and the two levels, so it is the thanks-letter footer.
        CommonRecycleAdapter<?> adapter = (CommonRecycleAdapter<?>) list.getAdapter();
        assertEquals(ActivitiesFooterItem.class, adapter.getItem(3).getClass());
        list.getChildAt(3).findViewById(R.id.iv_email).performClick();
        // The first screen's queue may still hold earlier intents, so they are skipped until the
        // letter appears. A null ends the loop, and assertNotNull then fails.
        Intent letter = shadowOf(activity).getNextStartedActivity();
        while (letter != null && !LetterOfThanksActivity.class.getName().equals(letter.getComponent().getClassName())) {
            letter = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(letter);
    }

    @Test
    public void storyPictureOfALevelOpensItsGuide() throws Exception {
        App.markInitialized();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ChallengeActivity.class)
                .putExtra("challenge_id", "ch_garden");
        ActivityController<ChallengeActivity> screen = Robolectric.buildActivity(ChallengeActivity.class, intent).setup();
        ChallengeActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for all four rows so that row 1, the first level, exists.
        InspirationFragmentTest.waitFor(() -> list.getChildCount() == 4);
        // the list has scrolled (each scroll lets go of the rows' context); the Ark is tapped
        list.scrollBy(0, 1);
        // Row 1 is level 1, and its child 1 is the second picture, the story picture tapped next.
        RecyclerView level = list.getChildAt(1).findViewById(R.id.rv_level_pictures);
        level.getChildAt(1).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryStartGuideActivity.class.getName(), guide.getComponent().getClassName());
        // Taken down at the end so the screen does not outlive this test.
        screen.pause().stop().destroy();
    }
}
