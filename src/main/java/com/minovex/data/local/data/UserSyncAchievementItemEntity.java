/*
 * Sub-item of an achievement read by Gson: cover and thumbnail URLs in plain and done forms, a
 * goal with its progress, a hint count, a level and a status code. status is meant to hold one of
 * the three constants, and isFinishedAndGetHint is the only method that gives it meaning. Times
 * arrive as doubles; every other method is a plain getter or setter.
 */
package com.minovex.data.local.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/*
  同步过来的成就
 */
public class UserSyncAchievementItemEntity {

    /**
     * The status field is compared against these codes; this class checks only STATUS_FINISHED.
     */
    public static final int STATUS_UNFINISH = 0;
    public static final int STATUS_UNRECEIVED = 1;
    public static final int STATUS_FINISHED = 2;

    @SerializedName("coverDoneUrl")
    private String coverDoneUrl;

    @SerializedName("coverUrl")
    private String coverUrl;

    @SerializedName("createTime")
    private double createTime;

    @SerializedName("desc")
    private String desc;

    @SerializedName("finishedTime")
    private double finishedTime;

    @SerializedName("goal")
    private int goal;

    @SerializedName("hintsNum")
    private int hintsNum;

    @SerializedName("id")
    @NonNull
    private String id;

    @SerializedName("level")
    private int level;

    @SerializedName("parentId")
    @NonNull
    private String parentId;

    /**
     * progress and goal are stored exactly as given, with no clamp or comparison between them
     * here.
     */
    @SerializedName("progress")
    private int progress;

    @SerializedName("status")
    private int status;


    /**
     * There are separate URL fields for the done and the not-done images; nothing in this class
     * chooses between them.
     */
    @SerializedName("thumbnailDoneUrl")
    private String thumbnailDoneUrl;

    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;

    @SerializedName("title")
    private String title;

    public String getCoverDoneUrl() {
        return coverDoneUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public double getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public double getFinishedTime() {
        return finishedTime;
    }

    public int getGoal() {
        return goal;
    }

    public int getHintsNum() {
        return hintsNum;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    @NonNull
    public String getParentId() {
        return parentId;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbnailDoneUrl() {
        return thumbnailDoneUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only for status 2; status 1 (STATUS_UNRECEIVED), status 0 and any unknown code such as
     * 3 all give false.
     */
    public boolean isFinishedAndGetHint() {
        return status == STATUS_FINISHED;
    }

    public void setCoverDoneUrl(String coverDoneUrl) {
        this.coverDoneUrl = coverDoneUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateTime(double createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFinishedTime(double finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public void setHintsNum(int hintsNum) {
        this.hintsNum = hintsNum;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentId(@NonNull String parentId) {
        this.parentId = parentId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Accepts any int, not just the three status constants.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbnailDoneUrl(String thumbnailDoneUrl) {
        this.thumbnailDoneUrl = thumbnailDoneUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
