/*
 * Room DAO that replaces home banner rows in bulk, clears them, and reads all of them.
 */
package data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.data.db.entities.MainBannerEntry;

import java.util.List;

/**
 * Home banners (table main_banner).
 */
@Dao
public interface MainBannerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<MainBannerEntry> list);

    @Query("DELETE FROM main_banner")
    int deleteAll();

    /**
     * There is no order by, so this query does not define the order of the banners.
     */
    @Query("select * from main_banner")
    List<MainBannerEntry> getAll();
}
