/*
 * Gson-mapped model of a photo-wall scene. JSON supplies the layout assets, animation names,
 * thumbnail, id, type and unlock rule, while the image list, complete count and new flag also have
 * setters. recheckIsUnLock recomputes isUnLock from three image counts checked against the unlock
 * rule. addPhotoImage and removePhotoImage work on an image list that is created lazily and can
 * also be replaced through setImageList.
 */
package com.minovex.data.local.photo;

import com.google.gson.annotations.SerializedName;
import com.minovex.library.base.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class AbsPhotoScene {


    public static final String TYPE_FRAME = "frame";
    public static final String TYPE_COMMING = "comming";
    public static final String TYPE_FREEDOM = "freedom";

    private String background;

    @SerializedName("frames")
    private List<Frames> frames;

    @SerializedName("static_elements")
    private String staticElements;

    @SerializedName("active_elements")
    private String activeElements;
    @SerializedName("active_elements_images")
    private String activeElementsImages;

    private List<PhotoAnimationImage> animationList;

    @SerializedName("finish_anim1")
    private String finishAnim1;

    @SerializedName("finish_anim1_images")
    private String finishAnim1Images;

    @SerializedName("finish_anim2")
    private String finishAnim2;
    @SerializedName("finish_anim2_images")
    private String finishAnim2Images;

    private String thumbnail;

    private String id;
    private String type;
    /**
     * When this is null, recheckIsUnLock returns at once and isUnLock keeps whatever value it
     * already had.
     */
    private UnlockRule unlock;
    /**
     * There is no setter, so this changes only through deserialization or recheckIsUnLock.
     */
    private boolean isUnLock;
    private boolean isNew;
    private int order;

    private int maxImgCount;
    /**
     * Stays null until addPhotoImage creates it or setImageList assigns one. getImageList returns
     * this same list, not a copy.
     */
    private List<PhotoImage> imageList;
    private int completeCount;

    public AbsPhotoScene() {
    }

    /**
     * Picks the count named by the rule's type and compares it with the rule's count. For example,
     * type "story" with count 5 gives true for storyImages 5 and false for 4, so a scene can
     * become locked again. Types other than the three listed leave the flag as it is.
     */
    public void recheckIsUnLock(int totalImages, int dailyImages, int storyImages) {
        if (unlock == null) {
            return;
        }

        switch (unlock.getType()) {
            case "all":
                isUnLock = totalImages >= unlock.getCount();
                break;
            case "story":
                isUnLock = storyImages >= unlock.getCount();
                break;
            case "daily":
                isUnLock = dailyImages >= unlock.getCount();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the list on first use so callers need not check for null. Duplicates are added
     * without any check.
     */
    public void addPhotoImage(PhotoImage photoImage) {
        if (imageList == null) {
            imageList = new ArrayList<>();
        }

        imageList.add(photoImage);
    }

    /**
     * List.remove drops the first element equal to photoImage, and since PhotoImage defines no
     * equals here, that means the same reference. It returns early when CollectionUtil.isEmpty
     * reports nothing to remove.
     */
    public void removePhotoImage(PhotoImage photoImage) {
        if (CollectionUtil.isEmpty(imageList)) return;
        imageList.remove(photoImage);
    }

    public String getActiveElements() {
        return activeElements;
    }

    public String getActiveElementsImages() {
        return activeElementsImages;
    }

    public List<PhotoAnimationImage> getAnimationList() {
        return animationList;
    }

    public String getBackground() {
        return background;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public String getFinishAnim1() {
        return finishAnim1;
    }

    public String getFinishAnim1Images() {
        return finishAnim1Images;
    }

    public String getFinishAnim2() {
        return finishAnim2;
    }

    public String getFinishAnim2Images() {
        return finishAnim2Images;
    }

    public List<Frames> getFrames() {
        return frames;
    }

    public String getId() {
        return id;
    }

    public List<PhotoImage> getImageList() {
        return imageList;
    }

    public int getMaxImgCount() {
        return maxImgCount;
    }

    public int getOrder() {
        return order;
    }

    public String getStaticElements() {
        return staticElements;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public UnlockRule getUnlock() {
        return unlock;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isUnLock() {
        return isUnLock;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    /**
     * Stores the caller's list reference, so later add and remove calls change that list.
     */
    public void setImageList(List<PhotoImage> imageList) {
        this.imageList = imageList;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
