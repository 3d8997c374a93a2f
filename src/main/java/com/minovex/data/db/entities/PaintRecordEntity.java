/*
 * Room row for the img_paint_record table, also read and written as JSON by Gson and passed around
 * as a Parcelable. Each row is keyed by id and carries a user, an update time, a day number, three
 * flags, a paintUpdateType string and a categories string array. The Parcel constructor and
 * writeToParcel must share one field order.
 */
package com.minovex.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "img_paint_record")
public class PaintRecordEntity implements Parcelable {

    /**
     * The no-arg constructor leaves id null, so setId has to run before the row goes into this
     * non-null primary key column.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    @SerializedName(value = "id")
    private String id;

    @ColumnInfo(name = "updateTime")
    @SerializedName(value = "updateTime")
    private long updateTime;

    @ColumnInfo(name = "day")
    @SerializedName("day")
    private int day;

    @ColumnInfo(name = "userId")
    @SerializedName("userId")
    private String userId;

    @ColumnInfo(name = "isDeleted")
    @SerializedName(value = "isDeleted")
    private boolean isDeleted;

    @ColumnInfo(name = "isComplete")
    @SerializedName(value = "isComplete")
    private boolean isComplete;

    @ColumnInfo(name = "hasShow")
    @SerializedName(value = "hasShow")
    private boolean hasShow;

    @SerializedName(value = "paintUpdateType")
    @ColumnInfo(name = "paintUpdateType")
    private String paintUpdateType;

    /**
     * Gson maps this to a JSON array. Across a Parcel, a null array stays null and an empty array
     * stays empty.
     */
    @ColumnInfo(name = "categories")
    @SerializedName(value = "categories")
    private String[] categories;

    public PaintRecordEntity() {
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

    public String getPaintUpdateType() {
        return paintUpdateType;
    }

    public void setPaintUpdateType(String paintUpdateType) {
        this.paintUpdateType = paintUpdateType;
    }

    /**
     * Returns the stored array itself, not a copy, so edits to it change this record.
     */
    public String[] getCategories() {
        return categories;
    }

    /**
     * Keeps the caller's array itself, so later changes the caller makes to it show up here.
     */
    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: id, updateTime,
        // day, userId, the three flag bytes, paintUpdateType, then categories. A null categories array is written
        // as null and comes back null from createStringArray.
        dest.writeString(this.id);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.day);
        dest.writeString(this.userId);
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isComplete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasShow ? (byte) 1 : (byte) 0);
        dest.writeString(this.paintUpdateType);
        dest.writeStringArray(this.categories);
    }

    protected PaintRecordEntity(Parcel in) {
        this.id = in.readString();
        this.updateTime = in.readLong();
        this.day = in.readInt();
        this.userId = in.readString();
        // Each flag reads back true for any non-zero byte, matching the 1 or 0 that writeToParcel
        // writes.
        this.isDeleted = in.readByte() != 0;
        this.isComplete = in.readByte() != 0;
        this.hasShow = in.readByte() != 0;
        this.paintUpdateType = in.readString();
        this.categories = in.createStringArray();
    }

    /**
     * Android calls createFromParcel to rebuild one record through the Parcel constructor, and
     * newArray to make typed arrays.
     */
    public static final Creator<PaintRecordEntity> CREATOR = new Creator<PaintRecordEntity>() {
        @Override
        public PaintRecordEntity createFromParcel(Parcel source) {
            return new PaintRecordEntity(source);
        }

        @Override
        public PaintRecordEntity[] newArray(int size) {
            return new PaintRecordEntity[size];
        }
    };
}
