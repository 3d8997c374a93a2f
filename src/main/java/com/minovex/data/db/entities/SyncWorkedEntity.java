/*
 * Carries one piece of finished artwork for sync as a plain object that Gson maps to and from
 * JSON, with no database or parcel support. The fields up to size carry @SerializedName keys. The
 * six after it have none, so their JSON keys depend on how the Gson instance names fields.
 * Accessors are plain get/set pairs, and isComplete is read and written directly.
 */
package com.minovex.data.db.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SyncWorkedEntity {

    @SerializedName("id")
    private String id;

    @SerializedName("pdf")
    private String pdf;

    @SerializedName("day")
    private int day;

    @SerializedName("daily")
    private long daily;

    /**
     * Gson fills an untyped map with nested maps, lists, strings, booleans, and numbers as Double
     * by default, so readers must cast a number such as 2 from Double rather than Integer.
     */
    @SerializedName("verse")
    private Map<String, Object> verse;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("png")
    private String png;

    @SerializedName("editPng")
    private String editPng;

    @SerializedName("gif")
    private String gif;

    @SerializedName("gifThumbnail")
    private String gifThumbnail;

    @SerializedName("paintUpdateType")
    private String paintUpdateType;

    /**
     * Stored as a double, so a fractional timestamp keeps its fraction; casting it to long drops
     * the fraction, so 1.9 becomes 1.
     */
    @SerializedName("lastModified")
    private double lastModified;

    @SerializedName("size")
    private Map<String, Object> size;
    /**
     * Public with no accessor; code sets and reads the field directly.
     */
    public boolean isComplete;
    private String category;
    private String[] categories;
    private String artist;
    /**
     * The getter hands out this same array, so editing it changes the entity.
     */
    private int[] coloredNumbers;
    private boolean isJigsaw;

    public String getArtist() {
        return artist;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getCategories() {
        return categories;
    }

    public String getCategory() {
        return category;
    }

    public int[] getColoredNumbers() {
        return coloredNumbers;
    }

    public long getDaily() {
        return daily;
    }

    public int getDay() {
        return day;
    }

    public String getEditPng() {
        return editPng;
    }

    public String getGif() {
        return gif;
    }

    public String getGifThumbnail() {
        return gifThumbnail;
    }

    public String getId() {
        return id;
    }

    public double getLastModified() {
        return lastModified;
    }

    public String getPaintUpdateType() {
        return paintUpdateType;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPng() {
        return png;
    }

    public Map<String, Object> getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Map<String, Object> getVerse() {
        return verse;
    }

    public boolean isJigsaw() {
        return isJigsaw;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setColoredNumbers(int[] coloredNumbers) {
        this.coloredNumbers = coloredNumbers;
    }

    public void setDaily(long daily) {
        this.daily = daily;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setEditPng(String editPng) {
        this.editPng = editPng;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public void setGifThumbnail(String gifThumbnail) {
        this.gifThumbnail = gifThumbnail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJigsaw(boolean jigsaw) {
        isJigsaw = jigsaw;
    }

    public void setLastModified(double lastModified) {
        this.lastModified = lastModified;
    }

    public void setPaintUpdateType(String paintUpdateType) {
        this.paintUpdateType = paintUpdateType;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public void setPng(String png) {
        this.png = png;
    }

    public void setSize(Map<String, Object> size) {
        this.size = size;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setVerse(Map<String, Object> verse) {
        this.verse = verse;
    }
}
