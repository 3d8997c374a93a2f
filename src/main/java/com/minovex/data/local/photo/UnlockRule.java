package com.minovex.data.local.photo;

/**
 * When a scene unlocks: count finished pictures of a type ("all", "story" or "daily").
 */
public class UnlockRule {
    private String type;
    private int count;

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
