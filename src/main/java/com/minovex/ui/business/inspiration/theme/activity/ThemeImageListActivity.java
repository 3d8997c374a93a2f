/*
 * Shows the images of one theme pack in a grid, under a collapsing header with the pack's cover,
 * title, description, medal and progress text. The theme id comes from the launching intent.
 * NodesViewModel loads the pack, and the observers set up in initObserver fill the header
 * (initThemeView) and turn the children into ThemeImageItem rows (initItemView) on an io thread.
 * The rows go into mItemList, which the adapter also holds. ColorImageChangeEvent recounts
 * finished images to update progress, the jigsaw flags and the medal. While the activity is
 * resumed, a self-reposting runnable keeps checking which rows are fully visible, to report their
 * exposure. Achievement events are collected as they arrive and shown as dialogs shortly after
 * onResume.
 */
package com.minovex.ui.business.inspiration.theme.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.minovex.App;
import com.minovex.base.BaseEvent;
import com.minovex.base.ListItem;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.base.BaseImgEntityActivity;
import com.minovex.common.base.ItemType;
import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.ThemeListEntry;
import com.minovex.data.network.restful.PageStatus;
import com.minovex.databinding.ActivityThemeImageListBinding;
import com.minovex.imageevent.widget.FindCompletelyVisibleScrollListener;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.category.event.CongratsDialogEvent;
import com.minovex.ui.business.category.widget.FixedForAppBarLayoutManager;
import com.minovex.ui.business.inspiration.BitmapGrayscaler;
import com.minovex.ui.business.inspiration.InspirationPreloadHelper;
import com.minovex.ui.business.inspiration.entity.NodesEntity;
import com.minovex.ui.business.inspiration.medal.MedalEntity;
import com.minovex.ui.business.inspiration.medal.MedalManager;
import com.minovex.ui.business.inspiration.theme.item.ThemeImageItem;
import com.minovex.ui.business.inspiration.theme.item.ThemeImageListDecoration;
import com.minovex.ui.business.inspiration.viewmodel.NodesViewModel;
import com.minovex.ui.business.me.recently.RecentlyManager;
import com.minovex.ui.widget.dialog.PieceRewardDialog;
import com.minovex.ui.widget.dialog.RemoveAdDialog;

import achievement.AchievementFinishedDialog;

import app.billing.PurchaseManager2;

import gif.download.DownloadRequest;
import gif.download.GifDownloader;
import gif.download.NoOpProgressListener;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Function;

import app.glide.Rgb565Utils;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import app.imageevent.ImageEventManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.network.ObserverNoDataCheck;

import io.reactivex.schedulers.Schedulers;

import share.ShareHelper;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import toast.ToastUtils;

import com.bumptech.glide.request.transition.Transition;

public class ThemeImageListActivity extends BaseImgEntityActivity {

    /**
     * Intent extra key for the theme id; start and open both write it, and initView reads it.
     */
    public final static String KEY_THEME_ID = "theme_id";

    private ActivityThemeImageListBinding mBinding;
    private NodesViewModel mViewModel;
    protected CommonRecycleAdapter recycleAdapter;
    /**
     * Assigned at the end of initRecycleView. triggerRunnable, the scroll-idle callback and
     * initData's delayed check all dereference it, so none of them may run before initRecycleView.
     */
    private FindCompletelyVisibleScrollListener findCompletelyVisibleScrollListener;
    /**
     * Reposts itself every 3000 ms, so the visibility check repeats every 3 s until cancelTrigger
     * removes it in onStop.
     */
    private Runnable triggerRunnable = new Runnable() {
        @Override
        public void run() {
            findCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
            MainThreadHandler.postOnMainThreadDelayed(this, 3000);
        }
    };
    /**
     * Stays null when the intent is null or has no extra; the value is passed unchanged to
     * analytics, the view model, medal lookups and RecentlyManager.
     */
    private String mThemeId;
    private ValueAnimator mLoadingAnimation;
    /**
     * Medal icon URL taken from ui_data in initThemeView; updateMedalView loads it, and
     * addNewMedal stores it with the theme id.
     */
    private String mMedalIcon;
    /**
     * Insertion-ordered set, so dialogs follow event order and an item equal to one already queued
     * is dropped; created lazily in onAchievementDialog and emptied by showAchievementDialog.
     */
    private Set<AchievementItemEntity> mAchievementItem;
    /**
     * Fresh id from each onResume; handleItemClicked copies it onto paid images so click tracking
     * matches the placement logged in that resume.
     */
    private String mAdShowId;
    /**
     * The same list instance is given to recycleAdapter, so every change here must be followed by
     * notifyDataSetChanged on the main thread.
     */
    protected List<ThemeImageItem> mItemList;
    protected ThemeImageListDecoration mDecoration;
    /**
     * Each finished GIF download redraws the whole grid, so rows pick up their GIF thumbnails.
     */
    private NoOpProgressListener gifDownloadListener = new NoOpProgressListener() {
        @Override
        public void onComplete() {
            notifyDataSetChanged();
        }
    };

