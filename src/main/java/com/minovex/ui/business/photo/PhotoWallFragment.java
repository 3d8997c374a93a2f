/*
 * Shows the photo wall screen. It fetches scene info through PhotoWallManager and, when the scene
 * zip is not yet downloaded, downloads it while a PhotoWallDownloadView shows progress, then swaps
 * in a PhotoWallView listing the scenes. onVisible starts the load, and the lifecycle callbacks
 * keep two flags; appear-side work runs only while the fragment is both resumed and marked
 * visible. EventBus events scroll to a scene, merge a finished scene's saved edit data, or refresh
 * the list after the info reloads.
 */
package com.minovex.ui.business.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.ObserverNoDataCheck;

import com.minovex.base.BaseEvent;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.utils.IoUtils;
import com.minovex.data.local.photo.AbsPhotoScene;
import com.minovex.data.network.api.bean.PhotoWallInfo;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.NetworkUtils;
import com.minovex.ui.business.photo.event.CompleteSceneEvent;
import com.minovex.ui.business.photo.event.PhotoWallInfoLoadFinishEvent;
import com.minovex.ui.business.photo.event.SceneGuideEvent;
import com.minovex.ui.business.photo.event.SwitchToSceneEvent;
import com.minovex.ui.business.photo.widget.NewSceneUnlockDialog;
import com.minovex.ui.business.photo.widget.PhotoWallDownloadView;
import com.minovex.ui.business.photo.widget.PhotoWallView;

import gif.download.NoOpProgressListener;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;
import java.io.FileInputStream;

import achievement2.PhotoWallManager;

import app.files.FilePaths;

import org.greenrobot.eventbus.EventBus;

public class PhotoWallFragment extends BaseFragment {

    /**
     * Null until the info request returns a value; the retry handler and loadPhotoWallInfo use it
     * to choose between refetching and reusing.
     */
    private PhotoWallInfo mPhotoWallInfo;
    private PhotoWallView mContentView;
    private PhotoWallDownloadView mDownloadView;
    private ViewGroup mRootView;
    /**
     * Set by onVisible and cleared by onInvisible; together with mIsShowing it gates onViewAppear
     * and the preview guide.
     */
    private boolean mIsVisible;
    private boolean mIsShowing;

    public static String selectSceneId;

    private void onViewAppear() {
        PhotoWallManager.resetFeatureGuide();
        showPreviewGuide();
        if (mContentView != null) {
            mContentView.refreshStatus();
            AnalyticsHub.logEventWithDefaultValue("scr_collage", "show");

        }
    }

    private void onViewDisappear() {
        if (mContentView != null) {
            mContentView.pauseStatus();
        }
    }

