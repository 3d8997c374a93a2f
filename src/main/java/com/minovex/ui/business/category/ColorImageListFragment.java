/*
 * Shows one category's images as a paged grid and reports which images the user actually sees. On
 * first display it asks ImageListRepository.getCategoryImages for the category; a non-empty answer
 * is shown at once and then replaced by a network first page from refreshListData. Scrolling near
 * the end calls loadMoreListData for further pages. Every batch goes through dealData, which
 * builds list items, adds banners or the end marker, and notifies the inherited adapter. The flag
 * isLoadingData keeps scroll loads from overlapping, and bus events switch banners, hide finished
 * images or force a refresh.
 */
package com.minovex.ui.business.category;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.base.BaseEvent;
import com.minovex.base.ListItem;
import com.minovex.common.analyze.UserReportManager;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.base.BaseRecycleFragment;
import com.minovex.common.base.ItemType;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.network.api.bean.ColorImages;
import com.minovex.data.network.api.bean.InspirationRefer;
import com.minovex.imageevent.widget.FindCompletelyVisibleScrollListener;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.ScreenUtil;
import com.minovex.library.base.ThreadPools;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.category.event.AccountSyncCompleteEvent;
import com.minovex.ui.business.category.event.CategorySelectEvent;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.category.event.ColorTabChangeEvent;
import com.minovex.ui.business.category.event.HideCompleteColorImage;
import com.minovex.ui.business.category.event.ImageLoadSuccessEvent;
import com.minovex.ui.business.category.event.JigsawFillCompleteEvent;
import com.minovex.ui.business.category.event.NewImageAwardClickEvent;
import com.minovex.ui.business.category.event.NewImageCountDownEvent;
import com.minovex.ui.business.category.event.PrayerBannerEvent;
import com.minovex.ui.business.category.event.RefreshColorImageEvent;
import com.minovex.ui.business.category.event.ThumbLoadSuccessEvent;
import com.minovex.ui.business.category.item.ColorImageBottomItem;
import com.minovex.ui.business.category.item.ColorImageItem;
import com.minovex.ui.business.category.item.ColorImageTopItem;
import com.minovex.ui.business.category.item.InspirationReferItem;
import com.minovex.ui.business.category.item.PrayerTopItem;
import com.minovex.ui.business.category.widget.FixedForAppBarLayoutManager;
import com.minovex.ui.business.daily.event.GivePicEvent;
import com.minovex.ui.business.story.item.LoadingMoreItem;
import com.minovex.ui.fragment.MainFragment;
import com.minovex.ui.widget.dialog.PrayerDialog;

import app.award.AwardManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import achievement2.PaintDataHelper;
import achievement2.ImageListRepository;

import app.files.ImgCacheManager;

import app.network.ApiManager;
import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;

import app.imageevent.ImageEventManager;

import gif.download.GifDownloader;
import gif.download.NoOpProgressListener;

import toast.NetworkErrorToast;
import toast.ToastUtils;

import achievement2.AppDatabaseHolder;

/**
 * Grid fragment for a single category. It depends on the base-class members itemList,
 * recycleAdapter, rv_RecycleList, mSRefreshLayout and vs_net_error. Create it through getInstance,
 * because most methods read categoryEntity.getServerName() without checking for null.
 */
@SuppressWarnings("unchecked")
public class ColorImageListFragment extends BaseRecycleFragment {
    private CategoryEntity categoryEntity;
    /**
     * isLoadingData is set when a fetch starts and cleared by its onComplete or onError callback;
     * loadMoreListData and the scroll listener return early while it is set. isNoMore becomes true
     * once repository.offset reaches the total reported by the server, and then scrolling stops
     * requesting pages.
     */
    private boolean isLoadingData, isNoMore;
    public static final String CATEGORY_ENTITY = "category_entity";
    /**
     * Both views start null and are inflated from their stubs the first time they are needed, so
     * every caller checks for null before hiding them.
     */
    private View linel_empty;
    private View linel_error;
    private ViewStub vs_empty;
    private ImageListRepository repository;
    private boolean isTableDevices;
    private ColorImageDecoration mDecoration;
    private FindCompletelyVisibleScrollListener findCompletelyVisibleScrollListener;

    /**
     * onThumbLoad sets this flag and triggerRunnable clears it. While it is true, further
     * thumbnail events schedule nothing, so a burst of loads leads to a single delayed visibility
     * check.
     */
    private boolean hasThumbLoadSuccessEvent;

    // 显示广告的id
    private String mAdShowId;

