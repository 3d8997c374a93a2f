/*
 * Works out an image entity's editing and display state from local storage and picks the thumbnail
 * URLs to show. It also checks whether an entity carries blend data and whether the display is
 * wider than 1280 pixels.
 */
package com.minovex.common.utils;

import android.text.TextUtils;

import com.minovex.App;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.ScreenUtil;

import data.convert.ImageUrlResizer;
import app.files.FilePaths;
import app.files.ImgCacheManager;

public class ImgEntityUtils {

    /**
     * Needs the blend switch or the entity's own blend flag, plus non-empty region and center
     * strings and a non-empty plans array.
     */
    public static boolean hasBlendData(ImgEntity imgEntity) {
        return (isBlendEnabled() || imgEntity.isIs_blend()) && !TextUtils.isEmpty(imgEntity.getRegion2048())
                && !TextUtils.isEmpty(imgEntity.getCenter2048()) && imgEntity.getPlans2048() != null && imgEntity.getPlans2048().length > 0;
    }

    public static void refreshEditState(ImgEntity imgEntity) {
        if (imgEntity == null) return;
        // An existing thumbnail file counts as proof of editing. In that branch only the
        // completion flag is refreshed, and the edit thumbnail URL keeps its previous value.
        imgEntity.isEdit = FilePaths.getThumbFile(imgEntity.getId()).exists();
        if (imgEntity.isEdit) {
            imgEntity.isComplete = ImgCacheManager.isDoneId(imgEntity.getId());
        } else {
            imgEntity.isComplete = false;
            // Without a thumbnail file, a cached entity counts as edited only if it holds at least
            // one colored number. Its flags and URLs then overwrite this entity's.
            ImgEntity cacheEntity = ImgCacheManager.loadEntity(imgEntity.getId());
            if (cacheEntity != null && cacheEntity.getColoredNumbers() != null && cacheEntity.getColoredNumbers().length > 0) {
                imgEntity.isEdit = true;
                imgEntity.isComplete = cacheEntity.isComplete;
                if (cacheEntity.getEditPng() != null) {
                    imgEntity.setEditPng(cacheEntity.getEditPng());
                }
                if (cacheEntity.getArtist() != null) {
                    imgEntity.setArtist(cacheEntity.getArtist());
                }
                imgEntity.setColoredNumbers(cacheEntity.getColoredNumbers());
            }

            // A finished picture shows its artist image and an unfinished one its edit image. If
            // the resizer yields null, the raw edit URL is used.
            if (imgEntity.isComplete) {
                String artist = ImageUrlResizer.withSizePlaceholder(imgEntity.getArtist());
                imgEntity.setShowEditThumbPng(artist == null ? imgEntity.getEditPng() : artist);
            } else if (!TextUtils.isEmpty(imgEntity.getEditPng()) && !TextUtils.isEmpty(imgEntity.getEditPng())) {
                String resizedEditPng = ImageUrlResizer.withSizePlaceholder(imgEntity.getEditPng());
                imgEntity.setShowEditThumbPng(resizedEditPng == null ? imgEntity.getEditPng() : resizedEditPng);
            }
        }
        imgEntity.setShowThumbPng(ImageUrlResizer.withSizePlaceholder(imgEntity.getThumbnail()));
    }

    public static boolean isBlendEnabled() {
        FeedbackUtils.isHighMemoryDevice();
        return false;
    }

    public static boolean isLargeScreen() {
        int width = ScreenUtil.getDisplayWidth(App.getInstance());
        return width > 1280;
    }
}
