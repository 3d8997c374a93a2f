/*
 * Turns coloring-page callbacks into analytics events through a lazily created singleton.
 * onEnterImage appends ids to a comma-separated click list and onCompleteImage stores the last
 * finished id. onStartNewImage then sends continue_pic with that id's position in the list; only
 * updateEventData clears both, and only when the stored date differs from today. onResumeImage and
 * onStopImage pair up through an in-memory open time to report seconds spent. onCloseImage reports
 * an abandon event built from the view's filled and completed blocks, and load and completion
 * counters drive fixed milestone events for new users.
 */
package com.minovex.common.analyze;

import android.os.Bundle;
import android.util.SparseArray;

import com.minovex.AppConfig;
import com.minovex.color.fill.FillColorImageView;
import achievement2.AppDatabaseHolder;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.network.restful.common.UserDays;
import com.minovex.imageevent.ImageEvent;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MmkvStore;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Set;

/**
 * Tracks coloring-page events; the click list and the last completed id are kept in MmkvStore for one
 * day only.
 */
public class PaintEventManager {
    private static final String USER_LOAD_IMAGE_TIMES = "user_load_image_times";
    private static final String USER_COMPLETE_IMAGE_TIMES = "user_complete_image_times";
    private static final String USER_CLICK_IMAGE_LIST = "user_click_image_list";
    private static final String LAST_COMPLETE_IMAGE_ID = "last_complete_image_id";
    private static final String EVENT_CONTINUE_PIC = "continue_pic";
    private static final String EVENT_PLAY_COST_TIME = "play_cost_time";
    private static final String EVENT_COLORING_ABANDON = "coloring_abandon";

    private static final String LAST_SAVE_DATE = "last_save_date";

    private static PaintEventManager sInstance = null;
    private long mOpenTime = 0L;
    private boolean mIsColorPageShowing = false;

    /**
     * Created on first call under a class lock; every caller shares one instance and its open-time
     * state.
     */
    public static PaintEventManager getInstance() {
        if (sInstance == null) {
            synchronized (PaintEventManager.class) {
                if (sInstance == null) {
                    sInstance = new PaintEventManager();
                }
            }
        }
        return sInstance;
    }

    public void updateEventData() {
        String todayStr = DateUtil.getTodayString();
        // When no date is stored yet or it differs from today's string, both daily keys are
        // cleared and today is stamped; later calls that day do nothing.
        if (!MmkvStore.getStringOrDefault(LAST_SAVE_DATE, "").equals(todayStr)) {
            MmkvStore.removeKey(USER_CLICK_IMAGE_LIST);
            MmkvStore.removeKey(LAST_COMPLETE_IMAGE_ID);
            MmkvStore.putString(LAST_SAVE_DATE, todayStr);
        }
    }

    public void onEnterImage(String imageId) {
        if (TextUtils.isEmpty(imageId)) {
            return;
        }
        String userClickImageList = MmkvStore.getStringOrDefault(USER_CLICK_IMAGE_LIST, "");
        if (!TextUtils.isEmpty(userClickImageList)) {
            // Wrapping both sides in commas matches whole ids only, e.g. list "12,34" with id "3"
            // checks ",12,34," for ",3," and appends it; a repeated id is not added twice.
            if (!("," + userClickImageList + ",").contains("," + imageId + ",")) {
                userClickImageList += "," + imageId;
            }
        } else {
            userClickImageList = imageId;
        }
        MmkvStore.putString(USER_CLICK_IMAGE_LIST, userClickImageList);
    }

    public void onCloseImage(String imageId, FillColorImageView fillColorImageView) {
        sendColoringAbandonEvent(imageId, fillColorImageView);
    }

    /**
     * Repeat resumes are ignored, so the first open time is kept until onStopImage.
     */
    public void onResumeImage(String imageId) {
        if (mIsColorPageShowing) {
            return;
        }
        mOpenTime = System.currentTimeMillis();
        mIsColorPageShowing = true;
    }

    public void onStopImage(String imageId) {
        if (!mIsColorPageShowing) {
            return;
        }
        if (mOpenTime > 0) {
            // Whole seconds by integer division, e.g. 2500 ms gives 2.
            long costTime = (System.currentTimeMillis() - mOpenTime) / 1000;
            sendPlayCostTimeEvent(imageId, costTime);
        }
        mOpenTime = 0L;
        mIsColorPageShowing = false;
    }


