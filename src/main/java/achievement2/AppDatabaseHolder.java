/*
 * Opens the app's Room database and hands out the shared OkHttp client, both held by one lazily
 * created singleton. `initDatabase` builds the database once with a chain of schema migrations and
 * picks up the HTTP client from `ApiManager`. Callers must go through `getDatabase`,
 * `getHttpClient` or `fetchImageEntity`, each of which runs `initDatabase` first if needed.
 * `fetchImageEntity` fetches one image record from the server with a blocking call and merges it
 * into the local `color_imgs` data through `ImgDao`.
 */
package achievement2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.glide.AppConfig2;
import app.meta.ImageResponse;
import app.meta.ResponseStatus;
import app.network.ApiManager;
import http.RequestFactory;
import http.ResponseParser;

import com.minovex.App;
import com.minovex.common.base.BaseApplication;
import com.minovex.data.db.AppDatabase;
import com.minovex.data.db.entities.ImgEntity;

import data.dao.ImgDao;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppDatabaseHolder {

    /**
     * Created on first `getInstance` call; the database inside it is not built until
     * `initDatabase` runs.
     */
    private static AppDatabaseHolder instance;
    private AppDatabase database;
    private okhttp3.OkHttpClient httpClient;

    public static final String apiBaseUrl = AppConfig2.baseUrl;

    /**
     * Volatile so `getDatabase` can read it without taking the lock. It is written only after
     * `database` and `httpClient` are assigned, so a thread that sees true also sees both fields
     * set.
     */
    private volatile boolean initialized = false;

    /**
     * Each migration returns without changing anything if the database is not open. Room then
     * finishes the upgrade against whatever schema it finds.
     */
    private Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("ALTER TABLE `color_imgs` ADD `region2048` TEXT");
            database.execSQL("ALTER TABLE `color_imgs` ADD `plans2048` TEXT");
            database.execSQL("ALTER TABLE `color_imgs` ADD `center2048` TEXT");
        }
    };
    /**
     * Adds the story columns to `color_imgs` and creates `story_chapter` keyed by the text `id`.
     * `unlockCount` and `serial_num` default to 0 so that rows insert without them.
     */
    private Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("ALTER TABLE `color_imgs` ADD `name` TEXT");
            database.execSQL("ALTER TABLE `color_imgs` ADD `chapter` TEXT");
            database.execSQL("ALTER TABLE `color_imgs` ADD `guideline` TEXT");
            database.execSQL("ALTER TABLE `color_imgs` ADD `isUnlocked` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("CREATE TABLE IF NOT EXISTS `story_chapter` (`id` TEXT NOT NULL, " +
                    "`serial_num` INTEGER NOT NULL DEFAULT 0, " +
                    "`name` TEXT , " +
                    "`icon` TEXT, " +
                    "`images` TEXT ," +
                    "`userId` TEXT ," +
                    "`isDeleted` INTEGER NOT NULL DEFAULT 0," +
                    "`createTime` INTEGER NOT NULL DEFAULT 0," +
                    "`unlockCount` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        }
    };

    private Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("ALTER TABLE `color_imgs` ADD `hasShowGuide` INTEGER NOT NULL DEFAULT 0");
        }
    };

    private Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("ALTER TABLE `color_imgs` ADD `isDaily` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `color_imgs` ADD `daily` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `color_imgs` ADD `monthDate` TEXT");
            database.execSQL("ALTER TABLE `color_imgs` ADD `category` TEXT");
        }
    };

    /**
     * Creates the `main_banner` table. Migration 7 to 8 later adds its `abValue` column.
     */
    private Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("CREATE TABLE IF NOT EXISTS `main_banner` (`id` TEXT NOT NULL, `figure` TEXT , `link` TEXT, `type` TEXT ," +
                    "`title` TEXT ," +
                    "`description` TEXT ," +
                    "`button` TEXT," +
                    "`androidUrl` TEXT ," +
                    "`isDeleted` INTEGER NOT NULL DEFAULT 0," +
                    "`createTime` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        }
    };

    private Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("ALTER TABLE `img_paint_record` ADD `hasShow` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `img_paint_record` ADD `categories` TEXT");
        }
    };

    /**
     * Creates the parent `achievement` table and the child `achievement_item` table, linked by
     * `parentId`. New items start at `level` 1. Also adds `abValue` to `main_banner`.
     */
    private Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("CREATE TABLE IF NOT EXISTS `achievement` (`id` TEXT NOT NULL, " +
                    "`name` TEXT , " +
                    "`desc` TEXT, " +
                    "`createTime` INTEGER NOT NULL DEFAULT 0," +
                    "`finishedTime` INTEGER NOT NULL DEFAULT 0," +
                    "`status` INTEGER NOT NULL DEFAULT 0 ," +
                    "`isDone` INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `achievement_item` " +
                    "(`id` TEXT NOT NULL, " +
                    "`parentId` TEXT NOT NULL, " +
                    "`title` TEXT, " +
                    "`desc` TEXT ," +
                    "`goal` INTEGER NOT NULL DEFAULT 0," +
                    "`progress` INTEGER NOT NULL DEFAULT 0 ," +
                    "`hintsNum` INTEGER  NOT NULL DEFAULT 0," +
                    "`level` INTEGER NOT NULL DEFAULT 1," +
                    "`status` INTEGER NOT NULL DEFAULT 0, " +
                    "`coverUrl` TEXT , " +
                    "`coverDoneUrl` TEXT , " +
                    "`thumbnailUrl` TEXT , " +
                    "`thumbnailDoneUrl` TEXT ," +
                    "`createTime` INTEGER NOT NULL DEFAULT 0," +
                    "`finishedTime` INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY(`id`))");

            database.execSQL("ALTER TABLE `main_banner` ADD `abValue` INTEGER NOT NULL DEFAULT 0");

        }
    };
    /**
     * Room can upgrade a version-8 database straight to 10 with this step, adding both `colored`
     * and `coloredUrls`. A database already at 9 uses `migration9To10`, which adds only
     * `coloredUrls`.
     */
    private Migration migration8To10 = new Migration(8, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("ALTER TABLE `color_imgs` ADD `colored` TEXT");
            database.execSQL("ALTER TABLE `color_imgs` ADD `coloredUrls` TEXT ");
        }
    };
    private Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("ALTER TABLE `color_imgs` ADD `coloredUrls` TEXT ");
        }
    };
    private Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("ALTER TABLE `color_imgs` ADD `thumbnail` TEXT ");
            database.execSQL("ALTER TABLE `img_paint_record` ADD `paintUpdateType` TEXT");
        }
    };
    private Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("ALTER TABLE `color_imgs` ADD `purchase` TEXT ");
            database.execSQL("ALTER TABLE `color_imgs` ADD `isJigsaw` INTEGER NOT NULL DEFAULT 0");
        }
    };

    private Migration migration12To13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("ALTER TABLE `color_imgs` ADD `paintUpdateType` TEXT ");
        }
    };
    private Migration migration13To14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("ALTER TABLE `color_imgs` ADD `gif` TEXT ");
            database.execSQL("ALTER TABLE `color_imgs` ADD `gif_thumbnail` TEXT ");
        }
    };

    private Migration migration14To15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("ALTER TABLE `color_category` ADD `update_time` INTEGER NOT NULL DEFAULT 0 ");
        }
    };

    private Migration migration15To16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            // Gives `recommend_color_imgs` its full column set in one `CREATE` statement instead
            // of growing it by `ALTER` steps. Its `NOT NULL` columns have no defaults, so inserts
            // must supply every one of them.
            database.execSQL("CREATE TABLE IF NOT EXISTS `recommend_color_imgs` (`gif_thumbnail` TEXT, `color_meter_best_value` REAL NOT NULL, `hasShow` INTEGER NOT NULL, `isRecommended` INTEGER NOT NULL, `startColored` INTEGER NOT NULL, `id` TEXT NOT NULL, `png` TEXT, `pdf` TEXT, `region` TEXT, `colored` TEXT, `create_time` INTEGER NOT NULL, `plans` TEXT, `center` TEXT, `categories` TEXT, `day` INTEGER NOT NULL, `region2048` TEXT, `plans2048` TEXT, `center2048` TEXT, `coloredUrls` TEXT, `userId` TEXT, `isDeleted` INTEGER NOT NULL, `isUnlocked` INTEGER NOT NULL, `name` TEXT, `chapter` TEXT, `guideline` TEXT, `hasShowGuide` INTEGER NOT NULL, `daily` INTEGER NOT NULL, `isDaily` INTEGER NOT NULL, `monthDate` TEXT, `purchase` TEXT, `isJigsaw` INTEGER NOT NULL, `paintUpdateType` TEXT, `thumbnail` TEXT, `category` TEXT, `gif` TEXT, PRIMARY KEY(`id`))");
        }
    };

    private Migration migration16To17 = new Migration(16, 17) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!database.isOpen()) {
                return;
            }
            database.execSQL("CREATE TABLE IF NOT EXISTS `daily_bonus_month` (`date` TEXT NOT NULL, `completed_pics_month` INTEGER NOT NULL, `sign_in_num` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, PRIMARY KEY(`date`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `daily_bonus_day` (`date` TEXT NOT NULL, `completed_pics_day` INTEGER NOT NULL, `img_id` TEXT, `medals` TEXT, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        }
    };

    /**
     * Unlike the earlier steps, this one and the next skip the `isOpen` check. Both use integer
     * `AUTOINCREMENT` keys rather than text ids.
     */
    private Migration migration17To18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `achievement_img` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`imgId` TEXT NOT NULL, " +
                    "`type` INTEGER NOT NULL, " +
                    "`status` INTEGER NOT NULL)");
        }
    };

    private Migration migration18To19 = new Migration(18, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `user_pic_analyze` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`imgId` TEXT NOT NULL, " +
                    "`type` INTEGER  NOT NULL)");
        }
    };


    /**
     * Synchronized on the class, so concurrent first calls still create only one holder.
     */
    public static synchronized AppDatabaseHolder getInstance() {
        if (instance == null) {
            instance = new AppDatabaseHolder();
        }
        return instance;
    }

    /**
     * The unsynchronized check skips the lock once the database exists. A call racing with a first
     * build waits inside `initDatabase` and then returns early.
     */
    public AppDatabase getDatabase() {
        if (!initialized) {
            initDatabase();
        }
        return database;
    }

    /**
     * Calls `initDatabase` every time; after the first build that call only takes the lock and
     * returns.
     */
    public okhttp3.OkHttpClient getHttpClient() {
        initDatabase();
        return httpClient;
    }

    /**
     * Synchronized, with an early return on `initialized`, so the database is built at most once
     * per holder even when several threads race here.
     */
    public synchronized void initDatabase() {
        if (initialized) {
            return;
        }
        // Falls back to `BaseApplication.appContext` when `App.getInstance()` yields null, for
        // example when this runs before the app instance is registered.
        Context context = App.getInstance();
        if (context == null) {
            context = BaseApplication.appContext;
        }
        // Each migration must be registered here. A database at a version with no registered path
        // to the current one fails to open.
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context,
                AppDatabase.class, "bible_paint.db")
                .addMigrations(migration1To2)
                .addMigrations(migration2To3)
                .addMigrations(migration3To4)
                .addMigrations(migration4To5)
                .addMigrations(migration5To6)
                .addMigrations(migration6To7)
                .addMigrations(migration7To8)
                .addMigrations(migration8To10)
                .addMigrations(migration9To10)
                .addMigrations(migration10To11)
                .addMigrations(migration11To12)
                .addMigrations(migration12To13)
                .addMigrations(migration13To14)
                .addMigrations(migration14To15)
                .addMigrations(migration15To16)
                .addMigrations(migration16To17)
                .addMigrations(migration17To18)
                .addMigrations(migration18To19);


        // Allows DAO calls on the main thread, which `fetchImageEntity` and other callers may rely
        // on. Without it, Room throws on main-thread queries.
        builder.allowMainThreadQueries();
        database = builder.build();
        httpClient = ApiManager.getInstance().getHttpClient().getOkHttpClient();
        // Set last so that the unlocked check in `getDatabase` never returns a null `database`.
        initialized = true;
    }

    /**
     * 直接与服务器交互，返回的Pair left int表示错误状态，右边的null表示返回的实体为null
     */
    public Pair<Integer, ImgEntity> fetchImageEntity(String imgId, boolean isStory) {
        // Makes sure `httpClient` and `database` exist before the request and the DAO calls below.
        if (!initialized) {
            initDatabase();
        }
        // 与服务器交互
        Request getImageRequest = RequestFactory.build(apiBaseUrl, imgId, isStory);
        Response response;
        ImageResponse imageResponse;
        try {
            // Runs synchronously on the calling thread. Any network or parse error leaves
            // imageResponse null.
            response = httpClient.newCall(getImageRequest).execute();
            imageResponse = (ImageResponse) ResponseParser.parse(response, ImageResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            imageResponse = null;
        }

        // The result code takes three forms. If the response could not be fetched or parsed, it is
        // -1 with null. If the server returned no data, it is the server status code (or 999 when
        // there is no status) with null. Otherwise it is 0 with the fresh entity.
        if (imageResponse != null) {
            ImgEntity entity = imageResponse.getData();
            // A response with no entity is taken to mean the image is gone on the server, so the
            // local row is dropped. A failed delete is ignored and the status is still returned.
            if (entity == null) {

                // 删除本地的图片
                try {
                    database.getImgDao().delete(imgId);
                } catch (Exception ignore) {

                }
                ResponseStatus status = imageResponse.getStatus();
                int stat;
                if (status != null) {
                    stat = status.getCode();
                } else {
                    stat = 999;
                }
                return new Pair<>(stat, null);
            } else {
                ImgDao imgDao = database.getImgDao();
                try {
                    // Merges with an existing row. Story images keep their local unlock state and
                    // are forced into the `bible_story` category. Rows stored as `daily_image`
                    // keep their month date and daily value. Any other existing row is left
                    // untouched, and the fresh entity is only returned.
                    ImgEntity localEntity = database.getImgDao().getById(imgId);
                    if (localEntity == null) {
                        imgDao.insert(entity); // 本地没有数据
                    } else {
                        if (isStory) {
                            entity.setUnlocked(localEntity.isUnlocked());
                            entity.setCategory("bible_story");
                            imgDao.update(entity);
                        } else if ("daily_image".equals(localEntity.getCategory())) {
                            entity.setMonthDate(localEntity.getMonthDate());
                            entity.setCategory("daily_image");
                            entity.setDaily(true);
                            // The stored daily value replaces the `true` set just above. For
                            // example, a local row whose `getDaily()` is false ends up false after
                            // the update.
                            entity.setDaily(localEntity.getDaily());
                            imgDao.update(entity);
                        }
                    }
                } catch (Exception e) {
                    // Database errors are only logged, so the caller still gets code 0 and the
                    // fetched entity even when nothing was saved.
                    e.printStackTrace();
                }
            }
            return new Pair<>(0, entity);
        } else {
            return new Pair<>(-1, null);
        }
    }
}
