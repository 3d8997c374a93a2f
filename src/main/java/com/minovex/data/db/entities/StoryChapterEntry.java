/*
 * Holds one story chapter in three forms: a Room row in the story_chapter table, an object Gson
 * fills from JSON, and a Parcelable passed between Android components. Room stores only the
 * columns id through images, because paints and finishCount are marked @Ignore, yet both still
 * travel in the parcel. writeToParcel and the Parcel constructor must handle the fields in exactly
 * the same order, and CREATOR links that constructor to the framework.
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

@Entity(tableName = "story_chapter")
public class StoryChapterEntry implements Parcelable {

    /**
     * Room needs a non-null String primary key, so id must be set before the entry is inserted.
     */
    @SerializedName("id")
    @ColumnInfo(name = "id")
    @NonNull
    @PrimaryKey
    private String id;  // 主键

    @SerializedName("icon")
    @ColumnInfo(name = "icon")
    private String icon;  // chapter 缩略图

    @SerializedName("name")
    @ColumnInfo(name = "name")
    private String name;

    @SerializedName("serial_num")
    @ColumnInfo(name = "serial_num")
    private int serialNum;  // 第几章

    @SerializedName("unlockCount")
    @ColumnInfo(name = "unlockCount")
    private int unlockCount;  // 解锁进度

    @SerializedName("createTime")
    @ColumnInfo(name = "createTime")
    private long createTime;

    @SerializedName("userId")
    @ColumnInfo(name = "userId")
    private String userId;

    @SerializedName("isDeleted")
    @ColumnInfo(name = "isDeleted")
    private boolean isDeleted;

    @SerializedName("images")
    @ColumnInfo(name = "images")
    private String[] images;

    /**
     * Not stored in the table; it is filled only from JSON or from a parcel, and it stays null for
     * rows loaded from the database.
     */
    @SerializedName("paints")
    @Expose
    @Ignore
    public ArrayList<ImgEntity> paints;

    /**
     * 下面为本地扩展字段
     */
    @Ignore
    @Expose
    private int finishCount;  // 完成进度


    /**
     * Leaves every field at its default, with id null, so callers must set id before the entry
     * meets the NonNull contract.
     */
    public StoryChapterEntry() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as one byte, 1 or 0. A null images array or paints list is written as length
     * -1, and the constructor reads that back as null, so null survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.serialNum);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeStringArray(this.images);
        dest.writeTypedList(this.paints);
        dest.writeString(this.userId);
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createTime);
        dest.writeInt(this.unlockCount);
        dest.writeInt(this.finishCount);
    }

    /**
     * Must read the values in the same order writeToParcel writes them; any field added to one
     * method has to go in at the same position in the other, or every later read shifts.
     */
    protected StoryChapterEntry(Parcel in) {
        this.id = in.readString();
        this.serialNum = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();
        this.images = in.createStringArray();
        this.paints = in.createTypedArrayList(ImgEntity.CREATOR);
        this.userId = in.readString();
        // Any nonzero byte reads as true, matching the 1/0 that writeToParcel writes.
        this.isDeleted = in.readByte() != 0;
        this.createTime = in.readLong();
        this.unlockCount = in.readInt();
        this.finishCount = in.readInt();
    }

    /**
     * The framework calls createFromParcel to rebuild entries, and newArray to size arrays of
     * them.
     */
    public static final Creator<StoryChapterEntry> CREATOR = new Creator<StoryChapterEntry>() {
        @Override
        public StoryChapterEntry createFromParcel(Parcel source) {
            return new StoryChapterEntry(source);
        }

        @Override
        public StoryChapterEntry[] newArray(int size) {
            return new StoryChapterEntry[size];
        }
    };

    public long getCreateTime() {
        return createTime;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * The annotation is a promise only; after the empty constructor this still returns null until
     * setId is called.
     */
    @NonNull
    public String getId() {
        return id;
    }

    public String[] getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the entry's own list, so changes made by the caller show up in this entry.
     */
    public ArrayList<ImgEntity> getPaints() {
        return paints;
    }

    public int getSerialNum() {
        return serialNum;
    }

    public int getUnlockCount() {
        return unlockCount;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaints(ArrayList<ImgEntity> paints) {
        this.paints = paints;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
