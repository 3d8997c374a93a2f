/*
 * Static helpers for picture lists: one decides whether a picture may still be offered, based on
 * the local cache and paint records marked shown, and two passes rewrite the day field of picture
 * entities in place.
 */
package app.award;

import app.files.ImgCacheManager;
import app.meta.AppInfo;
import records.ImgRecord;
import achievement2.AppDatabaseHolder;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.PaintRecordEntity;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MmkvStore;

import java.util.List;

public class PaintFilter {
    /**
     * Cached pictures are never available; otherwise all shown records are loaded once per call
     * and every related id is compared with every shown id.
     */
    public static boolean isImageAvailable(ImgEntity entity) {
        if (ImgCacheManager.hasCache(entity.getId())) {
            return false;
        }
        //遍历关联的图片
        List<PaintRecordEntity> paintRecordDaoShown = AppDatabaseHolder.getInstance()
                .getDatabase()
                .getPaintRecordDao()
                .getShown();
        // Null or empty related ids leave an uncached picture available.
        if (entity.getRelatedPaintIds() != null && entity.getRelatedPaintIds().length != 0) {
            for (int i = 0; i < entity.getRelatedPaintIds().length; i++) {
                for (int j = 0; j < paintRecordDaoShown.size(); j++) {
                    if (entity.getRelatedPaintIds()[i].equals(paintRecordDaoShown.get(j).getId())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * trending 分类中当天上新的图片，若其记录不在当天，天数-1
     */
    public static void adjustTrendingDays(List<ImgEntity> images) {
        for (ImgEntity entity : images) {
            boolean isTrendingCategory = ("trending".equals(entity.getCategory()));
            boolean isTodayArrival = entity.getDay() == AppInfo.getDaysSinceFirstLaunch();
            // Without a stored record isNotSameDay is false and the day is kept.
            ImgRecord record = ImgCacheManager.readImgRecord(entity.getId());
            boolean isNotSameDay = (record != null) &&
                    !DateUtil.isSameDayWithinOneDay(record.getTimestamp(), System.currentTimeMillis());
            if (isTrendingCategory && isTodayArrival && isNotSameDay) {
                // Decrements once per call and never below 0.
                if (entity.getDay() > 0) {
                    entity.setDay(entity.getDay() - 1);
                }
            }
        }
    }

    public static void applyOpenDayOffset(List<ImgEntity> images, int curDay) {
        // Offsets of 0 or 1 leave the list unchanged.
        int openOffset = MmkvStore.getInt("key_not_open_day", 0);
        if (openOffset == 0 || openOffset == 1) {
            return;
        }

        int cnt = 0;
        // Walks from the start: entries already on curDay are counted but kept; with curDay 10 and
        // offset 3, day 8 becomes 10, while day 7 or any mismatch after 30 entries ends the pass.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getDay() != curDay) {
                if (images.get(i).getDay() > curDay - openOffset && cnt < 30) {
                    images.get(i).setDay(curDay);
                } else {
                    return;
                }
            }
            cnt += 1;
        }
    }
}