    /**
     * Reports continue_pic for the last completed image, not for the id passed in.
     */
    public void onStartNewImage(String imageId) {
        sendContinuePicEvent();
    }

    public void onCompleteImage(String imageId) {
        if (TextUtils.isEmpty(imageId)) {
            return;
        }
        // The id is stored before the install-day check, so continue_pic works for every user,
        // while the counter below only counts when isTodayInstall is true.
        MmkvStore.putString(LAST_COMPLETE_IMAGE_ID, imageId);

        if (!AppConfig.INSTANCE.isTodayInstall()) return;
        int completeTimes = MmkvStore.getInt(USER_COMPLETE_IMAGE_TIMES, 0);
        completeTimes += 1;
        MmkvStore.putInt(USER_COMPLETE_IMAGE_TIMES, completeTimes);
        // Only the second and third completions send events; higher counts do nothing.
        switch (completeTimes) {
            case 2:
                AnalyzeEvent.sendFirebaseEvent("scr_paint_finish_2");
                break;
            case 3:
                AnalyzeEvent.sendFirebaseEvent("scr_paint_finish_3");
                break;
            default:
                break;
        }
    }

    public void onImageLoaded(String imageId) {
        // Counts only while UserDays is below 3. The 5th load fires only on day 0, and every 11th
        // load up to 110 (11, 22 through 110, ten at most) goes to Firebase, Facebook and
        // AppsFlyer.
        int days = UserDays.getDays();
        if (days < 3) {
            int loadTimes = MmkvStore.getInt(USER_LOAD_IMAGE_TIMES, 0);
            loadTimes += 1;
            MmkvStore.putInt(USER_LOAD_IMAGE_TIMES, loadTimes);
            switch (loadTimes) {
                case 5:
                    if (days == 0) {
                        AnalyzeEvent.sendFirebaseEvent("scr_paint_detail_5");
                    }
                    break;
                case 8:
                    AnalyzeEvent.sendFirebaseEvent("scr_paint_detail_8");
                default:
                    if (loadTimes % 11 == 0 && loadTimes <= 110) {
                        AnalyzeEvent.sendFirebaseEvent("grt_11paint_detail_3d");
                        FacebookAnalyze.trackEvent("grt_11paint_detail_3d");
                        AppsFlyerAnalyze.trackEvent("grt_11paint_detail_3d");
                    }
            }
        }
    }

