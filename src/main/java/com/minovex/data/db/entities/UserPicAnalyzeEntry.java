package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "user_pic_analyze")
public class UserPicAnalyzeEntry {
    /**
     * Because autoGenerate is set, Room treats an id of 0 as unset on insert and assigns a new row
     * id.
     */
    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private long id;

    @SerializedName("imgId")
    @ColumnInfo(name = "imgId")
    @NonNull
    private String imgId;

    /**
     * An int code whose meanings are not defined here.
     */
    @SerializedName("type")
    @ColumnInfo(name = "type")
    @NonNull
    private int type;

    public long getId() {
        return id;
    }

    public String getImgId() {
        return imgId;
    }

    public int getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
