/*
 * Drives AbTestManager through simulated process restarts. Each restart resets the singleton by
 * reflection, then inits it again with the bundled asset as the default config and a callback that
 * records what it sends. The tests check three things: asset values apply when no server answer is
 * saved, a saved server answer replaces the asset set, and a dyeing tag selects that category's
 * values across restarts.
 */
package com.minovex.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.minovex.abtest.model.ABTestData;
import com.minovex.abtest.model.AbInitParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A/B config read from the asset config/abtest_config.json, as the splash initialises it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbTestManagerTest {
    private Context context;
    /**
     * Holds events as "name:tag" and user properties as "property=value", gathered across every
     * restart within one test. A later assertion can therefore see what an earlier init reported.
     */
    private final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        restart();
    }

    /** A new process: the singleton is made again. */
    private AbTestManager restart() throws Exception {
        // Clearing the static instance makes getInstance build a new manager. Anything that
        // survives the restart must come from what was stored.
        Field instance = AbTestManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AbTestManager manager = AbTestManager.getInstance();
        manager.init(new AbInitParams()
                .setContext(context)
                .setDefaultConfigFileName("config/abtest_config.json")
                .setEventCallback(new AbTestManager.EventCallback() {
                    @Override
                    public void sendEvent(String eventName, Bundle params) {
                        // Only the "tag" parameter is kept, which gives entries such as
                        // "abtest_dyeing:base".
                        sent.add(eventName + ":" + params.getString("tag"));
                    }

                    @Override
                    public void setEventProperty(String property, String value) {
                    }

                    @Override
                    public void setUserProperty(String property, String value) {
                        sent.add(property + "=" + value);
                    }
                }));
        return manager;
    }

    @Test
    public void withoutServerAnswerTheAssetDefaultsApplyAndTheGroupStays() throws Exception {
        AbTestManager manager = AbTestManager.getInstance();
        assertEquals("1", manager.getString("category_order_test"));
        assertEquals("off", manager.getString("pic_sort"));
        // Gson reads 12 as 12.0
        assertEquals(12, manager.getInt("canvas_max_scale", 0));
        String group = manager.getGroupId(context);
        // The group id must be exactly two digits; passing the group as the message shows the
        // actual value if the match fails.
        assertTrue(group, group.matches("\\d\\d"));
        assertTrue(sent.contains("ab_group_id=" + group));

        // The same id after a restart shows that the group is kept, not drawn again.
        assertEquals(group, restart().getGroupId(context));
    }

    @Test
    public void aSavedServerAnswerWinsOverTheAsset() throws Exception {
        ABTestData.saveDataToDisk(context,
                "[{\"category\":\"server\",\"data\":{\"category_order_test\":\"3\"}}]");
        AbTestManager manager = restart();
        assertEquals("3", manager.getString("category_order_test"));
        // pic_sort comes back null because the saved answer replaces the asset's values instead of
        // merging over them.
        assertEquals(null, manager.getString("pic_sort"));
    }

    @Test
    public void aDyeingTagPutsTheUserIntoThatExperimentAcrossStarts() throws Exception {
        ABTestData.saveDataToDisk(context, "[{\"category\":\"base\",\"data\":{\"pic_sort\":\"off\"}},"
                + "{\"category\":\"sort_on\",\"data\":{\"pic_sort\":\"on\"}},"
                + "{\"category\":\"tail\",\"data\":{\"feature_pic\":\"on\"}}]");
        AbTestManager manager = restart();
        // Before any dyeing tag, pic_sort reads "on" from the sort_on category, not "off" from
        // base.
        assertEquals("on", manager.getString("pic_sort"));
        // Dyeing with "base" switches pic_sort to base's "off" and reports abtest_dyeing:base. The
        // choice survives the restart below, along with the tag itself.
        manager.dyeingTag("base");
        assertEquals("off", manager.getString("pic_sort"));
        assertTrue(sent.contains("abtest_dyeing:base"));
        assertEquals("off", restart().getString("pic_sort"));
        assertEquals("base", AbTestManager.getInstance().getDyeingTag());
    }
}
