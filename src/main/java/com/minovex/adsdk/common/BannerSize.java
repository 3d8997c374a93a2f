package com.minovex.adsdk.common;

/**
 * Banner heights: the standard strip, and the large (MREC) slot.
 */
public enum BannerSize {
    HEIGHT_NORMAL(50),
    HEIGHT_LARGE(250);

    private final int heightDp;

    BannerSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeightDp() {
        return heightDp;
    }

    public static BannerSize getDefault() {
        return HEIGHT_NORMAL;
    }
}
