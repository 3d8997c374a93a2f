package com.minovex.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.minovex.library.base.DateUtil;

/**
 * AchievementItem
 * <p>
 * 每个成就可能分为多个级别的子成就，这表示一个子成就实体
 */
@Entity(tableName = "achievement_item")
public class AchievementItemEntity implements Parcelable {
    /**
     * The factories build it as parentId, an underscore and a number, e.g. "2_4". Art and Daily
     * use index+1 for the number; Fall uses the raw level.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @SerializedName("id")
    @NonNull
    private String id;      // ID = 父ID_当前数字

    @ColumnInfo(name = "parentId")
    @SerializedName("parentId")
    @NonNull
    private String parentId;   // 所属大级的父成就ID

    @SerializedName("title")
    @ColumnInfo(name = "title")
    private String title;  // 标题

    @SerializedName("desc")
    @ColumnInfo(name = "desc")
    private String desc;

    /**
     * Number needed to complete the level: the picture count for Art, the level for Fall, and the
     * DateUtil result for Daily.
     */
    @ColumnInfo(name = "goal")
    @SerializedName("goal")
    private int goal;

    @ColumnInfo(name = "progress")
    @SerializedName("progress")
    private int progress;

    /**
     * Hint count set by the factories: a per-level table for Art, 3 for Daily, and 1 or 3 for
     * Fall.
     */
    @ColumnInfo(name = "hintsNum")
    @SerializedName("hintsNum")
    private int hintsNum;

    /**
     * Stored level: index+1 for Art and Daily, the raw value for Fall, matching the number in the
     * id.
     */
    @ColumnInfo(name = "level")
    @SerializedName("level")
    private int level;

    /**
     * Holds one of the STATUS_ constants; the factories start it at STATUS_UNFINISH.
     */
    @ColumnInfo(name = "status")
    @SerializedName("status")
    private int status;

    /**
     * Stored as given. The getter rewrites a .png ending to .webp.
     */
    @SerializedName("coverUrl")
    @ColumnInfo(name = "coverUrl")
    private String coverUrl;

    @SerializedName("coverDoneUrl")
    @ColumnInfo(name = "coverDoneUrl")
    private String coverDoneUrl;

    @SerializedName("thumbnailUrl")
    @ColumnInfo(name = "thumbnailUrl")
    private String thumbnailUrl;

    @SerializedName("thumbnailDoneUrl")
    @ColumnInfo(name = "thumbnailDoneUrl")
    private String thumbnailDoneUrl;

    @SerializedName("createTime")
    @ColumnInfo(name = "createTime")
    private long createTime;

    @SerializedName("finishedTime")
    @ColumnInfo(name = "finishedTime")
    private long finishedTime;   // 完成成就时的时间戳

    // 0:未完成   1:完成未领  2:完成已领
    public static final int STATUS_UNFINISH = 0;
    public static final int STATUS_UNRECEIVED = 1;
    public static final int STATUS_FINISHED = 2;

        /**
         * Art indices. The suffix is the picture count at imgArray[index], e.g. LEVEL_ART_50 is 3
         * and imgArray[3] is 50.
         */
        public static final int LEVEL_ART_3 = 0; // 等级是根据 (当前等级值-1) 来的
        public static final int LEVEL_ART_5 = 1;
        public static final int LEVEL_ART_10 = 2;
        public static final int LEVEL_ART_50 = 3;
        public static final int LEVEL_ART_100 = 4;
        public static final int LEVEL_ART_200 = 5;
        public static final int LEVEL_ART_500 = 6;
        public static final int LEVEL_ART_1000 = 7;

