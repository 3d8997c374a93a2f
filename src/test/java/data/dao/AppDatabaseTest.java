/*
 * Runs the picture DAO and the paint-record DAO against a real Room database held in memory. A
 * fresh database is built before each test and closed after it, so no rows pass from one test to
 * the next. The picture test covers insert, count, unlock, replace, purchase and delete by month.
 * The gift test covers which records a query leaves out.
 */
package data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import com.minovex.data.db.AppDatabase;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.PaintRecordEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The gallery's pictures and the gift records through the real Room database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {
    /**
     * Rebuilt for each test in setUp.
     */
    private AppDatabase db;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        // In memory, so each test starts empty. Main-thread queries are allowed because the tests
        // call the DAOs directly on the test thread.
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Sets only the id and the month key, and leaves the other fields at their defaults.
     */
    private static ImgEntity img(String id, String month) {
        ImgEntity e = new ImgEntity();
        e.setId(id);
        e.setMonthDate(month);
        return e;
    }

    @Test
    public void picturesRoundTripAndUnlock() {
        ImgDao dao = db.getImgDao();
        // Three rows: a and b in month 202612, c in 202611.
        dao.insertAll(Arrays.asList(img("a", "202612"), img("b", "202612"), img("c", "202611")));
        assertEquals(2, dao.countByMonth("202612"));
        assertFalse(dao.getById("a").isUnlocked());
        // The return is the number of rows changed, here the single row a.
        assertEquals(1, dao.unlockImg("a"));
        assertTrue(dao.getById("a").isUnlocked());
        // insert replaces a row of the same id
        ImgEntity again = img("a", "202612");
        again.setPurchase("video");
        dao.insert(again);
        // The second insert with id a replaces the first row, so the purchase value set on the new
        // object is read back.
        assertEquals("video", dao.getById("a").getPurchase());
        dao.setPurchaseFree("a");
        assertEquals("free", dao.getById("a").getPurchase());
        // Deletes a and b, so 2 rows are removed and only c is left for the size check below.
        assertEquals(2, dao.deleteByMonth("202612"));
        assertNull(dao.getById("b"));
        assertEquals(1, dao.getAllSortedById().size());
    }

    @Test
    public void giftRecordsSkipShownAndExcluded() {
        PaintRecordDao dao = db.getPaintRecordDao();
        PaintRecordEntity r1 = new PaintRecordEntity();
        r1.setId("r1");
        PaintRecordEntity r2 = new PaintRecordEntity();
        r2.setId("r2");
        PaintRecordEntity r3 = new PaintRecordEntity();
        r3.setId("r3");
        dao.insertAll(Arrays.asList(r1, r2, r3));
        // r1 is marked shown.
        dao.markShown(new String[]{"r1"});
        // Asks for up to 10 records and excludes r2. r1 is skipped because it is shown, so r3
        // alone remains.
        List<PaintRecordEntity> left = dao.queryRecords(10, new String[]{"r2"});
        assertEquals(1, left.size());
        assertEquals("r3", left.get(0).getId());
        // The shown list holds r1 only.
        assertEquals(1, dao.getShown().size());
    }
}