    private void sendContinuePicEvent() {
        String imageId = MmkvStore.getStringOrDefault(LAST_COMPLETE_IMAGE_ID, "");
        if (TextUtils.isEmpty(imageId)) {
            return;
        }
        // An image with no known type is not reported, and its id stays stored for the next
        // attempt.
        String type = getImageRealType(imageId);
        if (TextUtils.isEmpty(type)) {
            return;
        }

        //先找到图片在click list的第几位
        String userClickImageList = MmkvStore.getStringOrDefault(USER_CLICK_IMAGE_LIST, "");
        String[] imageIds = userClickImageList.split(",");
        // Defaults to 1 when the id is not in the list; otherwise it is the 1-based position, e.g.
        // "7,9,4" with id 9 gives 2.
        int c_order = 1;
        for (int i = 0; i < imageIds.length; ++i) {
            if (imageIds[i].equals(imageId)) {
                c_order = i + 1;
                break;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("p_id", imageId);
        bundle.putString("c_order", c_order + "");
        bundle.putString("day", UserDays.getDays() + "");
        bundle.putString("p_type", type);
        AnalyzeEvent.sendBundleEvent(EVENT_CONTINUE_PIC, bundle);
        // Removing the id after sending limits each completion to one continue_pic.
        MmkvStore.removeKey(LAST_COMPLETE_IMAGE_ID);
    }

    private void sendPlayCostTimeEvent(String imageId, long costTime) {
        Bundle bundle = new Bundle();
        bundle.putString("p_id", imageId);
        bundle.putString("duration", costTime + "");
        AnalyzeEvent.sendBundleEvent(EVENT_PLAY_COST_TIME, bundle);
    }

    private void sendColoringAbandonEvent(String imageId, FillColorImageView fillColorImageView) {
        if (TextUtils.isEmpty(imageId) || fillColorImageView == null) {
            return;
        }

        SparseArray<Set<Integer>> filledBlockMap = fillColorImageView.getFilledBlockMap();
        Set<Integer> completeBlockMap = fillColorImageView.getFillCompleteBlock();
        if (filledBlockMap == null || completeBlockMap == null) {
            return;
        }

        //未涂色完成
        if (filledBlockMap.size() == completeBlockMap.size()) {
            return;
        }
        int totalBlockCount = fillColorImageView.getAreaCount();

        int filledBlockCount = 0;
        StringBuilder finish_c = new StringBuilder();
        StringBuilder start_c = new StringBuilder();

        int lastBlockNo = 1;
        // SparseArray keys are block numbers. Each block is written
        // 1-based with two digits, e.g. block 4 becomes "05". lastBlockNo ends as the highest
        // unfinished block.
        for (int j = 0; j < filledBlockMap.size(); j++) {
            int i = filledBlockMap.keyAt(j);
            Set<Integer> area = filledBlockMap.valueAt(j);
            if (area == null || area.size() <= 0) {
                continue;
            }

            // Counts filled areas, not blocks, e.g. blocks with 3 and 2 filled areas give 5.
            filledBlockCount += area.size();
            if (completeBlockMap.contains(i)) {
                finish_c.append(String.format(Locale.US, "%02d", i + 1));
            } else {
                lastBlockNo = i + 1;
                start_c.append(String.format(Locale.US, "%02d", i + 1));
            }
        }

        //一格数据都没有，可能会出现除数为0；或者area基本数据就是空的，也不用发了
        if (filledBlockCount == 0 || totalBlockCount == 0) {
            return;
        }

        // Without a cost time from ImageEvent no event is sent.
        String costTime = ImageEvent.getInstance().getCostTime(imageId);
        if (TextUtils.isEmpty(costTime)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("p_id", imageId);
        bundle.putString("cost_time", costTime);
        // A selected block wins over lastBlockNo; both are sent 1-based.
        if (fillColorImageView.getSelectedBlockNo() == null) {
            bundle.putString("last_c", (lastBlockNo) + "");
        } else {
            bundle.putString("last_c", (fillColorImageView.getSelectedBlockNo() + 1) + "");
        }
        bundle.putString("region_c", filledBlockCount + "");
        // Truncated integer percent of areas filled, e.g. 5 of 12 gives 500 / 12 = 41.
        bundle.putString("progress", ((filledBlockCount * 100) / totalBlockCount) + "");
        bundle.putString("day", UserDays.getDays() + "");

        // The block strings are split into 100-character chunks under numbered keys such as
        // finish_c_0 and finish_c_1.
        bundle = addLongEventValueInBundle(bundle, "finish_c_", finish_c.toString());
        bundle = addLongEventValueInBundle(bundle, "start_c_", start_c.toString());

        AnalyzeEvent.sendBundleEvent(EVENT_COLORING_ABANDON, bundle);
    }

    /**
     * Category is checked before paint update type; a missing entity or unmatched values yield "",
     * which stops the continue event.
     */
    private String getImageRealType(String imageId) {
        ImgEntity imgEntity = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getById(imageId);
        if (imgEntity == null) {
            return "";
        }

        String category = imgEntity.getCategory();
        if (!TextUtils.isEmpty(category)) {
            if (category.equals("bible_story")) {
                return "story";
            }
            if (category.equals("daily_image")) {
                return "daily";
            }
            if (category.equals("bonus")) {
                return "bonus";
            }
        }

        String paintUpdateType = imgEntity.getPaintUpdateType();
        if (!TextUtils.isEmpty(paintUpdateType)) {
            if (paintUpdateType.equals("installDay")) {
                return "level";
            }
            if (paintUpdateType.equals("releaseDate")) {
                return "op";
            }
            if (paintUpdateType.equals("test")) {
                return "test";
            }
        }

        return "";
    }

    /**
     * Splits value into consecutive 100-character pieces under prefix0, prefix1 and so on, e.g.
     * 250 characters give prefix0 (0-99), prefix1 (100-199) and prefix2 (200-249). With a null
     * bundle, empty prefix or empty value nothing is added; the same bundle is returned either
     * way.
     */
    public static Bundle addLongEventValueInBundle(Bundle oldBundle, String prefix, String value) {
        if (oldBundle != null && !TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(value)) {
            int index = 0;
            while (index * 100 < value.length()) {
                oldBundle.putString(prefix + index, value.substring(index * 100, Math.min(value.length(), (index + 1) * 100)));
                index++;
            }
        }
        return oldBundle;
    }

}
