/*
 * Starts PurchaseHelper with the real BillingClient under Robolectric and no test store. It checks
 * that startup records nothing and that a buy attempt yields one failing update with no purchase
 * list. init is static so that PurchaseHelperPaidTest starts billing identically: it registers the
 * product lists with SkuManager, initialises the helper singleton and idles the main looper.
 */
package com.minovex.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.minovex.purchase.manager.SkuManager;
import com.minovex.purchase.model.InitCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The live billing path as the host runs it: the Play client finds no store, so nothing is paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseHelperTest {
    /**
     * Product ids given to both SkuManager and the helper, shared with the paid test, whose store
     * owns one id from each list.
     */
    static final List<String> IN_APP = Arrays.asList("remove_ads_forever");
    static final List<String> SUBS = Arrays.asList("remove_ads", "bible.coloring.android.weekly.premium");

    private final List<Integer> codes = new ArrayList<>();
    private final List<List<Purchase>> updates = new ArrayList<>();

    @Before
    public void setUp() {
        init(codes, updates);
    }

    /** Starts the live billing path as PurchaseManager2.initBilling does, recording each update. */
    static void init(List<Integer> codes, List<List<Purchase>> updates) {
        // SkuManager gets the same lists that are passed to the helper below.
        SkuManager.init(new InitCallback() {
            @Override
            public List<String> getInAppSkuList() {
                return IN_APP;
            }

            @Override
            public List<String> getSubscribeSkuList() {
                return SUBS;
            }
        });
        Application app = ApplicationProvider.getApplicationContext();
        // The first callback records each update's code and purchase list. The second, taking a
        // name and params, does nothing.
        PurchaseHelper.getInstance().init(app, "user-1", "prod", IN_APP, SUBS, false,
                (code, purchases) -> {
                    codes.add(code);
                    updates.add(purchases);
                }, (name, params) -> {
                });
        // Idling runs what setup left on the main looper before the tests inspect codes.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startUpIsUnpaidAndABuyFailsCleanly() {
        // Startup here produces no update at all, unlike with TestStore, where connecting reports
        // one.
        assertTrue(codes.isEmpty());
        assertTrue(PurchaseHelper.getInstance().getPurchaseList().isEmpty());
        assertNull(PurchaseHelper.getInstance().getPurchasedSkuByType(SkuManager.TYPE_SUBSCRIPTION));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // buy returns 0 in this setup, and its outcome reaches the callback as a single non-OK
        // update with a null list.
        assertEquals(0, PurchaseHelper.getInstance().buy(activity, "remove_ads_forever"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, codes.size());
        assertNotEquals(BillingClient.BillingResponseCode.OK, (int) codes.get(0));
        assertNull(updates.get(0));
        assertTrue(PurchaseHelper.getInstance().getPurchaseList().isEmpty());
        // Nothing is owned, so consumeAsync returns false.
        assertFalse(PurchaseHelper.getInstance().consumeAsync("remove_ads_forever"));
    }
}
