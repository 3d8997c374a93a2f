package app.mission;

import static org.junit.Assert.assertEquals;

import com.minovex.library.base.MmkvStore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.layout.MutableRegion;
import app.server.ContentServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import mission.IntegralRewardManager;
import mission.PhaseManager;

/** A newbie task of a day opens, is reached by doing it, is claimed once and stays claimed. */
@RunWith(RobolectricTestRunner.class)
public class NewbieMissionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.startForApp();
    }

    @Before
    public void setUp() {
        MmkvStore.clearAll();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static MutableRegion task(Map<Integer, List<MutableRegion>> missions, int day, String name) {
        for (MutableRegion region : missions.get(day)) {
            if (name.equals(region.getName())) {
                return region;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void dailyTabTaskIsReachedClaimedOnceAndKept() {
        NewbieMissionManager manager = NewbieMissionManager.getInstance();
        manager.loadMissions(null);
        assertEquals(101, task(manager.getMissions(), 2, "Go to Daily Tab").getState());

        manager.markDailyEntered();
        MutableRegion reached = task(manager.getMissions(), 2, "Go to Daily Tab");
        assertEquals(100, reached.getState());

        manager.completeMission(reached, 2);
        assertEquals(102, task(manager.getMissions(), 2, "Go to Daily Tab").getState());
        // open-app tasks need no progress: claimable at once, one per day
        assertEquals(100, task(manager.getMissions(), 7, "Day 7: Open App").getState());
    }

    @Test
    public void claimedTasksReachAPhaseRewardThatIsGivenOnce() {
        IntegralRewardManager.getInstance().addIntegral(5);
        PhaseManager.getInstance().refreshPhases();
        app.layout.Region first = PhaseManager.getInstance().getPhases().get(0);
        assertEquals(100, first.getX());
        assertEquals(true, PhaseManager.getInstance().claimPhase(first));
        assertEquals(false, PhaseManager.getInstance().claimPhase(first));
        assertEquals(102, PhaseManager.getInstance().getPhases().get(0).getX());
        assertEquals(101, PhaseManager.getInstance().getPhases().get(1).getX());
    }
}
