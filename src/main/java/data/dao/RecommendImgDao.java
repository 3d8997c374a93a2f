/*
 * Room DAO over the recommend pool: inserts skip ids that are already present, two queries pick
 * unstarted pictures while excluding given ids, updates mark pictures as started or store a new
 * score with hasShow set, and the clear keeps shown rows.
 */
package data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.data.db.entities.RecommendImgEntity;

import java.util.List;

/**
 * The recommend pool (table recommend_color_imgs).
 */
@Dao
public interface RecommendImgDao {
    /**
     * With IGNORE an existing row is left as it is, so inserting it again does not reset
     * startColored or hasShow; each ignored row gets -1 in the returned array.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long[] insertAll(List<RecommendImgEntity> recommendImgs);

    // 未开始、未展示的推荐图，按评分从高到低
    @Query("select * from RECOMMEND_COLOR_IMGS where startColored = 0 and hasShow = 0 and id not in (:uncoloredIds) order by color_meter_best_value desc limit :size")
    List<RecommendImgEntity> queryImages(int size, String[] uncoloredIds);

    // 精选：评分高于 65 的未开始图片
    @Query("select * from RECOMMEND_COLOR_IMGS where startColored = 0 and color_meter_best_value > 65 and id not in (:uncoloredIds) limit :size")
    List<RecommendImgEntity> queryFeatureImages(int size, String[] uncoloredIds);

    @Query("update RECOMMEND_COLOR_IMGS set startColored =1 where id in (:ids)")
    int markStartColored(List<String> ids);

    @Query("update RECOMMEND_COLOR_IMGS set startColored =1 where id=:id")
    int markStartColoredById(String id);

    /**
     * Sets the score, hasShow = 1 and isRecommended in one statement, so the row drops out of
     * queryImages from then on.
     */
    @Query("update RECOMMEND_COLOR_IMGS set color_meter_best_value = :value , hasShow = 1, isRecommended = :isRecommended  where id=:id")
    int updateRecommendation(double value, int isRecommended, String id);

    /**
     * Removes only rows with hasShow 0, so pictures that were already shown stay in the table.
     */
    @Query("DELETE FROM RECOMMEND_COLOR_IMGS WHERE hasShow = 0")
    int deleteAll();

    @Query("select * from RECOMMEND_COLOR_IMGS where id=:id")
    RecommendImgEntity getById(String id);
}
