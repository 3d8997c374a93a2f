/*
 * Room row for the color_category table that Gson also fills from JSON and that can be passed
 * around as a Parcelable. The static methods gate a theme category on one persisted MMKV flag,
 * key_is_open_theme_category. isCanShowThemeCategory and markCanShowThemeCategoryIfCan set it for
 * an install not made today, or once the fill count, story-map guide and daily-challenge guide all
 * pass. addThemeCategory sets it directly. No method here clears it, so once it is set every later
 * check returns true.
 */
package com.minovex.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.minovex.AppConfig;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.category.event.AddThemeEvent;

import org.greenrobot.eventbus.EventBus;

@Entity(tableName = "color_category")
public class CategoryEntity implements Parcelable {

    @SerializedName("id")
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    private String id;

    /**
     * JSON key "name" is stored in column displayName; the Gson and Room names are set separately,
     * so changing one leaves the other as it is.
     */
    @SerializedName("name")
    @ColumnInfo(name = "displayName")
    private String displayName;

    @SerializedName("update_time")
    @ColumnInfo(name = "update_time")
    private long updateTime;

    /**
     * JSON "key" becomes column serverName; create() puts the same category string here and in id.
     */
    @SerializedName("key")
    @ColumnInfo(name = "serverName")
    private String serverName;

    @SerializedName("userId")
    @ColumnInfo(name = "userId")
    private String userId;

    @SerializedName("isDeleted")
    @ColumnInfo(name = "isDeleted")
    private boolean isDeleted;

    @SerializedName("pos")
    @ColumnInfo(name = "pos")
    private int priority;

    @SerializedName("isDaily")
    @ColumnInfo(name = "isDaily")
    private boolean isDaily;

    /**
     * With no SerializedName, Gson uses the field name createTime; create() leaves this and
     * updateTime at 0.
     */
    @ColumnInfo(name = "createTime")
    private long createTime;

    public CategoryEntity() {
    }

    /**
     * Sets the flag only once. The AddThemeEvent goes to EventBus.getDefault().post only on the first switch from
     * false to true, so repeated calls raise nothing.
     */
    public static void addThemeCategory() {
        boolean hasOpenThemeCategory = MmkvStore.getBoolean("key_is_open_theme_category", false);
        if (!hasOpenThemeCategory) {
            MmkvStore.putBoolean("key_is_open_theme_category", true);
            EventBus.getDefault().post(new AddThemeEvent());
        }
    }

    /**
     * Returns true at once when the flag is set. Otherwise an install not made today sets the flag
     * and returns true. A same-day install needs a fill count of at least 2, a true
     * key_has_guide_story_map and a non-null key_guide_daily_challenge_date, and the first failing
     * check returns false without writing. For example, a same-day install with count 1 stops at
     * the count check. Setting the flag here posts no AddThemeEvent.
     */
    public static boolean isCanShowThemeCategory() {
        boolean hasOpenThemeCategory = MmkvStore.getBoolean("key_is_open_theme_category", false);
        // 如果曾经打开过，就一直打开；
        // 否则 需要判断本次安装是否为当日下载，是，判断任务完成情况，就开启，否则就一直开启
        if (hasOpenThemeCategory) {
            return true;
        }
        if (!AppConfig.INSTANCE.isTodayInstall()) {
            MmkvStore.putBoolean("key_is_open_theme_category", true);
            return true;
        }
        // app 内填色不足两次
        int finishImgCount = MmkvStore.getInt("key_fill_finish_img_count", 0);
        if (finishImgCount < 2) {
            return false;
        }
        // 未引导玩剧情模式
        boolean hasGuideStoryMap = MmkvStore.getBoolean("key_has_guide_story_map", false);
        if (!hasGuideStoryMap) {
            return false;
        }

        // 未引导每日一图
        String dailyPuzzleDate = MmkvStore.getString("key_guide_daily_challenge_date");
        if (dailyPuzzleDate == null) {
            return false;
        }

        if (!hasOpenThemeCategory) {
            // 当日安装，填色任务完成情况达到条件，开启
            MmkvStore.putBoolean("key_is_open_theme_category", true);
        }
        return true;
    }

    /**
     * Runs the same checks as isCanShowThemeCategory but returns nothing. An install not from
     * today sets the flag with no event. A same-day install that passes all three checks posts
     * AddThemeEvent only while the flag is still false, so repeated calls post at most once.
     */
    public static void markCanShowThemeCategoryIfCan() {
        if (!AppConfig.INSTANCE.isTodayInstall()) {
            MmkvStore.putBoolean("key_is_open_theme_category", true);
            return;
        }
        // app 内填色不足两次
        int finishImgCount = MmkvStore.getInt("key_fill_finish_img_count", 0);
        if (finishImgCount < 2) {
            return;
        }
        // 未引导玩剧情模式
        boolean hasGuideStoryMap = MmkvStore.getBoolean("key_has_guide_story_map", false);
        if (!hasGuideStoryMap) {
            return;
        }

        // 未引导每日一图
        String dailyPuzzleDate = MmkvStore.getString("key_guide_daily_challenge_date");
        if (dailyPuzzleDate == null) {
            return;
        }
        boolean hasOpenThemeCategory = MmkvStore.getBoolean("key_is_open_theme_category", false);
        if (!hasOpenThemeCategory) {
            MmkvStore.putBoolean("key_is_open_theme_category", true);
            EventBus.getDefault().post(new AddThemeEvent());
        }
    }

    /**
     * Builds an unsaved row for the current user. The category string serves as both primary key
     * and serverName, the row starts neither daily nor deleted, and the timestamps stay 0. For
     * example, create("Animals", "animal", 3) gives id and serverName "animal" and priority 3.
     */
    public static CategoryEntity create(String displayName, String category, int pos) {
        CategoryEntity categoryEntity = new CategoryEntity();
        categoryEntity.setUserId(LoginUserManager.getCurrentUserId());
        categoryEntity.setId(category);
        categoryEntity.setIsDaily(false);
        categoryEntity.setDeleted(false);
        categoryEntity.setServerName(category);
        categoryEntity.setPriority(pos);
        categoryEntity.setDisplayName(displayName);
        return categoryEntity;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public boolean getIsDaily() {
        return isDaily;
    }

    public void setIsDaily(boolean daily) {
        isDaily = daily;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in an order that differs from their declaration order. The Parcel
        // constructor has to read them back in exactly this order, or values shift into the wrong
        // fields.
        dest.writeString(this.id);
        dest.writeString(this.displayName);
        dest.writeString(this.serverName);
        dest.writeString(this.userId);
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.priority);
        dest.writeByte(this.isDaily ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
    }

    protected CategoryEntity(Parcel in) {
        this.id = in.readString();
        this.displayName = in.readString();
        this.serverName = in.readString();
        this.userId = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        this.isDeleted = in.readByte() != 0;
        this.priority = in.readInt();
        this.isDaily = in.readByte() != 0;
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
    }

    public static final Creator<CategoryEntity> CREATOR = new Creator<CategoryEntity>() {
        @Override
        public CategoryEntity createFromParcel(Parcel source) {
            return new CategoryEntity(source);
        }

        @Override
        public CategoryEntity[] newArray(int size) {
            return new CategoryEntity[size];
        }
    };

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Prints only id, priority and isDaily, e.g. Category[animal|3|false].
        return "Category[" + id + '|' + priority + '|' + isDaily + ']';
    }
}
