/*
 * Achievement record read by Gson, holding timestamps, a done flag and a list of
 * UserSyncAchievementItemEntity entries.
 */
package com.minovex.data.local.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserSyncAchievementEntity {

    @SerializedName("createTime")
    private double createTime;

    @SerializedName("desc")
    private String desc;

    @SerializedName("finishedTime")
    private double finishedTime;

    @SerializedName("id")
    @NonNull
    private String id;

    @SerializedName("isDone")
    private int isDone;


    /**
     * Read from the JSON key "name", not "title".
     */
    @SerializedName(value = "name")
    private String title;

    public List<UserSyncAchievementItemEntity> itemList = new ArrayList<>();

    public double getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public double getFinishedTime() {
        return finishedTime;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public int getIsDone() {
        return isDone;
    }

    public List<UserSyncAchievementItemEntity> getItemList() {
        return itemList;
    }

    public String getTitle() {
        return title;
    }

    public void setCreateTime(double createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Takes a long and stores it widened to a double, while setCreateTime takes a double.
     */
    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public void setItemList(List<UserSyncAchievementItemEntity> itemList) {
        this.itemList = itemList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
