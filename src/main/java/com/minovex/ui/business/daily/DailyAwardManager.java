/*
 * Runs a daily reward draw that awards free hints, gift pictures, or a temporary ad-free period,
 * and counts down the draws left for the day. drawAwardRule picks a weighted random rule from a
 * fixed table, and for picture rules it fetches candidate items into the recommendImages or
 * paintRecords field. giveAward must follow with the same rule: picture rules then take the first
 * count items from that field on an io thread, delete them, and prepend them to a JSON list in
 * MmkvStore. The claim timestamp written there lets clearExpiredNewImages empty the stored list
 * once the day changes.
 */
package com.minovex.ui.business.daily;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import app.network.ObserverNoDataCheck;

import com.google.gson.reflect.TypeToken;
import com.minovex.data.db.entities.PaintRecordEntity;
import com.minovex.data.db.entities.RecommendImgEntity;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.category.AwardRecordImageHelper;
import com.minovex.ui.business.category.RecommendImageManager;
import com.minovex.ui.business.daily.event.DailyNoAdEvent;
import com.minovex.ui.business.daily.event.GiveLuckyWheelEvent;
import com.minovex.ui.business.daily.event.GivePicEvent;
import com.minovex.ui.business.pay.TipManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import achievement2.PaintDataHelper;
import achievement2.AppDatabaseHolder;

import app.billing.PurchaseManager2;

