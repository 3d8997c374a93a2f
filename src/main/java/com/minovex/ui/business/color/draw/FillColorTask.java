package com.minovex.ui.business.color.draw;

/**
 * One filled colour number of a picture; the list of them is the picture's executed file
 * (ImgCacheManager.saveFillColors / loadFillColors).
 */
public class FillColorTask {

    public int number;

    public FillColorTask(int number) {
        this.number = number;
    }
}
