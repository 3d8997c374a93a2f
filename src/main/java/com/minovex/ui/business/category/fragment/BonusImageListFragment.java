/*
 * Shows a two-column grid of bonus coloring images for one category. The images come from local
 * storage, and pending bonus ids are fetched one at a time. getInitData rebuilds itemList from the
 * repository, then reads the first pending id from BonusIdStore into nextBonusId and calls
 * autoRefreshData when one exists. refreshListData, the pull-to-refresh handler, fetches the page
 * for nextBonusId and inserts it under the header. onEvent reacts to bus events by reloading,
 * filtering or requesting data. Exposure tracking of fully visible images runs when scrolling
 * stops, once after each load, and from a three-second repeating runnable gated by
 * hasThumbLoadSuccessEvent.
 */
package com.minovex.ui.business.category.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiManager;
import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.base.BaseEvent;
import com.minovex.base.ListItem;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseRecycleFragment;
import com.minovex.common.base.ItemType;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.network.api.bean.ColorImages;
import com.minovex.imageevent.widget.FindCompletelyVisibleScrollListener;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.NetworkUtils;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.business.award.event.RefreshEntranceRedPointEvent;
import com.minovex.ui.business.category.ColorImageDecoration;
import com.minovex.ui.business.category.event.AccountSyncCompleteEvent;
import com.minovex.ui.business.category.event.CategorySelectEvent;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.category.event.ColorTabChangeEvent;
import com.minovex.ui.business.category.event.GetBonusPictureEvent;
import com.minovex.ui.business.category.event.HideCompleteColorImage;
import com.minovex.ui.business.category.event.ImageLoadSuccessEvent;
import com.minovex.ui.business.category.event.ThumbLoadSuccessEvent;
import com.minovex.ui.business.category.item.ColorImageItem;
import com.minovex.ui.business.category.item.GetBonusImageItem;
import com.minovex.ui.business.category.widget.FixedForAppBarLayoutManager;
import com.minovex.ui.fragment.MainFragment;

import achievement2.AppDatabaseHolder;
import achievement2.ImageListRepository;

import app.award.BonusIdStore;
import app.files.ImgCacheManager;
import app.imageevent.ImageEventManager;

import gif.download.DownloadRequest;
import gif.download.GifDownloader;
import gif.download.NoOpProgressListener;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.Iterator;
import java.util.List;

import toast.ToastUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 奖励图列表
 */
public class BonusImageListFragment extends BaseRecycleFragment {

    /**
     * Bundle key under which getInstance stores the CategoryEntity and onCreate reads it back.
     */
    public static final String CATEGORY_ENTITY = "category_entity";

    /**
     * Set from the arguments in onCreate; its server name selects the stored images and is
     * compared with MainFragment.getCategory() to tell whether this page is the selected one.
     */
    private CategoryEntity categoryEntity;

    /**
     * Created in initListData; getInitData and refreshListData both go through it, so initListData
     * must have run before either.
     */
    private ImageListRepository repository;

    /**
     * Both stay null until their ViewStub is inflated, which is why every use checks for null
     * first.
     */
    private View linel_error;
    private View linel_empty;

    private ViewStub vs_net_error;
    private ViewStub vs_empty;
    /**
     * Scroll distance in pixels after which isCanShrink becomes true.
     */
    private int effectDistance;

    /**
     * Created at the end of onViewCreated; the scroll listener, triggerRunnable and the post-load
     * callback all call it, so they depend on onViewCreated having run.
     */
    private FindCompletelyVisibleScrollListener findCompletelyVisibleScrollListener;

    /***
     * 有缩略图加载成功时置位，只有发生了这个改变才需要触发可见项捕获逻辑
     */
    private boolean hasThumbLoadSuccessEvent;
    //下一个要请求的奖励图ID
    private String nextBonusId;

