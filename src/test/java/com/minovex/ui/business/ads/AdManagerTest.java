/*
 * Tests AdManager against a plain Robolectric Activity. setUp turns the ad-free check off, binds
 * the activity, initialises the manager and waits for whenReady to report success; tearDown
 * destroys it. The shared listener appends one word per callback to events, so each test can
 * compare the exact callback order. Full-screen ads appear as dialogs and are closed by clicking
 * their one view described as "Close". A loaded ad's callbacks only arrive once the main looper's
 * clock is advanced.
 */
package com.minovex.ui.business.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ApplicationProvider;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Ads through AdManager, the ad layer under it and the ad-network stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;
    /**
     * Asserted as an ordered list, so a missing, repeated or reordered callback fails the
     * comparison.
     */
    private final List<String> events = new ArrayList<>();

    private final AdListenerBase listener = new AdListenerBase() {
        @Override
        public String getName() {
            return "test";
        }

        @Override
        public Lifecycle getLifecycle() {
            return null;
        }

        @Override
        public void onADLoaded(String adId) {
            events.add("loaded");
        }

        @Override
        public void onADShow(String adId) {
            events.add("show");
        }

        @Override
        public void onRewardedVideoCompleted(String adId) {
            events.add("reward");
        }

        @Override
        public void onADClose(String adId) {
            events.add("close");
        }
    };

    @Before
    public void setUp() throws InterruptedException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Some tests switch the check to true, so each setUp resets it to false before anything is
        // bound or loaded.
        AdManager.setAdFreeCheck(() -> false);
        AdManager.bindActivity(activity);
        AdManager.init(ApplicationProvider.getApplicationContext());
        // A one-element array lets the lambda store the result, since a captured local must be
        // effectively final.
        boolean[] ready = new boolean[1];
        AdManager.whenReady(ok -> ready[0] = ok);
        // At most 200 sleeps of 10 ms, about two seconds of wall time. Idling after each sleep
        // runs any work posted to the main looper, including a readiness callback.
        for (int i = 0; i < 200 && !ready[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("ad config loaded and SDK started", ready[0]);
    }

    @After
    public void tearDown() {
        // Paired with init in setUp, so every test initialises AdManager afresh.
        AdManager.destroy();
    }

    private static void waitForLoad() {
        // Advancing the looper clock by one second runs delayed work that completes a load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void closeLatestAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull("a full-screen ad is on screen", ad);
        ArrayList<View> found = new ArrayList<>();
        // The content-description flag makes the search match views whose description contains
        // "Close", ignoring case. Requiring exactly one match keeps the click unambiguous.
        ad.getWindow().getDecorView().findViewsWithText(found, "Close",
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedAdLoadsShowsAndRewardsTheCallerOnce() {
        AdManager.load("paintHint", listener);
        // Straight after load is requested, nothing is loaded yet, so canShow is false until the
        // looper advances.
        assertFalse(AdManager.canShow("paintHint", "Hint"));
        waitForLoad();
        assertTrue(AdManager.isAdReady("paintHint", "Hint"));

        assertTrue(AdManager.show("paintHint", "Hint", listener));
        shadowOf(Looper.getMainLooper()).idle();
        closeLatestAd();

        // A single "reward" between "show" and "close" confirms the caller is rewarded once.
        assertEquals(List.of("loaded", "show", "reward", "close"), events);
        // the closed ad is loaded again for the next request
        waitForLoad();
        // After the close a new load starts, and one more second of looper time makes the
        // placement showable again.
        assertTrue(AdManager.canShow("paintHint", "Hint"));
    }

    @Test
    public void interstitialShowsOnlyWhenReadyAndNotAdFree() {
        assertFalse("nothing loaded yet", AdManager.show("paintDetailEnter", "finish_coloring_page", listener));
        // The load is given a null listener, which is why the later event list holds no "loaded".
        AdManager.load("paintDetailEnter", null);
        waitForLoad();

        AdManager.setAdFreeCheck(() -> true);
        assertFalse(AdManager.canShow("paintDetailEnter", "finish_coloring_page"));
        assertFalse(AdManager.show("paintDetailEnter", "finish_coloring_page", listener));
        // Even with an ad loaded, an ad-free user gets neither canShow, nor show, nor any
        // callback.
        assertTrue(events.isEmpty());

        AdManager.setAdFreeCheck(() -> false);
        assertTrue(AdManager.show("paintDetailEnter", "finish_coloring_page", listener));
        shadowOf(Looper.getMainLooper()).idle();
        closeLatestAd();
        // Only "show" and "close" appear: an interstitial has no reward, and its load reported to
        // no listener.
        assertEquals(List.of("show", "close"), events);
    }

    @Test
    public void clearingUnusedMediationsKeepsTheSharedPriceFile() throws Exception {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        ad.mediation.MediationManager manager = ad.mediation.MediationManager.getInstance();
        // selectAdapter decides which mediation's config path the manager reports as in use.
        manager.selectAdapter();
        java.io.File used = new java.io.File(manager.getConfigPath(context));
        java.io.File unused = new java.io.File(new ad.mediation.MaxInhouseMediation().getConfigPath(context));
        java.io.File price = new java.io.File(new ad.mediation.MaxMediation().getPriceConfigPath(context));
        for (java.io.File file : new java.io.File[]{used, unused, price}) {
            // createNewFile returns true only if the file did not exist, so all three files start
            // fresh.
            assertTrue(file.createNewFile());
        }
        manager.clearConfigFiles(context);
        assertTrue(used.exists());
        assertFalse(unused.exists());
        // Clearing keeps the selected mediation's config and the price file, and deletes the
        // unselected mediation's config.
        assertTrue(price.exists());
    }

    @Test
    public void bannerGoesIntoTheContainerAndIsHiddenAgain() {
        FrameLayout container = new FrameLayout(activity);
        AdManager.showBanner("paintDetailBanner", container);
        waitForLoad();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof MaxAdView);

        AdManager.hideBanner("paintDetailBanner");
        // Hiding removes the banner without any looper idle, so the removal happens synchronously.
        assertEquals(0, container.getChildCount());

        AdManager.setAdFreeCheck(() -> true);
        AdManager.showBanner("paintDetailBanner", container);
        waitForLoad();
        // With the ad-free check on, the container stays empty even after a second of looper time.
        assertEquals("no banner for an ad-free user", 0, container.getChildCount());
    }
}
