/*
 * Room row for the main_banner table, filled by Gson from banner JSON and also passed through a
 * Parcel. isSupportType decides whether a banner is usable. It needs a figure and a link, prefers
 * androidUrl over link, and accepts anything matching Patterns.WEB_URL. Otherwise it accepts only
 * the fb scheme, or bpbn with a known host. hasSendShow and imgEntity are ignored by Room, so they
 * live in memory and in the parcel but not in the table.
 */
package com.minovex.data.db.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.minovex.ui.widget.CommonBottomBarView;

@Entity(tableName = "main_banner")
public class MainBannerEntry implements Parcelable {

    @SerializedName("id")
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    private String id;

    @SerializedName("figure")
    @ColumnInfo(name = "figure")
    public String figure;

    @SerializedName("link")
    @ColumnInfo(name = "link")
    public String link;

    @SerializedName("type")
    @ColumnInfo(name = "type")
    public String type;

    @SerializedName("title")
    @ColumnInfo(name = "title")
    public String title;

    @SerializedName("description")
    @ColumnInfo(name = "description")
    public String description;

    /**
     * JSON key buttonText is stored in column button under the field name button.
     */
    @SerializedName("buttonText")
    @ColumnInfo(name = "button")
    public String button;

    @SerializedName("isDeleted")
    @ColumnInfo(name = "isDeleted")
    public boolean isDeleted;

    @SerializedName("createTime")
    @ColumnInfo(name = "createTime")
    public long createTime;

    /**
     * isSupportType uses this in place of link whenever it is non-empty.
     */
    @SerializedName("android_url")
    @ColumnInfo(name = "androidUrl")
    public String androidUrl;

    @SerializedName("ab_value")
    @ColumnInfo(name = "abValue")
    public int abValue;

    /**
     * Ignored by Room, so it is false after every load from the table, yet writeToParcel carries
     * it.
     */
    @Expose
    @Ignore
    public boolean hasSendShow;

    /**
     * Ignored by Room; writeParcelable carries it across a Parcel, and a null reads back as null.
     */
    @Expose
    @Ignore
    public ImgEntity imgEntity;

    public MainBannerEntry() {
    }

    public boolean isSupportType() {
        if (TextUtils.isEmpty(figure)) {
            return false;
        }
        if (TextUtils.isEmpty(link) && TextUtils.isEmpty(androidUrl)) {
            return false;
        }
        // 优先使用 android_url 的链接， 没有就使用link的链接
        String url = TextUtils.isEmpty(androidUrl) ? link : androidUrl;

        if (Patterns.WEB_URL.matcher(url).matches()) {
            return true;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        if ("fb".equals(scheme) || "bpbn".equals(scheme)) {
            if ("bpbn".equals(scheme)) {
                String host = uri.getHost();
                // Switching on a null String throws NullPointerException, so a missing host is
                // rejected before the switch.
                if (host == null) {
                    return false;
                }
                // For bpbn only the host decides. story passes unless the story tab is hidden,
                // detail and category pass, theme returns true at once, and any other host returns
                // false.
                switch (host) {
                    case "story":
                        // The story host is rejected whenever the story tab is hidden.
                        if (CommonBottomBarView.isStoryTabHidden()) {
                            return false;
                        }
                        break;
                    case "detail":
                    case "category":
                        break;
                    case "theme":
                        return true;
                    default:
                        return false;

                }
            }
            // Reached by every fb url and by bpbn urls whose host got past the switch.
            return true;
        }
        return false;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getFigure() {
        return figure;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public ImgEntity getImgEntity() {
        return imgEntity;
    }

    public void setImgEntity(ImgEntity imgEntity) {
        this.imgEntity = imgEntity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public int getAbValue() {
        return abValue;
    }

    public void setAbValue(int abValue) {
        this.abValue = abValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor: seven strings, the isDeleted byte,
        // createTime, androidUrl, the hasSendShow byte, imgEntity, then abValue last. Adding a
        // field at a different spot in one method than in the other shifts every later read.
        dest.writeString(this.id);
        dest.writeString(this.figure);
        dest.writeString(this.link);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.button);
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createTime);
        dest.writeString(this.androidUrl);
        dest.writeByte(this.hasSendShow ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.imgEntity, flags);
        dest.writeInt(this.abValue);
    }

    protected MainBannerEntry(Parcel in) {
        this.id = in.readString();
        this.figure = in.readString();
        this.link = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.button = in.readString();
        this.isDeleted = in.readByte() != 0;
        this.createTime = in.readLong();
        this.androidUrl = in.readString();
        this.hasSendShow = in.readByte() != 0;
        // Passing ImgEntity's class loader lets readParcelable load the class that writeParcelable
        // recorded.
        this.imgEntity = in.readParcelable(ImgEntity.class.getClassLoader());
        this.abValue = in.readInt();
    }

    public static final Creator<MainBannerEntry> CREATOR = new Creator<MainBannerEntry>() {
        @Override
        public MainBannerEntry createFromParcel(Parcel source) {
            return new MainBannerEntry(source);
        }

        @Override
        public MainBannerEntry[] newArray(int size) {
            return new MainBannerEntry[size];
        }
    };
}