    /**
     * Daily indices 0 to 11, one per month. The factory adds 1 to get the month number.
     */
    public static final int LEVEL_DAILY_1 = 0; // 等级是根据 (当前等级值-1) 来的
    public static final int LEVEL_DAILY_2 = 1;
    public static final int LEVEL_DAILY_3 = 2;
    public static final int LEVEL_DAILY_4 = 3;
    public static final int LEVEL_DAILY_5 = 4;
    public static final int LEVEL_DAILY_6 = 5;
    public static final int LEVEL_DAILY_7 = 6;
    public static final int LEVEL_DAILY_8 = 7;
    public static final int LEVEL_DAILY_9 = 8;
    public static final int LEVEL_DAILY_10 = 9;
    public static final int LEVEL_DAILY_11 = 10;
    public static final int LEVEL_DAILY_12 = 11;

    /**
     * Fall levels start at 1 and are used unchanged as the goal, the id suffix and the asset
     * number.
     */
    public static final int LEVEL_FALL_1 = 1; // 等级是根据 (当前等级值) 来的
    public static final int LEVEL_FALL_2 = 2;
    public static final int LEVEL_FALL_3 = 3;
    public static final int LEVEL_FALL_4 = 4;

    // type : Art
    public static AchievementItemEntity createArtCollectorItemByLevel(int level) {
        int[] goalArray = new int[]{1, 3, 5, 6, 7, 10, 15, 16};
        // Hints per level index, e.g. 5 at index 3.
        int[] hintsArray = new int[]{2, 3, 3, 5, 10, 15, 30, 40};
        // Picture count per level index, used as the goal, in the description and as the asset
        // suffix. An index outside 0 to 7 throws ArrayIndexOutOfBoundsException when the arrays
        // are read below.
        int[] imgArray = new int[]{3, 5, 10, 50, 100, 200, 500, 1000};

        int curGoalNum = goalArray[level]; // 总共的数量
        int curHintsNum = hintsArray[level]; // 提示的数量
        int curImgNum = imgArray[level];  // 图片数量

        AchievementItemEntity data = new AchievementItemEntity();
        // Example: level 3 gives id "2_4", goal 50, 5 hints, level 4, "Finish 50 pics" and
        // cover_50.webp.
        data.setId(String.format("%s_%s", AchievementEntity.ACHIEVEMENT_ID_PICS, level + 1));
        data.setParentId(AchievementEntity.ACHIEVEMENT_ID_PICS);
        data.setTitle(AchievementEntity.ART_COLLECTOR);
        // Chooses singular or plural wording from the picture count.
        if (curImgNum <= 1) {
            data.setDesc("Finish " + curImgNum + " pic");
        } else {
            data.setDesc("Finish " + curImgNum + " pics");
        }
        data.setCreateTime(System.currentTimeMillis());
        // Assets are keyed by picture count, not by level, e.g. thumb_done_1000.webp for index 7.
        String coverUrl = "file:///android_asset/achievement/collector/cover_" + curImgNum + ".webp";
        String coverDoneUrl = "file:///android_asset/achievement/collector/cover_done_" + curImgNum + ".webp";
        String thumbnailUrl = "file:///android_asset/achievement/collector/thumb_" + curImgNum + ".webp";
        String thumbnailDoneUrl = "file:///android_asset/achievement/collector/thumb_done_" + curImgNum + ".webp";
        data.setCoverUrl(coverUrl);
        data.setCoverDoneUrl(coverDoneUrl);
        data.setThumbnailUrl(thumbnailUrl);
        data.setThumbnailDoneUrl(thumbnailDoneUrl);
        data.setGoal(curImgNum);
        data.setHintsNum(curHintsNum);
        data.setLevel(level + 1);
        data.setStatus(STATUS_UNFINISH);
        return data;
    }

    /**
     * Shared with createDailyItemByLevel so callers can rebuild an item id from an index, e.g.
     * ("5", 6) gives "5_7".
     */
    public static String createDailyItemIdByLevel(String parentId,int level) {
        return String.format("%s_%s", parentId, level + 1);
    }

