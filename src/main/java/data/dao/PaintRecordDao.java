/*
 * Room DAO over paint records: it bulk-inserts with replace, looks records up by id, picks up to a
 * limit of unshown records while skipping given ids, sets hasShow singly or in bulk, and deletes
 * records.
 */
package data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.data.db.entities.PaintRecordEntity;

import java.util.List;

/**
 * Paint records of the server's pictures (table img_paint_record); hasShow marks those already
 * handed out as a gift.
 */
@Dao
public interface PaintRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<PaintRecordEntity> list);

    @Query("select * from img_paint_record where id=:id")
    PaintRecordEntity findById(String id);

    // 未展示且不在排除列表中的记录
    @Query("select * from img_paint_record where hasShow = 0 and id not in (:excludeIds) limit :limit")
    List<PaintRecordEntity> queryRecords(int limit, String[] excludeIds);

    /**
     * Returns rows with hasShow 1, whether markClaimed, markShown or markShownById set the flag.
     */
    @Query("select * from img_paint_record where hasShow = 1")
    List<PaintRecordEntity> getShown();

    /**
     * Runs the same update as markShownById.
     */
    @Query("update img_paint_record set hasShow = 1 where id=:id")
    int markClaimed(String id);

    /**
     * Returns the number of rows updated and skips ids that are not present, so three ids of which
     * two exist give 2.
     */
    @Query("update img_paint_record set hasShow = 1 where id in (:ids)")
    int markShown(String[] ids);

    @Query("update img_paint_record set hasShow = 1 where id=:id")
    int markShownById(String id);

    @Query("delete from img_paint_record where id=:id")
    int deleteById(String id);

    @Query("DELETE FROM img_paint_record")
    int deleteAll();
}
