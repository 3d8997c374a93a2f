/*
 * Room DAO for category-picture links: a bulk insert that replaces clashing rows, and removal of
 * one category's links or of all links.
 */
package data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.data.db.entities.RelationEntity;

import java.util.List;

/**
 * Which picture belongs to which category (table cate_img_relation).
 */
@Dao
public interface RelationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<RelationEntity> list);

    /**
     * Returns the number of links removed, which is 0 when the category has none.
     */
    @Query("DELETE FROM cate_img_relation where cateId=:cateId")
    int deleteByCateId(String cateId);

    @Query("DELETE FROM cate_img_relation")
    int deleteAll();
}