    // type : Daily
    public static AchievementItemEntity createDailyItemByLevel(String parentId, int level) {
        // The year is fixed here and repeated literally in the description text.
        int year = 2019;
        // One-based month for asset names. level stays zero-based for the array lookup and the
        // DateUtil call.
        int month = level + 1;
        // The goal is whatever DateUtil.getMaxDayOfMonth returns for 2019 and the zero-based
        // level.
        int curGoalNum = DateUtil.getMaxDayOfMonth(year, level); // 总共的数量
        int curHintsNum = 3; // 提示的数量

        String[] monthArray = new String[]{
                "Jan.", "Feb.", "Mar.",
                "Apr.", "May.", "June.",
                "July.", "Aug.", "Sept.",
                "Oct.", "Nov.", "Dec."};
        // A level above 11 or below 0 throws ArrayIndexOutOfBoundsException here.
        String curMonthName = monthArray[level];

        AchievementItemEntity data = new AchievementItemEntity();
        data.setId(createDailyItemIdByLevel(parentId,level));
        data.setParentId(parentId);
        data.setTitle(AchievementEntity.DAILY_CHAMPION);
        // Example: level 6 gives id "5_7", "Finish all Daily pics of July. 2019", cover_7.webp,
        // level 7 and 3 hints.
        data.setDesc("Finish all Daily pics of " + curMonthName + " 2019");
        data.setCreateTime(System.currentTimeMillis());
        String coverUrl = "file:///android_asset/achievement/daily/cover_" + month + ".webp";
        String coverDoneUrl = "file:///android_asset/achievement/daily/cover_done_" + month + ".webp";
        String thumbnailUrl = "file:///android_asset/achievement/daily/thumb_" + month + ".webp";
        String thumbnailDoneUrl = "file:///android_asset/achievement/daily/thumb_done_" + month + ".webp";
        data.setCoverUrl(coverUrl);
        data.setCoverDoneUrl(coverDoneUrl);
        data.setThumbnailUrl(thumbnailUrl);
        data.setThumbnailDoneUrl(thumbnailDoneUrl);
        data.setGoal(curGoalNum);
        data.setHintsNum(curHintsNum);
        data.setLevel(level + 1);
        data.setStatus(STATUS_UNFINISH);
        return data;
    }

    // type : Fall
    public static AchievementItemEntity createFallItemByLevel(String parentId, int level) {
        // The goal equals the level, so level 4 needs 4 pictures.
        int curGoalNum = level; // 总共的数量
        // Only LEVEL_FALL_4 gives 3 hints; levels 1 to 3 give 1.
        int curHintsNum = level == LEVEL_FALL_4 ? 3 : 1; // 提示的数量

        AchievementItemEntity data = new AchievementItemEntity();
        // There is no +1 here, unlike the Art and Daily ids: level 2 with parentId "6" gives
        // "6_2".
        data.setId(String.format("%s_%s", parentId, level));
        data.setParentId(parentId);
        data.setTitle(AchievementEntity.HAPPY_FALL);
        // Level 1 gets the singular "pic"; higher levels get "pics".
        if (curGoalNum <= 1) {
            data.setDesc("Finish " + curGoalNum + " Fall event pic");
        } else {
            data.setDesc("Finish " + curGoalNum + " Fall event pics");
        }
        data.setCreateTime(System.currentTimeMillis());
        String coverUrl = "file:///android_asset/achievement/fall/cover_" + level + ".webp";
        String coverDoneUrl = "file:///android_asset/achievement/fall/cover_done_" + level + ".webp";
        String thumbnailUrl = "file:///android_asset/achievement/fall/thumb_" + level + ".webp";
        String thumbnailDoneUrl = "file:///android_asset/achievement/fall/thumb_done_" + level + ".webp";
        data.setCoverUrl(coverUrl);
        data.setCoverDoneUrl(coverDoneUrl);
        data.setThumbnailUrl(thumbnailUrl);
        data.setThumbnailDoneUrl(thumbnailDoneUrl);
        data.setGoal(curGoalNum);
        data.setHintsNum(curHintsNum);
        data.setLevel(level);
        data.setStatus(STATUS_UNFINISH);
        return data;
    }