import award.AwardRule;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DailyAwardManager {

    private List<AwardRule> awardRules;
    private static DailyAwardManager instance;
    /**
     * Filled by drawAwardRule and consumed by takeRecommendImages, so a picture award only works
     * after a draw in the same session.
     */
    private List<RecommendImgEntity> recommendImages;
    /**
     * Same role as recommendImages, used when RecommendImageManager.isFeatureEnabled() is true.
     */
    private List<PaintRecordEntity> paintRecords;

    /**
     * In-memory copy of the remaining draws, refreshed from key_daily_award_count by getAwardCount
     * and consumeAwardCount.
     */
    private int awardCount;

    private DailyAwardManager() {
        initAwardRules();
    }

    /**
     * Lazy singleton; the rule table is built once, in the constructor.
     */
    public static DailyAwardManager getInstance() {
        if (instance == null) {
            instance = new DailyAwardManager();
        }
        return instance;
    }

    private void grantNoAdDuration(AwardRule currentRule) {
        PurchaseManager2.setDailyAdFree(true);
        // Count days converted to milliseconds, e.g. count 2 gives 2*86,400,000 = 172,800,000; the
        // start time and duration are stored separately.
        long duration = currentRule.getCount() * 24 * 60 * 60 * 1000;
        MmkvStore.putLong("key_daily_award_no_ad_current_time", System.currentTimeMillis());
        MmkvStore.putLong("key_daily_award_no_ad_duration_time", duration);
        EventBus.getDefault().post(new DailyNoAdEvent());
    }

    private void grantRecommendImageAward(AwardRule currentRule, boolean showGivePicAnim) {

        // With the feature enabled every picture award goes through the paint-record path, so the
        // code below runs only for recommend images.
        if(RecommendImageManager.isFeatureEnabled()){
            grantPaintRecordAward(currentRule, showGivePicAnim);
            return;
        }

        if(RecommendImageManager.isFeatureEnabled()){
            if (paintRecords!=null&&paintRecords.size() < currentRule.getCount()) {
                return;
            }
        }
        else {
            if (recommendImages!=null&&recommendImages.size() < currentRule.getCount()) {
                return;
            }
        }
        // The deletion and storage run on the io scheduler; GivePicEvent is posted on the main
        // thread only after the work completes.
        Observable.<Void>create(emitter -> takeRecommendImages(currentRule, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverNoDataCheck<Void>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (showGivePicAnim) {
                            EventBus.getDefault().post(new GivePicEvent());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void grantPaintRecordAward(AwardRule currentRule, boolean showGivePicAnim) {
        // Skips the award when fewer records are held than the rule's count.
        if (paintRecords.size() < currentRule.getCount()) {
            return;
        }
        Observable.<Void>create(emitter -> takePaintRecords(currentRule, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverNoDataCheck<Void>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (showGivePicAnim) {
                            EventBus.getDefault().post(new GivePicEvent());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void initAwardRules() {
        // Entries are (type, count, probability, fourth value); type 0 gives hints, 1 pictures, 2
        // ad-free days. Index 0, one hint, is the fallback that drawAwardRule uses.
        awardRules = new ArrayList<>();
        // hints
        awardRules.add(new AwardRule(0, 1, 0.135, 80));

        awardRules.add(new AwardRule(0, 2, 0.13, 320));
        awardRules.add(new AwardRule(0, 3, 0.03, 160));
        awardRules.add(new AwardRule(0, 5, 0.005, 240));

        //recommendImages
        awardRules.add(new AwardRule(1, 1, 0.5,  200));
        awardRules.add(new AwardRule(1, 2, 0.19, 120));
        awardRules.add(new AwardRule(1, 5, 0.01, 0));

        //no ad
        awardRules.add(new AwardRule(2, 1, 0.0, 280));
        awardRules.add(new AwardRule(2, 2, 0.0, 40));
    }

    private void takeRecommendImages(AwardRule rule, ObservableEmitter<Void> emitter) throws Exception {


        // Stamps the claim time so that clearExpiredNewImages clears today's list on a later day.
        MmkvStore.putLong("key_daily_award_claim_date", System.currentTimeMillis());

        List<RecommendImgEntity> taken = new ArrayList<>();
        // Takes the first count items; the draw fetched twice that many, so the indexes stay in
        // range.
        for (int i = 0; i < rule.getCount(); i++) {
            taken.add(recommendImages.get(i));
            PaintDataHelper.deleteImgData(recommendImages.get(i));
        }
        recommendImages.removeAll(taken);

        // Newly taken images are placed ahead of those already stored today, so the latest award
        // comes first.
        String storedJson = MmkvStore.getStringOrDefault("key_today_award_image_new", "");
        if (TextUtils.isEmpty(storedJson)) {
            MmkvStore.putString("key_today_award_image_new", GsonUtil.toJson(taken));
        } else {
            List<RecommendImgEntity> images = GsonUtil.fromJsonType(storedJson, new TypeToken<List<RecommendImgEntity>>() {
            }.getType());
            List<RecommendImgEntity> merged = new ArrayList<>();
            merged.addAll(taken);
            merged.addAll(images);
            MmkvStore.putString("key_today_award_image_new", GsonUtil.toJson(merged));
        }
        emitter.onComplete();
    }

    private void takePaintRecords(AwardRule currentRule, ObservableEmitter<Void> emitter) throws Exception {
        MmkvStore.putLong("key_daily_award_claim_date", System.currentTimeMillis());
        List<PaintRecordEntity> taken = new ArrayList<>();
        for (int i = 0; i < currentRule.getCount(); i++) {
            taken.add(paintRecords.get(i));
            // Each taken record is deleted from the database by id, as well as being removed from
            // the in-memory list.
            AppDatabaseHolder.getInstance().getDatabase().getPaintRecordDao().deleteById(paintRecords.get(i).getId());
        }
        paintRecords.removeAll(taken);

        String storedJson = MmkvStore.getStringOrDefault("key_today_award_image", "");
        if (TextUtils.isEmpty(storedJson)) {
            MmkvStore.putString("key_today_award_image", GsonUtil.toJson(taken));
        } else {
            List<PaintRecordEntity> records = GsonUtil.fromJsonType(storedJson, new TypeToken<List<PaintRecordEntity>>() {
            }.getType());
            List<PaintRecordEntity> merged = new ArrayList<>();
            merged.addAll(taken);
            merged.addAll(records);
            MmkvStore.putString("key_today_award_image", GsonUtil.toJson(merged));
        }
        emitter.onComplete();
    }

    /**
     * Turns the weights into running totals in place and returns the first index whose total
     * exceeds a uniform random number in [0, 1).
     */
    private int pickRandomIndex(List<Double> weights) {
        for (int i = 1; i < weights.size() - 1; i++) {
            // Running totals for this table are about 0.135, 0.265, 0.295, 0.3, 0.8, 0.99 and 1.0,
            // so a random value of 0.27 returns index 2, three hints.
            double start = weights.get(i) + weights.get(i - 1);
            weights.set(i, start);
        }
        // The last total is forced to 1 so any random value finds a match; the loop starts at 1
        // because index 0 already holds its own total.
        weights.set(weights.size() - 1, 1d);
        double randomPoint = Math.random();
        for (int i = 0; i < weights.size(); i++) {
            double cumulativeWeight = weights.get(i);
            if (randomPoint < cumulativeWeight) {
                return i;
            }
        }
        return 0;
    }

    @WorkerThread
    public AwardRule drawAwardRule() {
        List<Double> probability = new ArrayList<>();
        for (int i = 0; i < awardRules.size(); i++) {
            AwardRule awardRule = awardRules.get(i);
            probability.add(awardRule.getProbability());
        }
        int index = pickRandomIndex(probability);
        AwardRule rule = awardRules.get(index);
        if (rule.getType() == 1) {
            // Twice the award count is requested, e.g. 4 candidates for a two-picture rule; fewer
            // than that falls back to the one-hint rule.
            int requestNum = rule.getCount() * 2;
            int imgSize = 0;
            if(RecommendImageManager.isFeatureEnabled()) {
                paintRecords = AwardRecordImageHelper.getPaintRecords(requestNum);
                if( CollectionUtil.isEmpty(paintRecords)|| paintRecords.size() < requestNum ) {
                    rule = awardRules.get(0);
                }
                else {
                    // Once enough candidates are found, their paint data is deleted asynchronously
                    // before the award is granted.
                    PaintDataHelper.deletePaintRecordsAsync(paintRecords);
                    imgSize = paintRecords.size();
                }
            }
            else {
                recommendImages = RecommendImageManager.queryRecommendWithIds(requestNum);
                if( CollectionUtil.isEmpty(recommendImages) || recommendImages.size() < requestNum ) {
                    rule = awardRules.get(0);
                }
                else {
                    for(RecommendImgEntity entity:recommendImages) {
                        PaintDataHelper.deleteImgDataAsync(entity);
                    }
                    imgSize = recommendImages.size();
                }
            }
            if ( imgSize < requestNum) {
                rule = awardRules.get(0);
            }
        } else if (rule.getType() == 2) {
            // An ad-free award is not repeated while one is active; the one-hint rule is given
            // instead.
            if (PurchaseManager2.isDailyAdFreeActive()) {
                rule = awardRules.get(0);
            }
        }
        return rule;

    }

    public List<RecommendImgEntity> getTodayRecommendImages() {
        String storedJson = MmkvStore.getStringOrDefault("key_today_award_image_new", "");
        return GsonUtil.fromJsonType(storedJson, new TypeToken<List<RecommendImgEntity>>() {
        }.getType());
    }

    public List<PaintRecordEntity> getTodayPaintRecords() {
        String storedJson = MmkvStore.getStringOrDefault("key_today_award_image", "");
        return GsonUtil.fromJsonType(storedJson, new TypeToken<List<PaintRecordEntity>>() {}.getType());
    }

    /**
     * On the same day the stored count is read; otherwise the day's time is stamped and 9 is
     * stored. An in-memory 9 also takes the reset branch, which stores 9 again.
     */
    public int getAwardCount() {
        // on a new day the stored draw count is reset to 9
        long last = MmkvStore.getLong("key_everyday_first_play_time", 0);
        long current = System.currentTimeMillis();
        boolean isToday = DateUtil.isSameDayWithinOneDay(current, last);
        if (isToday && awardCount != 9) {
            awardCount = MmkvStore.getInt("key_daily_award_count", -1);
        } else {
            MmkvStore.putLong("key_everyday_first_play_time", current);
            awardCount = 9;
            MmkvStore.putInt("key_daily_award_count", awardCount);
        }
        return awardCount;

    }

    public void giveAward(AwardRule currentRule, boolean showGivePicAnim) {
        // GiveLuckyWheelEvent is posted for every rule type, before the award itself is applied.
        EventBus.getDefault().post(new GiveLuckyWheelEvent());
        int type = currentRule.getType();
        if (type == 0) {
            TipManager.addFreeTips(currentRule.getCount());
            if (showGivePicAnim) {
                EventBus.getDefault().post(new GivePicEvent());
            }
        } else if (type == 1) {
            // For pictures, GivePicEvent is posted later, from the asynchronous completion, not
            // here.
            grantRecommendImageAward(currentRule, showGivePicAnim);
        } else if (type == 2) {
            grantNoAdDuration(currentRule);
            if (showGivePicAnim) {
                EventBus.getDefault().post(new GivePicEvent());
            }
        }
    }

    public void consumeAwardCount() {
        // Reads the stored count; the default -1 or 0 leaves it unchanged, so the count never
        // drops below zero.
        awardCount = MmkvStore.getInt("key_daily_award_count", -1);
        if (awardCount > 0) {
            awardCount--;
            MmkvStore.putInt("key_daily_award_count", awardCount);
        }

    }

    public void clearExpiredNewImages() {
        if (RecommendImageManager.isFeatureEnabled()) {
          clearExpiredPaintRecords();
        } else {
            // The stored list is emptied only when the last claim is not on today's date; a claim
            // date of 0 always counts as another day.
            long claimDate = MmkvStore.getLong("key_daily_award_claim_date", 0);
            if (!DateUtil.isSameDayMillis(claimDate, System.currentTimeMillis())) {
                MmkvStore.putString("key_today_award_image_new", "");
            }
        }

    }

    public void clearExpiredPaintRecords() {
            long claimDate = MmkvStore.getLong("key_daily_award_claim_date", 0);
            if (!DateUtil.isSameDayMillis(claimDate, System.currentTimeMillis())) {
                MmkvStore.putString("key_today_award_image", "");
            }
    }
}
