/*
 * Decides how a tapped picture reaches the coloring page. Free pictures may first pass an advert
 * hint dialog and then report straight to the callback. Locked pictures are unlocked at once for
 * ad-free users; other users get a rewarded video, either played directly or offered through an
 * unlock dialog. Unlocking marks the picture free, posts a change event, records its id in a
 * persisted sync list, and deletes its database row in the background before calling onComplete
 * and then onClose. The singleton also keeps the list a picture was opened from, so getNextEntry
 * can find the following picture.
 */
package com.minovex.ui.business.color.draw;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.utils.AsyncUtil;
import com.minovex.common.utils.FeedbackUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.category.PaintHintAdHelper;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.widget.dialog.AdvertHintDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import achievement2.AppDatabaseHolder;

import app.download.ImageLoader;

import app.billing.PurchaseManager2;

import app.ui.dialog.UnlockVideoDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 进入涂色页时候的逻辑处理
 */
public enum ColorDrawHelper {
    /**
     * The single constant makes the helper process-wide, so itemList is shared by every caller and
     * each new open replaces it.
     */
    INSTANCE;

    /** The list the last picture was opened from (null when it came without one). */
    private List<ImgEntity> itemList;

    /**
     * The picture after the one with this id in the list it was opened from, or null when it is
     * the last or not in that list.
     */
    public ImgEntity getNextEntry(String id) {
        // The loop stops one short of the end so that i + 1 stays in range. For example, with list
        // [a, b, c] and id c, only a and b are checked, so the method returns null. A null list
        // ends the loop at once, and with duplicate ids the first match wins.
        for (int i = 0; itemList != null && i < itemList.size() - 1; i++) {
            if (itemList.get(i).getId().equals(id)) {
                return itemList.get(i + 1);
            }
        }
        return null;
    }

    /**
     * No interstitial is shown here: the callback gets onComplete and then onClose at once, and a
     * null callback is ignored.
     */
    public void showInterAdOrGotoColorPage(ResultCallback callback){
        if (callback != null) {
            callback.onComplete();
            callback.onClose();
        }
    }

    /** 进入涂色页的等待回调（外界所见）*/
    public interface ResultCallback {
        /** 要进入涂色页的回调（内部触发）*/
        void onComplete();
        /** 流程结束时候的回调（内部触发）*/
        void onClose();
    }

    /**
     * @param context 上下文
     * @param imgEntity 要进入的图片
     * @param callback 进入涂色页的回调
     */
    public void showReward(Activity context, ImgEntity imgEntity, ResultCallback callback) {
        showReward(context, "", imgEntity, callback);
    }

    /**
     * @param context 上下文
     * @param entryClickTag 入口点击标记
     * @param imgEntity 要进入的图片
     * @param callback 进入涂色页的回调
     */
    public void showReward(Activity context, String entryClickTag, ImgEntity imgEntity, ResultCallback callback) {
        // Ad-free users skip both the video and the dialog and go straight to the unlock.
        if (PurchaseManager2.isAdFree()) {
            unlockImage(imgEntity, callback);
        } else {
            PaintHintAdHelper adHelper = new PaintHintAdHelper(imgEntity.adShowId, () -> unlockAfterVideo(imgEntity, callback));
            // If the video is closed without a reward, the caller gets only onClose, so it ends
            // the flow without opening the page.
            adHelper.setCloseCallback(() -> notifyDismissed(callback)); // 视频关闭的回调
            AnalyticsHelper.RewardedAdAnalytics.logRewardedTryShow("pic");
            // Fixing the locale keeps the stored and compared date strings in the same yyyy-MM-dd
            // form on every device.
            String ymdStr = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
            AnalyticsHelper.PicAttrAnalytics.logPicEvent("v_image_locked", "click_video_loaded", imgEntity.getId(), imgEntity);
            // trigger只有两种可能，play_next或is_display_today
            boolean trigger = "play_next".equals(entryClickTag) || MmkvStore.getStringOrDefault("key_latest_show_unlock_dialog_date", "").equals(ymdStr);
            // The dialog still appears on the trigger path when the video is not ready yet, and
            // always on the first tap of the day.
            boolean needDialog = true;
            if (trigger) {
                if (adHelper.isAdReady()) { // 如果视频已经ready，直接展示
                    adHelper.showAd();
                    needDialog = false;
                } else {
                    AnalyticsHelper.PicAttrAnalytics.logPicEvent("v_image_locked", "click_video_not_loaded", imgEntity.getId(), imgEntity);
                }
            } else {
                // 当天第一次：先准备视频，并记录弹窗日期
                AdManager.load("paintHint", null);
                // Storing today's date sends later taps on the same day down the trigger path.
                MmkvStore.putString("key_latest_show_unlock_dialog_date", ymdStr);
            }
            if (needDialog) {
                // A thumbnail sized to the grid cell is preferred; an empty result falls back to
                // the full PNG.
                String pngUrl = imgEntity.getShowThumbPng(FeedbackUtils.getGridItemWidth());
                if (TextUtils.isEmpty(pngUrl)) {
                    pngUrl = imgEntity.getPng();
                }
                AnalyticsHelper.PicAttrAnalytics.logPicEvent("v_image_locked", "dlg_show", imgEntity.getId(), imgEntity);
                // The dialog gets the same ad helper, so a reward played from it also reaches
                // unlockAfterVideo.
                new UnlockVideoDialog(context, pngUrl, imgEntity, adHelper).show();
            }
        }
    }

