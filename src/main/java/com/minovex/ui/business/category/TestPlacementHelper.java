/*
 * Inserts one extra image per day into a feed list at a fixed slot, index 4 for addTestPaint1 and
 * index 5 for addTestPaint2. On the first successful call of a day it picks a candidate from the
 * server response, prepares it as a trending item dated like its neighbour, inserts it and stores
 * its JSON under a key that includes the date. Later calls that day read that JSON back and
 * reinsert the same image. Nothing is picked when the days since first launch are 0 or fewer, or
 * when the candidate list is empty. Each method inserts only when the list is long enough for its
 * slot.
 */
package com.minovex.ui.business.category;

import android.text.TextUtils;

import app.files.ImgCacheManager;
import app.award.PaintFilter;
import app.meta.AppInfo;
import com.minovex.common.utils.ImgEntityUtils;
import data.convert.ImageUrlResizer;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.network.api.bean.ColorImages;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;

import java.util.List;
import java.util.Random;

public enum TestPlacementHelper {

    INSTANCE;

    public void addTestPaint1(List<ImgEntity> images, ColorImages colorImages) {
        int days = AppInfo.getDaysSinceFirstLaunch();

        String today = DateUtil.getTodayString();
        // One key per calendar day, so a new day starts with no stored value and a fresh pick.
        String storeBean = MmkvStore.getString("key_test_5_image" + today);

        if (TextUtils.isEmpty(storeBean)) {
            if (CollectionUtil.isEmpty(colorImages.reTestContent) || days <= 0) {
                return;
            }
            ImgEntity data;
            // A single candidate is taken directly; otherwise a uniformly random index in [0,
            // size) is chosen.
            if (colorImages.reTestContent.size() == 1) {
                data = colorImages.reTestContent.get(0);
            } else {
                Random random = new Random();
                int i = random.nextInt(colorImages.reTestContent.size());
                data = colorImages.reTestContent.get(i);
            }

            if (data == null) {
                return;
            }
            // An unavailable image is dropped for this call with nothing stored, so the next call
            // that day draws again.
            if (PaintFilter.isImageAvailable(data)) {
                data.setPaintUpdateType("test_2");
                // With fewer than 5 items nothing is inserted or stored, and the pick is retried
                // on a later call.
                if (images.size() >= 5) {
                    // Copies the day from the item just before the slot so the image groups with
                    // its neighbours.
                    data.setDay(images.get(3).getDay());
                    data.setCategory("trending");
                    data.setEdit(false);
                    data.setComplete(false);
                    data.setShowThumbPng(ImageUrlResizer.withSizePlaceholder(data.getThumbnail()));
                    images.add(4, data);
                    // Storing after the insert pins today's choice, so later calls take the else
                    // branch.
                    MmkvStore.putString("key_test_5_image" + today, GsonUtil.toJson(data));
                }
            }

        } else {
            //对当天的数据进行处理
            ImgEntity imgEntity = GsonUtil.fromJson(storeBean, ImgEntity.class);
            if (images.size() >= 5) {
                imgEntity.setDay(images.get(3).getDay());
                imgEntity.setCategory("trending");
                ImgEntityUtils.refreshEditState(imgEntity);
                // The stored image is reinserted unless hiding completed images is on and a cache
                // exists for its id.
                if (!MmkvStore.getBoolean("key_is_hide_complete_image", false)
                        || !ImgCacheManager.hasCache(imgEntity.getId())
                ) {
                    images.add(4, imgEntity);
                }
            }
        }
    }

    /**
     * Same daily pattern with its own key, slot 5 and neighbour index 4, but the candidate is the
     * first image in randomPaintList with no cache for its id, not a random one.
     */
    public void addTestPaint2(List<ImgEntity> images, ColorImages colorImages) {
        int days = AppInfo.getDaysSinceFirstLaunch();


        String today = DateUtil.getTodayString();
        String storeBean = MmkvStore.getString("test_image_bean" + today);

        if (TextUtils.isEmpty(storeBean)) {
            if (CollectionUtil.isEmpty(colorImages.randomPaintList) || days <= 0) {
                return;
            }

            ImgEntity data;
            for (ImgEntity colorImage : colorImages.randomPaintList) {
                if (!ImgCacheManager.hasCache(colorImage.getId())) {
                    data = colorImage;

                    data.setPaintUpdateType("test");
                    // With fewer than 6 items each uncached candidate still gets its paint update
                    // type set but fails this check, so nothing is inserted or stored.
                    if (images.size() >= 6) {
                        data.setDay(images.get(4).getDay());
                        data.setCategory("trending");
                        data.setEdit(false);
                        data.setComplete(false);
                        data.setShowThumbPng(ImageUrlResizer.withSizePlaceholder(data.getThumbnail()));
                        images.add(5, data);
                        MmkvStore.putString("test_image_bean" + today, GsonUtil.toJson(data));
                        // Stops after the first insert so only one image is added.
                        break;
                    }

                }
            }
        } else {
            //对当天的数据进行处理
            ImgEntity imgEntity = GsonUtil.fromJson(storeBean, ImgEntity.class);
            if (images.size() >= 6) {
                imgEntity.setDay(images.get(4).getDay());
                imgEntity.setCategory("trending");
                ImgEntityUtils.refreshEditState(imgEntity);
                // The hide check here uses isDoneId where addTestPaint1 uses hasCache.
                if (!MmkvStore.getBoolean("key_is_hide_complete_image", false)
                        || !ImgCacheManager.isDoneId(imgEntity.getId())) {
                    images.add(5, imgEntity);
                }
            }
        }
    }

}
