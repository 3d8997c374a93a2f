/*
 * Runs CategoryRepository and ImageListRepository against the local content server with the real
 * Room database. It checks that a category fetch and a first picture page are both returned and
 * stored. Each test starts from a cleared key-value store.
 */
package achievement2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minovex.data.db.AppDatabase;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.network.api.bean.CategoryList;
import com.minovex.data.network.api.bean.ColorImages;
import com.minovex.library.base.MmkvStore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.network.ApiManager;
import app.network.CommonResponse;
import app.server.ContentServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/** The gallery's data: categories and a page of pictures from the content server into Room. */
@RunWith(RobolectricTestRunner.class)
public class CategoryRepositoryTest {
    private AppDatabase db;

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.startForApp();
    }

    @Before
    public void setUp() {
        // Clears stored flags so no earlier test's data changes what the repositories see.
        MmkvStore.clearAll();
        // results come back on the test's own thread
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        db = AppDatabaseHolder.getInstance().getDatabase();
    }

    @After
    public void tearDown() {
        // Restores the real main-thread scheduler for tests that run afterwards.
        RxAndroidPlugins.reset();
    }

    @Test
    public void categoriesAndAPageOfPicturesLandInRoom() {
        CategoryRepository categories = new CategoryRepository(db.getCategoryDao(), ApiManager.getCategoryApi());
        // blockingFirst waits for the first emission, so the fetch and its storing have run before
        // the assertions.
        CommonResponse<CategoryList> res = categories.fetchCategories().blockingFirst();
        assertEquals(5, res.getData().content.size());
        // True only because the fetch above saved the categories.
        assertTrue(categories.hasCategoryData());

        ImageListRepository pictures = new ImageListRepository(db.getImgDao(), ApiManager.getPaintApi());
        // true asks for a fresh first page of the "flowers" category.
        CommonResponse<ColorImages> page = pictures.getColorImages("flowers", true).blockingFirst();
        List<ImgEntity> paints = page.getData().paintList;
        assertEquals(2, paints.size());
        // Read back from Room, which shows the page was stored with its category.
        ImgEntity rose = db.getImgDao().getById("p_rose");
        assertEquals("flowers", rose.getCategory());
        // the locked picture stays locked until a rewarded video unlocks it
        assertTrue(!rose.isFree());
    }
}
