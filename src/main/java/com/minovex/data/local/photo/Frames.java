package com.minovex.data.local.photo;

import com.google.gson.annotations.SerializedName;

/**
 * One slot of a frame scene in photo_wall.json: its frame layers and its place in the scene.
 */
public class Frames {
    @SerializedName("frame_bg")
    private String frameBg;
    @SerializedName("frame_fg")
    private String frameFg;

    private float x;
    private float y;
    private float width;
    private float height;

    public String getFrameBg() {
        return frameBg;
    }

    public String getFrameFg() {
        return frameFg;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
