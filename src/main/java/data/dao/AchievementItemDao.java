/*
 * Room DAO over achievement levels: it bulk-inserts with replace, updates single rows in place,
 * lists a parent's levels by level or only its finished ones, and counts rows in total and by
 * status.
 */
package data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.minovex.data.db.entities.AchievementItemEntity;

import java.util.List;

/**
 * Levels of the achievements (table achievement_item). status: 0 unfinished, 1 reached but not
 * received, 2 finished (AchievementItemEntity.STATUS_*).
 */
@Dao
public interface AchievementItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<AchievementItemEntity> list);

    @Update
    int update(AchievementItemEntity item);

    @Query("select * from achievement_item where id=:id")
    AchievementItemEntity findById(String id);

    /**
     * Ascending level, so the first element is the lowest level.
     */
    @Query("select * from achievement_item where parentId=:parentId order by level asc")
    List<AchievementItemEntity> findByParentId(String parentId);

    @Query("select * from achievement_item where parentId=:parentId and status = 2")
    List<AchievementItemEntity> findCompletedChildren(String parentId);

    /**
     * Compared with the two counts below: with 10 items, 3 at status 1 and 2 at status 2, countAll
     * gives 10, countActive 5 and countStatusOne 3.
     */
    @Query("select count(id) from achievement_item")
    int countAll();

    // 已达成（待领取或已领取）的子项
    @Query("select count(id) from achievement_item where status != 0")
    int countActive();

    @Query("select count(id) from achievement_item where status = 1")
    int countStatusOne();

    @Query("DELETE FROM achievement_item")
    int deleteAll();
}
