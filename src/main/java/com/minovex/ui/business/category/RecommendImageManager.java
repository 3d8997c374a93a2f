/*
 * Merges award, daily-award and recommended pictures into a caller-owned list of ImgEntity for one
 * day, editing that list in place. prependAwardImages, applyRecommendedImages and applyDailyImages
 * remove duplicates of their source images and, when front is set, reinsert them at the top tagged
 * as award pictures. addDailyRecommendations inserts feature and newer recommendations and caches
 * each chosen list in MmkvStore, so later calls reuse it. collectRecommendIds gathers every ID
 * already in use so that database queries exclude them. Whenever isFeatureEnabled returns true,
 * the three apply methods hand off to AwardRecordImageHelper and addDailyRecommendations does
 * nothing.
 */
package com.minovex.ui.business.category;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.minovex.common.utils.TimeUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.RecommendImgEntity;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.daily.DailyAwardManager;

import app.abtest.AbTestConfig;
import app.award.AwardManager;
import app.meta.AppInfo;

import achievement2.AppDatabaseHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendImageManager {
    /**
     * IDs of every feature image handed out so far, persisted as JSON. It stays null until
     * loadLocalRecommendIds runs, and that method must run before any feature query.
     */
    private static List<String> localRecommendIds;


    /**
     * Despite the name, this only inserts at the top when front is true. Otherwise it just removes
     * the new-user award images from the list.
     */
    public static void prependAwardImages(List<ImgEntity> all, boolean front, int day) {
        if (isFeatureEnabled()) {
            AwardRecordImageHelper.addAwardImages(all, front, day);
            return;
        }
        String json = MmkvStore.getStringOrDefault("key_new_user_award_image_new", "");
        List<RecommendImgEntity> awardList = GsonUtil.fromJsonType(json, new TypeToken<List<RecommendImgEntity>>() {
                }.getType());
        if (CollectionUtil.isEmpty(awardList)) {
            return;
        }
        // 去掉与奖励图重复的图片
        Iterator<ImgEntity> iterator = all.iterator();
        // The removal is a nested scan, costing list size times award count, and it goes through
        // the iterator so the list can be changed safely during iteration.
        while (iterator.hasNext()) {
            ImgEntity imgEntity = iterator.next();
            for (int i = 0; i < awardList.size(); i++) {
                if (awardList.get(i).getId().equals(imgEntity.getId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        if (front) {
            // The loop walks backwards and each image is inserted at index 0, so the award order
            // is kept. For example, [A, B] gives B first, then A in front of it, producing [A, B,
            // ...].
            for (int i = awardList.size() - 1; i >= 0; i--) {
                ImgEntity recommendImgEntity = awardList.get(i);
                recommendImgEntity.setCategory("trending");
                recommendImgEntity.setCenter("");
                recommendImgEntity.setDay(day);
                recommendImgEntity.setPlans(null);
                recommendImgEntity.isAwardPic = true;
                recommendImgEntity.setPaintUpdateType(recommendImgEntity.getPaintUpdateType());
                all.add(0, recommendImgEntity);
            }
        }
    }

    /**
     * 奖励图防重复, 包括已领取的和未领取的; 已领取的放到前面
     */
    public static void applyRecommendedImages(List<ImgEntity> all, boolean front, int day) {
        // Unclaimed award images are only removed. Claimed ones are removed too and then put back
        // at the top when front is set, so neither kind appears twice.
        if (isFeatureEnabled()) {
            AwardRecordImageHelper.addRecordImages(all, front, day);
            return;
        }
        // 未领取奖励图, 防重复
        List<RecommendImgEntity> awardImageList = AwardManager.getInstance().getImageList();
        Iterator<ImgEntity> iterator = all.iterator();
        while (iterator.hasNext()) {
            ImgEntity next = iterator.next();
            if (awardImageList != null && awardImageList.size() > 0) {
                for (RecommendImgEntity entity : awardImageList) {
                    if (entity.getId().equals(next.getId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }


        // 已领取奖励图, 放到前面, 防重复
        List<RecommendImgEntity> claimedImages = AwardManager.getInstance().getClaimedImages();

        // A second pass over the whole list, separate from the unclaimed pass. A null or empty
        // claimed list makes it a no-op.
        Iterator<ImgEntity> claimedIterator = all.iterator();
        while (claimedIterator.hasNext()) {
            ImgEntity next = claimedIterator.next();
            if (claimedImages != null && claimedImages.size() > 0) {
                for (RecommendImgEntity entity : claimedImages) {
                    if (entity.getId().equals(next.getId())) {
                        claimedIterator.remove();
                        break;
                    }
                }
            }
        }

        if (front && claimedImages != null && claimedImages.size() > 0) {
            // Reverse iteration with insertion at index 0 keeps the claimed images in their
            // original order at the head of the list.
            for (int i = claimedImages.size() - 1; i >= 0; i--) {
                ImgEntity imgEntity = claimedImages.get(i);
                imgEntity.setCategory("trending");
                imgEntity.setCenter("");
                imgEntity.setDay(day);
                imgEntity.setPlans(null);
                imgEntity.isAwardPic = true;
                imgEntity.setPaintUpdateType(imgEntity.getPaintUpdateType());
                all.add(0, imgEntity);
            }
        }
    }

    // 把推荐图插入当天的图片中, 推荐图列表会缓存下来
    public static void addDailyRecommendations(List<ImgEntity> all, boolean front, int day) {
        if (isFeatureEnabled()) {
            return;
        }

        // This only runs for the first page (front) and only once the app's days since first
        // launch reach the AB value feature_pic_day, which defaults to 7.
        if (AppInfo.getDaysSinceFirstLaunch() >= AbTestConfig.getInstance().getInt("feature_pic_day", 7) && front) {

            boolean isBelowOpen = AbTestConfig.getInstance().isOn("feature_below", "off");

            // The timestamp is written on every qualifying call, even when cached lists are
            // reused.
            MmkvStore.putLong("key_recommend_date", System.currentTimeMillis());
            String json = MmkvStore.getStringOrDefault("key_current_recommend_image_list", "");
            List<RecommendImgEntity> recommendImages = null;
            boolean isUnlockNewData = false;
            // A stored list, including one stored as an empty list, is reused as is. The database
            // is queried only when nothing has been stored yet.
            if (!TextUtils.isEmpty(json)) {
                recommendImages = GsonUtil.fromJsonType(json, new TypeToken<List<RecommendImgEntity>>() {
                }.getType());
            } else {
                // This must load first, because queryRecommendImages adds feature IDs to
                // localRecommendIds.
                loadLocalRecommendIds();
                recommendImages = queryRecommendImages(4, true, false, day, collectRecommendIds());

                if (recommendImages != null && !recommendImages.isEmpty()) {
                    if (!isBelowOpen) {
                        // In top mode the count is trimmed to an even number: 3 becomes 2, and a
                        // single image is dropped entirely. The trim happens after the non-empty
                        // check, so a lone image is saved as an empty list.
                        if (recommendImages.size() % 2 != 0) {
                            if (recommendImages.size() > 1) {
                                recommendImages = recommendImages.subList(0, recommendImages.size() - 1);
                            } else {
                                recommendImages.clear();
                            }
                        }
                    }
                    MmkvStore.putString("key_current_recommend_image_list", GsonUtil.toJson(recommendImages));
                }
                // This marks a fresh query even when it returned nothing, so the below-mode parity
                // step runs only for freshly queried images.
                isUnlockNewData = true;
            }

            if (!isBelowOpen && recommendImages != null) {
                all.addAll(0, recommendImages);
            }


            String newListJson = MmkvStore.getStringOrDefault("key_current_recommend_new_image_list", "");
            int classicImageSize = 0;
            // This counts this day's entries that aren't award pictures. Newer recommendations are
            // inserted after them, so the count doubles as an insertion index. It never exceeds
            // the list size, so addAll stays in range.
            for (ImgEntity imgEntity : all) {
                if (imgEntity.getDay() == day && !imgEntity.isAwardPic) {
                    classicImageSize = classicImageSize + 1;
                }
            }
            List<RecommendImgEntity> recommendImagesNew = null;
            if (!TimeUtils.isEmptyOrNull(newListJson)) {
                recommendImagesNew = GsonUtil.fromJsonType(newListJson, new TypeToken<List<RecommendImgEntity>>() {

                }.getType());
            } else {
                // The newer recommendations fill the day up to 16 pictures. For example, 10
                // counted entries lead to a query for 6. With 16 or more, no query is made.
                if (classicImageSize < 16) {
                    recommendImagesNew = queryNewRecommendImages(16 - classicImageSize, day, collectRecommendIds());
                }
                if (recommendImagesNew != null && !recommendImagesNew.isEmpty()) {
                    MmkvStore.putString("key_current_recommend_new_image_list", GsonUtil.toJson(recommendImagesNew));
                }
            }

            if (recommendImagesNew != null && !recommendImagesNew.isEmpty()) {
                all.addAll(classicImageSize, recommendImagesNew);
            }

            // In below mode the feature images go after the day's pictures and the newer
            // recommendations, not at the top.
            if (isBelowOpen && recommendImages != null && !recommendImages.isEmpty()) {
                // 新查出的推荐图需要按列表奇偶调整数量
                if (isUnlockNewData) {
                    // 列表为奇数时, 推荐图保持奇数张
                    if (all.size() % 2 != 0) {
                        if (recommendImages.size() % 2 == 0) {
                            recommendImages = recommendImages.subList(0, recommendImages.size() - 1);
                        }
                    } else {
                        // 列表为偶数时, 推荐图保持偶数张
                        if (recommendImages.size() % 2 != 0) {
                            if (recommendImages.size() > 1) {
                                recommendImages = recommendImages.subList(0, recommendImages.size() - 1);
                            } else {
                                recommendImages.clear();
                            }
                        }
                    }
                    MmkvStore.putString("key_current_recommend_image_list", GsonUtil.toJson(recommendImages));
                }
                // The insertion point is the counted entries plus the newer recommendations
                // inserted just before. For example, 10 plus 6 puts the feature images at index
                // 16.
                all.addAll(classicImageSize + (recommendImagesNew != null ? recommendImagesNew.size() : 0), recommendImages);
            }
        }
    }

    /**
     * The list returned by the DAO is changed in place. Each entry gets this day and the trending
     * category, and is then reordered by whether its colored value is empty.
     */
    public static List<RecommendImgEntity> queryRecommendImages(int limit, boolean isFeature, boolean isNew, int day, String[] excludeIds) {
        List<RecommendImgEntity> recommendImgEntities;
        if (isFeature) {
            recommendImgEntities = AppDatabaseHolder.getInstance().getDatabase().getRecommendPaintDao().queryFeatureImages(limit, excludeIds);
        } else {
            recommendImgEntities = AppDatabaseHolder.getInstance().getDatabase().getRecommendPaintDao().queryImages(limit, excludeIds);
        }
        List<RecommendImgEntity> coloredImages = new ArrayList<>();
        List<RecommendImgEntity> uncoloredImages = new ArrayList<>();
        if (recommendImgEntities != null && recommendImgEntities.size() > 0) {
            for (RecommendImgEntity recommendImgEntity : recommendImgEntities) {
                if (!TextUtils.isEmpty(recommendImgEntity.getColored())) {
                    coloredImages.add(recommendImgEntity);
                } else {
                    uncoloredImages.add(recommendImgEntity);
                }
                // Feature IDs are appended without checking for duplicates and are saved after the
                // loop, which is why localRecommendIds must already be loaded.
                if (isFeature) {
                    recommendImgEntity.isFeature = true;
                    localRecommendIds.add(recommendImgEntity.getId());
                }

                if (isNew) {
                    recommendImgEntity.isAgainNew = true;
                }

                recommendImgEntity.setDay(day);
                recommendImgEntity.setCategory("trending");
            }
        }

        if (isFeature) {
            saveLocalRecommendIds();
        }

        // Feature results put colored images first. New non-feature results put uncolored images
        // first. Other non-feature results keep the DAO order.
        if (isFeature) {
            // 已上色的排在前面
            recommendImgEntities.clear();
            recommendImgEntities.addAll(coloredImages);
            recommendImgEntities.addAll(uncoloredImages);
        } else {
            if (isNew) {
                // 未上色的排在前面
                recommendImgEntities.clear();
                recommendImgEntities.addAll(uncoloredImages);
                recommendImgEntities.addAll(coloredImages);
            }
        }
        return recommendImgEntities;
    }

    /**
     * Combines IDs from the two cached recommendation lists, unclaimed and claimed award images,
     * new-user award images and today's daily images. Duplicates are kept, and the result is an
     * empty array when every source is empty.
     */
    public static String[] collectRecommendIds() {
        List<RecommendImgEntity> all = new ArrayList<>();
        String newListJson = MmkvStore.getStringOrDefault("key_current_recommend_new_image_list", "");
        if (!TextUtils.isEmpty(newListJson)) {
            List<RecommendImgEntity> tmp = GsonUtil.fromJsonType(newListJson, new TypeToken<List<RecommendImgEntity>>() {
            }.getType());
            if (tmp != null) {
                all.addAll(tmp);
            }
        }

        String json = MmkvStore.getStringOrDefault("key_current_recommend_image_list", "");
        if (!TextUtils.isEmpty(json)) {
            List<RecommendImgEntity> tmp = GsonUtil.fromJsonType(json, new TypeToken<List<RecommendImgEntity>>() {
            }.getType());
            if (tmp != null) {
                all.addAll(tmp);
            }
        }

        if (AwardManager.getInstance().getImageList() != null) {
            all.addAll(AwardManager.getInstance().getImageList());
        }

        List<RecommendImgEntity> claimedImages = AwardManager.getInstance().getClaimedImages();
        if (claimedImages != null) {
            all.addAll(claimedImages);
        }

        String newUserAwardJson = MmkvStore.getStringOrDefault("key_new_user_award_image_new", "");
        if (!TextUtils.isEmpty(newUserAwardJson)) {
            List<RecommendImgEntity> recommendImgEntities = GsonUtil.fromJsonType(newUserAwardJson, new TypeToken<List<RecommendImgEntity>>() {
            }.getType());
            if (recommendImgEntities != null) {
                all.addAll(recommendImgEntities);
            }
        }

        List<RecommendImgEntity> dailyRecommendImages = DailyAwardManager.getInstance().getTodayRecommendImages();
        if (dailyRecommendImages != null) {
            all.addAll(dailyRecommendImages);
        }

        // The array length equals the total number of collected entries, so it matches the
        // exclusion list passed to the DAO one to one.
        String[] excludeIds = new String[all.size()];
        for (int i = 0; i < all.size(); i++) {
            excludeIds[i] = all.get(i).getId();
        }
        return excludeIds;
    }

    /**
     * Loads at most once per process. After that, the in-memory list is the source of truth and
     * the store is only written back by saveLocalRecommendIds.
     */
    public static void loadLocalRecommendIds() {
        if (localRecommendIds == null) {
            String json = MmkvStore.getString("key_local_recommeded_list");
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                localRecommendIds = GsonUtil.getGson().fromJson(json, type);
            } else {
                localRecommendIds = new ArrayList<>();
            }
        }
    }

    /**
     * Loads the list first, so this can be called before any query has run.
     */
    public static boolean isLocalRecommended(String id) {
        loadLocalRecommendIds();
        return localRecommendIds.contains(id);
    }

    /**
     * Works the same way as prependAwardImages, but with today's daily award images as the source.
     */
    public static void applyDailyImages(List<ImgEntity> all, boolean front, int day) {
        if (isFeatureEnabled()) {
            AwardRecordImageHelper.addDailyRecordImages(all, front, day);
            return;
        }
        List<RecommendImgEntity> todayRecommendImages = DailyAwardManager.getInstance().getTodayRecommendImages();
        if (CollectionUtil.isEmpty(todayRecommendImages)) {
            return;
        }
        Iterator<ImgEntity> iterator = all.iterator();
        while (iterator.hasNext()) {
            ImgEntity imgEntity = iterator.next();
            for (int i = 0; i < todayRecommendImages.size(); i++) {
                if (todayRecommendImages.get(i).getId().equals(imgEntity.getId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        if (front) {
            for (int i = todayRecommendImages.size() - 1; i >= 0; i--) {
                ImgEntity recommendImgEntity = todayRecommendImages.get(i);
                recommendImgEntity.setCategory("trending");
                recommendImgEntity.setCenter("");
                recommendImgEntity.setDay(day);
                recommendImgEntity.setPlans(null);
                recommendImgEntity.isAwardPic = true;
                recommendImgEntity.setPaintUpdateType(recommendImgEntity.getPaintUpdateType());
                all.add(0, recommendImgEntity);
            }
        }
    }

    /**
     * Non-feature query with isNew set, so results are marked isAgainNew and uncolored images come
     * first.
     */
    public static List<RecommendImgEntity> queryNewRecommendImages(int queryCount, int day, String[] excludeIds) {
        return queryRecommendImages(queryCount, false, true, day, excludeIds);
    }

    /**
     * A raw DAO query excluding all collected IDs. Unlike queryRecommendImages, it does no tagging
     * with day or category and no reordering.
     */
    public static List<RecommendImgEntity> queryRecommendWithIds(int limit) {
        return AppDatabaseHolder.getInstance().getDatabase().getRecommendPaintDao().queryImages(limit, collectRecommendIds());
    }

    /**
     * Writes the whole in-memory list over the stored JSON.
     */
    public static void saveLocalRecommendIds() {
        MmkvStore.putString("key_local_recommeded_list", GsonUtil.getGson().toJson(localRecommendIds));
    }

    public static boolean isFeatureEnabled(){
        return !AbTestConfig.getInstance().isOn("feature_pic", "off");
    }
}