    /**
     * Returns .webp in place of a .png ending and leaves the field unchanged. String.replace swaps
     * every ".png" in the string, not only the suffix. Null and empty values pass through.
     */
    public String getCoverDoneUrl() {
        if (!TextUtils.isEmpty(coverDoneUrl) && coverDoneUrl.endsWith(".png")) {
            return coverDoneUrl.replace(".png", ".webp");
        }
        return coverDoneUrl;
    }

    /**
     * Uses the same .png to .webp mapping as getCoverDoneUrl, e.g. cover_3.png is returned as
     * cover_3.webp.
     */
    public String getCoverUrl() {
        if (!TextUtils.isEmpty(coverUrl) && coverUrl.endsWith(".png")) {
            return coverUrl.replace(".png", ".webp");
        }
        return coverUrl;
    }

    /**
     * For items titled Daily Champion, appends " 2019" to the field itself once; later calls find
     * the suffix and return early. A null or empty desc is returned unchanged, and so is the desc
     * of any other title.
     */
    public String getDesc() {
        if (!TextUtils.isEmpty(desc)) {
            // Daily descriptions always end with the year
            if (TextUtils.equals(AchievementEntity.DAILY_CHAMPION, title)) {
                // Prevents the year from being added twice on repeated calls.
                if (desc.endsWith("2019")) return desc;
                // Writes back into the field, so writeToParcel and later reads see the suffixed
                // text, e.g. "... of July." becomes "... of July. 2019".
                desc += " 2019";
            }
        }
        return desc;
    }

    /**
     * Uses the same .png to .webp mapping as getCoverDoneUrl.
     */
    public String getThumbnailDoneUrl() {
        if (!TextUtils.isEmpty(thumbnailDoneUrl) && thumbnailDoneUrl.endsWith(".png")) {
            return thumbnailDoneUrl.replace(".png", ".webp");
        }
        return thumbnailDoneUrl;
    }

    /**
     * Uses the same .png to .webp mapping as getCoverDoneUrl.
     */
    public String getThumbnailUrl() {
        if (!TextUtils.isEmpty(thumbnailUrl) && thumbnailUrl.endsWith(".png")) {
            return thumbnailUrl.replace(".png", ".webp");
        }
        return thumbnailUrl;
    }

    /**
     * Writes all fifteen fields in the order the Parcel constructor reads them. URLs and desc are
     * written from the fields as stored, not through their getters.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.parentId);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeInt(this.goal);
        dest.writeInt(this.progress);
        dest.writeInt(this.hintsNum);
        dest.writeInt(this.level);
        dest.writeInt(this.status);
        dest.writeString(this.coverUrl);
        dest.writeString(this.coverDoneUrl);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.thumbnailDoneUrl);
        dest.writeLong(this.createTime);
        dest.writeLong(this.finishedTime);
    }

    public AchievementItemEntity() {

    }

    /**
     * Must mirror writeToParcel field for field, in the same order.
     */
    protected AchievementItemEntity(Parcel in) {
        this.id = in.readString();
        this.parentId = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.goal = in.readInt();
        this.progress = in.readInt();
        this.hintsNum = in.readInt();
        this.level = in.readInt();
        this.status = in.readInt();
        this.coverUrl = in.readString();
        this.coverDoneUrl = in.readString();
        this.thumbnailUrl = in.readString();
        this.thumbnailDoneUrl = in.readString();
        this.createTime = in.readLong();
        this.finishedTime = in.readLong();
    }

    public static final Creator<AchievementItemEntity> CREATOR = new Creator<AchievementItemEntity>() {
        @Override
        public AchievementItemEntity createFromParcel(Parcel source) {
            return new AchievementItemEntity(source);
        }

        @Override
        public AchievementItemEntity[] newArray(int size) {
            return new AchievementItemEntity[size];
        }
    };

    /**
     * Nothing special is written to the Parcel, so the result is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getFinishedTime() {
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

    public String getTitle() {
        return title;
    }

    /**
     * True only for STATUS_FINISHED, the finished and received state. STATUS_UNRECEIVED returns
     * false.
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFinishedTime(long finishedTime) {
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
