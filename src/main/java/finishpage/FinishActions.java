/*
 * Handles the actions shown after a picture is finished: saving, sharing an image or video,
 * setting a wallpaper and leaving. Save, share, wallpaper and back first check isBlocked, which
 * refuses while a daily-task reward is showing or pending. Save and share report finish-event
 * steps through ImageEventManager, and every action except leaving from home logs a result through
 * reportResult. PageLifecycleHolder gives the activity's lifecycle and a per-activity name to ad
 * code through a weak reference.
 */
package finishpage;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.files.ImgCacheManager;
import app.imageevent.ImageEventManager;
import app.meta.AppInfo;
import app.network.ObserverNoDataCheck;

import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.UserReportManager;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.base.BaseApplication;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.business.ads.AdListenerBase;
import com.minovex.ui.business.color.dialog.dailytask.DailyTaskRewardManager;
import com.minovex.ui.business.color.finish.view.FinishPage;
import com.minovex.ui.widget.dialog.LifecycleProgressDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;

import share.image.ImageShareManager;

public class FinishActions {
    private BaseActivity activity;
    private String source;
    private String picId;
    private ImageShareManager shareManager;
    private String variant;
    private boolean fromHome;
    private FinishPage finishPage;
    
    public FinishActions(BaseActivity activity, String experimentVariant, String picId, String source, boolean fromHome) {
        this.activity = activity;
        this.picId = picId;
        this.source = source;
        this.variant = experimentVariant;
        this.fromHome = fromHome;
        shareManager = new ImageShareManager(activity);
    }

    private void dismissIfAlive(ProgressDialog dialog) {
        // The delayed dismiss in shareImage can run after the activity has started finishing, so
        // it is skipped then.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }

    /**
     * 保存图片
     */
    public void saveImage(boolean isFromAdClick) {
        if (isBlocked()) {
            return;
        }
        ImageEventManager.getInstance().reportEvent("pic_finish", "download", picId);
        // The test_2 variant reports the same step again under pic_test2_finish.
        if (isTestTwo()) {
            ImageEventManager.getInstance().reportEvent("pic_test2_finish", "download", picId);
        }
        if (AppInfo.isNeverUpdated(BaseApplication.appContext)) {
            AppInfo.getDaysSinceFirstLaunch();
        }

        // This needs setFinishPage to have run first, because it reads the finish page's view.
        // shareVideo has the same precondition.
        shareManager.shareImageOptions(activity, finishPage.getView(), picId, 1, isFromAdClick);

        UserReportManager.getInstance().reportDownloadCounts();
        reportResult("click_save");


    }

    /**
     * 分享图片
     */
    public void shareImage(boolean isFromAdClick) {
        if (isBlocked()) {
            return;
        }
        // The dialog is dismissed 500 ms after the share call returns, whether or not sharing has
        // completed.
        final ProgressDialog dialog = new LifecycleProgressDialog(activity);
        dialog.setMessage(activity.getResources().getString(R.string.waiting));
        dialog.show();
        ImageEventManager.getInstance().reportEvent("pic_finish", "share", picId);
        if (isTestTwo()) {
            ImageEventManager.getInstance().reportEvent("pic_test2_finish", "share", picId);
        }

        // This path passes no view, so it does not depend on setFinishPage.
        shareManager.shareImageWithFacebookCheck(activity, null, picId, 1, isFromAdClick);
        UserReportManager.getInstance().reportShareAll();
        reportResult("click_share");
        activity.postDelayed(() -> {
            dismissIfAlive(dialog);
        }, 500);

    }

    /**
     * 分享视频
     */
    public void shareVideo() {
        if (isBlocked()) {
            return;
        }
        ImageEventManager.getInstance().reportEvent("pic_finish", "share", picId);
        if (isTestTwo()) {
            ImageEventManager.getInstance().reportEvent("pic_test2_finish", "share", picId);
        }
        UserReportManager.getInstance().reportShareAll();

        shareManager.shareImageBasic(activity, finishPage.getView(), picId, 2);
        reportResult("click_share_video");

    }
    
    /**
     * 离开页面
     */
    public void leavePage() {
        // Reports either the home click step or the continue result, not both; the activity is
        // finished only if it is not already going away.
        if (fromHome) {
            ImageEventManager.getInstance().reportEvent("pic_finish", "clk_home", picId);
        } else {
            reportResult("click_continue");
        }
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 设置图片作为壁纸
     */
    public void setWallpaper(View view) {
        if (isBlocked()) {
            return;
        }
        shareManager.ensureStoragePermissionAndSetWallpaper(activity, view, picId);
        reportResult("set_as_wallpaper");

    }
    
    /**
     * 设置完成页面实例
     */
    public void setFinishPage(FinishPage finishPage) {
        this.finishPage = finishPage;
    }
    
    /**
     * 报告结果
     */
    public void reportResult(String from) {
        // With no scheduler set, the entity loads on the subscribing thread and is logged with a
        // "picId_source" label, e.g. "12_daily". A null entity fails map and ends in onError, so
        // nothing is logged.
        Observable.just(picId)
                  .map(ImgCacheManager::loadEntity)
                  .subscribe(new ObserverNoDataCheck<ImgEntity>() {
                      @Override
                      public void onNext(ImgEntity entity) {
                          super.onNext(entity);
                          AnalyticsHelper.PicAttrAnalytics.logPicEventNoEdit("scr_paint_result", from,
                          picId + "_" + source, entity);
                      }

                      @Override
                      public void onError(Throwable e) {
                          super.onError(e);
                      }
                  });
    }

    public void onBackPressed() {
        // Back does nothing while the activity is going away or a reward is blocking; otherwise it
        // leaves like the continue action.
        if (activity.isDestroyed() || activity.isFinishing()) return;

        if (isBlocked()) {
            return;
        }

        leavePage();
    }
    
    public boolean isBlocked() {
        // Both flags are static, so the block applies to every FinishActions instance at once.
        if (DailyTaskRewardManager.isRewardShowing || DailyTaskRewardManager.shouldShowReward) {
            return true;
        }
        return false;
    }

    private boolean isTestTwo() {
        return !TextUtils.isEmpty(variant) && "test_2".equals(variant);
    }

    public static class PageLifecycleHolder extends AdListenerBase {

        /**
         * Held weakly so the holder does not keep the actions, and through them the activity,
         * alive; getLifecycle then returns null.
         */
        WeakReference<FinishActions> ref;
        String name;
        public PageLifecycleHolder (FinishActions fa) {
            ref = new WeakReference<>(fa);
            // Set once from the activity's identity hash, so the name outlives the cleared
            // reference.
            name = "FinishPage@" + System.identityHashCode(ref.get().activity);
        }
        @Override
        public Lifecycle getLifecycle() {
            if (ref.get() == null) return null;
            return ref.get().activity.getLifecycle();
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
