package com.minovex.ui.business.dailybonus.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Room row in daily_bonus_day, keyed by the day's date (yyyy_MM_dd): the pictures finished that
 * day, the last one of them (its id, whose thumbnail the calendar draws) and the medals won.
 */
@Entity(tableName = "daily_bonus_day")
public class DailyBonusDayInfo {

    @ColumnInfo(name = "date")
    @PrimaryKey
    @NonNull
    public String dateKey = "";

    @ColumnInfo(name = "completed_pics_day")
    public int finishCount;

    @ColumnInfo(name = "img_id")
    public String thumbUrl;

    /**
     * Stored as JSON text.
     */
    @ColumnInfo(name = "medals")
    @TypeConverters(MedalsConverter.class)
    public List<DailyBonusMedal> medals;

    @ColumnInfo(name = "year")
    public int year;

    @ColumnInfo(name = "month")
    public int month;

    @ColumnInfo(name = "day")
    public int day;

    public static class MedalsConverter {
        @TypeConverter
        public static List<DailyBonusMedal> toMedals(String data) {
            if (data == null) {
                return null;
            }
            return new Gson().fromJson(data, new TypeToken<List<DailyBonusMedal>>() {
            }.getType());
        }

        @TypeConverter
        public static String fromMedals(List<DailyBonusMedal> medals) {
            return medals == null ? null : new Gson().toJson(medals);
        }
    }
}
