/*
 * Model for one image slot in a scene. The frame background and foreground names and the float
 * position and size come from JSON. The placed picture's imageId, sceneId, rect, matrix values and
 * bitmaps are assigned through setters. A slot counts as filled as soon as imageId is non-null.
 * The bitmaps are transient, so Gson skips them and they exist only in memory.
 */
package com.minovex.data.local.photo;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoImage {

    @SerializedName("frame_bg")
    private String frameBg;
    @SerializedName("frame_fg")
    private String frameFg;

    private float x;
    private float y;
    private float width;
    private float height;

    @Expose
    private RectF photoRect;

    @Expose
    private transient Bitmap bitmapPicture;

    @Expose
    private transient Bitmap bitmapPhotoImageBg;
    @Expose
    private transient Bitmap bitmapPhotoImageFg;

    /**
     * The setter stores the caller's array and the getter returns that same array, with no
     * copying.
     */
    private float[] matrixValues;

    private String imageId;
    private String sceneId;


    public PhotoImage() {
    }

    public Bitmap getBitmapPhotoImageBg() {
        return bitmapPhotoImageBg;
    }

    public Bitmap getBitmapPhotoImageFg() {
        return bitmapPhotoImageFg;
    }

    public Bitmap getBitmapPicture() {
        return bitmapPicture;
    }

    public String getFrameBg() {
        return frameBg;
    }

    public String getFrameFg() {
        return frameFg;
    }

    public float getHeight() {
        return height;
    }

    public String getImageId() {
        return imageId;
    }

    public float[] getMatrixValues() {
        return matrixValues;
    }

    public RectF getPhotoRect() {
        return photoRect;
    }

    public String getSceneId() {
        return sceneId;
    }

    public float getWidth() {
        return width;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    //判断是否已经填充图片
    public boolean isFill() {
        // Only imageId decides this. Bitmaps or a rect being set do not make a slot filled.
        return imageId != null;
    }

    public void setBitmapPhotoImageBg(Bitmap bitmapPhotoImageBg) {
        this.bitmapPhotoImageBg = bitmapPhotoImageBg;
    }

    public void setBitmapPhotoImageFg(Bitmap bitmapPhotoImageFg) {
        this.bitmapPhotoImageFg = bitmapPhotoImageFg;
    }

    public void setBitmapPicture(Bitmap bitmapPicture) {
        this.bitmapPicture = bitmapPicture;
    }

    public void setFrameBg(String frameBg) {
        this.frameBg = frameBg;
    }

    public void setFrameFg(String frameFg) {
        this.frameFg = frameFg;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Passing null makes isFill report the slot as empty again.
     */
    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setMatrixValues(float[] matrixValues) {
        this.matrixValues = matrixValues;
    }

    public void setPhotoRect(RectF photoRect) {
        this.photoRect = photoRect;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