    // 因为都下载好了，进度直接100，所以模拟下进度
    private void pretendToBeLoading() {
        // Both animators share this listener, so the bar climbs from 0 to 78 in the first second
        // and from 78 to 100 over the next two. That is three seconds in all before
        // showPhotoWallView runs.
        ValueAnimator.AnimatorUpdateListener updateListener = animation -> {
            int progress = (int) animation.getAnimatedValue();
            mDownloadView.setProgress(progress);
        };

        ValueAnimator loadValue = ValueAnimator.ofInt(78, 100);
        loadValue.setDuration(2000).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showPhotoWallView();
            }
        });
        loadValue.addUpdateListener(updateListener);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 78);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(updateListener);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // loadValue is built first but started only here, so the second stage begins when
                // the first ends.
                loadValue.start();
            }
        });
        valueAnimator.start();

    }


    /**
     * Reuses the download view if present, otherwise adds a full-size one, then puts it in an
     * error state. Its retry refetches the info when none was received, or restarts the download
     * when info exists and the network is up; with info but no network, a retry does nothing.
     */
    private void showErrorView() {
        if (mDownloadView == null) {
            mDownloadView = new PhotoWallDownloadView(getContext());
            mRootView.addView(mDownloadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        AnalyticsHub.logEventWithDefaultValue("scr_collage", "loading_no_net");
        mDownloadView.showError(v -> {
            if (mPhotoWallInfo == null) {
                loadPhotoWallInfo();
            } else {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    downloadZipWithProgressAnimation();
                }
            }
        });
    }

    /**
     * Pauses, hides and detaches the download view, then drops the reference, so the next
     * showDownloadView or showErrorView builds a new one.
     */
    private void hiddenDownloadView() {
        if (mDownloadView != null) {
            mDownloadView.pauseLoading();
            mDownloadView.setVisibility(View.GONE);
            mRootView.removeView(mDownloadView);
            mDownloadView = null;
        }
    }

    /**
     * Needs mPhotoWallInfo to be non-null, because its scene list is read. The content view is
     * created once and then reused. Calling showPreviewGuide here covers the case where the
     * fragment appeared before the content view existed, when that method returned early.
     */
    private void showPhotoWallView() {
        hiddenDownloadView();
        if (mContentView == null) {
            mContentView = new PhotoWallView(mRootView.getContext());
            mRootView.addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mContentView.setSceneList(mPhotoWallInfo.getSceneList(), true);
        showPreviewGuide();

    }

    private void showDownloadView() {
        if (mDownloadView == null) {
            mDownloadView = new PhotoWallDownloadView(getContext());
            mRootView.addView(mDownloadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mDownloadView.showLoading();
    }

    /**
     * Posts the preview guide event only when the content view exists, the fragment is resumed and
     * visible, and PhotoWallManager reports the first guide step. It then records step 1.
     */
    private void showPreviewGuide() {
        if (mContentView == null) {
            return;
        }
        if (!mIsShowing || !mIsVisible) {
            return;
        }
        if (!PhotoWallManager.isFeatureGuideFirstStep()) {
            return;
        }

        EventBus.getDefault().post(new SceneGuideEvent(SceneGuideEvent.STEP_PREVIEW_GUIDE, true));
        PhotoWallManager.setFeatureGuideStep(1);
    }


    /**
     * With info already loaded, no request is made and only an existing content view is refreshed.
     * Otherwise the loading view is shown and the request's result picks the next step.
     */
    private void loadPhotoWallInfo() {
        if (mPhotoWallInfo != null) {
            if (mContentView != null) {
                mContentView.setSceneList(mPhotoWallInfo.getSceneList(), false);
            }
            return;
        }

        showDownloadView();
        AnalyticsHub.logEventWithDefaultValue("scr_collage", "loading_show");


        PhotoWallManager.getInstance().requestInfo(new ObserverNoDataCheck<PhotoWallInfo>() {
            @Override
            public void onNext(PhotoWallInfo photoWallInfo) {
                super.onNext(photoWallInfo);
                mPhotoWallInfo = photoWallInfo;
                // 如果mPhotoWallInfo是null的，
                if (photoWallInfo == null) {
                    showErrorView();
                    return;
                }
                // If the zip is not downloaded, the download starts when the network is up and the
                // error view shows otherwise. If it is already downloaded, the simulated progress
                // plays instead.
                if (!PhotoWallManager.isDownloadFinished()) {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        downloadZipWithProgressAnimation();
                    } else {
                        showErrorView();
                    }
                } else {
                    pretendToBeLoading();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showErrorView();
            }
        });


    }

    /**
     * The first 78 percent is animated over one second before the real download starts.
     * downloadZip keeps the bar at 78 or more, so the bar never moves back from the animated
     * value.
     */
    private void downloadZipWithProgressAnimation() {
        showDownloadView();
        ValueAnimator.AnimatorUpdateListener updateListener = animation -> {
            int progress = (int) animation.getAnimatedValue();
            mDownloadView.setProgress(progress);
        };
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 78);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(updateListener);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                downloadZip();
            }
        });
        valueAnimator.start();
    }

    private void downloadZip() {
        // Returns quietly when no info has been received, leaving whichever view is showing.
        if (mPhotoWallInfo == null) {
            return;
        }
        PhotoWallManager.getInstance().startDownload(
                null, mPhotoWallInfo.getZipUrl(), new NoOpProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        super.onProgress(progress);
                        if (mDownloadView != null) {
                            // Progress below 78 is raised to 78: a reported 40 still shows 78,
                            // while 90 shows 90.
                            if (progress < 78) {
                                progress = 78;
                            }
                            mDownloadView.setProgress(progress);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // 下载好后检查解锁情况
                        PhotoWallManager.getInstance().getInfo().recheckIsUnLockAndReorder(new Runnable() {
                            @Override
                            public void run() {
                                showPhotoWallView();
                            }
                        });
                        NewSceneUnlockDialog.markDefaultSceneUnlocked();
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        showErrorView();
                    }
                });
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);

        if (event instanceof SwitchToSceneEvent) {
            // SwitchToSceneEvent is posted by ScenePreviewAdapter clicks with the scene and its
            // position. This branch relies on the wall view having been created.
            mContentView.scrollToScene(((SwitchToSceneEvent) event).scene, (((SwitchToSceneEvent) event).position));
        } else if (event instanceof CompleteSceneEvent) {
            dealSceneData(((CompleteSceneEvent) event).sceneId);
        } else if (event instanceof PhotoWallInfoLoadFinishEvent) {
            // 需要刷新显示
            PhotoWallManager.getInstance().getInfo().recheckIsUnLockAndReorder(new Runnable() {
                @Override
                public void run() {
                    if (mContentView != null) {
                        mContentView.setSceneList(mPhotoWallInfo.getSceneList(), true);
                    }
                }
            });
        }
    }

    /**
     * Finds the scene with the matching id and, if its saved edit file exists, copies the
     * completed count and image list parsed from that JSON onto the in-memory scene. The loop
     * stops at the first match whether or not the file exists, and the whole list is then
     * reapplied to the content view. Any exception, including a read or parse failure, is printed,
     * and the refresh is skipped.
     */
    private void dealSceneData(String sceneId) {
        if (mPhotoWallInfo == null || mPhotoWallInfo.getSceneList() == null) {
            return;
        }

        try {
            // 将完成后的一些数据，更新到mPhotoWallInfo上
            for (AbsPhotoScene scene : mPhotoWallInfo.getSceneList()) {
                if (scene.getId().equals(sceneId)) {
                    File file = FilePaths.getEditInfoFile(scene.getId());
                    if (file.exists()) {
                        AbsPhotoScene modelInfo = GsonUtil.fromJson(IoUtils.readString(new FileInputStream(file), "UTF-8"),
                                AbsPhotoScene.class);
                        scene.setCompleteCount(modelInfo.getCompleteCount());
                        scene.setImageList(modelInfo.getImageList());
                    }
                    break;
                }
            }
            mContentView.setSceneList(mPhotoWallInfo.getSceneList(), false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        mIsVisible = false;
        onViewDisappear();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsShowing = true;
        // onViewAppear runs here only if the page is already marked visible; otherwise onVisible
        // triggers it later.
        if (mIsVisible) {
            onViewAppear();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing mIsShowing and pausing here means a stopped fragment is paused even while it is
        // still marked visible.
        mIsShowing = false;
        onViewDisappear();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        mIsVisible = true;
        // Loads or refreshes first, then appears only when also resumed; since mIsVisible was just
        // set, the check depends on mIsShowing.
        loadPhotoWallInfo();
        if (mIsVisible && mIsShowing) {
            onViewAppear();
        }
    }

    /**
     * Creates a new fragment on each call.
     */
    public static PhotoWallFragment getInstance() {
        return new PhotoWallFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the download and wall views are later added
        // to this root at full size.
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_photo_wall, container, false);
        return mRootView;
    }

}