    /**
     * Stores the category in the fragment arguments so onCreate can read it back, including when
     * the system recreates the fragment from its arguments.
     */
    public static ColorImageListFragment getInstance(CategoryEntity categoryEntity) {
        ColorImageListFragment colorImageListFragment = new ColorImageListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CATEGORY_ENTITY, categoryEntity);
        colorImageListFragment.setArguments(bundle);
        return colorImageListFragment;
    }

    /**
     * Static, so every instance shares it. gotoLastJigsawImage in the jigsaw category reads it and
     * clears it after one scroll attempt.
     */
    public static String lastJigsawImageId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryEntity = bundle.getParcelable(CATEGORY_ENTITY);
        }
        // Picks the preload threshold in onViewCreated: six items on large screens, four
        // otherwise.
        isTableDevices = ScreenUtil.isLargeScreen(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_color_image_list, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vs_empty = view.findViewById(R.id.vs_empty);
        // Three columns on large screens and two otherwise. fullSpan is the number of cells an
        // item must claim to fill a whole row.
        int spanCount = ScreenUtil.isLargeScreen(getContext()) ? 3 : 2;
        final int fullSpan = spanCount;
        FixedForAppBarLayoutManager layoutManager = new FixedForAppBarLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position beyond itemList gets a full row instead of reading past the end of
                // the list.
                if (position >= itemList.size()) {
                    return fullSpan;
                }
                int viewType = itemList.get(position).getItemType();
                // Banners, the loading spinner and the bottom marker each take a whole row. Images
                // and the inspiration item take one cell, so a phone shows two images per row.
                if (viewType == ItemType.COLOR_IMAGE_BOTTOM
                        || viewType == ItemType.LOADING_MORE
                        || viewType == ItemType.COLOR_IMAGE_TOP
                        || viewType == ItemType.PRAYER_TOP) {
                    return fullSpan;
                }
                return 1;
            }
        });

        // Paging is driven by the scroll listener below, so the refresh layout's own load-more is
        // switched off entirely.
        mSRefreshLayout.setEnableAutoLoadMore(false);
        mSRefreshLayout.setEnableLoadMore(false);
        mSRefreshLayout.setOnLoadMoreListener(null);
        rv_RecycleList.setLayoutManager(layoutManager);
        rv_RecycleList.setItemAnimator(new DefaultItemAnimator());
        mDecoration = new ColorImageDecoration();
        rv_RecycleList.addItemDecoration(mDecoration);
        // Preload threshold in items. It works out to two grid rows on either device: 4 / 2
        // columns on a phone, 6 / 3 columns on a tablet.
        final int itemCount = isTableDevices ? 6 : 4;
        rv_RecycleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling comes to rest, the list is scanned again for fully visible items,
                // so exposure is reported for the rows the user stopped on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
                }
            }

            int preloadThreshold = itemCount;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll of at least 10 px in one callback can start a page load.
                // Upward scrolls and tiny movements return here.
                if (dy < 10) {
                    return;
                }
                if (isLoadingData) {
                    return;
                }
                if (layoutManager.getChildCount() <= 0) {
                    return;
                }
                int allItemCount = layoutManager.getItemCount();
                // If the adapter holds fewer items than are attached as children, the layout is
                // not settled, so nothing is decided.
                if (allItemCount < layoutManager.getChildCount()) {
                    return;
                }
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Phone example: with 30 items and the last visible position at 26, 26 >= 30 - 4
                // holds, so the next page is requested.
                if (lastVisibleItemPosition >= allItemCount - preloadThreshold) {
                    // At the end of the data nothing is fetched. The trending category reports
                    // reaching the bottom, and it does so on every qualifying scroll callback.
                    if (isNoMore) {
                        if ("trending".equals(categoryEntity.getServerName())) {
                            UserReportManager.getInstance().reportInstallScrollBottom();
                        }
                        return;
                    }
                    // Posting runs the load after the current scroll callback returns.
                    // loadMoreListData inserts adapter items, and RecyclerView does not accept
                    // adapter changes made during its own scroll callbacks.
                    rv_RecycleList.post(this::loadMore);
                }
            }

            private void loadMore() {
                loadMoreListData();
            }
        });

        // 检测可视view的回调
        findCompletelyVisibleScrollListener = new FindCompletelyVisibleScrollListener(rv_RecycleList) {
            @Override
            public void onFoundCompletelyVisibleView(View view, final int position) {
                // Exposure counts only for the category currently selected in MainFragment, so an
                // off-screen category fragment reports nothing.
                String category = MainFragment.getCategory();
                if (!category.equals(categoryEntity.getServerName())) {
                    return;
                }
                // The position comes from the layout, so it is checked against itemList before
                // indexing. Only image rows that allow tracking continue.
                if (itemList.size() == 0 || position >= itemList.size()) {
                    return;
                }
                ListItem item = itemList.get(position);
                if (!(item instanceof ColorImageItem)) {
                    return;
                }
                final ColorImageItem imageItem = (ColorImageItem) item;
                if (!imageItem.canTrackExposure()) {
                    return;
                }
                // Choosing the event and reporting it run on a pool thread. imageItem and view are
                // captured as finals and read there.
                ThreadPools.execute(new Runnable() {
                    @Override
                    public void run() {
                        ImgEntity imgEntity = imageItem.getData();
                        // Images whose id ImgCacheManager lists as pending are skipped entirely.
                        if (ImgCacheManager.isPendingId(imgEntity.getId())) {
                            return;
                        }
                        // Event name priority: install-day update first, then release update or
                        // renewed image, then test, then test2. If the name stays empty, no main
                        // event is reported.
                        String eventName = "";
                        // 打点
                        if (imgEntity.isInstallDayUpdate()) {
                            eventName = "home_level_pic";
                        } else if (imgEntity.isReleaseDataUpdate() || imgEntity.isAgainNew) {
                            eventName = "home_op_pic";
                        } else {
                            if (imgEntity.isTestUpdate()) {
                                eventName = "home_test_pic";
                            } else {
                                if (imgEntity.isTest2Update()) {
                                    eventName = "home_test2_pic";
                                }
                            }
                        }
                        // The feature flag overrides any name chosen above. For example, a feature
                        // image that is also a test update reports feature_pic.
                        if (imgEntity.isFeature) {
                            eventName = "feature_pic";
                        }

                        // 打点 renew_pic
                        if (imgEntity.isAgainNew) {
                            ImageEventManager.getInstance().trackVisibleExposure(view,
                                    position, "renew_pic", imgEntity.getId()
                                    , findCompletelyVisibleScrollListener);
                        }

                        if (!TextUtils.isEmpty(eventName)) {
                            boolean showEvent = ImageEventManager.getInstance().trackVisibleExposure(view, position,
                                    eventName, imgEntity.getId(), findCompletelyVisibleScrollListener);
                            // The image data is deleted through PaintDataHelper only when
                            // trackVisibleExposure returns true for the main event.
                            if (showEvent) {
                                PaintDataHelper.deleteImgData(imgEntity);
                            }
                        }
                    }

                });
            }
        };
    }

    /**
     * Delayed task shared by onResume, the tab and category events, and onThumbLoad. It scans for
     * visible items only if a thumbnail event arrived and the main tab is current. It always
     * clears the flag, so the next thumbnail event can schedule it again.
     */
    private Runnable triggerRunnable = new Runnable() {
        @Override
        public void run() {
            boolean needCheck = MainActivity.getCurrentTab() == MainActivity.TAB_MAIN;
            if (hasThumbLoadSuccessEvent && needCheck) {
                // 触发完全可见 view 的检测
                findCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
            }
            hasThumbLoadSuccessEvent = false;
        }
    };

    @Override
    public void initListData() {
        // The repository is created here. getInitData, refreshListData and loadMoreListData all
        // dereference it, so they must not run before initListData.
        repository = new ImageListRepository(AppDatabaseHolder.getInstance().getDatabase().getImgDao(), ApiManager.getPaintApi());
        getInitData();
    }

    private void getInitData() {
        // Raised before the repository call. On the non-empty path it is cleared by the callbacks
        // of the refreshListData call that follows.
        isLoadingData = true;
        if (linel_error != null) {
            linel_error.setVisibility(View.GONE);
        }
        if (linel_empty != null) {
            linel_empty.setVisibility(View.GONE);
        }
        // An empty result hands over to the base-class auto refresh. Otherwise the result is shown
        // immediately as a refreshing batch, then refreshListData fetches a first page that
        // replaces it.
        repository.getCategoryImages(categoryEntity.getServerName())
                .subscribe(new ObserverNoDataCheck<List<ImgEntity>>() {
                    @Override
                    public void onNext(List<ImgEntity> imgEntities) {
                        super.onNext(imgEntities);
                        if (CollectionUtil.isEmpty(imgEntities)) {
                            autoRefreshData();
                        } else {
                            dealData(imgEntities, false, true, null);
                            refreshListData();
                        }
                    }
                });
    }

    /**
     * Converts a batch of images into list items and appends them. With refresh it first clears
     * the list and adds the trending extras. With bottom it appends the end marker. An empty batch
     * with refresh returns without touching the list currently shown.
     */
    private void dealData(final List<ImgEntity> imgEntities, boolean bottom, boolean refresh, InspirationRefer referHolder) {
        if (CollectionUtil.isEmpty(imgEntities) && refresh) {
            return;
        }
        // 刷新时，清除列表
        if (refresh) {
            itemList.clear();
            // The whole adapter is reset after clearing, so the range insert below starts from an
            // empty list at position 0.
            notifyDataSetChanged();
        }
        List<ListItem> cacheColorImageItemList = new ArrayList<>();
        for (ImgEntity imgEntity : imgEntities) {
            // Each entity is stamped with the category it is shown in before its item is built.
            imgEntity.showInCategory = categoryEntity.getServerName();
            final ColorImageItem colorImageItem = new ColorImageItem(imgEntity, ItemType.COLOR_IMAGE);
            // Each item's supplier returns the batch it was built from, not the whole list, so
            // items from a later page see only their own page.
            colorImageItem.imageListSupplier = new ColorImageItem.ImageListSupplier() {
                @Override
                public List<ImgEntity> getImageList() {
                    return imgEntities;
                }
            };
            // The lambda reads mAdShowId when it is called, so items get the newest show id set by
            // adShowTiming, not the one current when they were built.
            colorImageItem.categoryAdShowIdSupplier = () -> {
                return mAdShowId;
            };
            cacheColorImageItemList.add(colorImageItem);
        }

        // 灵感流
        if ("trending".equals(categoryEntity.getServerName()) && refresh) {
            // referIndex is one-based. With referIndex 3 and ten images, the item goes in at
            // position 2. With only two images, 2 > 2 fails and the item is appended.
            if (referHolder != null && referHolder.id != null && referHolder.referIndex != 0
                    && referHolder.png != null && referHolder.url != null) {
                if (cacheColorImageItemList.size() > referHolder.referIndex - 1) {
                    cacheColorImageItemList.add(referHolder.referIndex - 1,
                            new InspirationReferItem(referHolder, ItemType.INSPIRATION_REFER));
                } else {
                    cacheColorImageItemList.add(new InspirationReferItem(referHolder, ItemType.INSPIRATION_REFER));
                }
            }
        }

        // On refresh the decoration's top-item flag is reset first. A trending list then gets at
        // most one top banner, and the prayer banner takes precedence over the award banner.
        if (refresh) {

            // 隐藏 PrayTop item
            mDecoration.setShowTopItem(false);

            // 祈请会
            if (PrayerDialog.shouldShowBanner() && "trending".equals(categoryEntity.getServerName())) {
                mDecoration.setShowTopItem(true);
                cacheColorImageItemList.add(0, new PrayerTopItem(null, ItemType.PRAYER_TOP));
            } else if (AwardManager.getInstance().shouldReportRelease() && "trending".equals(categoryEntity.getServerName())) {
                mDecoration.setShowTopItem(true);
                cacheColorImageItemList.add(0, new ColorImageTopItem(null, ItemType.COLOR_IMAGE_TOP));
            }
        }

        // bottom is the caller's isNoMore, so the end marker is added only with the last page.
        if (bottom) {
            cacheColorImageItemList.add(new ColorImageBottomItem(null, ItemType.COLOR_IMAGE_BOTTOM));
        }
        // Inserting from the old end keeps existing rows in place. After a refresh the list was
        // emptied, so this value is 0.
        int startItemInsert = itemList.size();
        itemList.addAll(cacheColorImageItemList);
        recycleAdapter.notifyItemRangeInserted(startItemInsert, cacheColorImageItemList.size());

        // 检查可见的 view
        MainThreadHandler.postOnMainThreadDelayed(() -> {
            findCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
        }, 1000);

        // Runs after every batch. The first call made with a non-empty jigsaw list consumes
        // lastJigsawImageId, whether or not the image is in that batch.
        gotoLastJigsawImage();
    }

    private void gotoLastJigsawImage() {
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        if ("jigsaw".equals(categoryEntity.getServerName())) {
            if (lastJigsawImageId != null) {

                for (int i = 0; i < itemList.size(); i++) {
                    ListItem listItem = itemList.get(i);
                    if (listItem instanceof ColorImageItem) {
                        ImgEntity imgEntity = (ImgEntity) listItem.getData();
                        if (imgEntity.getId().equals(lastJigsawImageId)) {

                            GridLayoutManager layoutManager = (GridLayoutManager) rv_RecycleList.getLayoutManager();
                            // Offset 0 aligns the matched image with the top edge of the list.
                            layoutManager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                }

                // Cleared even when no match was found, so a later batch will not scroll.
                lastJigsawImageId = null;
            }
        }
    }

    /**
     * Keeps at most one trailing spinner: if the last item is already a LoadingMoreItem, nothing
     * is added.
     */
    private void addLoadingMoreItem() {
        int itemCount = itemList.size();
        if (itemCount > 0 && itemList.get(itemCount - 1) instanceof LoadingMoreItem) {
            return;
        }
        itemList.add(new LoadingMoreItem(null, ItemType.LOADING_MORE));
        recycleAdapter.notifyItemInserted(itemCount);
    }

    /**
     * Removes the spinner only while it is the last item. If anything was appended after it, the
     * list is left unchanged.
     */
    private void removeLoadingMoreItem() {
        int itemCount = itemList.size();
        if (itemCount > 0 && itemList.get(itemCount - 1) instanceof LoadingMoreItem) {
            itemList.remove(itemCount - 1);
            recycleAdapter.notifyItemRemoved(itemCount - 1);
        }
    }

    @Override
    public void loadMoreListData() {
        if (isLoadingData) {
            return;
        }
        isLoadingData = true;
        // The spinner row appears before the request starts, and every response path removes it
        // again.
        addLoadingMoreItem();
        repository.getColorImages(categoryEntity.getServerName(), false)
                .subscribe(new ObserverNoDataCheck<CommonResponse<ColorImages>>() {
                    @Override
                    public void onNext(CommonResponse<ColorImages> response) {
                        super.onNext(response);
                        removeLoadingMoreItem();
                        if (response != null && response.getData() != null && response.getData().paintList != null) {
                            // Example: an offset of 60 with a total of 60 marks the end, so
                            // dealData below also appends the bottom marker.
                            isNoMore = repository.offset >= response.getData().getTotal();
                            List<ImgEntity> cacheImageList = response.getData().paintList;
                            InspirationRefer referHolder = response.getData().referHolder;

                            // Incoming images whose id already appears in the list are dropped.
                            // The inner scan also drops an image as soon as it reaches a
                            // ColorImageBottomItem, so once that marker is present every incoming
                            // image is removed. Any exception is printed, and the page continues
                            // with whatever remains.
                            try {
                                Iterator<ImgEntity> iterator = cacheImageList.iterator();
                                while (iterator.hasNext()) {
                                    ImgEntity next = iterator.next();
                                    for (ListItem listItem : itemList) {
                                        if (listItem instanceof ColorImageItem) {
                                            if (((ColorImageItem) listItem).getData().getId().equals(next.getId())) {
                                                iterator.remove();
                                                break;
                                            }
                                        } else if (listItem instanceof ColorImageBottomItem) {
                                            iterator.remove();
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // refresh is false here, so the batch is appended after the current
                            // items, and isNoMore decides the end marker.
                            dealData(cacheImageList, isNoMore, false, referHolder);
                            showOrHideEmpty();
                            loadGifIfCan(cacheImageList);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        finishRefresh();
                        finishLoadMore();
                        // The gate reopens only in onComplete or onError, after the batch has been
                        // added.
                        isLoadingData = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner goes and the gate reopens, so the next qualifying
                        // scroll retries. The items already shown stay and only a toast is
                        // displayed.
                        super.onError(e);
                        removeLoadingMoreItem();
                        isLoadingData = false;
                        ToastUtils.showLongToast(R.string.pbn_network_error_try_again);
                    }
                });
    }

    /**
     * The network-error stub is inflated only the first time, because a ViewStub can inflate just
     * once. Later calls only make it visible. Its refresh button runs the base auto refresh.
     */
    private void showErrorView() {
        if (linel_error == null) {
            linel_error = vs_net_error.inflate();
            LottieAnimationView mLottieAnimationView = linel_error.findViewById(R.id.loadingProgressBar);
            // The animation view is hidden and paused, leaving the static error image and message.
            mLottieAnimationView.setVisibility(View.GONE);
            linel_error.findViewById(R.id.img_error).setVisibility(View.VISIBLE);
            TextView txtv_loading = linel_error.findViewById(R.id.txtv_loading);
            View txtv_refresh = linel_error.findViewById(R.id.txtv_refresh);
            mLottieAnimationView.pauseAnimation();
            txtv_loading.setText(R.string.pbn_err_msg_network_title);
            txtv_refresh.setVisibility(View.VISIBLE);
            txtv_refresh.setOnClickListener(v -> autoRefreshData());
        }
        linel_error.setVisibility(View.VISIBLE);
    }

    /**
     * Called after each batch and after hiding images. The error view always goes away, and the
     * empty view appears only when itemList holds no items at all, banners included.
     */
    private void showOrHideEmpty() {
        if (linel_error != null) {
            linel_error.setVisibility(View.GONE);
        }
        if (CollectionUtil.isEmpty(itemList)) {
            if (linel_empty == null) {
                linel_empty = vs_empty.inflate();
                ViewGroup.LayoutParams params = linel_empty.getLayoutParams();
                // The empty view's height is the display width minus the s216 dimension, set once
                // at inflation.
                params.height = ScreenUtil.getDisplayWidth(BaseApplication.appContext) - BaseApplication.appContext.getResources().getDimensionPixelSize(R.dimen.s216);
                linel_empty.setLayoutParams(params);
            }
            linel_empty.setVisibility(View.VISIBLE);
        } else {
            if (linel_empty != null) {
                linel_empty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshListData() {
        if (linel_error != null) {
            linel_error.setVisibility(View.GONE);
        }
        if (linel_empty != null) {
            linel_empty.setVisibility(View.GONE);
        }
        // Unlike loadMoreListData, this method does not check isLoadingData first, so a refresh
        // starts even while a page load is running.
        isLoadingData = true;
        repository.getColorImages(categoryEntity.getServerName(), true)
                .subscribe(new ObserverNoDataCheck<CommonResponse<ColorImages>>() {
                    @Override
                    public void onNext(CommonResponse<ColorImages> response) {
                        super.onNext(response);
                        if (response != null && response.getData() != null && response.getData().paintList != null) {
                            isNoMore = repository.offset >= response.getData().getTotal();
                            ColorImages colorImages = response.getData();
                            List<ImgEntity> cacheImageList = colorImages.paintList;
                            InspirationRefer referHolder = colorImages.referHolder;

                            // For trending, the page and the full response pass through
                            // TestPlacementHelper before any items are built.
                            if ("trending".equals(categoryEntity.getServerName())) {
                                TestPlacementHelper.INSTANCE.addTestPaint1(cacheImageList, colorImages);
                                TestPlacementHelper.INSTANCE.addTestPaint2(cacheImageList, colorImages);
                            }

                            // refresh is true, so this page replaces the whole list, unless it is
                            // empty, in which case the old list stays.
                            dealData(cacheImageList, isNoMore, true, referHolder);
                            showOrHideEmpty();
                            loadGifIfCan(cacheImageList);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        finishRefresh();
                        finishLoadMore();
                        isLoadingData = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finishRefresh();
                        finishLoadMore();
                        isLoadingData = false;
                        // A failed refresh shows the error view only when the list is empty, so
                        // content already on screen stays visible.
                        if (itemList.size() <= 0) {
                            showErrorView();
                        }
                    }
                });
    }

    /**
     * Passes every entity of the batch to GifDownloader. The listener below rebinds the whole list
     * once downloading completes.
     */
    private void loadGifIfCan(List<ImgEntity> entities) {
        GifDownloader.getInstance().downloadAll(entities, gifDownloadListener, null);
    }

    private NoOpProgressListener gifDownloadListener = new NoOpProgressListener() {
        @Override
        public void onComplete() {
            notifyDataSetChanged();
        }
    };

    /**
     * Logs an ad placement show one second after the fragment becomes visible or resumes. The
     * delayed check requires the fragment to still be added, resumed and visible, and the new show
     * id is kept for items to read.
     */
    public void adShowTiming() {
        if (isVisible && isResumed() && MainFragment.mIsShowing) {
            if (rv_RecycleList != null) {
                // The tag holds this fragment's hash as an Integer. Integer.hashCode returns that
                // same value, so the delayed check passes only while the tag still holds it.
                rv_RecycleList.setTag(hashCode());
                rv_RecycleList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rv_RecycleList.getTag().hashCode() != ColorImageListFragment.this.hashCode() || !isAdded() || !isResumed()) {
                            return;
                        }
                        if (isVisible) {
                            // 上报广告
                            mAdShowId = AdManager.newShowId();
                            AdManager.logPlacementShow(mAdShowId, "paintHint", "pic");
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Set by onVisible and cleared by onInvisible from the base class. adShowTiming reads it both
     * before and after its delay.
     */
    boolean isVisible;

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // lazyLoad can run before onViewCreated has built the listener, hence the null check.
        if (findCompletelyVisibleScrollListener != null) {
            findCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        isVisible = true;
        adShowTiming();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        isVisible = false;
    }

    boolean isResume;

    @Override
    public void onResume() {
        super.onResume();

        // Cancelling before posting means a resume leaves only one queued copy of triggerRunnable.
        // This happens only for the selected category on the main tab.
        if (triggerRunnable != null
                && MainFragment.getCategory().equals(this.categoryEntity.getServerName())
                && MainActivity.getCurrentTab() == MainActivity.TAB_MAIN) {
            MainThreadHandler.cancelTask(triggerRunnable);
            MainThreadHandler.postOnMainThread(triggerRunnable);
        }

        // Trending rows are rebound on every resume.
        if (categoryEntity != null && "trending".equals(categoryEntity.getServerName())) {
            notifyDataSetChanged();
        }
        //检查是否要展示广告
        adShowTiming();
    }

    @Override
    public void onEvent(BaseEvent event) {
        // Only events that ColorImageItem accepts reach the base handler. Every event is then
        // dispatched below regardless.
        if (ColorImageItem.shouldHandleEvent(event)) {
            super.onEvent(event);
        }
        boolean currentCategory = MainFragment.getCategory().equals(categoryEntity.getServerName());

        if (event instanceof ColorTabChangeEvent) {
            boolean needCheck = MainActivity.getCurrentTab() == MainActivity.TAB_MAIN;
            // Loads initial data lazily when the main tab is shown with this category selected,
            // the list is empty, and no refresh or load is running.
            if (needCheck
                    && !mSRefreshLayout.isRefreshing()
                    && !isLoadingData
                    && CollectionUtil.isEmpty(itemList)
                    && MainFragment.getCategory().equals(categoryEntity.getServerName())) {
                getInitData();
            }
            if (this.triggerRunnable == null) {
                return;
            }
            // Queues the visibility check while this category is selected on the main tab, and
            // cancels any pending check otherwise.
            if (currentCategory && (MainActivity.getCurrentTab() == MainActivity.TAB_MAIN)) {
                MainThreadHandler.postOnMainThread(triggerRunnable);
            } else {
                MainThreadHandler.cancelTask(triggerRunnable);
            }
        } else if (event instanceof CategorySelectEvent) {
            // Same lazy initial load as above, but without the tab check.
            if (CollectionUtil.isEmpty(itemList)
                    && !mSRefreshLayout.isRefreshing()
                    && !isLoadingData
                    && currentCategory) {
                getInitData();
            }

            if (this.triggerRunnable == null) {
                return;
            }
            if (currentCategory) {
                MainThreadHandler.postOnMainThread(triggerRunnable);
            } else {
                MainThreadHandler.cancelTask(triggerRunnable);
            }
        } else if (event instanceof HideCompleteColorImage) {
            // Hiding removes completed images in place. Showing them again needs a fresh load
            // through getInitData.
            if (((HideCompleteColorImage) event).isHide) {
                hideColoredImage();
            } else {
                getInitData();
            }
        } else if (event instanceof ColorImageChangeEvent) {
            // While the hide-completed preference is on, an image change reapplies the filter,
            // removing images that have since become complete.
            if (MmkvStore.getBoolean("key_is_hide_complete_image", false)) {
                hideColoredImage();
            }
        } else if (event instanceof RefreshColorImageEvent) {
            // Only the fragment whose category matches the event refreshes.
            if (((RefreshColorImageEvent) event).category.equals(categoryEntity.getServerName())) {
                refreshListData();
            }
        } else if (event instanceof JigsawFillCompleteEvent) {
            gotoLastJigsawImage();
        } else if (event instanceof AccountSyncCompleteEvent) {
            // Account sync refreshes this fragment whatever its category.
            refreshListData();
        } else if (event instanceof NewImageAwardClickEvent) {
            if (!"trending".equals(categoryEntity.getServerName())) {
                return;
            }
            // isGetImage scrolls to the top, warns when offline, and refreshes after 200 ms even
            // without a network. Otherwise the award banner is inserted at the top, unless a
            // ColorImageTopItem is already first or the list is empty.
            if (((NewImageAwardClickEvent) event).isGetImage) {
                rv_RecycleList.scrollToPosition(0);
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.appContext)) {
                    NetworkErrorToast.show();
                }
                MainThreadHandler.postOnMainThreadDelayed(this::autoRefreshData, 200);
            } else {
                if (!itemList.isEmpty() && !(itemList.get(0) instanceof ColorImageTopItem)) {
                    mDecoration.setShowTopItem(true);
                    itemList.add(0, new ColorImageTopItem(null, ItemType.COLOR_IMAGE_TOP));
                    recycleAdapter.notifyItemRangeInserted(0, 1);
                    rv_RecycleList.scrollToPosition(0);
                }
            }
        } else if (event instanceof NewImageCountDownEvent) {
            if (!"trending".equals(categoryEntity.getServerName())) {
                return;
            }
            notifyDataSetChanged();
        } else if (event instanceof GivePicEvent) {
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.appContext)) {
                NetworkErrorToast.show();
            }
            MainThreadHandler.postOnMainThreadDelayed(this::autoRefreshData, 200);
        } else if (event instanceof PrayerBannerEvent) {
            // When showing, an award banner at the top is replaced in place by the prayer banner.
            // Otherwise a prayer banner is inserted, unless one is already first, in which case it
            // is only rebound. Both changes need shouldShowBanner and the trending category.
            if (((PrayerBannerEvent) event).isShow) {
                if (itemList != null && !itemList.isEmpty() && itemList.get(0) instanceof ColorImageTopItem) {
                    if (PrayerDialog.shouldShowBanner() && "trending".equals(categoryEntity.getServerName())) {
                        mDecoration.setShowTopItem(true);
                        itemList.set(0, new PrayerTopItem(null, ItemType.PRAYER_TOP));
                        recycleAdapter.notifyItemChanged(0);
                    }
                } else {
                    if(itemList!=null && !itemList.isEmpty()){
                        if (!(itemList.get(0) instanceof PrayerTopItem)){
                            if (PrayerDialog.shouldShowBanner() && "trending".equals(categoryEntity.getServerName())) {
                                mDecoration.setShowTopItem(true);
                                itemList.add(0, new PrayerTopItem(null, ItemType.PRAYER_TOP));
                                recycleAdapter.notifyItemInserted(0);
                            }
                        } else {
                            recycleAdapter.notifyItemChanged(0);
                        }
                    }
                }
            } else {
                // Hiding a prayer banner that is first counts it through incrementBannerCount. The
                // top row then becomes the award banner, or it is removed and the decoration's top
                // flag is reset.
                if (itemList != null && !itemList.isEmpty() && itemList.get(0) instanceof PrayerTopItem) {

                    if (PrayerDialog.shouldShowBanner()) {
                        PrayerDialog.incrementBannerCount(true);
                    }

                    if (AwardManager.getInstance().shouldReportRelease()) {
                        mDecoration.setShowTopItem(true);
                        itemList.set(0, new ColorImageTopItem(null, ItemType.COLOR_IMAGE_TOP));
                        recycleAdapter.notifyItemChanged(0);
                    } else {
                        itemList.remove(0);
                        mDecoration.setShowTopItem(false);
                        recycleAdapter.notifyItemRemoved(0);
                    }
                }
            }
        }else if(event instanceof ImageLoadSuccessEvent){
            ImageLoadSuccessEvent imageLoadEvent = (ImageLoadSuccessEvent)event;
            // Image loads with an empty category are ignored. Thumbnail events are passed on as
            // they are.
            if(!TextUtils.isEmpty(imageLoadEvent.getCategory())){
                onThumbLoad(imageLoadEvent.getCategory());
            }
        } else if(event instanceof ThumbLoadSuccessEvent){
            onThumbLoad(((ThumbLoadSuccessEvent)event).category);
        }
    }

    /**
     * Schedules triggerRunnable three seconds after the first thumbnail event for this category.
     * Later events are ignored until it runs and clears the flag.
     */
    private void onThumbLoad(String category) {
        if(!categoryEntity.getServerName().equals(category)){
            return;
        }
        if(triggerRunnable == null){
            return;
        }
        if(hasThumbLoadSuccessEvent){
            return;
        }
        hasThumbLoadSuccessEvent = true;
        // 延迟3秒
        MainThreadHandler.postOnMainThreadDelayed(triggerRunnable, 3000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping cancels any pending visibility check, so no queued scan runs after the fragment
        // stops.
        if (triggerRunnable != null) {
            MainThreadHandler.cancelTask(triggerRunnable);
        }
    }

    /**
     * Removes every image item whose image is complete. The iterator's remove is used so removal
     * during iteration is allowed. The adapter is reset once, only if something was removed, and
     * the empty view then appears if nothing is left.
     */
    private void hideColoredImage() {
        if (CollectionUtil.isEmpty(itemList)) {
            return;
        }
        Iterator<ListItem> iterator = itemList.iterator();
        boolean hasRemove = false;
        while (iterator.hasNext()) {
            ListItem item = iterator.next();
            if (item instanceof ColorImageItem) {
                ImgEntity imgEntity = ((ColorImageItem) item).getData();
                if (imgEntity.isComplete) {
                    iterator.remove();
                    hasRemove = true;
                }
            }
        }
        if (hasRemove) {
            notifyDataSetChanged();
        }
        showOrHideEmpty();
    }
}