    /**
     * Puts the category into the fragment arguments, which Android keeps when the fragment is
     * recreated.
     */
    public static BonusImageListFragment getInstance(CategoryEntity entity) {
        BonusImageListFragment fragment = new BonusImageListFragment();
        Bundle args = new Bundle();
        args.putParcelable(CATEGORY_ENTITY, entity);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryEntity = getArguments().getParcelable(CATEGORY_ENTITY);
        }
        effectDistance = getResources().getDimensionPixelSize(R.dimen.s24);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_color_image_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vs_net_error = view.findViewById(R.id.vs_net_error);
        vs_empty = view.findViewById(R.id.vs_empty);
        final FixedForAppBarLayoutManager manager = new FixedForAppBarLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }
        };
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position past the end of itemList gets both columns instead of indexing out of
                // range.
                if (position >= itemList.size()) {
                    return 2;
                }
                ListItem item = itemList.get(position);
                int type = item.getItemType();
                // Only the two full-span types fill both columns; every other type, BONUS_HEADER
                // included, takes one column.
                return (type == ItemType.FULL_SPAN_TITLE || type == ItemType.FULL_SPAN_BANNER) ? 2 : 1;
            }
        });
        // Load-more is switched off, so the list only changes through reloads, refreshes and
        // events.
        mSRefreshLayout.setEnableAutoLoadMore(false);
        mSRefreshLayout.setEnableLoadMore(false);
        rv_RecycleList.setLayoutManager(manager);
        rv_RecycleList.setItemAnimator(new DefaultItemAnimator());
        rv_RecycleList.addItemDecoration(new ColorImageDecoration());
        rv_RecycleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrolledDistance;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks for fully visible items only once scrolling has stopped, not on every
                // scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Running sum of dy, so scrolling back up lowers it. For example, with
                // effectDistance at 72 px, two scrolls of 40 px give 80 and set the flag, which
                // then stays true.
                scrolledDistance += dy;
                if (!isCanShrink && scrolledDistance > effectDistance) {
                    isCanShrink = true;
                }
            }
        });

        findCompletelyVisibleScrollListener = new FindCompletelyVisibleScrollListener(rv_RecycleList) {
            @Override
            public void onFoundCompletelyVisibleView(View view, int pos) {
                // 不是当前分类 则不触发
                if (!MainFragment.getCategory().equals(categoryEntity.getServerName())) {
                    return;
                }
                // Skips positions that no longer exist in itemList after it was rebuilt or
                // filtered.
                if (itemList.size() == 0 || pos >= itemList.size()) {
                    return;
                }
                ListItem listItem = itemList.get(pos);
                if (!(listItem instanceof ColorImageItem)) {
                    return;
                }
                ImgEntity imgEntity = ((ColorImageItem) listItem).getData();
                // Images whose id ImgCacheManager reports as pending are not tracked.
                if (ImgCacheManager.isPendingId(imgEntity.getId())) {
                    return;
                }
                // Records the exposure under the "home_bonus_pic" source with the image id,
                // passing this listener along.
                ImageEventManager.getInstance().trackVisibleExposure(view, pos, "home_bonus_pic", imgEntity.getId(),  this);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancels before posting so that only one copy of the repeating runnable is queued when
        // the selected category resumes.
        if (triggerRunnable != null && MainFragment.getCategory().equals(categoryEntity.getServerName())) {
            MainThreadHandler.cancelTask(triggerRunnable);
            MainThreadHandler.postOnMainThread(triggerRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the loop while the fragment is stopped; onResume or a CategorySelectEvent starts
        // it again.
        if (triggerRunnable != null) {
            MainThreadHandler.cancelTask(triggerRunnable);
        }
    }

    /****
     * main tab 可见时才触发 可见图曝光逻辑
     * 延迟捕获当前可见项，不用每个回调都触发捕获可见项
     */
    private Runnable triggerRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks only while the main tab is shown and a thumbnail of this category has loaded
            // since the last check. Clearing the flag afterwards makes the next check wait for
            // another load.
            boolean isMainTab = MainActivity.getCurrentTab() == MainActivity.TAB_MAIN;
            if (hasThumbLoadSuccessEvent && isMainTab) {
                findCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
                hasThumbLoadSuccessEvent = false;
            }
            // Reposts itself every 3000 ms whether or not it checked, so it runs until cancelled.
            MainThreadHandler.postOnMainThreadDelayed(this, 3 * 1000);
        }
    };

    @Override
    public void initListData() {
        // Builds the repository from the image DAO of the shared database and the paint API.
        repository = new ImageListRepository(AppDatabaseHolder.getInstance().getDatabase().getImgDao(), ApiManager.getPaintApi());
    }

    /**
     * Without a pending id, this reloads local images and ends the refresh at once. Otherwise it
     * fetches the first page for nextBonusId and puts those images right after the header.
     */
    @Override
    public void refreshListData() {
        if (linel_error != null) {
            linel_error.setVisibility(View.GONE);
        }
        if (linel_empty != null) {
            linel_empty.setVisibility(View.GONE);
        }
        // 本地记录的没有待确认的奖励ID, 直接本地作品刷新
        if (TextUtils.isEmpty(nextBonusId)) {
            getInitData();
            finishRefresh();
            return;
        }
        // 下拉时，重新获取一页
        repository.getFirstPageColorImages(nextBonusId).subscribe(new ObserverNoDataCheck<CommonResponse<ColorImages>>() {

            @Override
            public void onNext(CommonResponse<ColorImages> response) {
                super.onNext(response);
                // A null or empty page counts as a failure. The pending id is dropped from
                // BonusIdStore, and nextBonusId is cleared.
                if (response == null || response.getData() == null || CollectionUtil.isEmpty(response.getData().paintList)) {
                    onBonusRequestFail(nextBonusId);
                    nextBonusId = "";
                    return;
                }
                // Consumes the id so that the next pull-to-refresh reloads local data unless a new
                // id arrives.
                nextBonusId = "";
                List<ImgEntity> imgEntities = response.getData().paintList;
                // 列表为空时添加头部
                if (itemList.size() == 0) {
                    itemList.add(0, new GetBonusImageItem(null, ItemType.BONUS_HEADER));
                }
                //列表搞个头
                if (itemList.size() > 0 && !(itemList.get(0) instanceof GetBonusImageItem)) {
                    itemList.add(0, new GetBonusImageItem(null, ItemType.BONUS_HEADER));
                }
                // Walking the page backwards while always inserting at index 1 keeps server order.
                // For images A, B, C, C goes in first, then B before it, then A, giving header, A,
                // B, C, then the older items.
                for (int i = imgEntities.size() - 1; i >= 0; --i) {
                    itemList.add(1, new ColorImageItem(imgEntities.get(i), ItemType.COLOR_IMAGE));
                }
                notifyDataSetChanged();
                loadGifIfCan(imgEntities);
                showOrHideEmpty();
                AnalyticsHub.logEventWithDefaultValue("scr_bonus_load", "success");
                EventBus.getDefault().post(new RefreshEntranceRedPointEvent());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Removes the failed id from BonusIdStore and shows a toast; both refresh
                // indicators are then closed.
                onBonusRequestFail(nextBonusId);
                AnalyticsHub.logEventWithDefaultValue("scr_bonus_load", "fail");
                finishRefresh();
                finishLoadMore();
            }

            // Both indicators also close here, so they end after a successful page too.
            @Override
            public void onComplete() {
                super.onComplete();
                finishRefresh();
                finishLoadMore();
            }
        });
    }

    @Override
    public void loadMoreListData() {

    }

    /**
     * Rebuilds itemList from this category's stored bonus images: one header plus one item per
     * image. It then requests gif thumbnails, picks the next pending bonus id and looks for
     * visible items a second later.
     */
    private void getInitData() {
        if (linel_error != null) {
            linel_error.setVisibility(View.GONE);
        }
        if (linel_empty != null) {
            linel_empty.setVisibility(View.GONE);
        }
        repository.getBonusImages(categoryEntity.getServerName()).subscribe(new ObserverNoDataCheck<List<ImgEntity>>() {
            @Override
            public void onNext(List<ImgEntity> img) {
                super.onNext(img);
                // Clearing first keeps repeated reloads from duplicating items.
                itemList.clear();
                if (!CollectionUtil.isEmpty(img)) {
                    //header
                    itemList.add(new GetBonusImageItem(null, ItemType.BONUS_HEADER));
                    for (ImgEntity imgEntity : img) {
                        itemList.add(new ColorImageItem(imgEntity, ItemType.COLOR_IMAGE));
                    }
                }
                //列表无任何数据，添加搞个头
                if (itemList.size() == 0 && (BonusIdStore.getInstance().isEmpty() || BonusIdStore.getInstance().hasClaimed())) {
                    itemList.add(new GetBonusImageItem(null, ItemType.BONUS_HEADER));
                }

                notifyDataSetChanged();
                loadGifIfCan(img);
                // 重新加载数据库数据后，确定下一个待请求的奖励ID，有则自动刷新
                nextBonusId = BonusIdStore.getInstance().getFirstPending();
                if (!TextUtils.isEmpty(nextBonusId)) {
                    autoRefreshData();
                }
                // One second after binding, fully visible items are looked up once; later
                // thumbnail loads are handled by triggerRunnable.
                MainThreadHandler.postOnMainThreadDelayed(() -> {
                    //加载数据以后
                   triggerFindVisible();
                }, 1000);
            }

            private void triggerFindVisible() {
                findCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
            }
        });
    }

    //可以加载（缩略图）请求动图
    private void loadGifIfCan(List<ImgEntity> img) {
        // Only images with a gif thumbnail are downloaded. Each finished download rebinds the
        // whole list through gifDownloadListener.
        for (ImgEntity imgEntity : img) {
            if (imgEntity.getGifThumbnail() == null) {
                continue;
            }
            GifDownloader.getInstance().downloadAsync(new DownloadRequest(imgEntity.getGifThumbnail(), imgEntity.getId()), gifDownloadListener);
        }
    }

    /**
     * Shared by every gif download, so n downloads cause n full rebinds of the grid.
     */
    private NoOpProgressListener gifDownloadListener = new NoOpProgressListener() {
        @Override
        public void onComplete() {
            notifyDataSetChanged();
        }
    };

    /**
     * Latches true once the scrolled distance passes effectDistance.
     */
    private boolean isCanShrink = false;//是否可以缩回，滑动超过效果距离后置为true

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof ColorTabChangeEvent) {
            //切换回来颜色tab更新一下
            if (MainActivity.getCurrentTab() == MainActivity.TAB_MAIN
                    && CollectionUtil.isEmpty(itemList)
                    && MainFragment.getCategory().equals(categoryEntity.getServerName())) {
                getInitData();
            }
        } else if (event instanceof CategorySelectEvent) {
            //切换category 更新一下
            boolean isCurrent = MainFragment.getCategory().equals(categoryEntity.getServerName());
            // Selecting this category loads it only if it has no items yet.
            if (CollectionUtil.isEmpty(itemList) && isCurrent) {
                getInitData();
            }
            if (triggerRunnable == null) {
                return;
            }
            //切换到当前Category 开始监听 card 是否可见
            if (isCurrent) {
                MainThreadHandler.postOnMainThread(triggerRunnable);
            } else {
                //切换离开当前category 结束监听 card 是否可见
                MainThreadHandler.cancelTask(triggerRunnable);
            }
        } else if (event instanceof HideCompleteColorImage) {
            boolean hide = ((HideCompleteColorImage) event).isHide;
            // Hiding removes completed items in place. Showing them again needs a full reload,
            // because removed items are gone from itemList.
            if (hide) {
                hideColoredImage();
            } else {
                getInitData();
            }
        } else if (event instanceof ColorImageChangeEvent) {
            // After an image change, completed images are filtered again only when the
            // "key_is_hide_complete_image" setting is on; it defaults to false.
            if (MmkvStore.getBoolean("key_is_hide_complete_image", false)) {
                hideColoredImage();
            }
        } else if (event instanceof GetBonusPictureEvent) {
            // With a bonus id or existing items, this reloads and refreshes; with neither, it just
            // appends a lone header.
            nextBonusId = ((GetBonusPictureEvent) event).bonusId;
            if (!TextUtils.isEmpty(nextBonusId) || itemList.size() != 0) {
                // 有奖励ID或列表非空：刷新本地作品并刷新奖励数据
                getInitData();
                autoRefreshData();
            } else {
                // 无奖励ID且列表为空：直接本地添加头部并刷新
                itemList.add(new GetBonusImageItem(null, ItemType.BONUS_HEADER));
                notifyDataSetChanged();
            }

        } else if (event instanceof AccountSyncCompleteEvent) { //账号同步
            autoRefreshData();
        } else if (event instanceof ImageLoadSuccessEvent) {
            ImageLoadSuccessEvent loadSuccessEvent = (ImageLoadSuccessEvent) event;
            // An ImageLoadSuccessEvent without a category is ignored; ThumbLoadSuccessEvent
            // categories are filtered in onThumbLoad.
            if (!TextUtils.isEmpty(loadSuccessEvent.getCategory())) {
                onThumbLoad(loadSuccessEvent.getCategory());
            }
        } else if (event instanceof ThumbLoadSuccessEvent) {
            onThumbLoad(((ThumbLoadSuccessEvent) event).category);
        }
    }

    /**
     * Calling equals on this page's own server name means a null category simply fails the match.
     * A match sets the flag that lets the next triggerRunnable run check visibility.
     */
    private void onThumbLoad(String category) {
        if (!categoryEntity.getServerName().equals(category)) {
            return;
        }
        hasThumbLoadSuccessEvent = true;
    }

    /**
     * Removes every ColorImageItem whose image is complete, through the iterator so removal during
     * the walk is allowed; headers stay. For example, header, done, not done becomes header, not
     * done. It rebinds only when something was removed, then updates the empty view.
     */
    private void hideColoredImage() {
        if (itemList.size() <= 0) {
            return;
        }
        boolean hasChange = false;
        Iterator<ListItem> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            ListItem listItem = iterator.next();
            if (listItem instanceof ColorImageItem) {
                ImgEntity imgEntity = ((ColorImageItem) listItem).getData();
                if (imgEntity.isComplete) {
                    iterator.remove();
                    hasChange = true;
                }
            }
        }
        if (hasChange) {
            notifyDataSetChanged();
        }
        showOrHideEmpty();
    }

    // 奖励图请求失败
    private void onBonusRequestFail(String bonusId) {
        BonusIdStore.getInstance().removeId(bonusId);
        boolean isConnected = NetworkUtils.isNetworkAvailable(getActivity());
        if (!isConnected) {
            ToastUtils.showLongToast(R.string.pbn_network_error_try_again);
        } else {
            ToastUtils.showLongToast(R.string.bonus_link_error_tips);
        }
    }

    /**
     * Inflates and sets up the error stub on first use, with the spinner hidden and a retry button
     * that calls autoRefreshData; later calls only make it visible.
     */
    private void showErrorView() {
        if (linel_error == null) {
            linel_error = vs_net_error.inflate();
            final LottieAnimationView progressBar = linel_error.findViewById(R.id.loadingProgressBar);
            progressBar.setVisibility(View.GONE);
            ImageView img_error = linel_error.findViewById(R.id.img_error);
            img_error.setVisibility(View.VISIBLE);
            TextView txtv_loading = linel_error.findViewById(R.id.txtv_loading);
            View txtv_refresh = linel_error.findViewById(R.id.txtv_refresh);
            progressBar.pauseAnimation();
            txtv_loading.setText(R.string.pbn_err_msg_network_title);
            txtv_refresh.setVisibility(View.VISIBLE);
            txtv_refresh.setOnClickListener(v -> {
                autoRefreshData();
            });
        }
        linel_error.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the error view and shows the empty view, inflating its stub once, only when itemList
     * is empty; a list holding just a header counts as non-empty.
     */
    private void showOrHideEmpty() {
        if (linel_error != null) {
            linel_error.setVisibility(View.GONE);
        }
        final boolean isEmpty = CollectionUtil.isEmpty(itemList);
        if (isEmpty) {
            if (linel_empty == null) {
                linel_empty = vs_empty.inflate();
            }
            linel_empty.setVisibility(View.VISIBLE);
        } else {
            if (linel_empty != null) {
                linel_empty.setVisibility(View.GONE);
            }
        }
    }

}
