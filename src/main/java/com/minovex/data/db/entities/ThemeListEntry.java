/*
 * Describes one theme in a list, filled by Gson from JSON and passed between components as a
 * Parcelable. Two entries count as equal whenever their ids match, so sets and maps keep one entry
 * per id, whatever the other fields hold. The parcel carries the server fields plus the local
 * display fields, showThumbPng, totalNums, completeNums and showDetailThumbPng. It leaves out
 * images and isShowNew, so an unparceled copy has images null and isShowNew false.
 */
package com.minovex.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Ignore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ThemeListEntry implements Parcelable {


    /**
     * equals calls methods on this value, so id must be non-null on the receiving entry before it
     * is compared.
     */
    private String id;

    private String title;

    @SerializedName("update_time")
    private long updateTime;

    private String description;

    @SerializedName("images")
    private List<String> images;

    private String img;

    @SerializedName("is_wallpaper")
    private boolean isWallpaper;

    /**
     * Read from the JSON key purchase, not purchaseType.
     */
    @SerializedName("purchase")
    private String purchaseType;

    @SerializedName("paints")
    public ArrayList<ImgEntity> paints;

    @SerializedName("is_jigsaw")
    private boolean isJigsaw;

    /**
     * Local display path, set through its setter rather than from the server's fields, and carried
     * in the parcel.
     */
    @Ignore
    @Expose
    private String showThumbPng;

    /**
     * Public progress counters that callers write directly; both are parceled.
     */
    @Ignore
    @Expose
    public int totalNums;

    @Ignore
    @Expose
    public int completeNums;

    /**
     * Not written to the parcel, so it resets to false after an entry is unparceled.
     */
    @Ignore
    @Expose
    public boolean isShowNew;


    @SerializedName("detail_img")
    private String detailImg;

    @Ignore
    @Expose
    private String showDetailThumbPng;

    public ThemeListEntry() {
    }

    /**
     * Compares ids only: two entries with id "a" but different titles are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ThemeListEntry that = (ThemeListEntry) o;
        // A null id in that gives false, but a null id in this entry throws NullPointerException.
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // Hashes only id, matching equals; a null id hashes to 31, because Objects.hash wraps it
        // in a one-element array.
        return Objects.hash(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order matters: the constructor below reads the same values in this sequence, with images and
     * isShowNew left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.img);
        dest.writeByte(this.isWallpaper ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isJigsaw ? (byte) 1 : (byte) 0);
        dest.writeString(this.purchaseType);
        dest.writeTypedList(this.paints);
        dest.writeLong(this.updateTime);
        dest.writeString(this.showThumbPng);
        dest.writeInt(this.totalNums);
        dest.writeInt(this.completeNums);
        dest.writeString(this.detailImg);
        dest.writeString(this.showDetailThumbPng);
    }

    /**
     * Mirrors writeToParcel; both booleans come back from single bytes, where any nonzero byte
     * means true.
     */
    protected ThemeListEntry(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.img = in.readString();
        this.isWallpaper = in.readByte() != 0;
        this.isJigsaw = in.readByte() != 0;
        this.purchaseType = in.readString();
        this.paints = in.createTypedArrayList(ImgEntity.CREATOR);
        this.updateTime = in.readLong();
        this.showThumbPng = in.readString();
        this.totalNums = in.readInt();
        this.completeNums = in.readInt();
        this.detailImg = in.readString();
        this.showDetailThumbPng = in.readString();
    }

    public static final Creator<ThemeListEntry> CREATOR = new Creator<ThemeListEntry>() {
        @Override
        public ThemeListEntry createFromParcel(Parcel source) {
            return new ThemeListEntry(source);
        }

        @Override
        public ThemeListEntry[] newArray(int size) {
            return new ThemeListEntry[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the held list, not a copy.
     */
    public List<String> getImages() {
        return images;
    }

    public String getImg() {
        return img;
    }

    public ArrayList<ImgEntity> getPaints() {
        return paints;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public String getShowDetailThumbPng() {
        return showDetailThumbPng;
    }

    public String getShowThumbPng() {
        return showThumbPng;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isJigsaw() {
        return isJigsaw;
    }

    public boolean isWallpaper() {
        return isWallpaper;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJigsaw(boolean jigsaw) {
        isJigsaw = jigsaw;
    }

    public void setPaints(ArrayList<ImgEntity> paints) {
        this.paints = paints;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setShowDetailThumbPng(String showDetailThumbPng) {
        this.showDetailThumbPng = showDetailThumbPng;
    }

    public void setShowThumbPng(String showThumbPng) {
        this.showThumbPng = showThumbPng;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWallpaper(boolean wallpaper) {
        isWallpaper = wallpaper;
    }
}
