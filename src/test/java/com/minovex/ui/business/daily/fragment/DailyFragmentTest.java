package com.minovex.ui.business.daily.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.minovex.library.base.MmkvStore;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.business.category.event.ColorTabChangeEvent;
import com.minovex.ui.business.color.draw.ColorDrawActivity;
import com.minovex.ui.business.daily.DailyAwardManager;
import com.minovex.ui.business.daily.adapter.DailyRecycleAdapter;
import com.minovex.ui.business.daily.holder.BaseViewHolder;
import com.minovex.ui.business.pay.TipManager;
import com.minovex.ui.widget.dialog.DailyRewardDialog;
import com.minovex.ui.widget.dialog.LuckyWheelDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.files.FilePaths;
import app.server.ContentServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The daily tab: the month's pictures from the server, and the lucky wheel's entrance. */
@RunWith(RobolectricTestRunner.class)
public class DailyFragmentTest {
    private AppCompatActivity activity;
    private DailyFragment fragment;

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.startForApp();
    }

    @Before
    public void setUp() {
        MmkvStore.clearAll();
        // the months and the server's answers come back on the test's own thread
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = DailyFragment.getInstance();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void tearDown() {
        AdManager.destroy();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void dailyTabListsThisMonthsPicturesFromTheServer() {
        RecyclerView list = fragment.getView().findViewById(R.id.rv_RecycleList);
        DailyRecycleAdapter adapter = (DailyRecycleAdapter) list.getAdapter();
        // the home screen is on the daily tab
        ReflectionHelpers.setStaticField(MainActivity.class, "currentPos", MainActivity.TAB_DAILY);
        EventBus.getDefault().post(new ColorTabChangeEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // this month first (older months page in behind it): its header, then the server's daily
        // picture dated on day 1
        assertEquals(1, adapter.getChildrenCount(0));
        DailyRecycleAdapter.PositionInfo info = adapter.getPositionInfo(1);
        assertTrue(info.isChild);
        assertEquals(0, info.childPosition);
        // (each layout pass may page in another month, so the row is bound directly)
        BaseViewHolder picture = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(picture, 1);
        assertEquals("01", ((android.widget.TextView) picture.itemView.findViewById(R.id.tv_day)).getText().toString());

        // a tap opens the picture on the colouring screen
        picture.itemView.performClick();
        android.content.Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColorDrawActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p_sunrise",
                ((ImgEntity) open.getParcelableExtra(ColorDrawActivity.KEY_IMG_ENTRY)).getId());
        // and the picture is loaded for it: its files are in place
        assertTrue(FilePaths.getDataJsonFile("p_sunrise").exists());
    }

    @Test
    public void firstSpinOfTheDayIsFreeThenEachTakesARewardedAd() throws InterruptedException {
        View entrance = fragment.getView().findViewById(R.id.consum_count);
        View wheelIcon = (View) entrance.getParent();
        assertEquals("0/9", ((android.widget.TextView) entrance).getText().toString());

        wheelIcon.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LuckyWheelDialog);
        assertEquals(8, DailyAwardManager.getInstance().getAwardCount());
        // the wheel stops on the drawn prize and hands it to the reward dialog
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DailyRewardDialog);
        // closing the reward claims it: with no pictures to give, every prize is hints
        int hints = TipManager.getFreeTipCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgv_close).performClick();
        assertTrue(TipManager.getFreeTipCount() > hints);

        // no ad ready: nothing opens and no draw is used
        AdManager.setAdFreeCheck(() -> false);
        wheelIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, DailyAwardManager.getInstance().getAwardCount());

        AdManager.bindActivity(activity);
        AdManager.init(ApplicationProvider.getApplicationContext());
        boolean[] ready = new boolean[1];
        AdManager.whenReady(ok -> ready[0] = ok);
        waitUntil(() -> ready[0]);
        AdManager.load("paintHint", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        wheelIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        ArrayList<View> close = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        // the watched ad pays one more spin
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LuckyWheelDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(7, DailyAwardManager.getInstance().getAwardCount());
        assertEquals("2/9", ((android.widget.TextView) entrance).getText().toString());
    }
}
