/*
 * Checks that AppDatabaseHolder opens an existing database file of an older schema and brings it
 * to AppDatabase.DB_VERSION without losing rows. Each test first builds a current database holding
 * one picture. It then takes that file back by hand: it drops tables and columns and lowers its
 * user version. Only after that does it open the file through the holder. The file must be closed
 * before the holder opens it.
 */
package achievement2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import com.minovex.data.db.AppDatabase;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.UserPicAnalyzeEntry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import app.server.ContentServer;

/** An installed database of an older version is opened through the holder and migrated to 19. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseHolderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // the holder builds the REST client, which reads the server address once
        ContentServer.startForApp();
    }

    /** A version-19 file with one picture, opened as a plain database to be taken back. */
    private static SQLiteDatabase installedVersion19WithALamb() {
        // Room is used here only to create a complete current schema and one row in the real
        // database file.
        Application app = ApplicationProvider.getApplicationContext();
        // allowMainThreadQueries is needed because the test calls the DAO directly on its own
        // thread, which Room otherwise rejects.
        AppDatabase current = Room.databaseBuilder(app, AppDatabase.class, AppDatabase.DB_NAME)
                .allowMainThreadQueries().build();
        ImgEntity lamb = new ImgEntity();
        // Only the id is set; the migrations are later judged by whether this row still exists.
        lamb.setId("p_lamb");
        current.getImgDao().insertAll(Collections.singletonList(lamb));
        // Closed so the raw connection below is the only one holding the file.
        current.close();
        File file = app.getDatabasePath(AppDatabase.DB_NAME);
        // Returned writable, so the caller can alter the schema; the caller must close it.
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Test
    public void version18IsMigratedKeepingItsRows() throws Exception {
        // Used to prove the holder opened this same file rather than creating a different
        // database.
        File file = ApplicationProvider.getApplicationContext().getDatabasePath(AppDatabase.DB_NAME);
        // taken back to version 18 (before user_pic_analyze)
        SQLiteDatabase old = installedVersion19WithALamb();
        old.execSQL("DROP TABLE user_pic_analyze");
        // setVersion writes SQLite's user_version, which Room reads on open to choose the
        // migrations to run.
        old.setVersion(18);
        old.close();

        // Opening through the holder runs the migrations from 18 upward.
        AppDatabase db = AppDatabaseHolder.getInstance().getDatabase();
        assertEquals(file.getPath(), db.getOpenHelper().getWritableDatabase().getPath());
        assertEquals(AppDatabase.DB_VERSION, db.getOpenHelper().getWritableDatabase().getVersion());
        assertNotNull(db.getImgDao().getById("p_lamb"));
        // Writing to and counting from user_pic_analyze shows the migration recreated that table
        // in a usable form.
        UserPicAnalyzeEntry entry = new UserPicAnalyzeEntry();
        entry.setImgId("p_lamb");
        entry.setType(2);
        db.getUserPicAnalyzeDao().insert(entry);
        assertEquals(1, db.getUserPicAnalyzeDao().countByTypeAndImage("p_lamb", 2));
    }

    @Test
    public void version8IsMigratedWithTheColumnsOfVersions9And10() throws Exception {
        // taken back to version 8: what 9..19 added is dropped
        SQLiteDatabase old = installedVersion19WithALamb();
        // Each table and column added after version 8 must be gone, so that the file really has
        // the older shape the migrations start from.
        for (String table : new String[]{"recommend_color_imgs", "daily_bonus_month", "daily_bonus_day",
                "achievement_img", "user_pic_analyze"}) {
            old.execSQL("DROP TABLE " + table);
        }
        for (String column : new String[]{"colored", "coloredUrls", "thumbnail", "purchase", "isJigsaw",
                "paintUpdateType", "gif", "gif_thumbnail"}) {
            old.execSQL("ALTER TABLE color_imgs DROP COLUMN " + column);
        }
        // The same column also leaves img_paint_record, and update_time leaves color_category.
        old.execSQL("ALTER TABLE img_paint_record DROP COLUMN paintUpdateType");
        old.execSQL("ALTER TABLE color_category DROP COLUMN update_time");
        old.setVersion(8);
        old.close();

        AppDatabase db = AppDatabaseHolder.getInstance().getDatabase();
        assertEquals(AppDatabase.DB_VERSION, db.getOpenHelper().getWritableDatabase().getVersion());
        // The picture row survives even though eight of its table's columns were dropped and then
        // added back by the migrations.
        assertNotNull(db.getImgDao().getById("p_lamb"));
    }
}
