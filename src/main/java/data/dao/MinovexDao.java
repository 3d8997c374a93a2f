package data.dao;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Rows of table minovex_entity.
 */
@Dao
public interface MinovexDao {
    @Query("DELETE FROM minovex_entity")
    int deleteAll();
}