    @Override
    public View inflateContentLayout(LayoutInflater layoutInflater, ViewGroup parentView) {
        // attachToRoot is false: the parent only supplies layout params, and the root is returned
        // for the caller to place.
        mBinding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_theme_image_list, parentView, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        Intent intent = getIntent();
        // A null intent leaves mThemeId null, which is still logged and used below.
        if (intent != null) {
            mThemeId = intent.getStringExtra(KEY_THEME_ID);
        }
        AnalyticsHelper.InspirationAnalytics.logPackShow(mThemeId);
        // Builds mItemList, mDecoration and the adapter and starts loadData; the observers
        // registered later by initObserver depend on these objects. LiveData hands a late observer
        // its latest value, so a result that arrives first is still delivered.
        initRecycleView();
        // Started before any data arrives; initThemeView stops it once the cover loads, fails, or
        // is absent.
        startLoadingAnimation();

        autoRefreshData();

        if (mBinding != null) {
            mBinding.ivExit.setOnClickListener(v -> onBackPressed());
        }

        initObserver();

        // Before the medal is earned a tap only shows a toast; afterwards it opens the share view
        // with the current pack data.
        mBinding.medalLayout.setOnClickListener(v -> {
            MedalEntity medal = MedalManager.INSTANCE.getMedal(mThemeId);
            if (medal == null) {
                ToastUtils.showShortToast(R.string.challenge_medal_unlock);
            } else {
                ShareHelper.showMedal(this, mViewModel.mNodesListLiveData.getValue());
            }
        });
    }

    @Override
    protected void onToolBarLongClick() {
        super.onToolBarLongClick();
    }

    private void startTrigger() {
        // Cancelling before posting keeps a single reposting chain alive, even if startTrigger
        // runs twice with no cancel between.
        if (triggerRunnable == null)
            return;
        MainThreadHandler.cancelTask(triggerRunnable);
        MainThreadHandler.postOnMainThread(triggerRunnable);
    }

    private void cancelTrigger() {
        if (triggerRunnable == null)
            return;
        MainThreadHandler.cancelTask(triggerRunnable);
    }

    private void autoRefreshData() {
        mBinding.srlRefreshLayout.autoRefresh();
    }

    private void finishRefresh() {
        mBinding.srlRefreshLayout.finishRefresh();
    }

