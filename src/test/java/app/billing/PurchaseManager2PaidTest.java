package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.AppHolder;
import com.minovex.library.base.MmkvStore;
import com.minovex.purchase.TestStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The one place where the user is paid: the test store reports what OWNED holds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStore.Builder.class, instrumentedPackages = "com.android.billingclient.api")
public class PurchaseManager2PaidTest {

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        AppHolder.init(app);
        BaseApplication.appContext = app;
        MmkvStore.clearAll();
        TestStore.OWNED.clear();
    }

    @Test
    public void aRemoveAdsPurchaseMakesTheUserAdFree() {
        TestStore.OWNED.put("remove_ads_forever", BillingClient.ProductType.INAPP);
        PurchaseManager2.getInstance().initBilling();
        ShadowLooper.idleMainLooper();
        assertTrue(PurchaseManager2.hasAdFreeAccess());
        assertTrue(PurchaseManager2.isAdFree());
        assertFalse(PurchaseManager2.hasActiveSubscription());
        assertEquals("android_new_remove_ads", PurchaseManager2.getInstance().getAdFreeSource());
        assertEquals("[\"remove_ads_forever\"]", MmkvStore.getString("pbn_billing_cache"));
    }
}
