/*
 * Reconciles a list of images with several sources of awarded paint records: records stored as
 * JSON in MMKV, the two lists held by AwardManager2, and today's records from DailyAwardManager.
 * Each add method first removes from the list every image whose id matches a record. Then, only
 * when isFirst is true, it loads each record's image from the database, marks it as a new trending
 * item for the given day and inserts it at the front. getAllRecordIds gathers ids from all four
 * sources into one array, which getPaintRecords passes with a limit to the paint-record query.
 */
package com.minovex.ui.business.category;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import achievement2.AppDatabaseHolder;
import app.award.AwardManager2;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.PaintRecordEntity;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.daily.DailyAwardManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AwardRecordImageHelper {

    /**
     * Works from the records stored under key_new_user_award_image; when that key is empty or
     * holds no records, the list is left untouched. The list is changed in place.
     */
    public static void addAwardImages(List<ImgEntity> imgEntityList, boolean isFirst, int day) {
        String recordJson = MmkvStore.getStringOrDefault("key_new_user_award_image", "");
        List<PaintRecordEntity> recordEntities = GsonUtil.fromJsonType(recordJson, new TypeToken<List<PaintRecordEntity>>() {
        }.getType());
        if (CollectionUtil.isEmpty(recordEntities)) {
            return;
        }
        Iterator<ImgEntity> iterator = imgEntityList.iterator();
        while (iterator.hasNext()) {
            ImgEntity imgEntity = iterator.next();
            for (int i = 0; i < recordEntities.size(); i++) {
                // A match removes the image and stops scanning records for it; the break also
                // keeps a duplicate record from calling remove twice on the same element, which
                // the iterator would reject.
                if (recordEntities.get(i).getId().equals(imgEntity.getId())) {
                    iterator.remove();
                    break;
                }
            }
        }

        // With isFirst false the method only filters, and the award images are not put back into
        // this list.
        if (!isFirst) {
            return;
        }
        // Walking backwards while inserting at index 0 keeps record order: records A, B, C are
        // inserted C, then B, then A, so the list starts A, B, C.
        for (int i = recordEntities.size() - 1; i >= 0; i--) {
            PaintRecordEntity imgRecordEntity = recordEntities.get(i);

            // Each image is looked up by the record's id and used without a null check, so every
            // record is expected to have a stored image.
            ImgEntity imgEntity = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getById(imgRecordEntity.getId());
            // Overrides the placement fields so the image shows as a new trending item for the
            // given day, keeping the record's paint update type.
            imgEntity.setCategory("trending");
            imgEntity.setCenter("");
            imgEntity.setDay(day);
            imgEntity.setPlans(null);
            imgEntity.isAgainNew = true;
            imgEntity.setPaintUpdateType(imgRecordEntity.getPaintUpdateType());
            imgEntityList.add(0, imgEntity);
        }

    }
    /**
     * Filters against two separate lists, AwardManager2's public awardImages field and the result
     * of getAwardImages(), each null-checked; only the second list is prepended afterwards.
     */
    public static void addRecordImages(List<ImgEntity> imgEntityList, boolean isFirst, int day) {
        List<PaintRecordEntity> entityList = AwardManager2.getInstance().awardImages;
        Iterator<ImgEntity> awardIterator = imgEntityList.iterator();
        while (awardIterator.hasNext()) {
            ImgEntity imgEntity = awardIterator.next();
            if (entityList != null && entityList.size() > 0) {
                for (int i = 0; i < entityList.size(); i++) {
                    if (entityList.get(i).getId().equals(imgEntity.getId())) {
                        awardIterator.remove();
                        break;
                    }
                }
            }
        }
        // Second pass over the same list; since only these records are re-added below, images
        // matching awardImages are dropped without being put back.
        List<PaintRecordEntity> recordEntities = AwardManager2.getInstance().getAwardImages();
        Iterator<ImgEntity> recordIterator = imgEntityList.iterator();
        while (recordIterator.hasNext()) {
            ImgEntity imgEntity = recordIterator.next();
            if (recordEntities != null && recordEntities.size() > 0) {
                for (PaintRecordEntity paintRecordEntity : recordEntities) {
                    if (paintRecordEntity.getId().equals(imgEntity.getId())) {
                        recordIterator.remove();
                        break;
                    }
                }
            }
        }


        if (!isFirst) {
            return;
        }
        // Same reverse walk and insert at index 0 as above, so these records keep their order at
        // the head of the list.
        if (recordEntities != null && recordEntities.size() > 0) {
            for (int i = recordEntities.size() - 1; i >= 0; i--) {
                PaintRecordEntity imgRecordEntity = recordEntities.get(i);

                ImgEntity imgEntity = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getById(imgRecordEntity.getId());
                imgEntity.setCategory("trending");
                imgEntity.setCenter("");
                imgEntity.setDay(day);
                imgEntity.setPlans(null);
                imgEntity.isAgainNew = true;
                imgEntity.setPaintUpdateType(imgRecordEntity.getPaintUpdateType());
                imgEntityList.add(0, imgEntity);
            }
        }
    }

    /**
     * Concatenates ids in a fixed order: awardImages, getAwardImages(), the stored JSON records,
     * then today's daily records. Missing sources are skipped and duplicates are kept, so sources
     * with 2, 1, 0 and 3 records give a 6-element array.
     */
    public static String[] getAllRecordIds() {
        List<PaintRecordEntity> entityList = new ArrayList<>();
        if (AwardManager2.getInstance().awardImages != null) {
            entityList.addAll(AwardManager2.getInstance().awardImages);
        }
        List<PaintRecordEntity> listAward = AwardManager2.getInstance().getAwardImages();
        if (listAward != null) {
            entityList.addAll(listAward);
        }
        String recordJson = MmkvStore.getStringOrDefault("key_new_user_award_image", "");
        if (!TextUtils.isEmpty(recordJson)) {
            List<PaintRecordEntity> oldAwards = GsonUtil.fromJsonType(recordJson, new TypeToken<List<PaintRecordEntity>>() {
            }.getType());
            if (oldAwards != null) {
                entityList.addAll(oldAwards);
            }
        }

        List<PaintRecordEntity> paintRecordEntities = DailyAwardManager.getInstance().getTodayPaintRecords();
        if (paintRecordEntities != null) {
            entityList.addAll(paintRecordEntities);
        }

        String[] ids = new String[entityList.size()];
        for (int i = 0; i < entityList.size(); i++) {
            ids[i] = entityList.get(i).getId();
        }
        return ids;
    }

    /**
     * Rebuilds the id array on every call, so the query sees the award state at that moment.
     */
    public static List<PaintRecordEntity> getPaintRecords(int limit) {
        return AppDatabaseHolder.getInstance().getDatabase().getPaintRecordDao().queryRecords(limit, getAllRecordIds());
    }

    /**
     * Same filter-then-prepend flow for today's daily records; returns before touching the list
     * when there are none.
     */
    public static void addDailyRecordImages(List<ImgEntity> imgEntityList, boolean isFirst, int day) {
        List<PaintRecordEntity> dailyEntityList = DailyAwardManager.getInstance().getTodayPaintRecords();
        if (CollectionUtil.isEmpty(dailyEntityList)) {
            return;
        }
        Iterator<ImgEntity> iterator = imgEntityList.iterator();
        while (iterator.hasNext()) {
            ImgEntity imgEntity = iterator.next();
            for (int i = 0; i < dailyEntityList.size(); i++) {
                if (dailyEntityList.get(i).getId().equals(imgEntity.getId())) {
                    iterator.remove();
                    break;
                }
            }
        }

        if (!isFirst) {
            return;
        }

        for (int i = dailyEntityList.size() - 1; i >= 0; i--) {
            PaintRecordEntity imgRecordEntity = dailyEntityList.get(i);

            ImgEntity imgEntity = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getById(imgRecordEntity.getId());
            imgEntity.setCategory("trending");
            imgEntity.setCenter("");
            imgEntity.setDay(day);
            imgEntity.setPlans(null);
            imgEntity.isAgainNew = true;
            imgEntity.setPaintUpdateType(imgRecordEntity.getPaintUpdateType());
            imgEntityList.add(0, imgEntity);
        }

    }



}