    /**
     * Main result goes to header plus rows, the more-page result is appended, and the two status
     * streams drive the refresh and load-more indicators.
     */
    private void initObserver() {
        mViewModel.mNodesListLiveData.observe(this, new Observer<NodesEntity<ImgEntity>>() {
            @Override
            public void onChanged(NodesEntity<ImgEntity> imgEntityNode) {
                // Header first, so the decoration already has its jigsaw flag when initData adds
                // the rows.
                initThemeView(imgEntityNode);
                initData(imgEntityNode);
            }
        });

        mViewModel.mMoreNodesListLiveData.observe(this, new Observer<NodesEntity<ImgEntity>>() {
            @Override
            public void onChanged(NodesEntity<ImgEntity> imgEntityNode) {
                // false means append: the page is added after the rows already shown.
                initItemView(imgEntityNode, false);
            }
        });

        // COMPLETE and errors end the refresh indicator; network and API errors also show a timeout toast.
        mViewModel.mStatusMutableLiveData.observe(this, pageStatus -> {
            switch (pageStatus) {
                case COMPLETE:
                    finishRefresh();
                    break;
                case NO_NET:
                case API_ERROR:
                    finishRefresh();
                    ToastUtils.showShortToast(R.string.toast_err_timeout);
                    break;
            }
        });

        // Only COMPLETE ends the load-more indicator; NO_NET and API_ERROR just show the timeout
        // toast.
        mViewModel.mMoreStatusMutableLiveData.observe(this, pageStatus -> {
            switch (pageStatus) {
                case COMPLETE:
                    mBinding.srlRefreshLayout.finishLoadMore();
                    break;
                case NO_NET:
                case API_ERROR:
                    ToastUtils.showShortToast(R.string.toast_err_timeout);
                    break;
            }
        });
    }

