/*
 * Checks how AdDataRepository turns the JSON ad config into the placements the ad layer serves.
 * One JSON document declares one platform and four placements, and each placement exercises a
 * separate filtering rule. The test reads the survivors back with getPlacement and then checks
 * that AdUnitResolver maps a kept unit id back to its placement.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How the ad config's placements become the placements the ad layer serves. */
@RunWith(RobolectricTestRunner.class)
// the ad config is read below the App, which this test does not need
@Config(application = Application.class)
public class AdDataRepositoryTest {

    @Test
    public void placementsKeepOnlyUsableUnitsAndTypes() throws Exception {
        // Only applovinmax is declared. t_reward mixes a unit on an undeclared platform with a
        // usable unit that carries an aps extra. t_odd has type fullscreen, t_empty has no units,
        // and t_pangle's only unit is on a platform missing from the platforms list.
        AdDataRepository.getInstance().load("{\"platforms\":[{\"name\":\"applovinmax\"}],"
                + "\"placements\":["
                + "{\"placementId\":\"t_reward\",\"adType\":\"rewarded\",\"adItems\":["
                + "  {\"platform\":\"nowhere\",\"adUnitId\":\"t_u0\"},"
                + "  {\"platform\":\"applovinmax\",\"adUnitId\":\"t_u1\","
                + "   \"extras\":[{\"platform\":\"aps\",\"adUnitId\":\"aps_slot\"}]}]},"
                + "{\"placementId\":\"t_odd\",\"adType\":\"fullscreen\",\"adItems\":["
                + "  {\"platform\":\"applovinmax\",\"adUnitId\":\"t_u2\"}]},"
                + "{\"placementId\":\"t_empty\",\"adType\":\"banner\",\"adItems\":[]},"
                + "{\"placementId\":\"t_pangle\",\"adType\":\"banner\",\"adItems\":["
                + "  {\"platform\":\"pangle\",\"adUnitId\":\"t_u3\"}]}]}");

        AdPlacement reward = AdDataRepository.getInstance().getPlacement("t_reward");
        assertNotNull(reward);
        // Only one unit is left because the unit on the undeclared platform "nowhere" is dropped.
        assertEquals(1, reward.getAdInfos().size());
        AdInfo unit = reward.getAdInfos().get(0);
        assertEquals("t_u1", unit.getAdUnitId());
        // The unit has no type of its own in the JSON, so rewarded can only come from the
        // placement.
        assertEquals("the unit takes the placement's type", AdType.REWARDED, unit.getAdType());
        // The nested extras entry is kept and reached by its platform.
        assertEquals("aps_slot", unit.getExtra(Platform.APS).getAdUnitId());
        assertTrue(reward.isSupported(AdType.REWARDED));

        // Each placement that fails a rule disappears entirely, so getPlacement gives null.
        assertNull("unknown ad type", AdDataRepository.getInstance().getPlacement("t_odd"));
        assertNull("no ad units", AdDataRepository.getInstance().getPlacement("t_empty"));
        assertNull("platform without adapter", AdDataRepository.getInstance().getPlacement("t_pangle"));
        // After load, the resolver maps the unit id t_u1 back to placement t_reward.
        assertEquals("t_reward", AdUnitResolver.getInstance().resolve("t_u1"));
    }
}
