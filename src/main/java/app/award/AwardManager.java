/*
 * Keeps a daily batch of award images, gated by a three-hour countdown, with its state stored in
 * MmkvStore keys and the in-memory awardImages list. refresh pulls the remote recommend pool at
 * most once per launch day, annotates it and writes it to the database, then reloads the batch
 * from stored JSON. A claim marks the batch claimed, appends it to the stored claimed list,
 * records the claim time and builds a fresh batch, which may start the next countdown. The
 * countdown is a start timestamp plus a delayed main-thread task that posts
 * NewImageCountDownEvent(true) when it expires. When RecommendImageManager.isFeatureEnabled() is
 * true, most public entry points hand off to AwardManager2.
 */
package app.award;

import com.google.gson.reflect.TypeToken;
import com.minovex.App;
import com.minovex.AppConfig;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.utils.AsyncUtil;
import com.minovex.common.utils.TimeUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.PaintRecordEntity;
import com.minovex.data.db.entities.RecommendImgEntity;
import com.minovex.data.network.api.bean.RecommendColorImages;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.category.RecommendImageManager;
import com.minovex.ui.business.category.event.AwardImageLoadEvent;
import com.minovex.ui.business.category.event.GoCategoryEvent;
import com.minovex.ui.business.category.event.NewImageAwardClickEvent;
import com.minovex.ui.business.category.event.NewImageCountDownEvent;
import com.minovex.ui.business.color.ImageRecordData;

import achievement2.AppDatabaseHolder;

import app.files.ImgCacheManager;
import app.meta.AppInfo;
import app.network.ApiManager;
import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;
import app.network.SingleCallbackObserver;
import rd.DailyReminderScheduler;

