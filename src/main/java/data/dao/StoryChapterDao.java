/*
 * Room DAO that lists story chapters, counts them and clears the table.
 */
package data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.minovex.data.db.entities.StoryChapterEntry;

import java.util.List;

/**
 * Story chapters (table story_chapter), in their serial order.
 */
@Dao
public interface StoryChapterDao {
    @Query("select * from story_chapter order by serial_num asc")
    List<StoryChapterEntry> getAll();

    /**
     * Returns 0 for an empty table; otherwise it matches the size of the list getAll returns.
     */
    @Query("select count(id) from story_chapter")
    int count();

    @Query("DELETE FROM story_chapter")
    int deleteAll();
}
