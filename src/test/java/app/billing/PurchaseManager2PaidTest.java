/*
 * Checks the paid path of billing under Robolectric: the TestStore shadow replaces the billing
 * client builder, so every product id put into TestStore.OWNED comes back as owned when
 * PurchaseManager2 starts billing. Before the test, the app context, the Mmkv store and the owned
 * map are reset, so no purchase or cached flag carries over from another run. The single test
 * seeds a lifetime remove-ads product and lets billing settle on the main looper. It then checks
 * the ad-free flags and the cached product list, starts the ad stack through its suspend entry
 * point, and checks that no placement loads, shows or fills a banner.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.AppHolder;
import com.minovex.library.base.MmkvStore;
import com.minovex.purchase.TestStore;
import com.minovex.ui.business.ads.AdInitHelper;
import com.minovex.ui.business.ads.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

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
        // OWNED is static state read by the shadow, so a product left by another test would make
        // the user paid from the start.
        TestStore.OWNED.clear();
    }

    @Test
    public void aRemoveAdsPurchaseMakesTheUserAdFreeAndSkipsTheAds() throws InterruptedException {
        TestStore.OWNED.put("remove_ads_forever", BillingClient.ProductType.INAPP);
        PurchaseManager2.getInstance().initBilling();
        // Idling runs any callbacks that billing queued on the main looper, so the checks below
        // see the owned purchase.
        ShadowLooper.idleMainLooper();
        assertTrue(PurchaseManager2.hasAdFreeAccess());
        assertTrue(PurchaseManager2.isAdFree());
        assertFalse(PurchaseManager2.hasActiveSubscription());
        assertEquals("android_new_remove_ads", PurchaseManager2.getInstance().getAdFreeSource());
        // The cache holds the owned product ids as a JSON array, so one owned product gives a
        // one-element array.
        assertEquals("[\"remove_ads_forever\"]", MmkvStore.getString("pbn_billing_cache"));

        // the ads as the splash starts them: every placement is skipped for the paid user
        boolean[] started = new boolean[1];
        // initAD is a Kotlin suspend function, so from Java it is called with a hand-written
        // Continuation. resumeWith receives either the Boolean result or a failure wrapper, and
        // only a true result sets the flag.
        AdInitHelper.Companion.initAD(new Continuation<Boolean>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                started[0] = Boolean.TRUE.equals(result);
            }
        });
        // Polls for at most 300 rounds of 10 ms looper time plus 10 ms of real sleep, about 3 s,
        // so work that finishes off the main thread also has time to report.
        for (int i = 0; i < 300 && !started[0]; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("ads started", started[0]);
        // Binding a real activity means a skipped placement comes from the paid state and not from
        // a missing host.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.bindActivity(activity);
        FrameLayout banner = new FrameLayout(activity);
        AdManager.load("paintHint", null);
        AdManager.load("paintDetailEnter", null);
        AdManager.showBanner("paintDetailBanner", banner);
        // One second of looper time lets any queued load finish before readiness is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(AdManager.isAdReady("paintHint", "Hint"));
        assertFalse(AdManager.show("paintDetailEnter", "finish_coloring_page", null));
        // An empty banner container shows that no ad view was added to it.
        assertEquals(0, banner.getChildCount());
    }
}
