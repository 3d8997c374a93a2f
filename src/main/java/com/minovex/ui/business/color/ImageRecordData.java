/*
 * Keeps a lazily loaded count of finished pictures: the first read counts info files in the image
 * cache, and each later completion only increments the in-memory value.
 */
package com.minovex.ui.business.color;

import app.files.ImgCacheManager;

public enum ImageRecordData {

    INSTANCE;

    int allSuccessInfoCount = -1;

    public int getAllSuccessInfoCount() {
        init();
        return allSuccessInfoCount;
    }

    public void init() {
        if (allSuccessInfoCount == -1) {
            allSuccessInfoCount = ImgCacheManager.countInfoFiles();
        }
    }

    public void onCompleteImage() {
        getAllSuccessInfoCount();
        allSuccessInfoCount++;
    }
}
