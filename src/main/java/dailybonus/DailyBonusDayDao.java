/*
 * Room DAO for daily-bonus day rows: it writes them with replace on a key clash and reads either
 * one row by its exact date string or all days of a year and month, sorted by day.
 */
package dailybonus;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.ui.business.dailybonus.entity.DailyBonusDayInfo;

import java.util.List;

/**
 * Days of the daily-bonus calendar (table daily_bonus_day), keyed by their date.
 */
@Dao
public interface DailyBonusDayDao {
    /**
     * Returns the row id; a row with a clashing key is replaced, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(DailyBonusDayInfo dayInfo);

    @Query("select * from daily_bonus_day where date=:date")
    DailyBonusDayInfo findByDate(String date);

    @Query("select * from daily_bonus_day where year=:year and month=:month order by day asc")
    List<DailyBonusDayInfo> findByYearMonth(int year, int month);

    @Query("DELETE FROM daily_bonus_day")
    int deleteAll();
}
