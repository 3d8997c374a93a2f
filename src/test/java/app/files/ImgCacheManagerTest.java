/*
 * Covers how ImgCacheManager saves and reloads a picture's entity and filled colours, and the
 * my-works list that ImageListRepository builds from what is saved. Only the main Rx scheduler is
 * set to trampoline, which is enough for blockingFirst to read the list with no looper. The
 * repository works here with a null DAO and a null API.
 */
package app.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.MmkvStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import achievement2.ImageListRepository;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/** A picture's progress saved and reloaded, and the "my works" list built from what is saved. */
@RunWith(RobolectricTestRunner.class)
public class ImgCacheManagerTest {

    @Before
    public void setUp() {
        MmkvStore.clearAll();
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
    }

    private static ImgEntity picture(String id) {
        ImgEntity e = new ImgEntity();
        e.setId(id);
        e.setCategory("animals");
        return e;
    }

    @Test
    public void progressIsSavedReloadedAndListedInMyWorks() {
        int[] filled = {3, 1, 7};
        ImgEntity lamb = picture("p_lamb");
        lamb.setColoredNumbers(filled);
        ImgCacheManager.saveEntity(lamb);
        // A false first argument saves the picture as still in progress, so it is listed in my
        // works but not complete.
        ImgCacheManager.saveImage(false, filled, "p_lamb", 1);

        assertArrayEquals(filled, ImgCacheManager.loadFillColors("p_lamb"));
        assertEquals("p_lamb", ImgCacheManager.loadEntity("p_lamb").getId());
        assertFalse(ImgCacheManager.isDoneId("p_lamb"));

        List<ImgEntity> works = new ImageListRepository(null, null).getMyWork(false).blockingFirst();
        assertEquals(1, works.size());
        assertFalse(works.get(0).isComplete);

        // Saving again with true marks the picture done, and both the stored meta and the my-works
        // list follow.
        ImgCacheManager.saveImage(true, filled, "p_lamb", 1);
        assertTrue(ImgCacheManager.isDoneId("p_lamb"));
        assertEquals(3, ImgCacheManager.listImgMetas().get(0).coloredCount);
        assertTrue(new ImageListRepository(null, null).getMyWork(false).blockingFirst().get(0).isComplete);
    }

    @Test
    public void nothingSavedGivesNoColoursAndNoWorks() {
        // An id with nothing saved yields an empty colour array, not null, along with a null
        // entity and an empty works list.
        assertEquals(0, ImgCacheManager.loadFillColors("p_none").length);
        assertEquals(null, ImgCacheManager.loadEntity("p_none"));
        assertTrue(new ImageListRepository(null, null).getMyWork(false).blockingFirst().isEmpty());
    }
}
