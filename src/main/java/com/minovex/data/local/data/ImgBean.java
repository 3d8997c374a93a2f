/*
 * Describes one paintable picture: Gson reads it from JSON through the @SerializedName keys, and
 * Android can pass it between components as a Parcelable. A few helpers work out state from the
 * raw fields: gray or color rendering from render_type, is_grayed and coloredUrl; a wallpaper
 * check from the size map; verse text from the verse map; and a local GIF file from the id.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel is
 * read back by position. The plan, center, size and verse fields are never written to the Parcel,
 * so an object rebuilt from one has them null.
 */
package com.minovex.data.local.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.room.Ignore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.minovex.paintcolor.svg.entity.Center;

import java.io.File;
import java.util.Map;

import app.files.FilePaths;

import app.abtest.AbTestConfig;

public class ImgBean implements Parcelable {

    /**
     * These render_type values are the ones isGrayType treats as gray, alongside the is_grayed
     * flag.
     */
    public static final String RENDER_TYPE_WATER_COLORED = "watercolor";
    public static final String RENDER_TYPE_GRAY ="grayed";

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("category")
    private String category;

    @SerializedName("origin")
    private String origin;

    @SerializedName("plan")
    private PreColorBlock[] preColorBlocks;

    @SerializedName("is_wallpaper")
    private boolean is_wallpaper;

    @SerializedName("center")
    private SparseArray<Center> centerMap;

    @SerializedName("pdf")
    private String pdf;

    @SerializedName("isHideLine")
    private boolean isHideLine;

    @Ignore
    @Expose
    private boolean isAgainNew;

    /**
     * Returns the local GIF only when a gif value is set and the file that FilePaths gives for
     * this id exists on disk; otherwise returns null.
     */
    public File getGifFile() {
        if (getGif() != null) {
            File file = FilePaths.getGifFile(getId());
            if (file.exists()) {
                return file;
            }
        }

        return null;
    }

    @Expose
    private Map<String, Object> size;

    /**
     * The JSON key is the field name "verse"; the getJFAVerse methods read its "content" and
     * "from" entries.
     */
    @Expose
    private Map<String, Object> verse;


    /**
     * Evaluated once when the class loads, so a later change to the AbTest value is not seen by
     * this class; it is true only for the values "2" or "4".
     */
    private static boolean hitExperiment = AbTestConfig.getInstance().getShowVerseAmenTest().equals("2")||AbTestConfig.getInstance().getShowVerseAmenTest().equals("4");

    /**
     * Returns the "content" entry as text through toString, or an empty string when either the map
     * or that entry is missing.
     */
    public String getJFAVerseContent(){
        if(verse==null){
            return "";
        }
        Object content = verse.get("content");
        return content!=null?content.toString():"";
    }

    /**
     * Same lookup as getJFAVerseContent, but for the "from" entry.
     */
    public String getJFAVerseFrom(){
        if(verse==null){
            return "";
        }
        Object from = verse.get("from");
        return from!=null?from.toString():"";
    }

    /**
     * True only when the verse map exists, the static experiment flag is on and the content is
     * non-empty; for example, content "" with the flag on still gives false.
     */
    public boolean isJFAVerse(){
        if(verse==null){
            return false;
        }
        return hitExperiment&&!TextUtils.isEmpty(getJFAVerseContent());
    }

    public Map<String, Object> getVerse() {
        return verse;
    }

    public void setVerse(Map<String, Object> verse) {
        this.verse = verse;
    }

    /**
     * Decides from the size map alone and never reads the is_wallpaper field: width 750 with
     * height 1334 gives true, 750 by 1333 gives false, and a null map gives false. The entries are
     * cast through double because Gson stores JSON numbers in an Object map as Double.
     */
    public boolean isWallPaper() {
        int height = 0;
        int width = 0;
        boolean isWallPaper = false;
        if (size != null) {
            height = (int) ((double) size.get("height"));
            width = (int) ((double) size.get("width"));
            if (width == 750 && height == 1334) {
                isWallPaper = true;
            }
        }

        return isWallPaper;
    }
    @SerializedName("theme_id")
    private String themeId;

    @SerializedName("region")
    private String region;

    @SerializedName("coloredUrl")
    private String coloredUrl;

    @SerializedName("isRegion2048")
    private boolean isRegion2048;

    @SerializedName("isJigsaw")
    private boolean isJigsaw;

    @SerializedName("coloredNumbers")
    private int[] coloredNumbers;

    @SerializedName("chapter")
    private String chapter;

    @SerializedName("gif")
    private String gif;

    @SerializedName("gif_thumbnail")
    private String gif_thumbnail;

    @SerializedName("monthDate")
    private String monthDate;

    @SerializedName("is_grayed")
    private boolean is_grayed;

    @SerializedName("render_type")
    private String render_type;


    @SerializedName("is_blend")
    private boolean is_blend;

    private String zip;

    public ImgBean() {
    }


    /**
     * Gray when the flag is set or render_type equals either constant; TextUtils.equals treats a
     * null render_type as no match, not as an error.
     */
    public boolean isGrayType() {

        return is_grayed || TextUtils.equals(render_type, RENDER_TYPE_GRAY) || TextUtils.equals(render_type, RENDER_TYPE_WATER_COLORED);
    }

