/*
 * Tests the theme pack th_animals. openPack repeats the splash's setup: it marks the app
 * initialised, installs the ad-free check, starts ads and waits until they are ready, then opens
 * the pack screen and waits for both pictures. The free picture must open the colouring screen
 * directly. The paid one must first show UnlockVideoDialog, then a full-screen ad that closeAd
 * dismisses through its view described as "Close", and only then start the colouring screen. An
 * ad-free award must skip both dialogs. The store is cleared before each test, and findList
 * locates the list by walking the view tree.
 */
package com.minovex.ui.business.inspiration.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.minovex.App;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.color.draw.ColorDrawActivity;
import com.minovex.ui.business.inspiration.InspirationFragmentTest;
import com.minovex.ui.business.inspiration.theme.activity.ThemeImageListActivity;
import com.minovex.ui.business.inspiration.theme.item.ThemeImageItem;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.billing.PurchaseManager2;
import app.server.ContentServer;
import app.ui.dialog.UnlockVideoDialog;

/**
 * A theme pack opened from the inspiration tab lists its pictures; the free one opens for colouring,
 * the paid one only after its rewarded video.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeImageListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.startForApp();
    }

    @Before
    public void newStore() {
        // the store stand-in outlives a test in this JVM: no award of an earlier test stays
        MmkvStore.clearAll();
    }

    /** The pack screen with its two pictures listed, as after the splash (app initialised, ads started). */
    private static ThemeImageListActivity openPack() throws Exception {
        App.markInitialized();
        // The check is passed as a method reference, so it is read whenever AdManager asks. An
        // award made before openPack, as in the ad-free test, is therefore already visible to it.
        AdManager.setAdFreeCheck(PurchaseManager2::isAdFree);
        AdManager.init(ApplicationProvider.getApplicationContext());
        // A one-element array lets the callback lambda set a value the test can read. waitFor
        // times out if readiness is never reported as true.
        boolean[] adsReady = new boolean[1];
        AdManager.whenReady(ok -> adsReady[0] = ok);
        InspirationFragmentTest.waitFor(() -> adsReady[0]);

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ThemeImageListActivity.class)
                .putExtra(ThemeImageListActivity.KEY_THEME_ID, "th_animals");
        ThemeImageListActivity activity = Robolectric.buildActivity(ThemeImageListActivity.class, intent).setup().get();
        RecyclerView list = findList(activity.getWindow().getDecorView());
        // Waits for both the two bound items and the two laid-out rows, so getChildAt(0) and
        // getChildAt(1) return views.
        InspirationFragmentTest.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        return activity;
    }

    @Test
    public void themeListsItsPicturesAndOpensThePaidOneOnlyAfterTheVideo() throws Exception {
        ThemeImageListActivity activity = openPack();
        RecyclerView list = findList(activity.getWindow().getDecorView());

        CommonRecycleAdapter<?> adapter = (CommonRecycleAdapter<?>) list.getAdapter();
        assertEquals("p_lamb", ((ThemeImageItem) adapter.getItem(0)).getEntity().getId());
        assertEquals("p_rose", ((ThemeImageItem) adapter.getItem(1)).getEntity().getId());
        // The lock icon is hidden on the free picture and shown on the paid one.
        assertFalse(list.getChildAt(0).findViewById(R.id.img_lock).getVisibility() == View.VISIBLE);
        assertTrue(list.getChildAt(1).findViewById(R.id.img_lock).getVisibility() == View.VISIBLE);

        // the free picture opens the colouring screen at once, as a picture of the theme
        list.getChildAt(0).performClick();
        // Runs the click's posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColorDrawActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p_lamb", opened.getStringExtra(ColorDrawActivity.KEY_INTENT_ID));
        assertEquals(ColorDrawActivity.FROM_THEME, opened.getStringExtra(ColorDrawActivity.KEY_FROM_WHERE));

        // the paid one (billing answers unpaid) offers its video first; the screen opens once it is watched
        Thread.sleep(1100);
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The unlock dialog is showing and no activity has started yet.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockVideoDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // When the latest dialog is no longer the unlock dialog, the ad's dialog has replaced it.
        InspirationFragmentTest.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof UnlockVideoDialog));
        closeAd(ShadowDialog.getLatestDialog());
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        InspirationFragmentTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColorDrawActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p_rose", opened.getStringExtra(ColorDrawActivity.KEY_INTENT_ID));
    }

    @Test
    public void adFreeUserOpensThePaidPictureWithoutTheVideo() throws Exception {
        // The award comes after @Before has cleared the store and before openPack, so the screen
        // sees an ad-free user from the start.
        PurchaseManager2.getInstance().awardRemoveAds(1);
        ThemeImageListActivity activity = openPack();
        RecyclerView list = findList(activity.getWindow().getDecorView());
        Thread.sleep(1100); // past the one-second click guard that another test's click may have started
        list.getChildAt(1).performClick();
        InspirationFragmentTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("p_rose", shadowOf(activity).getNextStartedActivity().getStringExtra(ColorDrawActivity.KEY_INTENT_ID));
        // No dialog was shown, so the paid picture opened with no unlock or ad step.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The ad stand-in's full-screen ad: watched to its end, then closed. */
    private static void closeAd(Dialog ad) {
        // findViewsWithText with FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches the view described as
        // "Close". If none is found, get(0) throws.
        assertNotNull(ad);
        ArrayList<View> found = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView met, or null when the
     * tree has none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
