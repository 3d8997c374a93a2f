/*
 * Runs the daily picture-quest reward. An A/B config string of two comma-separated counts sets two
 * daily stage targets, and reaching either one pops a top banner that shows progress and hands out
 * a reward. refreshRewardImgs loads candidate reward pictures in the background into the static
 * lists. pickRewardType draws a weighted reward type, offering pictures only when that load
 * produced some, and grantReward applies it. Today's completed-picture count and the stage targets
 * are read from MMKV on each call, while the static flags track whether a reward is due or on
 * screen.
 */
package com.minovex.ui.business.color.dialog.dailytask;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import achievement2.AppDatabaseHolder;
import achievement2.PaintDataHelper;
import app.abtest.AbTestConfig;
import app.files.ImgCacheManager;
import app.meta.AppInfo;
import app.network.ObserverNoDataCheck;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.FeedbackUtils;
import data.convert.ImageUrlResizer;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.PaintRecordEntity;
import com.minovex.data.db.entities.RecommendImgEntity;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;
import com.google.gson.reflect.TypeToken;
import com.minovex.ui.business.pay.TipManager;
import com.minovex.ui.business.category.AwardRecordImageHelper;
import com.minovex.ui.business.category.RecommendImageManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.bumptech.glide.request.target.Target;

public class DailyTaskRewardManager {

    /**
     * True from the moment the popup is built until it is dismissed; reset right away if the
     * activity is gone before it can be shown.
     */
    public static boolean isRewardShowing;
    /**
     * Set by updateRewardFlag when today's count sits exactly on a stage target; cleared whenever
     * the popup is dismissed or cannot be shown.
     */
    public static boolean shouldShowReward = false;
    public static boolean pendingReward;
    /**
     * Result of the last refreshRewardImgs load; a non-empty list is what lets pickRewardType
     * offer the picture reward, type 4.
     */
    public static List<ImgEntity> loadedImgEntities;
    /**
     * Only one of paintRecords and recommendImgs is filled per load, depending on the source used;
     * each keeps just the first batch fetched, so its first item is the preloaded picture, and
     * grantReward uses which one is set to choose the storage key.
     */
    public static List<PaintRecordEntity> paintRecords;
    public static List<RecommendImgEntity> recommendImgs;
    /**
     * Defaults used until a config is parsed; loadStageTargets overwrites both.
     */
    public static int firstStageTarget = 5;
    public static int secondStageTarget = 10;

    /**
     * From the second completion of the day on, the targets saved with today's day number are
     * reused, so a config change mid-day does not move the goals. On the first completion, or when
     * nothing valid is saved for today, the config is parsed again and saved with today's day. For
     * config "3,8" the targets become 3 and 8.
     */
    private static void loadStageTargets(int completedCount) {
        String configString = getConfigString();
        int currentDays = AppInfo.getDaysSinceFirstLaunch();

        // 如果不是第一次完成图片，优先从 MMKV 中读取保存的阶段配置
        if (completedCount > 1) {
            int savedDateDays = MmkvStore.getInt("d_t_s_d", -1);
            int savedFirstStageTarget = MmkvStore.getInt("d_t_f_s", 0);
            int savedSecondStageTarget = MmkvStore.getInt("d_t_s_s", 0);

            // 如果已保存的天数与当前天数相同，并且阶段配置都有效，直接使用保存的配置
            if (savedFirstStageTarget > 0 && savedSecondStageTarget > 0 && currentDays == savedDateDays) {
                firstStageTarget = savedFirstStageTarget;
                secondStageTarget = savedSecondStageTarget;
                return;
            }
        }

        // 没有可用的保存配置，重新对实验配置进行解析
        String[] parts = configString.split(",");
        // Parts beyond the second are ignored here; callers have already rejected such configs
        // through hasValidConfig.
        if (parts.length < 2) {
            return;
        }

        // Both numbers are parsed before either target is assigned, so a non-numeric part leaves
        // the old pair intact rather than half updated.
        try {
            int firstStageTarget = Integer.parseInt(parts[0].trim());
            int secondStageTarget = Integer.parseInt(parts[1].trim());
            DailyTaskRewardManager.firstStageTarget = firstStageTarget;
            DailyTaskRewardManager.secondStageTarget = secondStageTarget;

            // 保存新的 A/B 实验配置到 MMKV
            MmkvStore.putInt("d_t_s_d", currentDays);
            MmkvStore.putInt("d_t_f_s", firstStageTarget);
            MmkvStore.putInt("d_t_s_s", secondStageTarget);
        } catch (Exception ignore) {}
    }

