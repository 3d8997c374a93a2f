/*
 * Holds the data for one image item in a single object that plays three roles: a Room row in table
 * color_imgs, a target for JSON mapping through Gson @SerializedName keys, and a Parcelable that
 * can be passed between Android components. Fields marked @Ignore are not stored by Room and live
 * only in memory, JSON or the parcel. Besides plain accessors, a few methods derive values: the
 * thumbnail fallback, the day digits of daily, daily detection from category, wallpaper detection
 * from size, the verse experiment check and the free or video-unlocked check. Equality and hashing
 * use only id, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.minovex.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.minovex.common.VideoUnlockManager;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.paintcolor.pdf.entity.AreaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.files.FilePaths;

import app.abtest.AbTestConfig;

@Entity(tableName = "color_imgs")
public class ImgEntity implements Parcelable {

    /**
     * Values that paintUpdateType is compared against by the isReleaseDataUpdate, isTestUpdate,
     * isTest2Update and isInstallDayUpdate checks further down.
     */
    public static final String RELEASE_DATE = "releaseDate";
    public static final String TEST = "test";
    public static final String TEST_2 = "test_2";
    public static final String INSTALL_DAY = "installDay";
    public static final String PURCHASE_FREE = "free";
    //是否命中实验
    public static boolean hitExperiment = AbTestConfig.getInstance().getShowVerseAmenTest().equals("2") || AbTestConfig.getInstance().getShowVerseAmenTest().equals("4");

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    @SerializedName("id")
    private String id;

    /**
     * Also serves as the fallback that getThumbnail returns when thumbnail is null or empty.
     */
    @ColumnInfo(name = "png")
    @SerializedName("png")
    private String png;

    @ColumnInfo(name = "thumbnail")
    @SerializedName("thumbnail")
    private String thumbnail;

    @ColumnInfo(name = "pdf")
    @SerializedName("pdf")
    private String pdf;
    @ColumnInfo(name = "gif_thumbnail")
    @SerializedName("gif_thumbnail")
    public String gif_thumbnail;

    /**
     * isGif and getExistCompleteGifFile only test whether this is non-null, so an empty string
     * still counts as a gif.
     */
    @ColumnInfo(name = "gif")
    @SerializedName("gif")
    private String gif;

    @ColumnInfo(name = "region")
    @SerializedName("region")
    private String region;

    /**
     * The JSON key "created_date" maps to the database column create_time, so the two names differ
     * on purpose.
     */
    @ColumnInfo(name = "create_time")
    @SerializedName("created_date")
    private long createTime;

    /**
     * The JSON key "color" fills the plans column; plans2048 below uses "color2048" the same way.
     */
    @ColumnInfo(name = "plans")
    @SerializedName("color")
    private ArrayList<String> plans;

    @ColumnInfo(name = "center")
    @SerializedName("center")
    private String center;

    @ColumnInfo(name = "categories")
    @SerializedName("categories")
    private String[] categories;

    @ColumnInfo(name = "day")
    @SerializedName("day")
    private int day;

    @ColumnInfo(name = "region2048")
    @SerializedName("region2048")
    private String region2048;

    @ColumnInfo(name = "plans2048")
    @SerializedName("color2048")
    private String[] plans2048;

    @ColumnInfo(name = "center2048")
    @SerializedName("center2048")
    private String center2048;

    @ColumnInfo(name = "userId")
    @SerializedName("userId")
    private String userId;

    /**
     * Not stored by Room; filled only by JSON mapping or a setter, and not written to the parcel.
     */
    @Ignore
    @SerializedName("area")
    private HashMap<String, AreaEntity> area;

    @Ignore
    @SerializedName("artist")
    private String artist;

    @ColumnInfo(name = "isDeleted")
    @SerializedName("isDeleted")
    private boolean isDeleted;

    @ColumnInfo(name = "isUnlocked")
    @SerializedName("isUnlocked")
    private boolean isUnlocked;

    @ColumnInfo(name = "name")
    @SerializedName("name")
    private String name;

    @ColumnInfo(name = "chapter")
    @SerializedName("chapter")
    private String chapter;

    @ColumnInfo(name = "guideline")
    @SerializedName("guideline")
    private String[] guideline;

    @ColumnInfo(name = "hasShowGuide")
    @SerializedName("hasShowGuide")
    private boolean hasShowGuide;

    /**
     * Read as a number whose decimal form getDailyDay slices and isToday4Daily compares with
     * today's string.
     */
    @ColumnInfo(name = "daily")
    @SerializedName("daily")
    private long daily;

    /**
     * Stored flag, but isDaily() can also turn it on from category, and that change then sticks.
     */
    @ColumnInfo(name = "isDaily")
    @SerializedName("isDaily")
    private boolean isDaily;

    /**
     * Expected to hold four year digits followed by the month digits; parseYearAndMonthIfCan
     * splits it on that layout.
     */
    @ColumnInfo(name = "monthDate")
    @SerializedName("monthDate")
    private String monthDate;

    /**
     * The only value that makes isFree look at the unlock list is "video"; anything else,
     * including null, counts as free.
     */
    @ColumnInfo(name = "purchase")
    @SerializedName("purchase")
    private String purchase;

    /**
     * May contain a "{size}" placeholder that getShowThumbPng(int) replaces; showEditThumbPng
     * below works the same way.
     */
    @Expose
    @Ignore
    private String showThumbPng;
    @Expose
    @Ignore
    private String showEditThumbPng;
    @SerializedName("lastModified")
    @Ignore
    private long lastModified;

    @SerializedName("coloredNumbers")
    @Ignore
    private int[] coloredNumbers;

    @ColumnInfo(name = "category")
    @SerializedName("category")
    private String category;
    @Ignore
    @Expose
    public boolean isEdit;
    @Expose
    @Ignore
    public boolean isComplete;
    @Expose
    @Ignore
    public String storyName;
    @Expose
    @Ignore
    public int storyNum;
    @Expose
    @Ignore
    public int chapterCount;
    @Expose
    @Ignore
    public boolean isNextStory;
    @Expose
    @Ignore
    public String storyIcon;
    @Expose
    @Ignore
    public boolean isShowUnlockFlag;
    @Expose
    @Ignore
    public boolean isBibleStory;
    @Expose
    @Ignore
    public boolean isBonus;
    /**
     * Plain runtime flag, not stored and not parceled, so it is false on a copy rebuilt from a
     * parcel.
     */
    @SerializedName("isImageLoaded")
    @Ignore
    private boolean isImageLoaded;

    @Expose
    @Ignore
    public boolean notShowAd;
    @Expose
    @Ignore
    public boolean isCurrentDay;
    @ColumnInfo(name = "isJigsaw")
    @SerializedName("isJigsaw")
    private boolean isJigsaw;

    @SerializedName("render_type")
    @Ignore
    private String render_type;
    @SerializedName("is_grayed")
    @Ignore
    private boolean is_grayed;
    @SerializedName("is_blend")
    @Ignore
    private boolean is_blend;
    @SerializedName("is_new_hidden_line")
    @Ignore
    private boolean isHideLine;
    @SerializedName("is_hide_watermark")
    @Ignore
    private boolean isHideWatermark;

    /**
     * A non-empty value is what isColorType reports as true.
     */
    @SerializedName("colored")
    @ColumnInfo(name = "colored")
    private String colored;

    /**
     * The JSON key "colored_imgurl_list" fills this stored column.
     */
    @ColumnInfo(name = "coloredUrls")
    @SerializedName("colored_imgurl_list")
    private String[] coloredUrls;
    /**
     * Starts as true. It is not written to the parcel, so an unparceled copy is true again
     * whatever the sender held.
     */
    @Expose
    @Ignore
    private boolean isPlayOpenExitAd = true;

    @SerializedName("relatedPaintIds")
    @Ignore
    private String[] relatedPaintIds;

    /**
     * Gson fills this generic map from a JSON object. The verse methods read its "from" and
     * "content" keys and treat null or missing entries as an empty string.
     */
    @SerializedName("verse")
    @Ignore
    private Map<String, Object> verse;

    @SerializedName("zip_1024_pdf")
    @Ignore
    private String zip1024Pdf;
    @SerializedName("zip_1024_png")
    @Ignore
    private String zip1024Png;
    @SerializedName("zip_2048_pdf")
    @Ignore
    private String zip2048Pdf;


    /**
     * Filled from JSON with "width" and "height" entries that isWallPaper unboxes as doubles.
     */
    @SerializedName("size")
    @Ignore
    private Map<String, Object> size;

    @Ignore
    @SerializedName("editPng")
    private String editPng;

    @Expose
    @Ignore
    public boolean isFeature;

    @SerializedName("hintCount")
    @Ignore
    private int hintCount;

    @ColumnInfo(name = "paintUpdateType")
    @SerializedName("paintUpdateType")
    private String paintUpdateType;

    @SerializedName("title")
    @Ignore
    private String title;

    @Ignore
    @Expose
    public boolean isAgainNew;
    @Expose
    @Ignore
    public String showInCategory;

    @Expose
    @Ignore
    public String adShowId;

    /**
     * The JSON key is "isJigsawComplete" even though the field name is spelled differently.
     */
    @SerializedName("isJigsawComplete")
    @Ignore
    public boolean isJiasawComplete;

    @SerializedName("jigsawPosition")
    @Ignore
    public int jigsawPosition;

    @SerializedName("jigsawTotals")
    @Ignore
    public int jigsawTotals;
    @Expose
    @Ignore
    public boolean isAwardPic;

    @SerializedName("theme_id")
    @Ignore
    private String themeId;

    @SerializedName("isWallPaper")
    @Ignore
    public boolean isWallPaper;

    /**
     * Lazily filled cache for getDailyDay; the JSON key "dailyDay" can also preset it.
     */
    @SerializedName("dailyDay")
    @Ignore
    private String dailyDay;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getPng() {
        return png;
    }

    public void setPng(String png) {
        this.png = png;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    /**
     * Falls back to png when thumbnail is null or empty, so callers get a displayable path as long
     * as png is set.
     */
    public String getThumbnail() {
        if (TextUtils.isEmpty(thumbnail))
            return png;
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setGifThumbnail(String gif_thumbnail) {
        this.gif_thumbnail = gif_thumbnail;
    }

    public void setColored(String pColored) {
        this.colored = pColored;
    }

    public void setColoredUrls(String[] pColoredUrls) {
        this.coloredUrls = pColoredUrls;
    }

    public String getColored(){
        return colored;
    }

    public String getGifThumbnail() {
        return gif_thumbnail;
    }

    /**
     * Tests only for null; an empty gif string still returns true.
     */
    public boolean isGif() {
        return gif != null;
    }

    public String[] getColoredUrls() {
        return coloredUrls;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public ArrayList<String> getPlans() {
        return plans;
    }

    public void setPlans(ArrayList<String> plans) {
        this.plans = plans;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String[] getCategories() {
        return categories;
    }

    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getRegion2048() {
        return region2048;
    }

    public void setRegion2048(String region2048) {
        this.region2048 = region2048;
    }

    public String[] getPlans2048() {
        return plans2048;
    }

    public void setPlans2048(String[] plans2048) {
        this.plans2048 = plans2048;
    }

    public String getCenter2048() {
        return center2048;
    }

    public void setCenter2048(String center2048) {
        this.center2048 = center2048;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public HashMap<String, AreaEntity> getArea() {
        return area;
    }

    public void setArea(HashMap<String, AreaEntity> area) {
        this.area = area;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isUnlocked() {
        return isUnlocked;
    }

    public void setUnlocked(boolean unlocked) {
        isUnlocked = unlocked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String[] getGuideline() {
        return guideline;
    }

    public void setGuideline(String[] guideline) {
        this.guideline = guideline;
    }

    public boolean isHasShowGuide() {
        return hasShowGuide;
    }

    public void setHasShowGuide(boolean hasShowGuide) {
        this.hasShowGuide = hasShowGuide;
    }

    public long getDaily() {
        return daily;
    }

    public void setDaily(long daily) {
        this.daily = daily;
    }

    /**
     * Computes the value once and caches it in dailyDay. Only an eight-character decimal form of
     * daily yields a result, the last two characters; for example, daily 12345678 gives "78". Any
     * other length caches "". Because of the cache, a later setDaily(long) does not change what
     * this returns.
     */
    public String getDailyDay() {
        if (dailyDay == null) {
            String dailyS = String.valueOf(daily);
            if (dailyS.length() == 8) {
                try {
                    dailyDay = dailyS.substring(6, 8);
                } catch (Exception e) {
                    dailyDay = "";
                    e.printStackTrace();
                }
            } else {
                dailyDay = "";
            }
        }
        return dailyDay;
    }

    /**
     * Besides the stored flag, a category equal to "daily_image" turns isDaily on. The field is
     * overwritten and stays true even if category changes later, and it is then parceled as true.
     */
    public boolean isDaily() {
        if (!isDaily) {
            if (getCategory() != null && "daily_image".equals(getCategory())) {
                isDaily = true;
            }
        }
        return isDaily;
    }

    public void setDaily(boolean daily) {
        isDaily = daily;
    }

    public String getMonthDate() {
        return monthDate;
    }

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    public String getPurchase() {
        return purchase;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public String getShowThumbPng() {
        return showThumbPng;
    }

    /**
     * Replaces every "{size}" in the template with the number. For example, "a_{size}.png" with
     * 512 gives "a_512.png". Returns null when no template is set.
     */
    public String getShowThumbPng(int pSize) {
        return showThumbPng == null ? null : showThumbPng.replace("{size}", String.valueOf(pSize));
    }

    public void setShowThumbPng(String showThumbPng) {
        this.showThumbPng = showThumbPng;
    }

    public String getShowEditThumbPng() {
        return showEditThumbPng;
    }

    /**
     * Same substitution as getShowThumbPng(int), applied to the edit thumbnail template.
     */
    public String getShowEditThumbPng(int pSize) {
        return showEditThumbPng == null ? null : showEditThumbPng.replace("{size}", String.valueOf(pSize));
    }

    public void setShowEditThumbPng(String showEditThumbPng) {
        this.showEditThumbPng = showEditThumbPng;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public int[] getColoredNumbers() {
        return coloredNumbers;
    }

    public void setColoredNumbers(int[] coloredNumbers) {
        this.coloredNumbers = coloredNumbers;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public String getStoryName() {
        return storyName;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public int getStoryNum() {
        return storyNum;
    }

    public void setStoryNum(int storyNum) {
        this.storyNum = storyNum;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public boolean isNextStory() {
        return isNextStory;
    }

    public void setNextStory(boolean nextStory) {
        isNextStory = nextStory;
    }

    public String getStoryIcon() {
        return storyIcon;
    }

    public void setStoryIcon(String storyIcon) {
        this.storyIcon = storyIcon;
    }

    public boolean isShowUnlockFlag() {
        return isShowUnlockFlag;
    }

    public void setShowUnlockFlag(boolean showUnlockFlag) {
        isShowUnlockFlag = showUnlockFlag;
    }

    public boolean isBibleStory() {
        return isBibleStory;
    }

    public void setBibleStory(boolean bibleStory) {
        isBibleStory = bibleStory;
    }

    public boolean isBonus() {
        return isBonus;
    }

    public void setBonus(boolean bonus) {
        isBonus = bonus;
    }

    public boolean getImageLoaded() {
        return isImageLoaded;
    }

    public void setImageLoaded(boolean imageLoaded) {
        isImageLoaded = imageLoaded;
    }

    /**
     * True for any non-empty colored value; the content itself is not inspected.
     */
    public boolean isColorType() {
        return !TextUtils.isEmpty(colored);
    }

    public boolean isNotShowAd() {
        return notShowAd;
    }

    public void setNotShowAd(boolean notShowAd) {
        this.notShowAd = notShowAd;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        isCurrentDay = currentDay;
    }

    public boolean isJigsaw() {
        return isJigsaw;
    }

    public void setJigsaw(boolean jigsaw) {
        isJigsaw = jigsaw;
    }

    public String getRender_type() {
        return render_type;
    }

    public void setRender_type(String render_type) {
        this.render_type = render_type;
    }

    public boolean isIs_grayed() {
        return is_grayed;
    }

    public void setIs_grayed(boolean is_grayed) {
        this.is_grayed = is_grayed;
    }

    public boolean isIs_blend() {
        return is_blend;
    }

    public void setIs_blend(boolean is_blend) {
        this.is_blend = is_blend;
    }

    public boolean isHideLine() {
        return isHideLine;
    }

    public void setHideLine(boolean hide_line) {
        this.isHideLine = hide_line;
    }

    public boolean isHideWatermark() {
        return isHideWatermark;
    }

    public void setHideWatermark(boolean hideWatermark) {
        this.isHideWatermark = hideWatermark;
    }

    public String[] getRelatedPaintIds() {
        return relatedPaintIds;
    }

    public String getZip1024Pdf() {
        return zip1024Pdf;
    }

    public void setZip1024Pdf(String zip1024Pdf) {
        this.zip1024Pdf = zip1024Pdf;
    }

    public String getZip1024Png() {
        return zip1024Png;
    }

    public void setZip1024Png(String zip1024Png) {
        this.zip1024Png = zip1024Png;
    }

    public String getZip2048Pdf() {
        return zip2048Pdf;
    }

    public void setZip2048Pdf(String zip2048Pdf) {
        this.zip2048Pdf = zip2048Pdf;
    }

    public boolean getPlayOpenExitAd() {
        return isPlayOpenExitAd;
    }

    public void setPlayOpenExitAd(boolean playOpenExitAd) {
        isPlayOpenExitAd = playOpenExitAd;
    }

    public Map<String, Object> getSize() {
        return size;
    }

    public void setSize(Map<String, Object> size) {
        this.size = size;
    }

    // true 竖屏
    public boolean isWallPaper() {
        // When size came from JSON, the answer comes only from the size and the stored flag is
        // ignored. Gson stores JSON numbers in an Object map as Double, so each value is unboxed
        // to double and truncated to int. Only exactly 750 by 1334 gives true, for example width
        // 750.0 and height 1334.0. A missing key makes the unboxing throw NullPointerException.
        if (size != null) {
            int height = (int) (double) size.get("height");
            int width = (int) (double) size.get("width");
            return width == 750 && height == 1334;
        } else {
            // Used when size is absent, for instance on a copy rebuilt from a parcel, since size
            // is not parceled.
            return isWallPaper;
        }
    }

    public void setWallPaper(boolean wallPaper) {
        isWallPaper = wallPaper;
    }

    public String getEditPng() {
        return editPng;
    }

    public void setEditPng(String editPng) {
        this.editPng = editPng;
    }

    public int getHintCount() {
        return hintCount;
    }

    public void setHintCount(int pHintCount) {
        this.hintCount = pHintCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getPaintUpdateType() {
        return paintUpdateType;
    }

    public void setPaintUpdateType(String paintUpdateType) {
        this.paintUpdateType = paintUpdateType;
    }

    /**
     * Calling equals on the constant keeps this false rather than throwing when paintUpdateType is
     * null; the three checks below work the same way.
     */
    public boolean isReleaseDataUpdate() {
        return RELEASE_DATE.equals(paintUpdateType);
    }

    public boolean isTest2Update() {
        return TEST_2.equals(paintUpdateType);
    }

    public boolean isInstallDayUpdate() {
        return INSTALL_DAY.equals(paintUpdateType);
    }

    public boolean isTestUpdate() {
        return TEST.equals(paintUpdateType);
    }

    public boolean isJFAVerse() {
        // Needs both a non-empty verse map and the class-wide experiment flag, so a verse sent in
        // JSON stays hidden when the experiment is not hit.
        return verse != null && !verse.isEmpty() && hitExperiment;
    }

    public Map<String, Object> getVerse() {
        return verse;
    }

    public void setVerse(Map<String, Object> verse) {
        this.verse = verse;
    }

    public String getJFAVerseFrom() {
        // A null map, a missing "from" key or a null value all give ""; any other value is turned
        // into a string with toString.
        if (verse == null) return "";
        Object from = verse.get("from");
        return from != null ? from.toString() : "";
    }

    public String getJFAVerseContent() {
        // Same null handling as getJFAVerseFrom, applied to the "content" key.
        if (verse == null) return "";
        Object content = verse.get("content");
        return content != null ? content.toString() : "";
    }

    public boolean isToday4Daily() {
        // Reads the isDaily field directly rather than isDaily(), so a category of "daily_image"
        // alone counts only once isDaily() has been called. daily must equal today's string from
        // DateUtil exactly in its decimal form.
        return isDaily && DateUtil.getTodayString().equals(String.valueOf(daily));
    }

    public boolean isFree() {
        // An empty purchase or any value other than "video" is free at once, without looking at
        // the unlock list.
        if (TextUtils.isEmpty(purchase) || !"video".equals(purchase)) {
            return true;
        }
        // A "video" item is free only when its id is in the unlock manager's list; a null or empty
        // list means it is still locked.
        List<String> list = VideoUnlockManager.getInstance().getUnlockedIds();
        return !CollectionUtil.isEmpty(list) && list.contains(id);
    }

    public boolean parseYearAndMonthIfCan(int[] result) {
        // The first four characters of monthDate go into result[0] and the rest into result[1].
        // For example, "123405" gives 1234 and 5. A value shorter than four characters throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException. Returns
        // false without touching result when monthDate is empty or result holds fewer than two
        // slots.
        if (!TextUtils.isEmpty(monthDate) && result != null && result.length >= 2) {
            String year = monthDate.substring(0, 4);
            String month = monthDate.substring(4);

            result[0] = Integer.parseInt(year);
            result[1] = Integer.parseInt(month.startsWith("0") ? month.substring(1) : month);
            return true;
        } else {
            return false;
        }
    }

    @Nullable
    public File getExistCompleteGifFile() {
        // Returns a file only when a gif is set and its file already exists at the path FilePaths
        // derives from the id. Otherwise returns null, so callers must check.
        if (gif != null) {
            File gifFile = FilePaths.getGifFile(getId());
            if (gifFile.exists()) {
                return gifFile;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a subclass instance is never equal to an ImgEntity.
        if (o == null || getClass() != o.getClass()) return false;
        ImgEntity that = (ImgEntity) o;
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // Hashes only id, matching equals.
        return Objects.hash(id);
    }


    /*****************************************************************************
     ***************************** start Parcelable ******************************
     ******************************************************************************/
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No-argument constructor used to create an empty instance; fields are then filled by setters
     * or by the JSON mapper.
     */
    public ImgEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the fields below are written. Among others, area, artist, colored, size,
        // paintUpdateType, editPng, relatedPaintIds, lastModified, coloredNumbers and the render
        // flags are not written and come back with default values. Any field added here must be
        // read at the same position in ImgEntity(Parcel).
        dest.writeString(this.id);
        dest.writeString(this.png);
        dest.writeString(this.thumbnail);
        dest.writeString(this.pdf);
        dest.writeString(this.region);
        dest.writeLong(this.createTime);
        dest.writeStringList(this.plans);
        dest.writeString(this.center);
        dest.writeStringArray(this.categories);
        dest.writeInt(this.day);
        dest.writeString(this.region2048);
        dest.writeStringArray(this.plans2048);
        dest.writeString(this.center2048);
        dest.writeString(this.userId);
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUnlocked ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.chapter);
        dest.writeStringArray(this.guideline);
        dest.writeByte(this.hasShowGuide ? (byte) 1 : (byte) 0);
        dest.writeLong(this.daily);
        dest.writeByte(this.isDaily ? (byte) 1 : (byte) 0);
        dest.writeString(this.monthDate);
        dest.writeString(this.purchase);
        dest.writeString(this.showThumbPng);
        dest.writeString(this.category);
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isComplete ? (byte) 1 : (byte) 0);
        dest.writeString(this.storyName);
        dest.writeInt(this.storyNum);
        dest.writeInt(this.chapterCount);
        dest.writeByte(this.isNextStory ? (byte) 1 : (byte) 0);
        dest.writeString(this.storyIcon);
        dest.writeByte(this.isShowUnlockFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBibleStory ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBonus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.notShowAd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCurrentDay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isJigsaw ? (byte) 1 : (byte) 0);
        dest.writeStringArray(this.coloredUrls);
        dest.writeString(this.zip1024Pdf);
        dest.writeString(this.zip1024Png);
        dest.writeString(this.zip2048Pdf);
        // A null verse is allowed here; the reading side always reads into a fresh map.
        dest.writeMap(verse);
        dest.writeInt(this.hintCount);
        dest.writeString(this.title);
        dest.writeByte(this.isJiasawComplete ? (byte) 1 : (byte) 0);
        dest.writeInt(this.jigsawPosition);
        dest.writeInt(this.jigsawTotals);
        dest.writeString(this.gif_thumbnail);
        dest.writeString(this.gif);
        dest.writeString(this.themeId);
        // Writes the raw field, not what isWallPaper() would compute from size.
        dest.writeByte(this.isWallPaper ? (byte) 1 : (byte) 0);
        dest.writeString(this.showEditThumbPng);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Any change in order or type
     * shifts every later read and corrupts the rebuilt object.
     */
    protected ImgEntity(Parcel in) {
        this.id = in.readString();
        this.png = in.readString();
        this.thumbnail = in.readString();
        this.pdf = in.readString();
        this.region = in.readString();
        this.createTime = in.readLong();
        this.plans = in.createStringArrayList();
        this.center = in.readString();
        this.categories = in.createStringArray();
        this.day = in.readInt();
        this.region2048 = in.readString();
        this.plans2048 = in.createStringArray();
        this.center2048 = in.readString();
        this.userId = in.readString();
        this.isDeleted = in.readByte() != 0;
        this.isUnlocked = in.readByte() != 0;
        this.name = in.readString();
        this.chapter = in.readString();
        this.guideline = in.createStringArray();
        this.hasShowGuide = in.readByte() != 0;
        this.daily = in.readLong();
        this.isDaily = in.readByte() != 0;
        this.monthDate = in.readString();
        this.purchase = in.readString();
        this.showThumbPng = in.readString();
        this.category = in.readString();
        this.isEdit = in.readByte() != 0;
        this.isComplete = in.readByte() != 0;
        this.storyName = in.readString();
        this.storyNum = in.readInt();
        this.chapterCount = in.readInt();
        this.isNextStory = in.readByte() != 0;
        this.storyIcon = in.readString();
        this.isShowUnlockFlag = in.readByte() != 0;
        this.isBibleStory = in.readByte() != 0;
        this.isBonus = in.readByte() != 0;
        this.notShowAd = in.readByte() != 0;
        this.isCurrentDay = in.readByte() != 0;
        this.isJigsaw = in.readByte() != 0;
        this.coloredUrls = in.createStringArray();
        // The map is created before the three zip strings are read, but it is filled only at the
        // point matching writeMap's position. After unparceling, verse is therefore never null.
        this.verse = new LinkedTreeMap<>();
        this.zip1024Pdf = in.readString();
        this.zip1024Png = in.readString();
        this.zip2048Pdf = in.readString();
        in.readMap(verse, this.getClass().getClassLoader());
        this.hintCount = in.readInt();
        this.title = in.readString();
        this.isJiasawComplete = in.readByte() != 0;
        this.jigsawPosition = in.readInt();
        this.jigsawTotals = in.readInt();
        this.gif_thumbnail = in.readString();
        this.gif = in.readString();
        this.themeId = in.readString();
        this.isWallPaper = in.readByte() != 0;
        this.showEditThumbPng = in.readString();
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected Parcel
     * constructor, and newArray allocates an array of unfilled slots.
     */
    public static final Parcelable.Creator<ImgEntity> CREATOR = new Parcelable.Creator<ImgEntity>() {
        @Override
        public ImgEntity createFromParcel(Parcel source) {
            return new ImgEntity(source);
        }

        @Override
        public ImgEntity[] newArray(int size) {
            return new ImgEntity[size];
        }
    };

    /*****************************************************************************
     ****************************** end Parcelable *******************************
     ******************************************************************************/
}
