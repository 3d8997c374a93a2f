/*
 * Room row for the cate_img_relation table that links one category id to one image id. The pair
 * cateId and imgId is the composite primary key, so each link can be stored only once.
 */
package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "cate_img_relation", primaryKeys = {"cateId", "imgId"})
public class RelationEntity {

    @NonNull
    @ColumnInfo(name = "imgId")
    private String imgId;

    @NonNull
    @ColumnInfo(name = "cateId")
    private String cateId;

    // Not part of the key; Room stores it as a plain column named id.
    private int id;

    @ColumnInfo(name = "createTime")
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
