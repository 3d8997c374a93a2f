package com.minovex.ui.business.setting.activity.subs;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.Purchase;
import com.minovex.library.base.AppHolder;
import com.minovex.library.base.MmkvStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Manage subscriptions: the unpaid user (billing finds no store here) holds no subscription. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscribeStatusMngrTest {
    private final List<SkuInfoEx> answers = new ArrayList<>();

    @Before
    public void setUp() {
        AppHolder.init(ApplicationProvider.getApplicationContext());
        MmkvStore.clearAll();
    }

    @Test
    public void unpaidUserHasNoSubscription() {
        new SubscribeStatusMngr(true).queryStatus(answers::add);
        new SubscribeStatusMngr(true).checkSubscribeStatus(answers::add);
        assertEquals(0, answers.size());
        ShadowLooper.idleMainLooper();
        assertEquals(2, answers.size());
        assertEquals(SubscribeStatusMngr.STATUS_NONE, answers.get(0).status);
        assertEquals(SubscribeStatusMngr.STATUS_NONE, answers.get(1).status);
    }

    @Test
    public void aSubscriptionSeenBeforeButGoneHasExpired() throws Exception {
        SubscribeStatusMngr.updateStatus(new Purchase("{\"productId\":\"bible.coloring.android.weekly.premium\","
                + "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"t\"}", "s"));
        new SubscribeStatusMngr(false).checkSubscribeStatus(answers::add);
        new SubscribeStatusMngr(false).queryStatus(answers::add);
        SkuInfoEx expired = answers.get(0);
        assertEquals(SubscribeStatusMngr.STATUS_EXPIRED, expired.status);
        assertEquals("bible.coloring.android.weekly.premium", expired.sku);
        assertEquals(1700000000000L, expired.startTime);
        assertEquals(SubscribeStatusMngr.STATUS_NONE, answers.get(1).status);
    }
}
