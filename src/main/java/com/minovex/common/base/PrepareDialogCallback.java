/*
 * Handles the actions of the image prepare dialog for one entity, using the activity, item list,
 * source and path captured when the dialog was built. Opening the image goes through
 * ColorDrawHelper with ResetDrawCallback. A change-and-open request instead deletes the cached
 * image, announces the change with ColorImageChangeEvent and restarts through
 * ContinueDrawCallback. Share actions log an analytics event for daily images before delegating to
 * ImageShareManager.
 */
package com.minovex.common.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.minovex.AppConfig;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.utils.FeedbackUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.color.draw.ColorDrawHelper;

import java.util.List;

import app.files.ImgCacheManager;
import share.image.ImageShareManager;

import org.greenrobot.eventbus.EventBus;

class PrepareDialogCallback extends ImageShareManager {
    final BaseImgEntityActivity activity;
    final ImgEntity entity;
    /**
     * A raw list passed unchanged to the draw page helper; it is null when the dialog came from
     * the four-argument click path.
     */
    final List itemList;
    final String source;
    final String path;

    PrepareDialogCallback(BaseImgEntityActivity activity, Context context, ImgEntity imgEntity, List itemList, String source, String path) {
        super(context);
        this.activity = activity;
        this.entity = imgEntity;
        this.itemList = itemList;
        this.source = source;
        this.path = path;
    }

    @Override
    public void openInColorDraw(String imgId, String index) {
        // One-time reset of this image for installs at version code 92 or older
        if (FeedbackUtils.isFirstSpecialId(imgId)) {
            if (AppConfig.INSTANCE.getInstallVersionCode() <= 92) {
                // The flag is read but not cleared here. ResetDrawCallback clears it only when the
                // draw page completes, so closing the page instead leaves it set and the next open
                // deletes the image again.
                if (com.minovex.library.base.MmkvStore.getBoolean("key_reset_only_one", true)) {
                    ImgCacheManager.deleteImage(imgId);
                    EventBus.getDefault().post(new ColorImageChangeEvent(imgId));
                }
            }
        }
        // Set before the helper runs so the activity ignores clicks until the callback completes
        // or closes.
        activity.isStarting = true;
        ColorDrawHelper.INSTANCE.toColorDrawPageWithItemList(activity, entity, itemList,
                new ResetDrawCallback(this, imgId, index));
    }

    @Override
    public void shareImageSimple(Activity activity, View view, String id, int remainTimesOfEarnLifeLine) {
        // Logs the daily position only for images opened from the daily source, then delegates as
        // usual.
        if (!TextUtils.isEmpty(source) && source.equals("from_daily")) {
            AnalyticsHub.logEventWithKeyValue("v_image_daily", "save_picture_pos", String.valueOf(entity.getDaily()));
        }
        super.shareImageSimple(activity, view, id, remainTimesOfEarnLifeLine);
    }

    @Override
    public void shareImageBasic(Activity activity, View view, String id, int remainTimesOfEarnLifeLine) {
        if (!TextUtils.isEmpty(source) && source.equals("from_daily")) {
            AnalyticsHub.logEventWithKeyValue("v_image_daily", "share_picture_pos", String.valueOf(entity.getDaily()));
        }
        super.shareImageBasic(activity, view, id, remainTimesOfEarnLifeLine);
    }

    @Override
    public void markImageChanged(String id) {
        super.markImageChanged(id);
    }

    @Override
    public void markImageChangedAndOpen(String imgId, String index) {
        // Deleting before opening means the restart in ContinueDrawCallback begins from a fresh
        // image; the event tells EventBus subscribers which id changed.
        ImgCacheManager.deleteImage(imgId);
        EventBus.getDefault().post(new ColorImageChangeEvent(imgId));
        activity.isStarting = true;
        ColorDrawHelper.INSTANCE.toColorDrawPageWithItemList(activity, entity, itemList,
                new ContinueDrawCallback(this, index));
    }
}
