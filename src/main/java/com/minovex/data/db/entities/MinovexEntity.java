/*
 * Holds a Room row keyed by a non-null string id, with the owning user's id and a creation time as
 * plain columns that are read and written only through their getters and setters.
 */
package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table minovex_entity: one row per id, owned by userId. Only emptied on account removal.
 */
@Entity(tableName = "minovex_entity")
public class MinovexEntity {
    /**
     * Starts as an empty string so the non-null primary key has a value before setId runs; as the
     * primary key, each row's id must be distinct.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id = "";

    @ColumnInfo(name = "userId")
    private String userId;

    @ColumnInfo(name = "createTime")
    private long createTime;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