    private void unlockAfterVideo(ImgEntity imgEntity, ResultCallback callback) {
        AnalyticsHelper.PicAttrAnalytics.logPicEvent("v_image_locked", "video_finished", imgEntity.getId(), imgEntity);
        unlockImage(imgEntity, callback);
    }

    // 该方法确保最后一定会调到callback.onComplete
    private void unlockImage(ImgEntity imgEntity, ResultCallback callback) {
        // The event is posted before the entity's fields change; its second argument here is
        // false.
        EventBus.getDefault().post(new ColorImageChangeEvent(imgEntity.getId(), false));
        imgEntity.setPurchase("free");
        imgEntity.setPlayOpenExitAd(false);
        addSyncUnlockId(imgEntity.getId());
        // The database delete is passed as the task and the callback notification as the
        // follow-up, so the caller hears onComplete and onClose through AsyncUtil.
        AsyncUtil.Companion.runWithCallback(() -> deleteImgEntity(imgEntity), () -> notifyCallbacks(callback));
    }

    private static void deleteImgEntity(ImgEntity imgEntity) {
        AppDatabaseHolder.getInstance().getDatabase().getImgDao().delete(imgEntity.getId());
    }

    private static void notifyCallbacks(ResultCallback callback) {
        if (callback != null) {
            callback.onComplete();
            callback.onClose();
        }
    }

    private static void notifyDismissed(ResultCallback callback) {
        callback.onClose();
    }

    /**
     * Reads the JSON id list, appends the id, removes duplicates and writes the list back. For
     * example, stored ["a","b"] plus "a" gives ["a","b","a"], which is saved as ["a","b"]. A
     * missing or empty value starts from an empty list.
     */
    private void addSyncUnlockId(String imgId) {
        List<String> ids = new ArrayList<>();
        String s = MmkvStore.getString("key_sync_unlock_ids");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(s)) {
            ids = gson.fromJson(s, new TypeToken<List<String>>(){}.getType());
        }
        ids.add(imgId);
        removeDuplicates(ids);
        MmkvStore.putString("key_sync_unlock_ids", gson.toJson(ids));
    }

    /**
     * Keeps the first copy of each value in its original order, and rewrites the list in place so
     * the caller's reference stays valid.
     */
    private void removeDuplicates(List<String> list) {
        Set<String> set = new HashSet<>();
        List<String> newList = new ArrayList<>();
        for (String element : list) {
            if (set.add(element)) {
                newList.add(element);
            }
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * A null picture reports only onClose and returns false. Otherwise the picture is opened
     * through ImageLoader and sent down the free or locked path, and the method returns true.
     */
    public boolean toColorDrawPage(Activity context, ImgEntity imgEntity, ResultCallback callback) {
        if (imgEntity == null) {
            callback.onClose();
            return false;
        }
        // Clears the remembered list so that getNextEntry returns null for a picture opened on its
        // own.
        itemList = null;
        
        ImageLoader.getInstance().openEntity(imgEntity);
        if (imgEntity.isFree()) {
            // showIfAvailable returning false means no dialog was shown, so the page is entered
            // directly. When a dialog is shown, its callback continues the flow instead.
            if (!AdvertHintDialog.showIfAvailable(context, isContinue -> showInterAdOrGotoColorPage(callback))) {
                showInterAdOrGotoColorPage(callback);
            }
        }else {
            showReward(context, imgEntity, callback);
        }
        return true;
    }

    /**
     * Skips every lock and ad check: the picture is only preloaded, and the callback, which must
     * be non-null, gets onComplete and then onClose.
     */
    public boolean toColorDrawPageLocal(@NonNull ImgEntity imgEntity, ResultCallback callback) {
        ImageLoader.getInstance().preloadEntity(imgEntity);
        callback.onComplete();
        callback.onClose();
        return true;
    }

    public boolean toColorDrawPageWithItemList(Activity context, ImgEntity imgEntity, List<ImgEntity> list, ResultCallback callback){
        if (imgEntity == null) {
            callback.onClose();
            return false;
        }
        // Remembers the list so that getNextEntry can step through it from this picture; otherwise
        // the flow matches toColorDrawPage.
        itemList = list;
        ImageLoader.getInstance().openEntity(imgEntity);
        if (imgEntity.isFree()) {
            if (!AdvertHintDialog.showIfAvailable(context, isContinue -> showInterAdOrGotoColorPage(callback))) {
                showInterAdOrGotoColorPage(callback);
            }
        }else {
            showReward(context, imgEntity, callback);
        }
        return true;
    }
}
