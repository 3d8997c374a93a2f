/*
 * Room DAO over picture rows: it writes whole rows, sets single flags by id (unlocked, guide
 * shown, free purchase), deletes by id, by month or all rows, and reads rows sorted in several
 * ways or filtered by month, daily key or the bonus category; getAll can be observed.
 */
package data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.minovex.data.db.entities.ImgEntity;

import java.util.List;

/**
 * Pictures (table color_imgs). Inserts and updates replace a row with the same id.
 */
@Dao
public interface ImgDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<ImgEntity> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ImgEntity entity);

    /**
     * Returns the number of rows changed; when no row has that id, it returns 0 and inserts
     * nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(ImgEntity model);

    /**
     * Flag updates return how many rows matched, 0 for an unknown id; the same holds for
     * markGuideShown.
     */
    @Query("update COLOR_IMGS set isUnlocked=1 WHERE id=:id")
    int unlockImg(String id);

    @Query("update COLOR_IMGS set hasShowGuide=1 WHERE id=:id")
    int markGuideShown(String id);

    /**
     * Returns void, so the caller cannot tell whether the id existed.
     */
    @Query("update COLOR_IMGS set purchase = 'free' where id=:imgId")
    void setPurchaseFree(String imgId);

    @Query("delete from COLOR_IMGS where id=:id")
    int delete(String id);

    /**
     * WHERE 1=1 matches every row.
     */
    @Query("DELETE FROM COLOR_IMGS WHERE 1=1")
    int deleteAll();

    @Query("DELETE FROM COLOR_IMGS where monthDate=:month")
    int deleteByMonth(String month);

    /**
     * create_time only orders rows whose ids are equal.
     */
    @Query("select * from COLOR_IMGS order by id desc, create_time asc")
    List<ImgEntity> getAllSortedById();

    @Query("select * from COLOR_IMGS WHERE category='bonus' order by create_time desc")
    List<ImgEntity> getBonusImgs();

    @Query("select * from COLOR_IMGS WHERE monthDate=:month order by daily desc")
    List<ImgEntity> getByMonth(String month);

    /**
     * The LiveData emits again after any change to the table.
     */
    @Query("select * from COLOR_IMGS order by day desc, create_time asc")
    LiveData<List<ImgEntity>> getAll();

    @Query("select count(id) from COLOR_IMGS WHERE monthDate=:month")
    int countByMonth(String month);

    /**
     * A single row comes back; when several rows share the daily value, Room returns the first one
     * the query yields.
     */
    @Query("select * from COLOR_IMGS WHERE daily=:daily")
    ImgEntity getByDaily(String daily);

    @Query("select * from COLOR_IMGS where id=:id")
    ImgEntity getById(String id);
}
