/*
 * Hosts a ColorImageListFragment for the "flowers" category in a bare FragmentActivity and checks
 * that its pictures come from the content server. The test then marks one picture finished, turns
 * on hide-completed and checks that the picture drops out. The server is started once for the
 * class. pictureIds collects the ids of ColorImageItem rows only, so the bottom row does not
 * affect the comparisons.
 */
package com.minovex.ui.business.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.base.ListItem;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.category.item.ColorImageBottomItem;
import com.minovex.ui.business.category.item.ColorImageItem;
import com.minovex.ui.fragment.MainFragment;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import achievement2.ImageListRepository;
import app.files.FilePaths;
import app.files.ImgCacheManager;
import app.server.ContentServer;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/** The gallery tab of one category: its pictures come from the content server, finished ones hide. */
@RunWith(RobolectricTestRunner.class)
public class ColorImageListFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before every test in the class, because the fragment fetches its pictures
        // from it.
        ContentServer.startForApp();
    }

    private static List<String> pictureIds(CommonRecycleAdapter<?> adapter) {
        List<String> ids = new ArrayList<>();
        for (ListItem item : adapter.getListData()) {
            if (item instanceof ColorImageItem) {
                ids.add(((ImgEntity) item.getData()).getId());
            }
        }
        return ids;
    }

    @Test
    public void categoryPicturesComeFromTheServerAndFinishedOnesHide() throws Exception {
        // Clearing the store leaves no cached list or hide-completed setting from an earlier test,
        // so the list must refresh from the server.
        MmkvStore.clearAll();
        // the splash gives every refresh layout its header at start; the list refreshes through it
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(context));
        // The same server name the fragment's category is created with below.
        MainFragment.setCategory("flowers");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ColorImageListFragment fragment = ColorImageListFragment.getInstance(CategoryEntity.create("Flowers", "flowers", 2));
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.rv_RecycleList);
        CommonRecycleAdapter<?> adapter = (CommonRecycleAdapter<?>) list.getAdapter();

        // empty start cache, so the list pulls to refresh from the server
        for (int i = 0; i < 300 && pictureIds(adapter).size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Compared as sets, because the order the server's pictures arrive in is not under test.
        assertEquals(new HashSet<>(Arrays.asList("p_lily", "p_rose")), new HashSet<>(pictureIds(adapter)));
        // a single page: the list ends with its bottom row
        assertTrue(adapter.getItem(adapter.getItemCount() - 1) instanceof ColorImageBottomItem);

        // p_lily is finished on the colouring page, with hide-completed switched on
        File thumb = FilePaths.getThumbFile("p_lily");
        // The parent directory may not exist yet, and createNewFile would then throw an
        // IOException.
        thumb.getParentFile().mkdirs();
        assertTrue(thumb.createNewFile());
        ImgCacheManager.saveImage(true, new int[]{1, 2}, "p_lily", 1);
        ImageListRepository.setHideCompleteImage(true);
        // The change event is what makes the list recheck p_lily. Idling delivers the event and
        // runs the list update before the assertion.
        EventBus.getDefault().post(new ColorImageChangeEvent("p_lily", true));
        shadowOf(Looper.getMainLooper()).idle();

        // A list with only p_rose confirms the finished picture is gone and nothing else changed.
        assertEquals(Arrays.asList("p_rose"), pictureIds(adapter));
    }
}
