/*
 * Checks that a story's first picture opens its guide pages one after another and then moves on to
 * the colouring screen. The test builds a picture entity whose guideline holds two sentences and
 * calls StoryStartGuideActivity.open from a plain host activity. It then runs the guide from the
 * intent that open started, pages through it with the next arrow, and checks the intent the last
 * page starts.
 */
package com.minovex.ui.business.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minovex.App;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.business.color.draw.ColorDrawActivity;
import com.minovex.ui.business.story.activity.StoryStartGuideActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A story's first picture: its guide pages, one after the other, then the colouring screen. */
@RunWith(RobolectricTestRunner.class)
public class StoryStartGuideActivityTest {

    @Test
    public void guidePagesLeadIntoTheColourScreenWithTheStorysFirstPicture() {
        App.markInitialized();
        // The entity comes from JSON through Gson, so the two-element guideline array becomes two
        // guide pages: page one is about the ark and page two about the animals.
        ImgEntity ark = new Gson().fromJson("{\"id\":\"p_ark\",\"category\":\"bible_story\",\"chapter\":\"Noah\","
                + "\"guideline\":[\"God told Noah to build an ark.\",\"The animals came two by two.\"]}", ImgEntity.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // open only starts an intent, which the host records, so the next line reads back that
        // intent instead of a real launch.
        StoryStartGuideActivity.open(host, ark, "noah");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The guide is built from the very intent open produced, so the test runs the guide as
        // open launched it.
        StoryStartGuideActivity guide = Robolectric.buildActivity(StoryStartGuideActivity.class, intent).setup().get();
        // Runs work posted to the main looper so the first page is on screen before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView page = guide.findViewById(R.id.txtv_content);
        assertEquals("God told Noah to build an ark.", page.getText().toString());
        // On the first page there is nothing to go back to, so the previous arrow is hidden.
        assertEquals(View.GONE, guide.findViewById(R.id.imgv_previous).getVisibility());
        guide.findViewById(R.id.imgv_next).performClick();
        assertEquals("The animals came two by two.", page.getText().toString());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.imgv_previous).getVisibility());
        // Leaving the first page starts nothing while a page is still left to show.
        assertNull(shadowOf(guide).getNextStartedActivity());

        // next on the last page opens the picture for colouring, as a story picture, and closes the guide
        guide.findViewById(R.id.imgv_next).performClick();
        // Lets any start posted from the last click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(guide).getNextStartedActivity();
        assertEquals(ColorDrawActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p_ark", ((ImgEntity) opened.getParcelableExtra(ColorDrawActivity.KEY_IMG_ENTRY)).getId());
        assertEquals(ColorDrawActivity.FROM_BIBLE_STORY, opened.getStringExtra(ColorDrawActivity.KEY_FROM_WHERE));
        // The guide finishes itself once it has handed the picture on.
        assertEquals(true, guide.isFinishing());
    }
}