    /**
     * A picture counts as color only when coloredUrl is non-empty; both null and "" give false.
     */
    public boolean isColorType() {
        return !TextUtils.isEmpty(coloredUrl);
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one, with
     * booleans sent as byte 1 or 0. A new field must go at the same position in both methods, or
     * every later field is read into the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.origin);
        dest.writeString(this.pdf);
        dest.writeString(this.region);
        dest.writeString(this.coloredUrl);
        dest.writeByte(this.isRegion2048 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isJigsaw ? (byte) 1 : (byte) 0);
        dest.writeIntArray(this.coloredNumbers);
        dest.writeString(this.zip);
        dest.writeString(this.gif);
        dest.writeString(this.themeId);
        dest.writeString(this.gif_thumbnail);
        dest.writeString(this.category);
        dest.writeString(this.monthDate);
        dest.writeByte(this.is_grayed ? (byte) 1 : (byte) 0);
        dest.writeString(this.render_type);
        dest.writeByte(this.is_blend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_wallpaper ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAgainNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHideLine ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.chapter);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; any byte other than 0 becomes true.
     */
    protected ImgBean(Parcel in) {
        this.id = in.readString();
        this.origin = in.readString();
        this.pdf = in.readString();
        this.region = in.readString();
        this.coloredUrl = in.readString();
        this.isRegion2048 = in.readByte() != 0;
        this.isJigsaw = in.readByte() != 0;
        // createIntArray returns null when writeIntArray was given null, so a missing
        // coloredNumbers stays null after the round trip.
        this.coloredNumbers = in.createIntArray();
        this.zip = in.readString();
        this.gif = in.readString();
        this.themeId = in.readString();
        this.gif_thumbnail = in.readString();
        this.category = in.readString();
        this.monthDate = in.readString();
        this.is_grayed = in.readByte() != 0;
        this.render_type = in.readString();
        this.is_blend = in.readByte() != 0;
        this.is_wallpaper = in.readByte() != 0;
        this.isAgainNew = in.readByte() != 0;
        this.isHideLine = in.readByte() != 0;
        this.name = in.readString();
        this.chapter = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single ImgBean objects and arrays of them from a
     * Parcel.
     */
    public static final Creator<ImgBean> CREATOR = new Creator<ImgBean>() {
        @Override
        public ImgBean createFromParcel(Parcel source) {
            return new ImgBean(source);
        }

        @Override
        public ImgBean[] newArray(int size) {
            return new ImgBean[size];
        }
    };

    /**
     * Returning 0 declares that the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategory() {
        return category;
    }

    public SparseArray<Center> getCenterMap() {
        return centerMap;
    }

    public String getChapter() {
        return chapter;
    }

    public int[] getColoredNumbers() {
        return coloredNumbers;
    }

    public String getColoredUrl() {
        return coloredUrl;
    }


    public String getGif() {
        return gif;
    }

    public String getGifThumbnail() {
        return gif_thumbnail;
    }

    public String getId() {
        return id;
    }

    public String getMonthDate() {
        return monthDate;
    }

    public String getName() {
        return name;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPdf() {
        return pdf;
    }

    public PreColorBlock[] getPreColorBlocks() {
        return preColorBlocks;
    }

    public String getRegion() {
        return region;
    }

    public String getRender_type() {
        return render_type;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getZip() {
        return zip;
    }

    public boolean isAgainNew() {
        return isAgainNew;
    }

    public boolean isHideLine() {
        return isHideLine;
    }

    public boolean isIs_blend() {
        return is_blend;
    }

    public boolean isIs_grayed() {
        return is_grayed;
    }

    public boolean isIs_wallpaper() {
        return is_wallpaper;
    }

    public boolean isJigsaw() {
        return isJigsaw;
    }

    public boolean isRegion2048() {
        return isRegion2048;
    }

    public void setAgainNew(boolean againNew) {
        isAgainNew = againNew;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCenterMap(SparseArray<Center> centerMap) {
        this.centerMap = centerMap;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setColoredNumbers(int[] coloredNumbers) {
        this.coloredNumbers = coloredNumbers;
    }

    public void setColoredUrl(String coloredUrl) {
        this.coloredUrl = coloredUrl;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public void setGifThumbnail(String gif_thumbnail) {
        this.gif_thumbnail = gif_thumbnail;
    }

    public void setHideLine(boolean hideLine) {
        isHideLine = hideLine;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_blend(boolean is_blend) {
        this.is_blend = is_blend;
    }

    public void setIs_grayed(boolean is_grayed) {
        this.is_grayed = is_grayed;
    }

    public void setIs_wallpaper(boolean is_wallpaper) {
        this.is_wallpaper = is_wallpaper;
    }

    public void setJigsaw(boolean jigsaw) {
        isJigsaw = jigsaw;
    }


    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public void setPreColorBlocks(PreColorBlock[] preColorBlocks) {
        this.preColorBlocks = preColorBlocks;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegion2048(boolean region2048) {
        isRegion2048 = region2048;
    }

    public void setRender_type(String render_type) {
        this.render_type = render_type;
    }

    public void setSize(Map<String, Object> size) {
        this.size = size;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

}