    private void initRecycleView() {
        this.mItemList = new ArrayList<>();

        //监听toolbar的滑动事件
        mBinding.appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // The offset is negative while collapsing, so it is made positive first. Example:
            // total range 400, offset -200 gives 200*0.3/400 = 0.15, so the cover alpha is 0.15
            // and the theme image is scaled to 1.15. At full collapse this reaches 0.3 and 1.3.
            verticalOffset = Math.abs(verticalOffset);
            float offsetRatio = verticalOffset * 0.3f / appBarLayout.getTotalScrollRange();
            mBinding.imgvCover.setAlpha(offsetRatio);
            mBinding.imgvTheme.setScaleX(1 + offsetRatio);
            mBinding.imgvTheme.setScaleY(1 + offsetRatio);
        });

        if (mBinding.srlRefreshLayout.getRefreshFooter() != null) {
            mBinding.srlRefreshLayout.getRefreshFooter().setPrimaryColors(Color.parseColor("#FF724F"));
        }

        // Pull-to-refresh only; paging by load-more and auto load-more are turned off here.
        mBinding.srlRefreshLayout.setEnableRefresh(true);
        mBinding.srlRefreshLayout.setEnableLoadMore(false);
        mBinding.srlRefreshLayout.setEnableAutoLoadMore(false);

        // The request starts before the adapter exists; its results are consumed by the observers
        // that initObserver registers afterwards.
        mViewModel.loadData(mThemeId);

        // 3 columns on large screens, otherwise 2; every row takes one span, so the lookup below
        // never widens an item.
        int spanCount = ScreenUtil.isLargeScreen(App.getInstance()) ? 3 : 2;
        GridLayoutManager gridLayoutManager = new FixedForAppBarLayoutManager(this, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        mBinding.rvRecycleList.setLayoutManager(gridLayoutManager);

        recycleAdapter = new CommonRecycleAdapter(this, mItemList, mBinding.rvRecycleList);
        mBinding.rvRecycleList.setAdapter(recycleAdapter);
        mBinding.rvRecycleList.setItemAnimator(new DefaultItemAnimator());

        mDecoration = new ThemeImageListDecoration();
        mBinding.rvRecycleList.addItemDecoration(mDecoration);

        //recycleview的滑动事件
        mBinding.rvRecycleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Also checks visibility when scrolling settles, between the timed checks of
                // triggerRunnable.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
                }
            }
        });

        findCompletelyVisibleScrollListener = new FindCompletelyVisibleScrollListener(mBinding.rvRecycleList) {
            @Override
            public void onFoundCompletelyVisibleView(View child, int position) {
                // The position can fall outside mItemList while the list is being replaced; items
                // that no longer need reporting are skipped.
                if (mItemList.size() == 0 || position >= mItemList.size()) {
                    return;
                }
                ListItem listItem = mItemList.get(position);
                if (!(listItem instanceof ThemeImageItem)) {
                    return;
                }
                ThemeImageItem itemData = (ThemeImageItem) listItem;
                if (!itemData.needReportShow()) {
                    return;
                }
                ImgEntity bean = itemData.getEntity();
                ImageEventManager.getInstance().trackVisibleExposure(child, position, "inspiration_pic", bean.getId(), findCompletelyVisibleScrollListener);
            }
        };
    }

    private void notifyDataSetChanged() {
        recycleAdapter.notifyDataSetChanged();
    }

    private void initData(NodesEntity<ImgEntity> imgEntityNode) {
        // A null or empty pack shows no rows; the header was already set by initThemeView.
        if (imgEntityNode == null || imgEntityNode.getChildren() == null || imgEntityNode.getChildren().isEmpty()) {
            return;
        }
        initItemView(imgEntityNode, true);

        // Waits 1000 ms, so the grid has laid out the new rows before the first exposure check.
        MainThreadHandler.postOnMainThreadDelayed(() -> {
            findCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
        }, 1000);
        loadGifIfCan(imgEntityNode.getChildren());
    }


    /**
     * Entries without a GIF thumbnail are skipped. Each finished download refreshes the whole
     * adapter through gifDownloadListener.
     */
    private void loadGifIfCan(List<ImgEntity> list) {
        for (ImgEntity data : list) {
            if (data.getGifThumbnail() == null) {
                continue;
            }
            GifDownloader.getInstance().downloadAsync(new DownloadRequest(data.getGifThumbnail(), data.getId()), gifDownloadListener);
        }
    }

    /**
     * clearPre true replaces the rows (first page) and false appends them (more pages). The static
     * provider is repointed at this node's children, so after a more-page result handleItemClicked
     * sees only that page's images.
     */
    private void initItemView(NodesEntity<ImgEntity> nodesEntity, boolean clearPre) {

        ThemeImageItem.imageListProvider = newImageListProvider(nodesEntity);

        // Runs on an io thread. Each entity first gets its edit state refreshed, then the pack
        // flags pick the row type: both jigsaw and wallpaper give JIGSAW_WALLPAPER, wallpaper
        // alone gives WALLPAPER, jigsaw alone gives JIGSAW, neither gives NORMAL.
        Observable.just(nodesEntity.getChildren()).map(new Function<List<ImgEntity>, List<ThemeImageItem>>() {
            @Override
            public List<ThemeImageItem> apply(List<ImgEntity> themeList) throws Exception {
                List<ThemeImageItem> datas = new ArrayList<>();
                for (ImgEntity imgEntity : nodesEntity.getChildren()) {
                    ImgEntityUtils.refreshEditState(imgEntity);
                    if (nodesEntity.getLogic_data().isJigsaw && nodesEntity.getLogic_data().isWallpaper) {
                        datas.add(new ThemeImageItem(imgEntity, ItemType.JIGSAW_WALLPAPER, mThemeId));
                    } else if (nodesEntity.getLogic_data().isWallpaper) {
                        datas.add(new ThemeImageItem(imgEntity, ItemType.WALLPAPER, mThemeId));
                    } else if (nodesEntity.getLogic_data().isJigsaw) {
                        datas.add(new ThemeImageItem(imgEntity, ItemType.JIGSAW, mThemeId));
                    } else {
                        datas.add(new ThemeImageItem(imgEntity, ItemType.NORMAL, mThemeId));
                    }
                }
                return datas;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverNoDataCheck<List<ThemeImageItem>>() {
            @Override
            public void onNext(List<ThemeImageItem> list) {
                super.onNext(list);
                // Runs on the main thread, so mItemList is changed on the same thread the adapter
                // reads it from.
                if (clearPre) {
                    mItemList.clear();
                }
                mItemList.addAll(list);
                notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Static, so the provider holds only the node and not the activity. It reads the children at
     * each call, so later edits to that list show through.
     */
    private static ThemeImageItem.ImageListProvider newImageListProvider(NodesEntity<ImgEntity> nodesEntity) {
        return new ThemeImageItem.ImageListProvider() {
            @Override
            public List<ImgEntity> getImages() {
                return nodesEntity.getChildren();
            }
        };
    }

    private void initThemeView(NodesEntity nodesEntity) {
        // LiveData or a delayed callback can arrive after destruction; the guard skips the view
        // work then.
        if (mBinding == null || isDestroyed()) {
            return;
        }
        mMedalIcon = nodesEntity.getUi_data().medal;
        // The decoration gets its jigsaw flag from the pack before any rows are added.
        mDecoration.setJigsaw(nodesEntity.getLogic_data().isJigsaw);
        mBinding.tvThemeTitle.setText(nodesEntity.getUi_data().title);
        mBinding.tvThemeContent.setText(nodesEntity.getUi_data().desc);
        if (!TextUtils.isEmpty(nodesEntity.getUi_data().cover)) {
            // The cover is not stored in the disk cache. Both success and failure stop the loading
            // pulse, and an empty cover URL shows the fail image at once.
            Glide.with(this)
                    .load(nodesEntity.getUi_data().cover)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_img_fail)
                    .into(new DrawableImageViewTarget(mBinding.imgvTheme) {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (mBinding != null) {
                                stopLoadingAnimation();
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (mBinding != null) {
                                mBinding.imgvTheme.setImageDrawable(resource);
                                stopLoadingAnimation();
                            }
                        }
                    });
        } else {
            mBinding.imgvTheme.setImageResource(R.drawable.ic_img_fail);
            stopLoadingAnimation();
        }

        // false: the medal shows in colour only if MedalManager already holds it.
        updateMedalView(false);

    }

    private void updateMedalView(boolean isCompleteAll) {
        // Completion counts both come from logic_data. Example: 12 of 12 finished grants the
        // stored medal if it is missing; 0 of 0 grants nothing, because the total must be above
        // zero.
        NodesEntity<ImgEntity> value = mViewModel.mNodesListLiveData.getValue();
        MedalEntity entity = MedalManager.INSTANCE.getMedal(mThemeId);
        boolean isFinish = value.getLogic_data().completedPicCount == value.getLogic_data().contain_paint_count;
        if (isFinish && value.getLogic_data().contain_paint_count > 0) {
            if (entity == null) {
                //说明以前已经完成，那么就只要拥有。
                MedalManager.INSTANCE.addNewMedal(mThemeId, mMedalIcon);
            }
        }
        // The icon is loaded as an ARGB_8888 bitmap, in colour once the medal is owned or
        // isCompleteAll is set, and grey otherwise.
        Glide.with(this)
                .applyDefaultRequestOptions(Rgb565Utils.argb8888Options())
                .asBitmap()
                .load(mMedalIcon)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The medal layout is made visible only here, after the icon bitmap is
                        // ready.
                        mBinding.medalLayout.setVisibility(View.VISIBLE);
                        if (MedalManager.INSTANCE.getMedal(mThemeId) != null || isCompleteAll) {
                            mBinding.medalView.setImageBitmap(resource);
                        } else {
                            mBinding.medalView.setImageBitmap(BitmapGrayscaler.toGrayscale(resource));
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        // The progress text is refreshed after every medal update.
        updateProgress();
    }

    /**
     * calculatePackProgress updates the node in place on an io thread. The main thread then writes
     * "completed / total"; for example 5 and 20 are passed as the strings "5" and "20" to the
     * format resource.
     */
    private void updateProgress() {
        if (mViewModel == null
                || mViewModel.mNodesListLiveData == null
                || mViewModel.mNodesListLiveData.getValue() == null) {
            return;
        }
        Observable.just(mViewModel.mNodesListLiveData.getValue()).map(new Function<NodesEntity<ImgEntity>, NodesEntity>() {
            @Override
            public NodesEntity apply(NodesEntity<ImgEntity> themeEntity) throws Exception {
                InspirationPreloadHelper.calculatePackProgress(themeEntity);
                return themeEntity;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverNoDataCheck<NodesEntity>() {
            @Override
            public void onNext(NodesEntity themeEntity) {
                super.onNext(themeEntity);
                if (themeEntity != null) {
                    mBinding.packProgress.setText(getString(R.string.cover_item_complete_count, String.valueOf(themeEntity.getLogic_data().completedPicCount), String.valueOf(themeEntity.getLogic_data().contain_paint_count)));
                }
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the 3 s exposure loop while the activity is not visible; onResume starts it again.
        cancelTrigger();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTrigger();
        // Each resume logs a new paintHint placement show under its own id.
        String showId = AdManager.newShowId();
        this.mAdShowId = showId;
        AdManager.logPlacementShow(showId, "paintHint", "pic");
        // The 500 ms delay runs the dialogs after the resume. The piece reward dialog is tried
        // first, then queued achievements. The remove-ad dialog is shown only when no achievement
        // dialog appeared; otherwise its pending state is reset.
        MainThreadHandler.postOnMainThreadDelayed(() -> {
            if (isFinishing() || isDestroyed()) return;
            PieceRewardDialog.showIfRewarded(this);
            boolean used = showAchievementDialog();
            if (!used) {
                RemoveAdDialog.showIfPending(this);
            } else {
                RemoveAdDialog.resetPending();
            }
        }, 500);
        // Marks the theme as read, passing 0 as the second argument.
        RecentlyManager.markRead(mThemeId, 0);
    }

    /**
     * Launches with a raw id; open does the same from a ThemeListEntry but returns early on a null
     * context.
     */
    public static void start(Context context, String themeId) {
        Intent intent = new Intent(context, ThemeImageListActivity.class);
        intent.putExtra(KEY_THEME_ID, themeId);
        context.startActivity(intent);
    }

    public static void open(Context context, ThemeListEntry listEntry) {
        if (context == null) return;
        Intent intent = new Intent(context, ThemeImageListActivity.class);
        intent.putExtra(KEY_THEME_ID, listEntry.getId());
        context.startActivity(intent);
    }

    @Override
    public void handleItemClicked(ImgEntity imgEntity, String type, String from, String position) {
        if (!imgEntity.isFree() && !PurchaseManager2.isAdFree()) {
            imgEntity.adShowId = mAdShowId;
            AdManager.trackAdEvent("clk_video_pic", null, imgEntity.adShowId, "paintHint", "reward", "pic");
        }
        super.handleItemClicked(imgEntity, type, from, position, ThemeImageItem.imageListProvider.getImages());
        AnalyticsHelper.InspirationAnalytics.logPackPicClick(mThemeId);
        RecentlyManager.addRecently(mThemeId,
                mViewModel.mNodesListLiveData.getValue().getUi_data().cover,
                mViewModel.mNodesListLiveData.getValue().getLogic_data().contain_paint_count,
                "THEME_PACK"
        );
    }


    @Override
    public void onEvent(BaseEvent event) {
        // The base class handles the event first, and the adapter gets every event so rows can
        // react.
        super.onEvent(event);

        if (recycleAdapter != null) {
            recycleAdapter.onEvent(event);
        }

        // Only image change events need work here, and only once a non-empty pack is loaded.
        if (event instanceof ColorImageChangeEvent) {
            //资源变化事件
            if (mViewModel == null || mViewModel.mNodesListLiveData == null || mViewModel.mNodesListLiveData.getValue() == null) {
                return;
            }
            if (mViewModel.mNodesListLiveData.getValue().getChildren() == null
                    || mViewModel.mNodesListLiveData.getValue().getChildren().isEmpty()) {
                return;
            }

            ColorImageChangeEvent colorImageChangeEvent = (ColorImageChangeEvent) event;
            int finishChildrenCount = 0;
            // Refreshes the edit state of the changed image and counts complete images across all
            // rows.
            for (ThemeImageItem itemData : mItemList) {
                ImgEntity imgEntity = itemData.getEntity();
                if (imgEntity.getId().equals(colorImageChangeEvent.imageId)) {
                    ImgEntityUtils.refreshEditState(imgEntity);
                }
                if (imgEntity.isComplete) {
                    finishChildrenCount++;
                }
            }
            mViewModel.mNodesListLiveData.getValue().getLogic_data().completedPicCount = finishChildrenCount;
            // For jigsaws every child gets its index, the total, and whether all are done.
            // Example: with 9 children and 9 complete, each gets isJiasawComplete true and
            // jigsawTotals 9.
            if (mViewModel.mNodesListLiveData.getValue().getLogic_data().isJigsaw) {
                for (int i = 0; i < mViewModel.mNodesListLiveData.getValue().getChildren().size(); i++) {
                    ImgEntity imgEntity = mViewModel.mNodesListLiveData.getValue().getChildren().get(i);
                    imgEntity.isJiasawComplete = finishChildrenCount >= mViewModel.mNodesListLiveData.getValue().getChildren().size();
                    imgEntity.jigsawPosition = i;
                    imgEntity.jigsawTotals = mViewModel.mNodesListLiveData.getValue().getChildren().size();
                }
            }
            // The count is compared with the main node's children. Reaching it grants the medal,
            // shows it in colour and opens the share view; otherwise only the progress text is
            // refreshed.
            if (finishChildrenCount >= mViewModel.mNodesListLiveData.getValue().getChildren().size()) {
                MedalManager.INSTANCE.addNewMedal(mThemeId, mMedalIcon);
                updateMedalView(true);
                ShareHelper.showMedal(this, mViewModel.mNodesListLiveData.getValue());
            } else {
                updateProgress();
            }
            notifyDataSetChanged();
        }
    }

    @MainThread
    @Subscribe
    public void onAchievementDialog(CongratsDialogEvent event) {
        if (mAchievementItem == null) {
            mAchievementItem = new LinkedHashSet<>();
        }
        mAchievementItem.add(event.item);
    }

    /**
     * Returns true when at least one dialog opened. Items already shown are skipped, and items of
     * parent "4" below level 5 open without loading and non-interactive. The queue is cleared
     * either way.
     */
    private boolean showAchievementDialog() {
        if (CollectionUtil.isEmpty(mAchievementItem)) {
            return false;
        }
        boolean shown = false;
        for (AchievementItemEntity item : mAchievementItem) {
            if (!AchievementFinishedDialog.wasShown(item)) {
                AchievementFinishedDialog dialog = new AchievementFinishedDialog(this, item, false);
                if (item.getParentId().equals("4") && item.getLevel() < 5) {
                    dialog.setShowLoading(false);
                    dialog.setInteractive(false);
                }
                dialog.show();
                shown = true;
            }
        }
        mAchievementItem.clear();
        return shown;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initView and initRecycleView dereference mViewModel, so it is created ahead of
        // super.onCreate.
        mViewModel = new ViewModelProvider(this).get(NodesViewModel.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Clears the adapter and stops the pulse, so the infinite animator does not outlive the
        // activity.
        super.onDestroy();
        if (recycleAdapter != null) {
            recycleAdapter.doClear();
        }
        stopLoadingAnimation();
    }

    private void startLoadingAnimation() {
        // Alpha pulses 1.0 to 0.5 and back over 1500 ms, repeating until stopLoadingAnimation; the
        // update listener returns early if the binding is gone.
        if (mBinding != null && mBinding.imgvThemeLoading != null) {
            mBinding.imgvThemeLoading.setVisibility(View.VISIBLE);
            mLoadingAnimation = ValueAnimator.ofFloat(1.0f, 0.5f, 1.0f);
            mLoadingAnimation.setDuration(1500);
            mLoadingAnimation.setInterpolator(new LinearInterpolator());
            mLoadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
            mLoadingAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    if (mBinding == null || mBinding.imgvThemeLoading == null) {
                        return;
                    }
                    float value = (float) animation.getAnimatedValue();
                    mBinding.imgvThemeLoading.setAlpha(value);
                }
            });
            mLoadingAnimation.start();
        }
    }

    private void stopLoadingAnimation() {
        // Can run several times (cover callbacks, onDestroy): cancelling a stopped animator does
        // nothing, and the view is hidden again.
        if (mLoadingAnimation != null) {
            mLoadingAnimation.cancel();
        }
        if (mBinding != null && mBinding.imgvThemeLoading != null) {
            mBinding.imgvThemeLoading.setVisibility(View.GONE);
        }
    }
}
