/*
 * Runs PurchaseHelper's live init against TestStore, which Robolectric substitutes for the client
 * that BillingClient.Builder builds, with one subscription and one in-app product owned. setUp
 * refills OWNED before each init, because the map is static and a consume removes entries from it.
 * Each test then reads what the helper singleton kept: the first update, lookups by type,
 * consumption, and the status SubscribeStatusMngr derives.
 */
package com.minovex.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.minovex.library.base.AppHolder;
import com.minovex.purchase.manager.SkuManager;
import com.minovex.ui.business.setting.activity.subs.SkuInfoEx;
import com.minovex.ui.business.setting.activity.subs.SubscribeStatusMngr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What the app keeps of the purchases a store reports, with the test store answering "paid". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = TestStore.Builder.class,
        instrumentedPackages = "com.android.billingclient.api")
public class PurchaseHelperPaidTest {
    /**
     * The response code and purchase list of each update the helper passes to the callback, in
     * arrival order.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<List<Purchase>> updates = new ArrayList<>();


    @Before
    public void setUp() {
        // OWNED is a LinkedHashMap, so insertion order here is the order TestStore lists purchases
        // of one type in.
        TestStore.OWNED.clear();
        TestStore.OWNED.put("bible.coloring.android.weekly.premium", BillingClient.ProductType.SUBS);
        TestStore.OWNED.put("remove_ads_forever", BillingClient.ProductType.INAPP);
        // The static starter shared with PurchaseHelperTest, so both classes start billing the
        // same way.
        PurchaseHelperTest.init(codes, updates);
    }

    @Test
    public void ownedPurchasesAreReportedOnceConnected() {
        // Connecting produced exactly one update, with code OK, listing the subscription and the
        // in-app product in that order.
        assertEquals(List.of(BillingClient.BillingResponseCode.OK), codes);
        assertEquals(List.of("bible.coloring.android.weekly.premium", "remove_ads_forever"), skus(updates.get(0)));
        PurchaseHelper helper = PurchaseHelper.getInstance();
        // Querying by type separates the two, and a null type yields the in-app product.
        assertEquals(List.of("bible.coloring.android.weekly.premium"), skus(helper.queryPurchased(BillingClient.SkuType.SUBS)));
        assertEquals(List.of("remove_ads_forever"), skus(helper.queryPurchased(null)));
        assertEquals("bible.coloring.android.weekly.premium",
                PurchaseHelper.getSkuFromPurchaseItem(helper.getPurchasedSkuByType(SkuManager.TYPE_SUBSCRIPTION)));
        assertEquals("remove_ads_forever",
                PurchaseHelper.getSkuFromPurchaseItem(helper.getPurchasedSkuByType(SkuManager.TYPE_IN_APP)));
    }

    @Test
    public void consumingDropsThePurchaseFromTheList() {
        // True means a consume started for an owned product, and TestStore then drops it from
        // OWNED.
        assertTrue(PurchaseHelper.getInstance().consumeAsync("remove_ads_forever"));
        // Idling runs whatever handling the consume answer left on the main looper before the list
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("bible.coloring.android.weekly.premium"), skus(PurchaseHelper.getInstance().getPurchaseList()));
        // The helper no longer lists the product, so a second consume of the same id returns
        // false.
        assertFalse(PurchaseHelper.getInstance().consumeAsync("remove_ads_forever"));
    }

    @Test
    public void theHeldSubscriptionShowsAsActive() {
        // SubscribeStatusMngr is used with AppHolder set to the test application.
        AppHolder.init(ApplicationProvider.getApplicationContext());
        List<SkuInfoEx> answers = new ArrayList<>();
        // answers is read right after the call, so the first answer must arrive before queryStatus
        // returns.
        new SubscribeStatusMngr(false).queryStatus(answers::add);
        assertEquals(SubscribeStatusMngr.STATUS_ACTIVE, answers.get(0).status);
        assertEquals("bible.coloring.android.weekly.premium", answers.get(0).sku);
        assertTrue(answers.get(0).restorable);
    }

    /**
     * Maps purchases to ids through the helper's own extraction, keeping list order.
     */
    static List<String> skus(List<Purchase> purchases) {
        List<String> skus = new ArrayList<>();
        for (Purchase purchase : purchases) skus.add(PurchaseHelper.getSkuFromPurchaseItem(purchase));
        return skus;
    }
}
