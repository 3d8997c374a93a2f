/*
 * Tests newbie tasks through NewbieMissionManager and NewUserTaskActivity, with a local
 * ContentServer started once and both Rx schedulers on trampoline so loads finish inline. Tasks
 * are MutableRegion items grouped by day in a map. Their state is 101 before the task is reached,
 * 100 once reached and claimable, and 102 once claimed, and claiming adds points through
 * IntegralRewardManager. installedSixDaysAgo stores an install time at midnight six days back, so
 * the install-day count is 7. The tests cover reaching and claiming tasks from code and from the
 * screen, a recreate, the screen closing when the days end, and phase rewards given once.
 */
package app.mission;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.minovex.App;
import com.minovex.AppConfig;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.award.NewUserTaskActivity;
import com.minovex.ui.business.setting.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.layout.MutableRegion;
import app.server.ContentServer;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;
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

    /**
     * Finds a task by name in one day's list; an unknown name fails with that name instead of
     * returning null.
     */
    private static MutableRegion task(Map<Integer, List<MutableRegion>> missions, int day, String name) {
        for (MutableRegion region : missions.get(day)) {
            if (name.equals(region.getName())) {
                return region;
            }
        }
        throw new AssertionError(name);
    }

    /** Installed at the start of the day six days ago: today is the seventh and last day. */
    private static void installedSixDaysAgo() {
        // The app is marked initialized before AppConfig reads the stored install time.
        App.markInitialized();
        Calendar install = Calendar.getInstance();
        // Going back six calendar days and zeroing the clock makes today day 7, counting the
        // install day as day 1, whatever the current hour is.
        install.add(Calendar.DAY_OF_YEAR, -6);
        install.set(Calendar.HOUR_OF_DAY, 0);
        install.set(Calendar.MINUTE, 0);
        install.set(Calendar.SECOND, 0);
        install.set(Calendar.MILLISECOND, 0);
        MmkvStore.putLong("key_app_install_time", install.getTimeInMillis());
        AppConfig.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertEquals(7, AppConfig.INSTANCE.getInstallDays());
    }

    @Test
    public void openingSettingsCompletesTheLastDaysTaskWhichIsClaimedBeforeTimeRunsOut() throws Exception {
        installedSixDaysAgo();
        // Building the settings screen is the step that makes the settings task reached.
        Robolectric.buildActivity(SettingActivity.class).setup();
        // the home screen loads the tasks before it opens their screen
        boolean[] loaded = new boolean[1];
        NewbieMissionManager.getInstance().loadMissions(missions -> loaded[0] = true);
        // Pumps the main looper up to 100 times, with 20 ms sleeps, until the load callback fires.
        for (int i = 0; i < 100 && !loaded[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ActivityController<NewUserTaskActivity> controller = Robolectric.buildActivity(NewUserTaskActivity.class).setup();
        NewUserTaskActivity screen = controller.get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Pages are zero-based, so index 6 is day 7, the day the screen opens on.
        assertEquals(6, pager.getCurrentItem());
        RecyclerView tasks = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(6).getView();
        assertEquals(5, tasks.getAdapter().getItemCount());
        // claimable tasks come first: opening the app, then the settings
        RecyclerView.ViewHolder settings = tasks.findViewHolderForAdapterPosition(1);
        assertEquals("Go to Settings", ((TextView) settings.itemView.findViewById(R.id.task_name_tv)).getText().toString());
        // Clicking a claimable task's button claims it: its state becomes 102 and the points rise
        // by one.
        settings.itemView.findViewById(R.id.task_status_btn).performClick();
        assertEquals(102, task(NewbieMissionManager.getInstance().getMissions(), 7, "Go to Settings").getState());
        assertEquals(1, IntegralRewardManager.getInstance().getIntegral());

        // turned, the screen is built again with its pages, which list the same tasks
        screen = controller.recreate().get();
        // After recreate, the pager's fragments are restored by the fragment manager under the tag
        // FragmentPagerAdapter builds from the pager id and the position, so the page is looked up
        // by that tag.
        tasks = (RecyclerView) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":6").getView();
        assertEquals(5, tasks.getAdapter().getItemCount());

        // when the seven days are over the screen closes and tells the home screen so
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        // A day of looper time lets the screen's end-of-days timer fire, closing it with a result
        // flag.
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra(NewUserTaskActivity.NEW_USER_TASK_TIME_OVER, false));
    }

    /** The status button of the task row with this name, as the list shows it now. */
    private static TextView statusOf(RecyclerView tasks, String name) {
        // Measures with exact specs of the list's current size and lays it out again, so the rows
        // reflect the adapter's latest state before the search.
        tasks.measure(View.MeasureSpec.makeMeasureSpec(tasks.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(tasks.getHeight(), View.MeasureSpec.EXACTLY));
        tasks.layout(tasks.getLeft(), tasks.getTop(), tasks.getRight(), tasks.getBottom());
        for (int i = 0; i < tasks.getChildCount(); i++) {
            View row = tasks.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.task_name_tv)).getText().toString())) {
                return row.findViewById(R.id.task_status_btn);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    @Config(qualifiers = "h800dp") // every task of the day in view
    public void eachClaimOnTheScreenCountsOnceAndShowsAtOnce() {
        // Setting the switch flag and marking settings entered makes the settings task reached
        // before the missions load.
        installedSixDaysAgo();
        // the task entrance shows: after each claim the tracker loads the missions again
        MmkvStore.putBoolean("key_new_user_task_switch_status", true);
        NewbieMissionManager.getInstance().markSettingEntered();
        NewbieMissionManager.getInstance().loadMissions(null);
        NewUserTaskActivity screen = Robolectric.buildActivity(NewUserTaskActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        RecyclerView tasks = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(6).getView();

        // The open-app task is claimed first and then settings; after the second click, that row
        // shows the done text.
        statusOf(tasks, "Day 7: Open App").performClick();
        statusOf(tasks, "Go to Settings").performClick();
        TextView claimed = statusOf(tasks, "Go to Settings");
        assertEquals(screen.getString(R.string.new_user_task_done), claimed.getText().toString());
        // Clicking a claimed row again adds nothing: the points stay at 2, one for each claim.
        claimed.performClick();
        assertEquals(2, IntegralRewardManager.getInstance().getIntegral());
    }

    @Test
    public void dailyTabTaskIsReachedClaimedOnceAndKept() {
        NewbieMissionManager manager = NewbieMissionManager.getInstance();
        // Without installedSixDaysAgo, the daily tab task of day 2 starts unreached at 101.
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
        // Five points reach the first phase, whose x is 100 (claimable). claimPhase returns true
        // only once and sets it to 102, while the next phase stays unreached at 101.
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
