/*
 * Describes one achievement as a Room row in the achievement table, a Gson-mapped JSON object and
 * a Parcelable, with its levels held in itemList. The three factories each build a fresh, shown,
 * unfinished achievement and fill itemList by calling the matching AchievementItemEntity factory
 * once per level index. itemList is neither stored by Room nor written to the Parcel, so it has to
 * be loaded or rebuilt separately. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.minovex.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Achievement
 */
@Entity(tableName = "achievement")
public class AchievementEntity implements Parcelable {
    /**
     * Primary key shared by the row and the JSON id. Item ids are built from this id, an
     * underscore and a level number, e.g. "2_3".
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @SerializedName("id")
    @NonNull
    private String id;

    /**
     * Stored and serialized under the key "name". The factories set it to one of the title
     * constants below.
     */
    @ColumnInfo(name = "name")
    @SerializedName("name")
    private String title;

    @ColumnInfo(name = "desc")
    @SerializedName("desc")
    private String desc;

    @ColumnInfo(name = "createTime")
    @SerializedName("createTime")
    private long createTime;

    @ColumnInfo(name = "finishedTime")
    @SerializedName("finishedTime")
    private long finishedTime;

    /**
     * Kept as an int; each factory starts it at 0.
     */
    @ColumnInfo(name = "isDone")
    @SerializedName("isDone")
    private int isDone; //成就是否完成

    @ColumnInfo(name = "status")
    private int status;

    @Ignore
    @Expose
    public List<AchievementItemEntity> itemList = new ArrayList<>(); // 该成就下的每一级

    /**
     * Values for status: hidden or shown.
     */
    public static final int STATUS_HIDE = 0;
    public static final int STATUS_SHOW = 1;

    /**
     * Primary-key values for each achievement. The factories below build only "2", "5" and "6".
     */
    public static final String ACHIEVEMENT_ID_OPEN_APP = "1"; //1:Open App成就主键
    public static final String ACHIEVEMENT_ID_PICS = "2";
    public static final String ACHIEVEMENT_ID_EASTER = "3";
    public static final String ACHIEVEMENT_ID_PENTECOST = "4";
    public static final String ACHIEVEMENT_ID_DAILY = "5";
    public static final String ACHIEVEMENT_ID_FALL = "6";

    /**
     * Display titles. ART_COLLECTOR, DAILY_CHAMPION and HAPPY_FALL are set by the factories below,
     * both on the achievement and on its items.
     */
    public static final String ART_COLLECTOR = "Art Collector";
    public static final String HE_IS_RISEN = "He is Risen!";
    public static final String PENTECOST = "Pentecost";
    public static final String DAILY_CHAMPION = "Daily Champion";
    public static final String COLOR_HOLIC = "Color Holic";
    public static final String HAPPY_FALL = "Happy Fall";

    /**
     * Builds achievement "2" with eight levels. Indices 0 to 7 yield items "2_1" to "2_8", whose
     * goals rise from 3 to 1000 pictures.
     */
    public static AchievementEntity createForArtCollectorAchievement() {

        AchievementEntity data = new AchievementEntity();
        data.setTitle(ART_COLLECTOR);
        data.setCreateTime(System.currentTimeMillis());
        data.setIsDone(0);
        data.setId(ACHIEVEMENT_ID_PICS);
        data.setStatus(AchievementEntity.STATUS_SHOW);

        List<AchievementItemEntity> list = new ArrayList<>();
        // Each index selects a row of the item factory's lookup arrays, so only 0 to 7 are valid.
        int[] levelArray = new int[]{0, 1, 2, 3, 4, 5, 6, 7};

        for (int i : levelArray) {
            list.add(AchievementItemEntity.createArtCollectorItemByLevel(i));
        }
        data.setItemList(list);
        return data;
    }

    /**
     * Builds achievement "5" from indices 6 to 11. The item factory maps these to July to December
     * 2019, giving items "5_7" to "5_12".
     */
    public static AchievementEntity createForDailyAchievement() {

        AchievementEntity data = new AchievementEntity();
        data.setTitle(DAILY_CHAMPION);
        data.setCreateTime(System.currentTimeMillis());
        data.setIsDone(0);
        data.setId(ACHIEVEMENT_ID_DAILY);
        data.setStatus(AchievementEntity.STATUS_SHOW);

        List<AchievementItemEntity> list = new ArrayList<>();
        int[] levelArray = new int[]{6, 7, 8, 9, 10, 11};

        for (int i : levelArray) {
            list.add(AchievementItemEntity.createDailyItemByLevel(ACHIEVEMENT_ID_DAILY, i));
        }
        data.setItemList(list);
        return data;
    }

    /**
     * Builds achievement "6". The Fall item factory uses the level as is, so levels 1 to 4 give
     * items "6_1" to "6_4" with goals 1 to 4.
     */
    public static AchievementEntity createForFallAchievement() {

        AchievementEntity data = new AchievementEntity();
        data.setTitle(HAPPY_FALL);
        data.setCreateTime(System.currentTimeMillis());
        data.setIsDone(0);
        data.setId(ACHIEVEMENT_ID_FALL);
        data.setStatus(AchievementEntity.STATUS_SHOW);

        List<AchievementItemEntity> list = new ArrayList<>();
        int[] levelArray = new int[]{1, 2, 3, 4};

        for (int i : levelArray) {
            list.add(AchievementItemEntity.createFallItemByLevel(ACHIEVEMENT_ID_FALL, i));
        }
        data.setItemList(list);
        return data;
    }

    /**
     * Writes the seven scalar fields in the exact order the Parcel constructor reads them;
     * itemList is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeLong(this.createTime);
        dest.writeLong(this.finishedTime);
        dest.writeInt(this.isDone);
        dest.writeInt(this.status);
    }

    public AchievementEntity() {
    }

    /**
     * Reads fields in writeToParcel order. Changing one side without the other shifts every later
     * value.
     */
    protected AchievementEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.createTime = in.readLong();
        this.finishedTime = in.readLong();
        this.isDone = in.readInt();
        this.status = in.readInt();
    }

    /**
     * Parcelable factory that Android calls to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AchievementEntity> CREATOR = new Creator<AchievementEntity>() {
        @Override
        public AchievementEntity createFromParcel(Parcel source) {
            return new AchievementEntity(source);
        }

        @Override
        public AchievementEntity[] newArray(int size) {
            return new AchievementEntity[size];
        }
    };

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public int getIsDone() {
        return isDone;
    }

    public List<AchievementItemEntity> getItemList() {
        return itemList;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show up here.
     */
    public void setItemList(List<AchievementItemEntity> itemList) {
        this.itemList = itemList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * No file descriptors are written, so the result is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