import io.reactivex.functions.Function;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AwardManager {
    /**
     * Set only by getClaimedImages, to the size of the stored claimed list.
     */
    public int awardCount = 0;
    private static volatile AwardManager instance;
    /**
     * Current unclaimed batch: null until the first load callback runs, replaced by each load and
     * cleared by a claim.
     */
    public List<RecommendImgEntity> awardImages;

    /**
     * Posted with a delay of getRemainingMillis(), so it fires when the three hours run out.
     * Callers cancel it before posting again so that only one copy is pending.
     */
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new NewImageCountDownEvent(true));
        }
    };

    /**
     * 开始计时
     */
    private void startCountdown() {
        //增加记录
        updateDailyClaimTimes();
        // Must run after updateDailyClaimTimes, which compares the previous start date with now.
        // Writing the new date first would make every start count as a same-day start.
        MmkvStore.putLong("key_award_count_start_date", System.currentTimeMillis());
        MainThreadHandler.postOnMainThread(() -> postCountdownStarted());

        // Drops any expiry task still pending from an earlier start, so that a restart does not
        // fire twice.
        MainThreadHandler.cancelTask(countDownTask);
        // Measured from the start date written above, so the delay is about the full three hours.
        MainThreadHandler.postOnMainThreadDelayed(countDownTask, getRemainingMillis());

        DailyReminderScheduler.getInstance().scheduleNewImageReminder(App.getInstance());
    }

    /**
     * Counts countdown starts per day: it adds one when the previous start was today, otherwise it
     * resets to 1. Example: starts at 10:00 and 14:00 on the same day give 2, which makes
     * hasClaimsLeft false; the next day's first start gives 1 again.
     */
    private void updateDailyClaimTimes() {
        int claimTimes = MmkvStore.getInt("key_award_daily_claim_times",0);
        long startDate =  MmkvStore.getLong("key_award_count_start_date", 0);
        if (DateUtil.isSameDayMillis(startDate, System.currentTimeMillis())) {
            MmkvStore.putInt("key_award_daily_claim_times", claimTimes + 1);
        } else {
            MmkvStore.putInt("key_award_daily_claim_times", 1);
        }
    }


    private static void postCountdownStarted() {
        EventBus.getDefault().post(new NewImageCountDownEvent(false));
    }

    /**
     * Double-checked locking on the volatile field, so every caller shares one instance.
     */
    public static AwardManager getInstance() {
        if (instance == null) {
            synchronized (AwardManager.class) {
                if (instance == null) {
                    instance = new AwardManager();
                }
            }
        }
        return instance;
    }


    /**
     * 加载领取图库列表
     */
    private void loadNextAwardImages(boolean makeNew) {
        // The JSON is read on the calling thread; the list is built or parsed in the background
        // step below.
        String awardImgJson = MmkvStore.getStringOrDefault("key_next_award_image_list_new", "");
        // The one-element array carries the background result into the completion callback, which
        // assigns awardImages, posts the load event and, for a new list, starts the countdown if due.
        List<RecommendImgEntity>[] result = new List[1];
        AsyncUtil.Companion.runWithCallback(() -> {
            if (TimeUtils.isEmptyOrNull(awardImgJson) || makeNew) {
                // The batch size falls with the days since first launch: up to 7 gives 10, 8–15
                // gives 8, 16–30 gives 6, and later days give 4. Example: day 12 gives 8.
                // hasEnoughAwardImages uses the same tiers.
                int day = AppInfo.getDaysSinceFirstLaunch();
                int countShouldClaim = 0;
                if (day <= 7) {
                    countShouldClaim = 10;
                } else if (day <= 15) {
                    countShouldClaim = 8;
                } else if (day <= 30) {
                    countShouldClaim = 6;
                } else {
                    countShouldClaim = 4;
                }

                List<RecommendImgEntity> awardImages =
                        RecommendImageManager.
                                queryNewRecommendImages(countShouldClaim, day, RecommendImageManager.collectRecommendIds());

                result[0] = awardImages;

                // A null or empty query result is not written, so the stored JSON keeps its
                // previous value.
                if (awardImages != null && !awardImages.isEmpty()) {
                    MmkvStore.putString("key_next_award_image_list_new", GsonUtil.toJson(awardImages));
                }
            } else {
                // When a list is stored and makeNew is false, the stored list is reused and no new
                // images are picked.
                result[0] = GsonUtil.fromJsonType(awardImgJson, new TypeToken<List<RecommendImgEntity>>() {
                }.getType());
            }
        }, () -> {
            awardImages = result[0];
            EventBus.getDefault().post(new AwardImageLoadEvent());
            // A countdown is only considered after a claim-driven reload (makeNew), never after a
            // plain refresh.
            if (makeNew && shouldStartCountdown()) {
                startCountdown();
            }
        });
    }

    /**
     * Runs at most once per launch day (see isNewDay). Success and error both end in
     * loadNextAwardImages(false), so awardImages is loaded even when the request fails.
     */
    private void syncRecommendImages() {
        //做每天一次的接口保存。
        if (isNewDay()) {
            ApiManager.getPaintApi().getRecommendPool()
                    .flatMap(new Function<CommonResponse<RecommendColorImages>, ObservableSource<RecommendImgEntity>>() {
                        @Override
                        public Observable<RecommendImgEntity> apply(CommonResponse<RecommendColorImages> response) throws Exception {
                            // Flattens the response into one emission per recommended image, so
                            // each one is annotated separately below.
                            return Observable.fromIterable(response.getData().recommend_list);
                        }
                    })
                    .map(new Function<RecommendImgEntity, RecommendImgEntity>() {
                        @Override
                        public RecommendImgEntity apply(RecommendImgEntity recommendImgEntity) throws Exception {
                            // Purchase is cleared on every item. A locally recommended image is
                            // marked shown and recommended, and its best value drops by 20;
                            // otherwise an image with an existing paint record is marked shown,
                            // and its best value drops by 10. Example: a best value of 80 becomes
                            // 60 or 70.
                            recommendImgEntity.setPurchase("");
                            if (RecommendImageManager.isLocalRecommended(recommendImgEntity.getId())) {
                                recommendImgEntity.setHasShow(true);
                                recommendImgEntity.setRecommended(RecommendImageManager.isLocalRecommended(recommendImgEntity.getId()));
                                recommendImgEntity.setColor_meter_best_value(recommendImgEntity.getColor_meter_best_value() - 20);
                            } else if (AppDatabaseHolder.getInstance().getDatabase().getPaintRecordDao().findById(recommendImgEntity.getId()) != null) {
                                recommendImgEntity.setHasShow(true);
                                recommendImgEntity.setColor_meter_best_value(recommendImgEntity.getColor_meter_best_value() - 10);
                            }
                            // startColored is true only when a stamp for this id is cached.
                            recommendImgEntity.setStartColored((ImgCacheManager.loadStamp(recommendImgEntity.getId()).first != null));
                            return recommendImgEntity;
                        }
                    })
                    .toList()
                    .map(new Function<List<RecommendImgEntity>, String>() {
                        @Override
                        public String apply(List<RecommendImgEntity> recommendImgEntities) throws Exception {
                            RecommendImageManager.loadLocalRecommendIds();
                            // Records today's launch day, so isNewDay stays false until the day
                            // count grows.
                            MmkvStore.putInt("key_award_last_update_day", AppInfo.getDaysSinceFirstLaunch());

                            List<ImgEntity> imgList = new ArrayList<>();
                            List<PaintRecordEntity> paintList = new ArrayList<>();
                            for (RecommendImgEntity recommendImgEntity : recommendImgEntities) {
                                imgList.add(recommendImgEntity);
                                PaintRecordEntity entity = new PaintRecordEntity();
                                entity.setId(recommendImgEntity.getId());
                                entity.setDay(recommendImgEntity.getDay());
                                entity.setHasShow(recommendImgEntity.isHasShow());
                                entity.setUpdateTime(System.currentTimeMillis());
                                entity.setCategories(recommendImgEntity.getCategories());
                                entity.setPaintUpdateType(recommendImgEntity.getPaintUpdateType());
                                paintList.add(entity);
                            }
                            // The recommend table is emptied before inserting, so images dropped
                            // from the pool don't stay. The same items are then stored as images
                            // and as fresh paint records stamped with the current time.
                            AppDatabaseHolder.getInstance().getDatabase().getRecommendPaintDao().deleteAll();
                            AppDatabaseHolder.getInstance().getDatabase().getRecommendPaintDao().insertAll(recommendImgEntities);
                            AppDatabaseHolder.getInstance().getDatabase().getImgDao().insertAll(imgList);
                            AppDatabaseHolder.getInstance().getDatabase().getPaintRecordDao().insertAll(paintList);
                            return "";
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleCallbackObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            loadNextAwardImages(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            loadNextAwardImages(false);
                        }
                    });
        }
    }

    /**
     * True only when a countdown has started and no claim has been recorded since. Example:
     * start=5000 and claim=0 gives true; claim=6000 gives false.
     */
    private boolean isClaimPending() {
        // 是否计时开始了？
        long countStartDate = MmkvStore.getLong("key_award_count_start_date", 0);
        if (countStartDate == 0)
            return false;

        // 开始计时之后是否还没有领取？


        return MmkvStore.getLong("key_award_count_claim_date", 0)
                <= MmkvStore.getLong("key_award_count_start_date", 0);
    }


    /**
     * Every check must pass: enough images, the gift already clicked, fewer than two starts today,
     * no countdown running, and no claim pending from the last start.
     */
    private boolean shouldStartCountdown() {
        // 在满足图库足够的情况下。
        // 图库足够的条件是 4 - 10.
        if (!hasEnoughAwardImages())
            return false;

        // 已经点过奖励标识
        if (!(MmkvStore.getBoolean("key_is_click_gift", false)))
            return false;

        // 图库不为空
        if (getImageCount() == 0)
            return false;

        // 还有领取笔数
        if (!hasClaimsLeft())
            return false;

        // 倒计时结束
        if (getRemainingMillis() > 0)
            return false;

        // 应该没有领取被叠加
        if (isClaimPending())
            return false;

        return true;
    }


    /**
     * 点击领取奖励
     *
     * @param showAnim
     */
    public void onClaimClicked(boolean showAnim) {

        // With the feature flag on, the whole claim goes to AwardManager2 and nothing here runs.
        if (RecommendImageManager.isFeatureEnabled()) {
            AwardManager2.getInstance().clickGift(showAnim);
        } else {
            // Sets the gift-clicked flag that shouldStartCountdown requires.
            MmkvStore.putBoolean("key_is_click_gift", true);
            EventBus.getDefault().post(new GoCategoryEvent("trending"));
            if (showAnim) {
                // The value is the number of countdown starts today: 1 logs first_release, 2 logs
                // second_release, and other values log nothing.
                int claimTimes = MmkvStore.getInt("key_award_daily_claim_times",0);
                if (claimTimes == 1) {
                    AnalyticsHub.logEventWithDefaultValue("extra_pic_release", "first_release");
                } else if (claimTimes == 2) {
                    AnalyticsHub.logEventWithDefaultValue("extra_pic_release", "second_release");
                }

                // The claim runs on the io thread. NewImageAwardClickEvent(true) is posted on the
                // main thread only after it completes; errors only reach the base observer.
                Observable.<Void>create(emitter -> claimAwardImages(emitter))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ObserverNoDataCheck<Void>() {
                            @Override
                            public void onComplete() {
                                super.onComplete();
                                EventBus.getDefault().post(new NewImageAwardClickEvent(true));
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
            } else {
                // Without animation no images are claimed; only the banner analytics and a false
                // click event are sent.
                AnalyticsHelper.DailyBannerAnalytics.logBannerShow();
                EventBus.getDefault().post(new NewImageAwardClickEvent(false));

            }

        }
    }


    /**
     * 用户点了Gift icon.
     */
    public void onGiftIconClick() {
        AnalyticsHub.logEventWithDefaultValue("extra_pic_icon", "click");
        // Sets the same flag as a claim click, which both shouldStartCountdown and
        // shouldReportRelease check.
        MmkvStore.putBoolean("key_is_click_gift", true);
    }

    /**
     * 领取内容
     */
    private void claimAwardImages(ObservableEmitter<Void> emitter) throws Exception {
        try {
            // newList starts with the current batch; each image is marked claimed in the paint
            // records, then the earlier claims are appended. Example: a batch of 4 plus 6 stored
            // claims gives 10 stored.
            List<RecommendImgEntity> newList = new ArrayList<>();
            //以前的和新的拼起来
            if (awardImages != null) {
                newList.addAll(awardImages);
            }
            for (RecommendImgEntity recommendImgEntity : newList) {
                //领取完马上记录。
                AppDatabaseHolder.getInstance().getDatabase().getPaintRecordDao().markClaimed(recommendImgEntity.getId());
            }

            String awardImgJson = MmkvStore.getStringOrDefault("key_award_image_list_new", "");
            if (!(TimeUtils.isEmptyOrNull(awardImgJson))) {
                List<RecommendImgEntity> claimedList = GsonUtil.fromJsonType(awardImgJson, new TypeToken<List<RecommendImgEntity>>() {
                }.getType());
                if (claimedList != null && claimedList.size() > 0) {
                    newList.addAll(claimedList);
                }
            }
            //清空原有数据
            if (awardImages != null) {
                // newList holds its own references, so clearing here empties only the live batch.
                awardImages.clear();
            }

            MmkvStore.putString("key_award_image_list_new", GsonUtil.toJson(newList));

            // 记录领取的时间
            MmkvStore.putLong("key_award_count_claim_date", System.currentTimeMillis());

            //重新更新数据
            loadNextAwardImages(true);

            // Completion is signalled only after the claim date is written and the new-batch load
            // has been started; any exception goes to onError instead.
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }


    /**
     * 取消计时任务
     */
    public void cancelCountdown() {
        // Only the local expiry task is cancelled here; the start date is kept, so
        // refreshDailyState can post it again later.
        if (RecommendImageManager.isFeatureEnabled()) {
            AwardManager2.getInstance().cancelCountDown();
        } else {
            MainThreadHandler.cancelTask(countDownTask);
        }
    }

    /**
     * 刷新每日状态
     */
    public void refreshDailyState() {
        // Re-posts the expiry task for the time left, clears day-bound keys whose stored date is
        // not today, then starts a countdown if all the conditions hold.
        if (RecommendImageManager.isFeatureEnabled()) {
            AwardManager2.getInstance().refreshAwardState();
        } else {
            MainThreadHandler.cancelTask(countDownTask);

            // An elapsed countdown gets no task, so no expiry event is posted again.
            if (getRemainingMillis() > 0) {
                MainThreadHandler.postOnMainThreadDelayed(countDownTask, getRemainingMillis());
            }

            //每天图片领取的日期
            long claimRecordDate = MmkvStore.getLong("key_award_count_claim_date", 0);
            long currentTime = System.currentTimeMillis();
            // The claimed list empties once the last claim is not today; a missing claim date (0)
            // also clears it.
            if (!DateUtil.isSameDayMillis(claimRecordDate, currentTime)) {
                MmkvStore.putString("key_award_image_list_new", "");
            }

            // 时间戳
            long startCountDate = MmkvStore.getLong("key_award_count_start_date", 0);
            if (!DateUtil.isSameDayMillis(startCountDate, currentTime)) {
                // The daily start count goes back to 0 when the last countdown start was on an
                // earlier day.
                MmkvStore.putInt("key_award_daily_claim_times", 0);
            }

            long recommendDate = MmkvStore.getLong("key_recommend_date", 0);
            // Both current recommend lists are cleared once the stored recommend date is not
            // today.
            if (!DateUtil.isSameDayMillis(recommendDate, currentTime)) {
                //需要清空当前的推荐图库数据。
                MmkvStore.putString("key_current_recommend_image_list", "");
                MmkvStore.putString("key_current_recommend_new_image_list","");
            }

            if (shouldStartCountdown()) {
                startCountdown();
            }
        }
    }

    public int getImageCount() {
        // Uses AwardManager2's list only when the flag is on and that list exists; otherwise it
        // falls back to this batch, or 0 when none is loaded.
        if (RecommendImageManager.isFeatureEnabled() && AwardManager2.getInstance().awardImages != null) {
            return AwardManager2.getInstance().awardImages.size();
        }
        if (awardImages != null) {
            return awardImages.size();
        } else {
            return 0;
        }
    }

    public List<RecommendImgEntity> getClaimedImages() {
        // Returns a new empty list when nothing has been stored; awardCount is updated only when
        // parsing gives a list.
        String json = MmkvStore.getStringOrDefault("key_award_image_list_new", "");
        if (TimeUtils.isEmptyOrNull(json)) {
            return new ArrayList<>();
        }

        List<RecommendImgEntity> list = GsonUtil.fromJsonType(
                json,
                new TypeToken<List<RecommendImgEntity>>() {
                }.getType()
        );

        if (list != null) {
            awardCount = list.size();
        }
        return list;
    }

    public long getStartDate() {
        return MmkvStore.getLong("key_award_count_start_date", 0);
    }

    public void refresh() {
        // Without the flag, the stored batch is loaded at once, and the daily sync loads it again
        // after it finishes.
        if (RecommendImageManager.isFeatureEnabled()) {
            AwardManager2.getInstance().init();
        } else {
            syncRecommendImages();
            loadNextAwardImages(false);
        }
    }

    public boolean hasEnoughImages(int shouldClaimCount) {
        if (RecommendImageManager.isFeatureEnabled()) {
            return AwardManager2.getInstance().hasEnoughImages(shouldClaimCount);
        }
        // Runs the pool query directly, so the answer reflects the database now, not the loaded
        // batch.
        List<RecommendImgEntity> newRecommendImages = RecommendImageManager.
                queryNewRecommendImages(shouldClaimCount,
                        AppInfo.getDaysSinceFirstLaunch(), RecommendImageManager.collectRecommendIds());
        return newRecommendImages != null && newRecommendImages.size() >= shouldClaimCount;
    }

    public boolean hasClaimsLeft() {
        // True: 还有机会领
        // False: 已经领了2次
        return MmkvStore.getInt("key_award_daily_claim_times", 0) < 2;
    }

    public boolean hasEnoughAwardImages() {
        if (RecommendImageManager.isFeatureEnabled()) {
            return AwardManager2.getInstance().hasEnoughAwardImages();
        }

        // Needs at least the day tier's size loaded. Example: day 20 needs 6 images in
        // awardImages.
        int awardImageCountToday = 0;
        int day = AppInfo.getDaysSinceFirstLaunch();
        if (day <= 7) {
            awardImageCountToday = 10;
        } else if (day <= 15) {
            awardImageCountToday = 8;
        } else if (day <= 30) {
            awardImageCountToday = 6;
        } else {
            awardImageCountToday = 4;
        }

        return awardImages != null && awardImages.size() >= awardImageCountToday;
    }


    public boolean isReadyToClaim() {
        // Ready means the countdown is over, images are loaded, no claim has been made since the
        // last start, and the batch is full size.
        if (getRemainingMillis() > 0)
            return false;

        // 图库不为空
        if (getImageCount() == 0)
            return false;

        // 已经领取过
        if (!isClaimPending())
            return false;

        // 图库充足
        if (!hasEnoughAwardImages())
            return false;


        return true;
    }

    /**
     * 每天自动开始
     */
    public boolean canAutoStartCountdown() {
        // Only for users who have not clicked the gift. It returns true at once if a countdown has
        // ever started; on a later day than install it starts one now.
        if (!hasEnoughAwardImages())
            return false;

        // 已经点击礼物按钮
        if (MmkvStore.getBoolean("key_is_click_gift", false))
            return false;

        // 准备好图库
        if (getImageCount() == 0)
            return false;

        // 已经开始过计时
        if (MmkvStore.getLong("key_award_count_start_date", 0) > 0) {
            return true;
        }

        // 非安装当天
        if (!AppConfig.INSTANCE.isTodayInstall()) {
            startCountdown();
            return true;
        }

        // 安装当天
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 21)
            return false;

        // On install day a countdown starts only before 21:00 (checked above) and once at least
        // two success records exist.
        if (ImageRecordData.INSTANCE.getAllSuccessInfoCount() >= 2) {
            startCountdown();
            return true;
        }

        return false;
    }


    /**
     * 是否可以上报release
     */
    public boolean shouldReportRelease() {
        // Returns true whenever images are loaded and the gift was clicked. Logging the banner
        // show is a side effect, done only while claims remain.
        if (getImageCount() == 0)
            return false;

        if (!MmkvStore.getBoolean("key_is_click_gift", false))
            return false;

        if (hasClaimsLeft())
            AnalyticsHelper.DailyBannerAnalytics.logBannerShow();

        return true;
    }


    private boolean isNewDay() {
        // True when no update day is stored (-1) or the current launch day is past it.
        return AppInfo.getDaysSinceFirstLaunch() > MmkvStore.getInt("key_award_last_update_day", -1) ||
                MmkvStore.getInt("key_award_last_update_day", -1) == -1;
    }


    /**
     * Returns the live list itself, not a copy, and it may be null.
     */
    public List<RecommendImgEntity> getImageList() {
        //外面调用注意判空！
        return awardImages;
    }

    /**
     * Three hours is 10,800,000 ms, minus the time since the start date, floored at 0. Example: a
     * start one hour ago gives 7,200,000. With no start date (0), the elapsed time is huge, so the
     * result is 0.
     */
    public long getRemainingMillis() {
        // 3小时
        long COUNTDOWN_TIME = 60 * 60 * 3 * 1000;
        long countdownInMillis = COUNTDOWN_TIME - (
                System.currentTimeMillis() -
                        MmkvStore.getLong("key_award_count_start_date", 0)
        );
        if (countdownInMillis < 0) {
            return 0;
        }
        return countdownInMillis;
    }
}
