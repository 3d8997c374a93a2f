package com.minovex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.test.core.app.ApplicationProvider;

import android.app.Dialog;
import android.widget.TextView;

import com.minovex.base.ListItem;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.adapter.PageAdapter;
import com.minovex.ui.business.category.fragment.BonusImageListFragment;
import com.minovex.ui.business.category.item.ColorImageItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import achievement2.ImageListRepository;
import tablayout.SlidingTabLayout;
import app.deeplink.DeepLinkAwardDialog;
import app.deeplink.DeepLinkErrorDialog;

import com.minovex.ui.business.pay.TipManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Links opened outside the app, which the manifest hands to the splash: a bonus link offers the
 * picture, whose claim fills the gallery's bonus tab, and then says it is claimed; an award link
 * offers its hints, which the claim adds, then says it is claimed; an expired one says so.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDeepLinkTest {
    private static final String LINK = "bpbn://bonus?id=spring&name=Spring";

    private static FragmentManager openHomeFrom(String link) throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        // opened outside the app (a browser, a message): the activity the manifest names for the link
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SplashNewActivity.class.getName(), app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SplashNewActivity.class, launch).setup();
        Intent next = null; // the splash's start-up runs on real threads
        for (int t = 0; t < 300 && next == null; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if ((next = shadowOf(app).getNextStartedActivity()) == null) Thread.sleep(20);
        }
        // the splash did not hand over: App is not initialised, and MainActivity would end the JVM
        assertNotNull(next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.getSupportFragmentManager();
    }

    @Test
    public void bonusLinkOffersThePictureThenSaysItIsClaimed() throws Exception {
        FragmentManager first = openHomeFrom(LINK);
        Fragment offer = first.findFragmentByTag("GetBonusPictureDialog");
        assertNotNull(offer);
        assertNull(first.findFragmentByTag("BonusHasGetDialog"));

        // claimed: the gallery's bonus tab (after the first four categories) gets the link's picture
        ((DialogFragment) offer).requireDialog().findViewById(R.id.txtv_ok).performClick();
        Fragment gallery = ((PageAdapter) ((ViewPager) offer.requireActivity().findViewById(R.id.main_viewpager_content)).getAdapter()).getItem(0);
        List<String> bonus = new ArrayList<>();
        for (int t = 0; t < 100 && bonus.isEmpty(); t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            for (Fragment f : gallery.getChildFragmentManager().getFragments()) {
                if (f instanceof BonusImageListFragment && f.getView() != null) {
                    RecyclerView list = f.requireView().findViewById(R.id.rv_RecycleList);
                    for (ListItem item : ((CommonRecycleAdapter<?>) list.getAdapter()).getListData()) {
                        if (item instanceof ColorImageItem) {
                            bonus.add(((ImgEntity) item.getData()).getId());
                        }
                    }
                }
            }
        }
        assertEquals(Arrays.asList("p_star"), bonus);
        SlidingTabLayout categoryTabs = gallery.requireView().findViewById(R.id.slide_tab_layout);
        assertEquals("Bonus", categoryTabs.getTitleView(4).getText().toString());

        // again, with finished pictures hidden (the extra tab moves the bonus tab along): one Bonus tab
        ImageListRepository.setHideCompleteImage(true);
        FragmentManager second = openHomeFrom(LINK);
        assertNotNull(second.findFragmentByTag("BonusHasGetDialog"));
        assertNull(second.findFragmentByTag("GetBonusPictureDialog"));
        gallery = ((PageAdapter) ((ViewPager) second.findFragmentByTag("BonusHasGetDialog").requireActivity()
                .findViewById(R.id.main_viewpager_content)).getAdapter()).getItem(0);
        categoryTabs = gallery.requireView().findViewById(R.id.slide_tab_layout);
        int bonusTabs = 0;
        for (int i = 0; i < categoryTabs.getTabCount(); i++) {
            bonusTabs += "Bonus".equals(categoryTabs.getTitleView(i).getText().toString()) ? 1 : 0;
        }
        assertEquals(1, bonusTabs);
    }

    /** The last dialog of this kind the home screen showed (the start's own dialogs show too). */
    private static Dialog shown(Class<? extends Dialog> kind) {
        Dialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            last = kind.isInstance(dialog) ? dialog : last;
        }
        assertNotNull(last);
        return last;
    }

    private static String errorText() {
        return ((TextView) shown(DeepLinkErrorDialog.class).findViewById(R.id.tv_desc)).getText().toString();
    }

    @Test
    public void awardLinkGivesItsHintsOnceAndExpiredOneSaysSo() throws Exception {
        // the content server's award "hints5" gives 5 hints
        String link = "bpbn://award?id=hints5&type=hint&count=5";
        openHomeFrom(link);
        Dialog offer = shown(DeepLinkAwardDialog.class);
        int hints = TipManager.getFreeTipCount();
        offer.findViewById(R.id.layout_claim).performClick();
        for (int t = 0; t < 100 && TipManager.getFreeTipCount() == hints; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(hints + 5, TipManager.getFreeTipCount());

        openHomeFrom(link);
        assertEquals("You already claimed this reward.", errorText());

        openHomeFrom("bpbn://award?id=hints5b&type=hint&count=5&expire_at=1000");
        assertEquals("This reward has expired.", errorText());
    }
}
