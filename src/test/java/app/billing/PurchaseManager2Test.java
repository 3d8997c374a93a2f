/*
 * Exercises PurchaseManager2 for an unpaid user: with no billing store under Robolectric,
 * initBilling finds no purchases, so the tests check the ad-free sources that do not depend on the
 * store. Each test starts from an empty Mmkv store, with the daily and new-user ad-free flags
 * switched off and billing started and settled on the main looper. The tests cover the default
 * unpaid state and purchase attempts from the settings list and from the subscription offer. They
 * also cover awarded remove-ads days with their expiry rules, and the daily and new-user timed
 * windows read from stored start and duration keys.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.minovex.App;
import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.AppHolder;
import com.minovex.library.base.MmkvStore;
import com.minovex.purchase.model.BillingUpdatesListener2;
import com.minovex.ui.business.setting.activity.SettingActivity;
import com.minovex.ui.business.setting.activity.subs.SubscriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/** Start-up billing as the splash runs it: the Play client finds no store, so the user is unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseManager2Test {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; the 1000L operand makes the final
     * product a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        AppHolder.init(app);
        BaseApplication.appContext = app;
        MmkvStore.clearAll();
        // Both flags are reset apart from clearAll, so a window opened by one test does not carry
        // into the next.
        PurchaseManager2.setDailyAdFree(false);
        PurchaseManager2.setNewUserAdFree(false);
        // Billing starts only after the store is cleared, so no cached product list from an
        // earlier test is seen; idling lets its setup callbacks run.
        PurchaseManager2.getInstance().initBilling();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startUpLeavesTheUserUnpaid() {
        assertFalse(PurchaseManager2.isAdFree());
        assertFalse(PurchaseManager2.hasAdFreeAccess());
        assertFalse(PurchaseManager2.hasActiveSubscription());
        // An empty source string is the unpaid answer; the paid and awarded paths return named
        // sources, as the other tests show.
        assertEquals("", PurchaseManager2.getInstance().getAdFreeSource());
    }

    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void removeAdsInSettingsAndSubscribeOnTheOfferFailWithThePurchaseFailedMessage() {
        List<Integer> codes = new ArrayList<>();
        // Records every response code from purchase updates, so the test can count the attempts
        // and check that none returned OK.
        PurchaseManager2.getInstance().addListener(new BillingUpdatesListener2() {
            @Override
            public void onPurchasesUpdated(int code, List<Purchase> purchases) {
                codes.add(code);
            }

            @Override
            public void onBillingClientSetupFinished() {
            }

            @Override
            public void onConsumeFinished(Purchase purchase, String token, BillingResult result) {
            }

            @Override
            public void onBillingDetailsResponse(boolean success) {
            }
        });
        // The app is marked initialized before any activity is built, as the start-up would leave
        // it.
        App.markInitialized();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // With no store, the remove-ads purchase fails: exactly one non-OK code reaches the
        // listener and the failure toast shows.
        row(settings, R.string.common_btn_remove_ads).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, codes.size());
        assertNotEquals(BillingClient.BillingResponseCode.OK, (int) codes.get(0));
        assertEquals(app.getString(R.string.purchase_fail_toast), ShadowToast.getTextOfLatestToast());

        // Resetting the toast shadow means the next check reads only the toast from the
        // subscription attempt.
        ShadowToast.reset();
        row(settings, R.string.unlimited_premium).performClick();
        // Robolectric does not launch the next activity, so the intent the premium row started is
        // replayed into a real SubscriptionActivity.
        Intent offer = shadowOf(settings).getNextStartedActivity();
        SubscriptionActivity subscribe = Robolectric.buildActivity(SubscriptionActivity.class, offer).setup().get();
        subscribe.findViewById(R.id.continue_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, codes.size());
        assertNotEquals(BillingClient.BillingResponseCode.OK, (int) codes.get(1));
        assertEquals(app.getString(R.string.purchase_fail_toast), ShadowToast.getTextOfLatestToast());
        // A failed subscription keeps the offer screen open, and neither the ad-free state nor the
        // subscription state changes.
        assertFalse(subscribe.isFinishing());
        assertFalse(PurchaseManager2.isAdFree());
        assertFalse(PurchaseManager2.hasActiveSubscription());
    }

    /** The settings row with this title, laid out on a tall screen. */
    private static View row(SettingActivity settings, int titleRes) {
        // The list is measured unbounded and laid out on a 400 by 4800 area so that every row
        // exists as a child view; without a layout pass the RecyclerView has no children to
        // search.
        RecyclerView list = settings.findViewById(R.id.rv_RecycleList);
        list.measure(0, 0);
        list.layout(0, 0, 400, 4800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.txtv_content);
            // Rows are matched by title text with contentEquals, because getText returns a
            // CharSequence; rows without the content view are skipped.
            if (content != null && settings.getString(titleRes).contentEquals(content.getText())) {
                return list.getChildAt(i).findViewById(R.id.rootLayout);
            }
        }
        // A missing row fails at once with its title, instead of returning null and failing later
        // on a click.
        throw new AssertionError("no row " + settings.getString(titleRes));
    }

    @Test
    public void awardedDaysRemoveAdsUntilTheyRunOut() {
        // Three awarded days store an expiry time. The award counts as ad-free but not as bought
        // access, and it reports its own source name.
        PurchaseManager2.getInstance().awardRemoveAds(3);
        assertTrue(PurchaseManager2.isRemoveAdsAwarded());
        assertTrue(PurchaseManager2.isAdFree());
        assertFalse(PurchaseManager2.hasAdFreeAccess());
        assertEquals("android_award_remove_ads", PurchaseManager2.getInstance().getAdFreeSource());

        // a shorter award does not cut the longer one
        long expiry = MmkvStore.getLong("key_remove_ads_award_expired_time", 0L);
        // The stored expiry is read before and after the one-day award, so the check compares the
        // exact stored millisecond value.
        PurchaseManager2.getInstance().awardRemoveAds(1);
        assertEquals(expiry, MmkvStore.getLong("key_remove_ads_award_expired_time", 0L));

        // Moving the expiry one millisecond into the past ends the award at once.
        PurchaseManager2.setRemoveAdsExpiredTime(System.currentTimeMillis() - 1);
        assertFalse(PurchaseManager2.isAdFree());

        // A negative day count still yields an expiry later than now, so the award is active
        // again; the check compares against the clock, not a fixed length.
        PurchaseManager2.getInstance().awardRemoveAds(-1);
        assertTrue(PurchaseManager2.isAdFree());
        assertTrue(PurchaseManager2.getRemoveAdsExpiredTime() > System.currentTimeMillis());
    }

    @Test
    public void dailyAndNewUserWindowsRemoveAdsWhileOpen() {
        // The daily window started a day ago. A half-day duration therefore ended twelve hours
        // ago, while a two-day duration still has a day to run.
        long now = System.currentTimeMillis();
        MmkvStore.putLong("key_daily_award_no_ad_current_time", now - DAY);
        MmkvStore.putLong("key_daily_award_no_ad_duration_time", DAY / 2);
        assertFalse(PurchaseManager2.isAdFree());
        MmkvStore.putLong("key_daily_award_no_ad_duration_time", 2 * DAY);
        assertTrue(PurchaseManager2.isAdFree());
        assertTrue(PurchaseManager2.isDailyAdFreeActive());

        // Clearing the daily flag and its start key closes that window, so the last check can only
        // pass through the new-user window, which begins now and lasts one day.
        PurchaseManager2.setDailyAdFree(false);
        MmkvStore.removeKey("key_daily_award_no_ad_current_time");
        MmkvStore.putLong("key_new_user_award_no_ad_begin_time", now);
        MmkvStore.putLong("key_new_user_award_no_ad_duration_time", DAY);
        assertTrue(PurchaseManager2.isAdFree());
    }
}
