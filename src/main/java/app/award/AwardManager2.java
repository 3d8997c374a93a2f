/*
 * Runs a gift-picture award cycle. On first run it seeds the paint-record and picture tables from
 * a bundled JSON asset. It then marks locally cached pictures as shown and loads a pending award
 * batch, sized by days since first launch and kept in MMKV across launches. clickGift claims that
 * batch via claimAwardImages, which saves it as today's claimed list and loads a fresh batch; once
 * the gift has been clicked and a daily limit allows, a three-hour countdown starts and its start
 * and end are broadcast over EventBus. The awardImages field and several MMKV keys (start date,
 * claim date, daily claim count, gift-click flag) carry the state between these calls.
 */
package app.award;

import androidx.core.util.Pair;

import app.files.ImgCacheManager;
import app.glide.AppConfig2;
import app.meta.AppInfo;
import achievement2.AppDatabaseHolder;
import achievement2.PaintDataHelper;
import app.network.ObserverNoDataCheck;

import com.google.gson.reflect.TypeToken;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.analyze.AnalyticsHelper.DailyBannerAnalytics;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.AsyncUtil;
import com.minovex.common.utils.TimeUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.PaintRecordEntity;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.category.AwardRecordImageHelper;
import com.minovex.ui.business.category.event.AwardImageLoadEvent;
import com.minovex.ui.business.category.event.GoCategoryEvent;
import com.minovex.ui.business.category.event.NewImageAwardClickEvent;
import com.minovex.ui.business.category.event.NewImageCountDownEvent;

import data.dao.PaintRecordDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 赠送图片逻辑梳理：
 * 1、按当前的天数计算出当前的奖励数量，检测奖励图片是否可用
 * 2、奖励图片可用并且点过gift并且满足间隔时间的话，开始赠送倒计时
 * 3、到结束时间广播NewImageCountDownEvent
 */
public class AwardManager2 {

    /**
     * Double-checked locking singleton; volatile makes a thread that sees a non-null instance also
     * see it fully constructed.
     */
    private static volatile AwardManager2 instance;

    /**
     * Only getAwardImages writes this, setting it to the size of the stored claimed list.
     */
    public int awardCount = 0;
    /**
     * Pending award batch: replaced in loadAwardList's callback and emptied by claimAwardImages
     * once its items are copied into the claimed list.
     */
    public List<PaintRecordEntity> awardImages;

