package data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.minovex.data.db.entities.AchievementEntity;

import java.util.List;

/**
 * Achievements (table achievement); isDone is 1 once every item of it is done.
 */
@Dao
public interface AchievementDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(AchievementEntity entity);

    @Update
    int update(AchievementEntity entity);

    @Query("select * from achievement where id=:id")
    AchievementEntity findById(String id);

    /** In id order: the sync pairs them by position with the account's, which it orders so. */
    @Query("select * from achievement order by id")
    List<AchievementEntity> getAll();

    @Query("select * from achievement where isDone = 1")
    List<AchievementEntity> findDone();

    @Query("select * from achievement where isDone = 0")
    List<AchievementEntity> findUndone();

    @Query("DELETE FROM achievement")
    int deleteAll();
}
