/*
 * Room row in achievement_img that records an image id with an int status and a type, which is
 * Type_Normal or Type_Daily.
 */
package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "achievement_img")
public class AchievementImgEntity {

    /**
     * Values for the type column.
     */
    public static final int Type_Normal = 0;
    public static final int Type_Daily = 1;

    /**
     * Left at 0 on new objects so that Room assigns the next key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    /**
     * Must be set before insert because the column is non-null.
     */
    @ColumnInfo(name = "imgId")
    @NonNull
    private String imgId;

    @ColumnInfo(name = "status")
    public int status;

    @ColumnInfo(name = "type")
    public int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