    private static String getConfigString() {
        AbTestConfig abTestConfig = AbTestConfig.getInstance();
        return abTestConfig.getString("daily_pic_quest", "");
    }

    /**
     * Quests run only from the day after first launch and only with exactly two positive integers:
     * "5,10" passes, while "5,10,15", "0,10" or "5,x" fail.
     */
    private static boolean hasValidConfig() {
        if (AppInfo.getDaysSinceFirstLaunch() <= 0) {
            return false;
        }
        String configString = getConfigString();
        if (TextUtils.isEmpty(configString)) {
            return false;
        }

        String[] configs = configString.split(",");
        if (configs.length != 2) {
            return false;
        }
        try {
            int firstTarget = Integer.parseInt(configs[0].trim());
            int secondTarget = Integer.parseInt(configs[1].trim());

            if (firstTarget <= 0 || secondTarget <= 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 默认 5、10 不变
     */
    public static void updateRewardFlag() {
        if (!hasValidConfig()) {
            return;
        }
        // With targets 5 and 10, a count of 5 or 10 sets the flag, 7 clears it, and 11 leaves it
        // unchanged because of the early return.
        int todayCount = MmkvStore.getInt("current_day_complete_pic_count", 0);
        loadStageTargets(todayCount);
        if (todayCount > secondStageTarget) {
            return;
        }
        shouldShowReward = todayCount == firstStageTarget || todayCount == secondStageTarget;
    }

    /**
     * Shows the quest banner at the top of rootView and returns true only when it was actually
     * shown; the runnable runs on dismissal, whichever way that happens. Counts past the second
     * target show nothing.
     */
    public static boolean showRewardPopup(Activity activity, boolean finished,
        View rootView, Runnable runnable) {
        if (!hasValidConfig()) {
            return false;
        }

        int finishPicsCount      = MmkvStore.getInt("current_day_complete_pic_count", 0);
        loadStageTargets(finishPicsCount);
        if (finishPicsCount > secondStageTarget) {
            return false;
        }

        // With targets 5 and 10, a count up to 5 aims at 5, and 6 to 10 aims at 10.
        int currentStageTarget   = finishPicsCount > firstStageTarget ? secondStageTarget : firstStageTarget;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            shouldShowReward = false;
            return false;
        }

        isRewardShowing = true;
        FinishPageTopRewardView rewardView = new FinishPageTopRewardView(activity);
        rewardView.setTitleTipsText(activity.getString(R.string.Finish_pics, String.valueOf(currentStageTarget)));
        rewardView.setMaxProgress(currentStageTarget);
        rewardView.bindProgress(finishPicsCount, currentStageTarget);

        // The bar starts one step behind so the animation started a second later fills the final
        // step for the picture just finished.
        if (finishPicsCount > 0) {
            rewardView.setProgress(finishPicsCount - 1);
        }

        PopupWindow pop = new PopupWindow(activity);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(null);
        // Not focusable and not outside-touchable, so the activity below stays usable while the
        // banner is up.
        pop.setFocusable(false);
        pop.setTouchable(true);
        pop.setOutsideTouchable(false);
        pop.setContentView(rewardView);
        pop.setAnimationStyle(R.style.TopPopAnimStyle);
        rewardView.setPop(pop);
        // Every dismissal path, swipe, timeout or otherwise, comes through here, so the flags are
        // reset in one place.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                runnable.run();
                isRewardShowing = false;
                shouldShowReward = false;
            }
        });

