/*
 * Checks subscription status when no billing store is reachable. The manage screen, started with a
 * null status, shows only its empty message and hides the entrance. SubscribeStatusMngr is first
 * told of a purchase through updateStatus. A later status check that finds nothing then reports
 * that purchase as expired, with its sku and start time. A plain queryStatus reports none. Results
 * come back through callbacks that are collected into answers.
 */
package com.minovex.ui.business.setting.activity.subs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.Purchase;
import com.minovex.App;
import com.minovex.library.base.AppHolder;
import com.minovex.library.base.MmkvStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/** Manage subscriptions: the unpaid user (billing finds no store here) holds no subscription. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeStatusMngrTest {
    /**
     * Callback results are kept in arrival order. The test reads them right after the calls, so it
     * expects each callback to have run before its call returned.
     */
    private final List<SkuInfoEx> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // The shared holder gets the application context before the store is cleared.
        AppHolder.init(ApplicationProvider.getApplicationContext());
        MmkvStore.clearAll();
    }

    @Test
    public void manageSubscriptionsShowsNoSubscriptionForTheUnpaidUser() {
        App.markInitialized();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // what the settings row passes for a user whose status check found nothing
        ManageSubsActivity.start(host, null);
        ManageSubsActivity screen = Robolectric.buildActivity(ManageSubsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Idling runs the screen's posted work before its views are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.entrance).getVisibility());
        assertEquals(screen.getString(R.string.manage_subs_empty),
                ((TextView) screen.findViewById(R.id.empty)).getText().toString());
    }

    @Test
    public void aSubscriptionSeenBeforeButGoneHasExpired() throws Exception {
        // The Purchase is built from its JSON and a signature string, and updateStatus records it
        // as a subscription seen before.
        SubscribeStatusMngr.updateStatus(new Purchase("{\"productId\":\"bible.coloring.android.weekly.premium\","
                + "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"t\"}", "s"));
        // The status check runs first, so its answer is index 0 and the query's answer is index 1.
        new SubscribeStatusMngr(false).checkSubscribeStatus(answers::add);
        new SubscribeStatusMngr(false).queryStatus(answers::add);
        SkuInfoEx expired = answers.get(0);
        assertEquals(SubscribeStatusMngr.STATUS_EXPIRED, expired.status);
        assertEquals("bible.coloring.android.weekly.premium", expired.sku);
        // startTime carries the purchaseTime from the JSON, in milliseconds.
        assertEquals(1700000000000L, expired.startTime);
        // Unlike the check, a plain query does not turn the remembered purchase into an expired
        // answer.
        assertEquals(SubscribeStatusMngr.STATUS_NONE, answers.get(1).status);
    }
}
