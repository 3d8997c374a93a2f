/*
 * Exercises ImageListRepository against the local content server and the real picture table. The
 * tests cover the paging offset, reading a category back from Room, hiding finished pictures, and
 * a bonus link that stores its pictures under "bonus". Each test clears the key-value store and
 * routes main-thread work to a trampoline so blockingFirst sees finished results.
 */
package achievement2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.network.api.bean.ColorImages;
import com.minovex.library.base.MmkvStore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.award.BonusIdStore;
import app.files.FilePaths;
import app.files.ImgCacheManager;
import app.network.ApiManager;
import app.network.CommonResponse;
import app.server.ContentServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/** The rules the gallery lists rest on: paging, the start-up cache, hide-completed, bonus links. */
@RunWith(RobolectricTestRunner.class)
public class ImageListRepositoryTest {
    private ImageListRepository repository;

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.startForApp();
    }

    @Before
    public void setUp() {
        MmkvStore.clearAll();
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // A new repository per test, so the offset starts over each time.
        repository = new ImageListRepository(AppDatabaseHolder.getInstance().getDatabase().getImgDao(), ApiManager.getPaintApi());
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
    }

    /**
     * A set makes the comparisons ignore order.
     */
    private static Set<String> ids(List<ImgEntity> pictures) {
        Set<String> ids = new HashSet<>();
        for (ImgEntity picture : pictures) {
            ids.add(picture.getId());
        }
        return ids;
    }

    @Test
    public void pagesFollowTheOffsetAndARefreshStartsOver() {
        // The server's "animals" category holds two pictures, so the first page moves the offset
        // to 2.
        repository.getColorImages("animals", true).blockingFirst();
        assertEquals(2, repository.offset);

        // false continues from the offset, and past the last picture the page is empty.
        CommonResponse<ColorImages> next = repository.getColorImages("animals", false).blockingFirst();
        assertTrue(next.getData().paintList.isEmpty());
        // the list shows its bottom row once the offset reaches the server's total
        assertTrue(repository.offset >= next.getData().getTotal());

        repository.getColorImages("animals", true).blockingFirst();
        // A refresh resets the offset before loading, so it ends at 2 again rather than 4.
        assertEquals(2, repository.offset);
    }

    @Test
    public void refreshedPageIsShownAtTheNextStartWithoutFinishedOnesWhenHidden() throws Exception {
        repository.getColorImages("animals", true).blockingFirst();
        Set<String> both = new HashSet<>();
        both.add("p_lamb");
        both.add("p_dove");
        // getCategoryImages reads the stored pictures, not the network.
        assertEquals(both, ids(repository.getCategoryImages("animals").blockingFirst()));

        // the colouring page leaves a thumbnail and the done record of a finished picture
        File thumb = FilePaths.getThumbFile("p_lamb");
        // createNewFile throws if the folder is missing, and returns false if the file already
        // exists.
        thumb.getParentFile().mkdirs();
        assertTrue(thumb.createNewFile());
        ImgCacheManager.saveImage(true, new int[]{1, 2}, "p_lamb", 1);

        // With hiding off, the finished picture is still listed.
        assertEquals(both, ids(repository.getCategoryImages("animals").blockingFirst()));
        ImageListRepository.setHideCompleteImage(true);
        // With hiding on, p_lamb, now having a thumbnail and a done record, is left out.
        List<ImgEntity> shown = repository.getCategoryImages("animals").blockingFirst();
        assertEquals(1, shown.size());
        assertEquals("p_dove", shown.get(0).getId());
    }

    @Test
    public void bonusLinkStoresItsPicturesUnderBonusAndIsNoLongerPending() {
        // A pending bonus id waits to be claimed, as a link would leave it.
        BonusIdStore.getInstance().addId("b_gift");
        assertEquals("b_gift", BonusIdStore.getInstance().getFirstPending());

        // Loading the first page for the bonus id also claims it.
        repository.getFirstPageColorImages("b_gift").blockingFirst();

        // The bonus pictures are read back under the category "bonus", not under their link id.
        List<ImgEntity> bonus = repository.getBonusImages("bonus").blockingFirst();
        assertEquals(1, bonus.size());
        assertEquals("p_star", bonus.get(0).getId());
        assertTrue(bonus.get(0).isBonus);
        // After the claim no id is pending, and the store reports a claim.
        assertEquals("", BonusIdStore.getInstance().getFirstPending());
        assertTrue(BonusIdStore.getInstance().hasClaimed());
    }
}