        if (!activity.isFinishing() && !activity.isDestroyed()) {
            pop.showAtLocation(rootView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);

            // The type is drawn even before a target is reached, so the banner can show what the
            // stage will give; at the first stage the draw is also saved for the second.
            int  rewardType = pickRewardType(finished, finishPicsCount);
            rewardView.setRewardType(rewardType);
            // Below the target the popup shows the progress toward this reward; at it, it is given.
            if (finishPicsCount == currentStageTarget) {
                grantReward(rewardType);
            }
            AnalyticsHelper.DailyQuestAnalytics.logPaintResultQuestFloat();

            rewardView.setHandleTouchAction(true);
            // Swiping the banner up closes it early.
            rewardView.setScrollUpAction(new Runnable() {
                @Override
                public void run() {
                    pop.dismiss();
                }
            });

            rootView.postDelayed(() -> {
                animateProgress(rewardView, finishPicsCount);
            }, 1000);

            // Auto-close after five seconds, skipped if the activity is gone or the banner was
            // already dismissed.
            rootView.postDelayed(() -> {
                dismissIfShowing(activity, pop);
            }, 5000);
            return true;
        } else {
            isRewardShowing = false;
            shouldShowReward = false;
            return false;
        }
    }

    private static void animateProgress(FinishPageTopRewardView rewardView, int firstTotal) {
        rewardView.setProgressAnim(firstTotal);
    }

    private static void dismissIfShowing(Activity activity, PopupWindow pop) {
        if (!activity.isFinishing() && !activity.isDestroyed() && pop.isShowing()) {
            pop.dismiss();
        }
    }

    // 奖励类型 4 为奖励图片
    private static int pickRewardType(boolean finished, int finishPicsCount) {
        // Resetting the saved type first means the first stage of a day never inherits a picture
        // exclusion from an earlier day.
        if (finishPicsCount == firstStageTarget) {
            MmkvStore.putInt("first_stage_reward_type", 0);
        }
        boolean hasRewarded = MmkvStore.getBoolean("rewarded_status", false);
        int      rewardType = 2;
        int picTotal = 0;
        if (!hasRewarded) {
            MmkvStore.putBoolean("rewarded_status", true);
        } else {
            int            firstStageRewardType = MmkvStore.getInt("first_stage_reward_type", 0);
            List<Integer> rewardTypes = new ArrayList<>();
            // At the second stage the saved type is the one drawn at the first stage, so a picture
            // there removes type 4 from this pool.
            addRewardTypes(8, 1, rewardTypes, firstStageRewardType);
            addRewardTypes(6, 2, rewardTypes, firstStageRewardType);
            addRewardTypes(0, 3, rewardTypes, firstStageRewardType);

            picTotal = MmkvStore.getInt("sp_daily_task_reward_pic_total", 0);
            if (loadedImgEntities != null && !loadedImgEntities.isEmpty()) {
                if (picTotal > 50) {
                    addRewardTypes(5, 4, rewardTypes, firstStageRewardType);
                } else {
                    addRewardTypes(10, 4, rewardTypes, firstStageRewardType);
                }
            }
            rewardType = rewardTypes.get(new Random().nextInt(rewardTypes.size()));
        }

        // A picture is given only when the caller reports the painting finished; otherwise it
        // falls back to one hint, and only given pictures raise the running total.
        if (rewardType == 4) {
            if (finished) {
                MmkvStore.putInt("sp_daily_task_reward_pic_total", picTotal + 1);
            } else {
                rewardType = 1;
            }
        }
        // Saved after the fallback so the second stage sees the type actually chosen.
        if (finishPicsCount == firstStageTarget) {
            MmkvStore.putInt("first_stage_reward_type", rewardType);
        }
        return rewardType;
    }

    /**
     * Types 1-3 give that many hints; type 4 gives the first loaded reward picture (the one
     * preloaded), kept with the day's awarded pictures (the lists the daily award stores and the
     * picture lists show).
     */
    private static void grantReward(int rewardType) {
        // Hint rewards go straight to the hint counter.
        if (rewardType != 4) {
            TipManager.addFreeTips(rewardType);
            return;
        }
        MmkvStore.putLong("key_daily_award_claim_date", System.currentTimeMillis());
        String key = paintRecords != null ? "key_today_award_image" : "key_today_award_image_new";
        List<Object> given = new ArrayList<>();
        // The new picture is placed first and the earlier stored list appended after it, so the
        // stored list runs newest first.
        given.add(paintRecords != null ? paintRecords.get(0) : recommendImgs.get(0));
        List<Object> before = GsonUtil.fromJsonType(MmkvStore.getStringOrDefault(key, ""),
            new TypeToken<List<Object>>() {}.getType());
        // When no earlier list comes back, only the new entry is stored.
        if (before != null) {
            given.addAll(before);
        }
        MmkvStore.putString(key, GsonUtil.toJson(given));
    }

    /**
     * Appends weight copies of rewardType; a weight of 0 adds nothing, and the picture entries are
     * skipped when the first stage already gave a picture.
     */
    private static void addRewardTypes(int weight, int rewardType, List<Integer> list,
        int firstStageRewardType) {
        if (firstStageRewardType != 4 || rewardType != 4) {
            for (int i = 0; i < weight; i++) {
                list.add(rewardType);
            }
        }
    }

    /**
     * Drops the previous load before checking the config, so without a valid config pickRewardType
     * sees no pictures and never offers type 4. The lookup runs on the IO scheduler and the result
     * is published on the main thread; the two source lists are filled during the lookup itself.
     */
    public static void refreshRewardImgs() {
        loadedImgEntities = null;
        paintRecords = null;
        recommendImgs = null;
        if (!hasValidConfig()) {
            return;
        }
        Observable.just("").map(i -> {
            return loadRewardImgs(i);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ObserverNoDataCheck<List<ImgEntity>>() {
                @Override
                public void onNext(List<ImgEntity> imgEntities) {
                    super.onNext(imgEntities);
                    loadedImgEntities = imgEntities;
                }
            });

    }

    /**
     * Takes reward pictures two at a time, from paint records when that feature is on, else from
     * recommended images, removing each one from its source as it is taken. When the last picture
     * of a batch has a pending id, the batch is kept and another is fetched, until a non-pending
     * one arrives or the source runs out. The first collected picture's GIF thumbnail, or its PNG
     * when that gives an empty URL, is then preloaded.
     */
    private static List<ImgEntity> loadRewardImgs(String i) throws Exception {
        List<ImgEntity> entities = new ArrayList<>();
        ImgEntity entity = null;
        // 最后取到的图片仍处于 pending 时继续取下一批
        do {
            if (RecommendImageManager.isFeatureEnabled()) {
                List<PaintRecordEntity> paintRecords = AwardRecordImageHelper.getPaintRecords(2);
                if (paintRecords == null || paintRecords.isEmpty()) {
                    break;
                }
                // Only the first batch is kept, which holds the picture preloaded below and
                // granted later.
                if (DailyTaskRewardManager.paintRecords == null) DailyTaskRewardManager.paintRecords = paintRecords;
                for (PaintRecordEntity paintRecord : paintRecords) {
                    // Each record is deleted right after its picture is looked up, so no record is
                    // handed out twice.
                    entity = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getById(paintRecord.getId());
                    AppDatabaseHolder.getInstance().getDatabase().getPaintRecordDao().deleteById(paintRecord.getId());
                    entities.add(entity);
                }
            } else {
                List<RecommendImgEntity> recommendImgEntities = RecommendImageManager.queryRecommendWithIds(2);
                if (recommendImgEntities == null || recommendImgEntities.isEmpty()) {
                    break;
                }
                if (recommendImgs == null) recommendImgs = recommendImgEntities;
                List<String> todeleteIds = new ArrayList<>();
                for (RecommendImgEntity recommendImg : recommendImgEntities) {
                    entity = recommendImg;
                    entities.add(recommendImg);
                    todeleteIds.add(recommendImg.getId());
                }
                PaintDataHelper.deleteRecommendsAsync(todeleteIds);
            }
        } while (ImgCacheManager.isPendingId(entity.getId()));

        int     gridSize = FeedbackUtils.getGridItemWidth();
        String gridSizeStr = String.valueOf(gridSize);
        String resizeUrl = ImageUrlResizer.withSizePlaceholder(entities.get(0).getGifThumbnail());
        if (TextUtils.isEmpty(resizeUrl)) {
            resizeUrl = ImageUrlResizer.withSizePlaceholder(entities.get(0).getPng());
        }
        // The size placeholder is filled with the grid cell width, so the preload is fetched at
        // that size.
        resizeUrl = resizeUrl.replace("{size}", gridSizeStr);
        Glide.with(BaseApplication.appContext).load(resizeUrl)
            .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                  boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                  DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).preload();
        return entities;
    }
}
