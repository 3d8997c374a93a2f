/*
 * Room DAO for pictures counted toward achievements: it inserts rows singly or in bulk, with
 * replace on a key clash, and looks rows up per picture for type 1 or type 0.
 */
package data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.data.db.entities.AchievementImgEntity;

import java.util.List;

/**
 * Pictures counted for an achievement (table achievement_img), by type.
 */
@Dao
public interface AchievementImgDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(AchievementImgEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(List<AchievementImgEntity> list);

    /**
     * limit 1 returns a single row even when several match, and null when none match; with no
     * order by, which matching row comes back is not fixed.
     */
    @Query("select * from achievement_img where imgId=:imgId and type = 1 limit 1")
    AchievementImgEntity findTypeOneByImgId(String imgId);

    @Query("select * from achievement_img where imgId=:imgId and type = 0 limit 1")
    AchievementImgEntity findTypeZeroByImgId(String imgId);

    @Query("DELETE FROM achievement_img")
    int deleteAll();
}
