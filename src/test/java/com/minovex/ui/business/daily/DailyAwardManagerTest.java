/*
 * Checks how DailyAwardManager hands out each kind of prize and counts the daily draws. Before
 * each test MmkvStore is cleared and daily ad-free is switched off, so counts and flags start from
 * nothing. The picture prize reads paint records from the database through Rx, so that test runs
 * the io and main schedulers on trampoline and resets them in its finally block.
 */
package com.minovex.ui.business.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minovex.data.db.entities.PaintRecordEntity;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.pay.TipManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import achievement2.AppDatabaseHolder;
import app.billing.PurchaseManager2;
import award.AwardRule;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/** The wheel's prizes and its nine draws a day. */
@RunWith(RobolectricTestRunner.class)
public class DailyAwardManagerTest {

    @Before
    public void setUp() {
        MmkvStore.clearAll();
        PurchaseManager2.setDailyAdFree(false);
    }

    @Test
    public void hintPrizeAddsFreeHints() {
        int before = TipManager.getFreeTipCount();
        // The count is read before the award, so the test holds whatever free hints already exist.
        DailyAwardManager.getInstance().giveAward(new AwardRule(0, 3, 0.03, 160), false);
        assertEquals(before + 3, TipManager.getFreeTipCount());
    }

    @Test
    public void picturePrizeHandsOutThatManyOfTheServersPictures() {
        List<PaintRecordEntity> records = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            PaintRecordEntity record = new PaintRecordEntity();
            record.setId("p_gift_" + i);
            records.add(record);
        }
        // These ten records form the pool that the picture prize draws from.
        AppDatabaseHolder.getInstance().getDatabase().getPaintRecordDao().insertAll(records);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            // the wheel's draw: seven in ten are pictures while the pool holds twice their count
            AwardRule rule = DailyAwardManager.getInstance().drawAwardRule();
            // The draw is random, so this retries until a rule of type 1 comes up, giving up after
            // 100 more draws.
            for (int i = 0; i < 100 && rule.getType() != 1; i++) {
                rule = DailyAwardManager.getInstance().drawAwardRule();
            }
            DailyAwardManager.getInstance().giveAward(rule, false);
            // The number of pictures given today must match the drawn rule's count.
            assertEquals(rule.getCount(), DailyAwardManager.getInstance().getTodayPaintRecords().size());
        } finally {
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
    }

    @Test
    public void adFreePrizeTurnsAdsOffForItsDays() {
        DailyAwardManager.getInstance().giveAward(new AwardRule(2, 2, 0.0, 40), false);
        assertTrue(PurchaseManager2.isDailyAdFreeActive());
        // Two days in milliseconds is 2 × 86,400,000 = 172,800,000, stored under the duration key.
        assertEquals(2L * 24 * 60 * 60 * 1000, MmkvStore.getLong("key_daily_award_no_ad_duration_time", 0));
        assertTrue(PurchaseManager2.isAdFree());
    }

    @Test
    public void nineDrawsADayThatNeverGoBelowZeroAndComeBackNextDay() {
        DailyAwardManager manager = DailyAwardManager.getInstance();
        assertEquals(9, manager.getAwardCount());
        // Twelve calls is three more than the nine available, so the assert below checks that the
        // count stops at zero.
        for (int i = 0; i < 12; i++) {
            manager.consumeAwardCount();
        }
        assertEquals(0, manager.getAwardCount());

        // the first draw of the day was yesterday
        MmkvStore.putLong("key_everyday_first_play_time", System.currentTimeMillis() - 26L * 60 * 60 * 1000);
        assertEquals(9, manager.getAwardCount());
    }
}