    public static AwardManager2 getInstance() {
        if (instance == null) {
            synchronized (AwardManager2.class) {
                if (instance == null) {
                    instance = new AwardManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the chain initImageList, then markCachedImagesShown, then loadAwardList(false).
     */
    public void init() {
        initImageList();
    }

    //下次赠图list
    private void loadNextAwardList(boolean force, List[] arr) {
        // A saved batch is reused across launches, so a new one is only picked when none is stored
        // or the caller forces it.
        String nextAwardList = MmkvStore.getStringOrDefault("key_next_award_image_list", "");
        if (TimeUtils.isEmptyOrNull(nextAwardList) || force) {
            //1、按当前的天数计算出当前的奖励数量
            int day = AppInfo.getDaysSinceFirstLaunch();
            // Batch size falls as the install ages: day 5 gives 10, day 12 gives 8, day 20 gives
            // 6, day 40 gives 4; hasEnoughAwardImages repeats this table and the two must match.
            int targetCount = 4;
            if (day <= 7) {
                targetCount = 10;
            } else if (day <= 15) {
                targetCount = 8;
            } else if (day <= 30) {
                targetCount = 6;
            }
            // The result goes through arr because the calling lambda cannot assign a local
            // variable; the helper may return fewer than targetCount records.
            arr[0] = AwardRecordImageHelper.getPaintRecords(targetCount);
            String json = GsonUtil.toJson(arr[0]);
            MmkvStore.putString("key_next_award_image_list", json);

            // The chosen records are passed on only after their JSON has been saved, so the batch
            // can still be rebuilt from MMKV.
            PaintDataHelper.deletePaintRecordsAsync(arr[0]);
        } else {
            arr[0] = GsonUtil.fromJsonType(nextAwardList, new TypeToken<List<PaintRecordEntity>>() {
            }.getType());
        }
    }

    private void loadAwardList(boolean force) {
        // One-element array that carries the list from the work lambda to the completion lambda.
        List[] arr = new List[1];
        AsyncUtil.Companion.runWithCallback(() -> {
            loadNextAwardList(force, arr);
        }, () -> {
            awardImages = arr[0];

            EventBus.getDefault()
                    .post(new AwardImageLoadEvent());

            // force is true only on the claim path, so a claim can immediately start the next
            // countdown if every condition in canStartCountDown holds.
            if (force && canStartCountDown()) {
                startCountDown();
            }
        });
    }

    private void initImageList() {
        // The flag is written only after both inserts succeed, so a failed seed is retried on the
        // next launch.
        if (MmkvStore.getBoolean("key_is_init_image_list", false)) {
            markCachedImagesShown();
            return;
        }

        Observable.create(source -> {
            try {
                // The same JSON text is parsed twice, once per entity type, so both tables get one
                // row per asset entry.
                String allPaintListJsonStr = GsonUtil.readAssetText(BaseApplication.appContext, "all_paint_list.json");
                List<PaintRecordEntity> paintRecordList = GsonUtil.fromJsonType(allPaintListJsonStr,
                        new TypeToken<List<PaintRecordEntity>>() {
                        }.getType());
                List<ImgEntity> imgEntityList = GsonUtil.fromJsonType(allPaintListJsonStr,
                        new TypeToken<List<ImgEntity>>() {
                        }.getType());

                // Only the paint records are shuffled; the picture entities keep the asset's
                // order.
                Collections.shuffle(paintRecordList);

                // The asset names the pictures relative to the content server.
                HttpUrl server = HttpUrl.get(AppConfig2.baseUrl + "/");
                for (ImgEntity entity : imgEntityList) {
                    entity.setPurchase("");
                    entity.setPng(server.resolve(entity.getPng()).toString());
                    entity.setThumbnail(server.resolve(entity.getThumbnail()).toString());
                }

                AppDatabaseHolder.getInstance().getDatabase().getPaintRecordDao().insertAll(paintRecordList);
                AppDatabaseHolder.getInstance().getDatabase().getImgDao().insertAll(imgEntityList);

                MmkvStore.putBoolean("key_is_init_image_list", true);

                source.onComplete();
            } catch (Exception e) {
                source.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverNoDataCheck() {
                    // Success and failure both continue to markCachedImagesShown, so the award
                    // list still loads when seeding fails.
                    @Override
                    public void onComplete() {
                        super.onComplete();

                        markCachedImagesShown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        markCachedImagesShown();
                    }
                });
    }

    private void markCachedImagesShown() {
        // The empty string only serves as a single item so the map runs on the io scheduler.
        Observable.just("").map(m -> {
            List<Pair<String, Long>> list = ImgCacheManager.listImgStamps(false);
            int len = list.size();
            if (len == 0) {
                // With nothing cached it still emits, so onNext still loads the award list.
                return 1;
            }
            PaintRecordDao itemDao = AppDatabaseHolder.getInstance().getDatabase().getPaintRecordDao();
            // For 45 cached ids the loop marks batches of 20, 20 and 5; the 20-slot array is
            // reused for full batches and a fresh array sized to the remainder is made for the
            // tail, so markShown never gets stale trailing ids.
            int batchCount = 20;
            String[] arr = null;
            int hadDone = 0;
            while (len - hadDone != 0) {
                int currentCount;
                if (len - hadDone >= batchCount) {
                    currentCount = batchCount;
                    if (arr == null) {
                        arr = new String[currentCount];
                    }
                } else {
                    currentCount = len - hadDone;
                    arr = new String[currentCount];
                }

                for (int i = hadDone; i < hadDone + currentCount; i++) {
                    arr[i - hadDone] = list.get(i).first;
                }
                // Each batch holds the cache entries' keys (the first element of each pair).
                itemDao.markShown(arr);
                hadDone = hadDone + currentCount;
            }
            return 1;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverNoDataCheck<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        super.onNext(integer);
                        // Passes false, so the stored pending batch is reused rather than picking
                        // a new one.
                        loadAwardList(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Reload even on error; a saved batch is kept, as on success.
                        loadAwardList(false);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Runs on the io thread from clickGift: it marks the pending batch as shown and prepends it to
     * the list already claimed today, then clears the batch.
     */
    private void claimAwardImages(ObservableEmitter<Object> source) {
        try {
            List<PaintRecordEntity> collectImageList = new ArrayList<>();
            if (awardImages != null) {
                // Copied before the clear below, so the list written to MMKV still holds these
                // items.
                collectImageList.addAll(awardImages);
            }

            for (PaintRecordEntity entity : collectImageList) {
                AppDatabaseHolder.getInstance().getDatabase().getPaintRecordDao().markShownById(entity.getId());
            }

            String storedJson = MmkvStore.getStringOrDefault("key_award_image_list", "");
            if (!TimeUtils.isEmptyOrNull(storedJson)) {
                List<PaintRecordEntity> storedRecords = GsonUtil.fromJsonType(storedJson, new TypeToken<List<PaintRecordEntity>>() {
                }.getType());
                if (storedRecords != null && storedRecords.size() > 0) {
                    // With 10 pending and 3 claimed earlier today, the saved list has 13 entries,
                    // pending first.
                    collectImageList.addAll(storedRecords);
                }
            }

            if (awardImages != null) {
                awardImages.clear();
            }

            MmkvStore.putString("key_award_image_list", GsonUtil.toJson(collectImageList));
            // A claim time later than the start time ends the waiting state checked by
            // isAwaitingClaim.
            MmkvStore.putLong("key_award_count_claim_date", System.currentTimeMillis());

            // Picks a new batch with force set, which may also start the next countdown.
            loadAwardList(true);

            source.onComplete();
        } catch (Exception e) {
            source.onError(e);
        }
    }

    /**
     * True while a countdown has started and nothing has been claimed since; a start time of 0
     * means no countdown has ever started.
     */
    private boolean isAwaitingClaim() {
        if (MmkvStore.getLong("key_award_count_start_date", 0L) == 0L) {
            return false;
        }
        return MmkvStore.getLong("key_award_count_claim_date", 0L) <=
                MmkvStore.getLong("key_award_count_start_date", 0L);
    }

    /**
     * Every check must pass; the order only decides which check fails first.
     */
    private boolean canStartCountDown() {
        if (!hasEnoughAwardImages()) {
            return false;
        }
        if (!MmkvStore.getBoolean("key_is_click_gift", false)) {
            return false;
        }
        if (awardImages == null) {
            return false;
        }
        if (awardImages.size() == 0) {
            return false;
        }
        if (!hasDailyClaimsLeft()) {
            return false;
        }
        // A positive remainder means the current countdown is still running.
        if (getCountDownRemaining() > 0) {
            return false;
        }
        return !isAwaitingClaim();
    }

    /**
     * updateDailyClaimTimes must run before the start time is overwritten below, because it
     * compares the previous start with today.
     */
    private void startCountDown() {
        updateDailyClaimTimes();
        MmkvStore.putLong("key_award_count_start_date", System.currentTimeMillis());

        // NewImageCountDownEvent(false) marks the start; countDownTask posts true at the end.
        MainThreadHandler.postOnMainThread(() -> postCountDownStarted());

        // Cancelling first leaves only one pending task; right after the write above the delay is
        // about three hours.
        MainThreadHandler.cancelTask(countDownTask);
        MainThreadHandler.postOnMainThreadDelayed(countDownTask, getCountDownRemaining());
    }

    private void updateDailyClaimTimes() {
        int prevClaimTimes = MmkvStore.getInt("key_award_daily_claim_times", 0);

        long start = MmkvStore.getLong("key_award_count_start_date", 0L);
        // A previous start today raises the count (1 becomes 2); a start on another day resets it
        // to 1.
        if (DateUtil.isSameDayMillis(start, System.currentTimeMillis())) {
            MmkvStore.putInt("key_award_daily_claim_times", prevClaimTimes + 1);
        } else {
            MmkvStore.putInt("key_award_daily_claim_times", 1);
        }
    }

    /**
     * Returns today's claimed list, or a new empty list when none is stored; the parse result is
     * returned as is, and awardCount is updated when it is non-null.
     */
    public List<PaintRecordEntity> getAwardImages() {
        String storedJson = MmkvStore.getStringOrDefault("key_award_image_list", "");
        List<PaintRecordEntity> storedRecords;
        if (TimeUtils.isEmptyOrNull(storedJson)) {
            return new ArrayList<>();
        } else {
            storedRecords = GsonUtil.fromJsonType(storedJson, new TypeToken<List<PaintRecordEntity>>() {
            }.getType());
        }
        if (storedRecords != null) {
            awardCount = storedRecords.size();
        }
        return storedRecords;
    }

    /**
     * Asks the helper for a fresh selection each call and does not touch awardImages.
     */
    public boolean hasEnoughImages(int count) {
        List<PaintRecordEntity> list = AwardRecordImageHelper.getPaintRecords(count);
        return list != null && list.size() >= count;
    }

    public boolean hasDailyClaimsLeft() {
        int daily = MmkvStore.getInt("key_award_daily_claim_times", 0);
        // refreshAwardState resets this count to 0 when the last start was on an earlier day.
        return daily < 2; //目前限制最多只能领取2次
    }

    /**
     * Checks the pending batch against the same day-based size used when picking it.
     */
    public boolean hasEnoughAwardImages() {
        int day = AppInfo.getDaysSinceFirstLaunch();
        int targetCount = 4;
        if (day <= 7) {
            targetCount = 10;
        } else if (day <= 15) {
            targetCount = 8;
        } else if (day <= 30) {
            targetCount = 6;
        }
        return awardImages != null && awardImages.size() >= targetCount;
    }

    public void clickGift(final boolean isEnough) {
        // canStartCountDown needs this persisted flag, so no countdown starts before the first
        // gift click.
        MmkvStore.putBoolean("key_is_click_gift", true);

        EventBus.getDefault()
                .post(new GoCategoryEvent("trending"));

        // When not enough, the click is logged and reported with false, and nothing is claimed.
        if (!isEnough) {
            DailyBannerAnalytics.logBannerShow();
            EventBus.getDefault()
                    .post(new NewImageAwardClickEvent(false));
            return;
        }

        // The count read here is the number of countdowns started today, read before this claim.
        int times = MmkvStore.getInt("key_award_daily_claim_times", 0);
        if (times == 1) {
            AnalyticsHub.logEventWithDefaultValue("extra_pic_release", "first_release");
        } else if (times == 2) {
            AnalyticsHub.logEventWithDefaultValue("extra_pic_release", "second_release");
        }

        // The claim runs on io; the success event is posted on the main thread.
        Observable.create(source -> {
            claimAwardImages(source);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverNoDataCheck() {
                    @Override
                    public void onComplete() {
                        super.onComplete();

                        EventBus.getDefault()
                                .post(new NewImageAwardClickEvent(true));
                    }

                    // Errors are handled only by the base observer; no click event is posted.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * A single shared instance, so cancelTask can remove the exact Runnable that was posted.
     */
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault()
                    .post(new NewImageCountDownEvent(true));
        }
    };

    private static void postCountDownStarted() {
        EventBus.getDefault()
                .post(new NewImageCountDownEvent(false));
    }

    /**
     * 10800000 ms is three hours: started one hour ago gives 7200000; a start time of 0 gives a
     * negative value, clamped to 0.
     */
    public long getCountDownRemaining() {
        long mils = 10800000L
                - (System.currentTimeMillis() - MmkvStore.getLong("key_award_count_start_date", 0L));
        return mils < 0 ? 0 : mils;
    }

    /**
     * Re-arms the end timer from the stored start time, clears yesterday's claims and count, then
     * tries to start the next countdown.
     */
    public void refreshAwardState() {
        MainThreadHandler.cancelTask(countDownTask);
        if (getCountDownRemaining() > 0) {
            MainThreadHandler.postOnMainThreadDelayed(countDownTask, getCountDownRemaining());
        }

        long nowTime = System.currentTimeMillis();
        long lastClaimTimeStamp = MmkvStore.getLong("key_award_count_claim_date", 0L);
        // Clearing to an empty string makes getAwardImages return an empty list and
        // claimAwardImages skip the old entries.
        if (!DateUtil.isSameDayMillis(lastClaimTimeStamp, nowTime)) {
            MmkvStore.putString("key_award_image_list", "");
        }
        //先刷新领取状态
        long lastStartTimeStamp = MmkvStore.getLong("key_award_count_start_date", 0L);
        // The reset uses the start date, the same date updateDailyClaimTimes compares.
        if (!DateUtil.isSameDayMillis(lastStartTimeStamp, nowTime)) {
            MmkvStore.putInt("key_award_daily_claim_times", 0);
        }
        //再检测是否可以开始下一个倒计时
        if (canStartCountDown()) {
            startCountDown();
        }
    }

    /**
     * Only the pending task is removed; the stored start time stays, so refreshAwardState can
     * re-arm it.
     */
    public void cancelCountDown() {
        MainThreadHandler.cancelTask(countDownTask);
    }
}
