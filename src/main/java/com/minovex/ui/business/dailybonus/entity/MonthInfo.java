/*
 * One month of daily bonus progress, stored by Room in the daily_bonus_month table, read from JSON
 * through Gson's serialized names, and passable between components as a Parcelable. The pager
 * adapter sorts these by year and month and builds one page from each.
 */
package com.minovex.ui.business.dailybonus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "daily_bonus_month")
public class MonthInfo implements Parcelable {

    /**
     * Primary key, so the table holds one row per month key; Room needs it non-null.
     */
    @SerializedName("date")
    @ColumnInfo(name = "date")
    @PrimaryKey
    @NonNull
    public String monthKey;

    /**
     * JSON and column name completed_pics_month, so the field name and stored name differ.
     */
    @SerializedName("completed_pics_month")
    @ColumnInfo(name = "completed_pics_month")
    public int completePicCount;

    /**
     * JSON and column name sign_in_num.
     */
    @SerializedName("sign_in_num")
    @ColumnInfo(name = "sign_in_num")
    public int completeDays;

    /**
     * year and month are what DailyBonusPagerAdapter sorts by; monthKey plays no part in ordering.
     */
    @SerializedName("year")
    @ColumnInfo(name = "year")
    public int year;

    @SerializedName("month")
    @ColumnInfo(name = "month")
    public int month;


    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<MonthInfo> CREATOR = new Creator<MonthInfo>() {
        @Override
        public MonthInfo createFromParcel(Parcel in) {
            return new MonthInfo(in);
        }

        @Override
        public MonthInfo[] newArray(int size) {
            return new MonthInfo[size];
        }
    };

    /**
     * Public no-argument constructor, so Room and Gson can create an instance and fill its public
     * fields.
     */
    public MonthInfo() {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in MonthInfo(Parcel): monthKey, completePicCount,
     * completeDays, year, month.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(monthKey);
        dest.writeInt(completePicCount);
        dest.writeInt(completeDays);
        dest.writeInt(year);
        dest.writeInt(month);
    }

    protected MonthInfo(Parcel in) {
        monthKey = in.readString();
        completePicCount = in.readInt();
        completeDays = in.readInt();
        year = in.readInt();
        month = in.readInt();
    }
}
