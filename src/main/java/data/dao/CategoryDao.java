/*
 * Room DAO for gallery categories: a bulk insert that replaces clashing rows, a full clear, and an
 * observable list of every category.
 */
package data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.data.db.entities.CategoryEntity;

import java.util.List;

/**
 * Categories of the gallery (table color_category).
 */
@Dao
public interface CategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<CategoryEntity> list);

    @Query("DELETE FROM color_category")
    int deleteAll();

    /**
     * Room runs this query again and emits a new list whenever color_category changes, so
     * observers see the effect of insertAll or deleteAll.
     */
    @Query("select * from color_category")
    LiveData<List<CategoryEntity>> getAllLive();
}
