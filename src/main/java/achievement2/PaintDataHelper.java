/*
 * Static helpers that change stored painting data: they remove paint records, call the recommend
 * DAO's mark methods for ids, and lower a recommendation's score when an image is shown. Each
 * async method schedules its synchronous counterpart through AsyncUtil, while deleteImgData and
 * deletePaintRecord touch the database on the calling thread and are marked for worker threads.
 * Deleting an image's data first runs updateRecommendState for it and then deletes its paint
 * record by id.
 */
package achievement2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.minovex.common.utils.AsyncUtil;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.PaintRecordEntity;
import com.minovex.data.db.entities.RecommendImgEntity;

import data.dao.RecommendImgDao;

import java.util.List;

public class PaintDataHelper {

    /**
     * Deletes one record per entity through deletePaintRecord, so entities with empty ids are
     * skipped rather than failing.
     */
    private static void deletePaintRecords(@NonNull List<PaintRecordEntity> paintRecords) {
        for (PaintRecordEntity entity : paintRecords) {
            deletePaintRecord(entity.getId());
        }
    }

    /**
     * A null or empty id list returns before any background task is scheduled.
     */
    public static void deleteRecommendsAsync(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        AsyncUtil.Companion.runAsync(() -> deleteRecommendsSync(ids));
    }

    /**
     * 根据作品是否为 feature 调整推荐分值，并标记为已展示
     */
    public static void updateRecommendState(ImgEntity imgEntity) {
        if (imgEntity == null) {
            return;
        }
        String imgId = imgEntity.getId();
        RecommendImgDao recommendPaintDao = AppDatabaseHolder.getInstance().getDatabase().getRecommendPaintDao();
        RecommendImgEntity recommendEntity = recommendPaintDao.getById(imgId);
        if (recommendEntity == null) {
            return;
        }
        // Score changes: an unshown feature not yet recommended loses 20, any other unshown image
        // loses 10, a shown feature not yet recommended loses 10, and any other shown image is
        // left alone; for example a best value of 100 on an unshown feature becomes 80.
        boolean needUpdate = false;
        if (!recommendEntity.isHasShow()) {
            //未曝光过的图
            if (imgEntity.isFeature && !recommendEntity.isRecommended()) {
                recommendEntity.setRecommended(true);
                recommendEntity.setColor_meter_best_value(recommendEntity.getColor_meter_best_value() - 20);
            } else {
                recommendEntity.setColor_meter_best_value(recommendEntity.getColor_meter_best_value() - 10);
            }
            needUpdate = true;
        } else if (imgEntity.isFeature && !recommendEntity.isRecommended()) {
            //未推荐过
            recommendEntity.setRecommended(true);
            recommendEntity.setColor_meter_best_value(recommendEntity.getColor_meter_best_value() - 10);
            needUpdate = true;
        }

        // The DAO call receives only the new score, the feature flag as 1 or 0 and the id; when
        // needUpdate stays false nothing is written.
        if (needUpdate) {
            recommendEntity.setHasShow(true);
            recommendPaintDao.updateRecommendation(recommendEntity.getColor_meter_best_value(), imgEntity.isFeature ? 1 : 0, imgId);
        }
    }

    public static void deleteRecommend(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Calls the DAO's by-id mark method rather than a delete; an empty id returns first.
        AppDatabaseHolder.getInstance().getDatabase().getRecommendPaintDao().markStartColoredById(id);
    }

    public static void deleteImgDataAsync(ImgEntity imgEntity) {
        if (imgEntity == null || TextUtils.isEmpty(imgEntity.getId())) {
            return;
        }
        AsyncUtil.Companion.runAsync(() -> deleteImgDataSync(imgEntity));
    }

    @WorkerThread
    public static void deleteImgData(ImgEntity imgEntity) {
        if (imgEntity == null || TextUtils.isEmpty(imgEntity.getId())) {
            return;
        }
        // The recommendation state is updated before the record is deleted, both on the calling
        // thread, which is why this method is meant for worker threads.
        updateRecommendState(imgEntity);
        AppDatabaseHolder.getInstance().getDatabase().getPaintRecordDao().deleteById(imgEntity.getId());
    }

    @WorkerThread
    public static void deletePaintRecord(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        AppDatabaseHolder.getInstance().getDatabase().getPaintRecordDao().deleteById(id);
    }

    private static void deleteRecommendsSync(List<String> ids) {
        AppDatabaseHolder.getInstance().getDatabase().getRecommendPaintDao().markStartColored(ids);
    }

    private static void deleteRecommendSync(String id) {
        deleteRecommend(id);
    }

    private static void deleteImgDataSync(ImgEntity imgEntity) {
        deleteImgData(imgEntity);
    }

    /**
     * Unlike deleteRecommendsAsync nothing is checked before scheduling; an empty id is only
     * filtered later inside deleteRecommend.
     */
    public static void deleteRecommendAsync(@NonNull String id) {
        AsyncUtil.Companion.runAsync(() -> deleteRecommendSync(id));
    }

    /**
     * The list must be non-null, since it is iterated inside the background task.
     */
    public static void deletePaintRecordsAsync(@NonNull List<PaintRecordEntity>dataList) {
        AsyncUtil.Companion.runAsync(() -> deletePaintRecords(dataList));
    }
}
