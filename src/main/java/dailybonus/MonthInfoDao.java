/*
 * Room DAO for daily-bonus month rows: it writes them one at a time or as a list, replacing any
 * clashing row, and reads all of them in calendar order or one by its date string.
 */
package dailybonus;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.ui.business.dailybonus.entity.MonthInfo;

import java.util.List;

/**
 * Months of the daily-bonus calendar (table daily_bonus_month), keyed by their date.
 */
@Dao
public interface MonthInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(MonthInfo monthInfo);

    /**
     * Returns one row id per element, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<MonthInfo> list);

    /**
     * Sorting by year and then month gives calendar order, so December of one year comes before
     * January of the next.
     */
    @Query("select * from daily_bonus_month order by year asc, month asc")
    List<MonthInfo> loadAll();

    @Query("select * from daily_bonus_month where date=:date")
    MonthInfo findByDate(String date);

    @Query("DELETE FROM daily_bonus_month")
    int deleteAll();
}
