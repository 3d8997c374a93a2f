package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.AppHolder;
import com.minovex.library.base.MmkvStore;
import com.minovex.purchase.R;
import com.minovex.purchase.model.BillingUpdatesListener2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Start-up billing as the splash runs it: the Play client finds no store, so the user is unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseManager2Test {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        AppHolder.init(app);
        BaseApplication.appContext = app;
        MmkvStore.clearAll();
        PurchaseManager2.setDailyAdFree(false);
        PurchaseManager2.setNewUserAdFree(false);
        PurchaseManager2.getInstance().initBilling();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startUpLeavesTheUserUnpaid() {
        assertFalse(PurchaseManager2.isAdFree());
        assertFalse(PurchaseManager2.hasAdFreeAccess());
        assertFalse(PurchaseManager2.hasActiveSubscription());
        assertEquals("", PurchaseManager2.getInstance().getAdFreeSource());
    }

    @Test
    public void removeAdsBuyFailsWithThePurchaseFailedMessage() {
        List<Integer> codes = new ArrayList<>();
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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaseManager2.getInstance().buyProduct(activity, "remove_ads_forever");
        ShadowLooper.idleMainLooper();
        assertEquals(1, codes.size());
        assertNotEquals(BillingClient.BillingResponseCode.OK, (int) codes.get(0));
        assertEquals(app.getString(R.string.purchase_fail_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(PurchaseManager2.isAdFree());
    }

    @Test
    public void awardedDaysRemoveAdsUntilTheyRunOut() {
        PurchaseManager2.getInstance().awardRemoveAds(3);
        assertTrue(PurchaseManager2.isRemoveAdsAwarded());
        assertTrue(PurchaseManager2.isAdFree());
        assertFalse(PurchaseManager2.hasAdFreeAccess());
        assertEquals("android_award_remove_ads", PurchaseManager2.getInstance().getAdFreeSource());

        // a shorter award does not cut the longer one
        long expiry = MmkvStore.getLong("key_remove_ads_award_expired_time", 0L);
        PurchaseManager2.getInstance().awardRemoveAds(1);
        assertEquals(expiry, MmkvStore.getLong("key_remove_ads_award_expired_time", 0L));

        PurchaseManager2.setRemoveAdsExpiredTime(System.currentTimeMillis() - 1);
        assertFalse(PurchaseManager2.isAdFree());

        PurchaseManager2.getInstance().awardRemoveAds(-1);
        assertTrue(PurchaseManager2.isAdFree());
        assertTrue(PurchaseManager2.getRemoveAdsExpiredTime() > System.currentTimeMillis());
    }

    @Test
    public void dailyAndNewUserWindowsRemoveAdsWhileOpen() {
        long now = System.currentTimeMillis();
        MmkvStore.putLong("key_daily_award_no_ad_current_time", now - DAY);
        MmkvStore.putLong("key_daily_award_no_ad_duration_time", DAY / 2);
        assertFalse(PurchaseManager2.isAdFree());
        MmkvStore.putLong("key_daily_award_no_ad_duration_time", 2 * DAY);
        assertTrue(PurchaseManager2.isAdFree());
        assertTrue(PurchaseManager2.isDailyAdFreeActive());

        PurchaseManager2.setDailyAdFree(false);
        MmkvStore.removeKey("key_daily_award_no_ad_current_time");
        MmkvStore.putLong("key_new_user_award_no_ad_begin_time", now);
        MmkvStore.putLong("key_new_user_award_no_ad_duration_time", DAY);
        assertTrue(PurchaseManager2.isAdFree());
    }
}
