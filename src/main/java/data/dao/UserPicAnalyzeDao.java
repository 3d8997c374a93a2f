/*
 * Room DAO that appends picture rows and counts them per type or per picture and type.
 */
package data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.minovex.data.db.entities.UserPicAnalyzeEntry;

/**
 * Pictures counted toward the one-shot user goals (table user_pic_analyze).
 */
@Dao
public interface UserPicAnalyzeDao {
    @Insert
    long insert(UserPicAnalyzeEntry entry);

    @Query("select count(id) from user_pic_analyze where type=:type")
    int countByType(int type);

    /**
     * A count above 0 means this picture is already counted for that type.
     */
    @Query("select count(id) from user_pic_analyze where imgId=:imgId and type=:type")
    int countByTypeAndImage(String imgId, int type);

    @Query("DELETE FROM user_pic_analyze")
    int deleteAll();
}
