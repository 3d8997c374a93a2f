/*
 * Shows a paged list of theme cards for one category, fetched through ThemeListLoader. A refresh
 * replaces itemList with the first page. Load-more appends pages when a downward scroll nears the
 * end, and a bottom footer is added once the loaded count reaches the server total. A visibility
 * listener marks fully visible themes as seen and logs an analytics event only past the furthest
 * position already logged. A self-rescheduling task repeats that visibility check while this
 * category and the main tab are showing. Error and empty placeholders are inflated lazily from
 * ViewStubs.
 */
package com.minovex.ui.business.inspiration.theme.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.base.BaseEvent;
import com.minovex.base.ListItem;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.base.BaseRecycleFragment;
import com.minovex.common.base.ItemType;
import com.minovex.common.base.TryCacheLinearLayout;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ThemeListEntry;
import com.minovex.data.network.api.bean.ThemeList;
import com.minovex.imageevent.widget.FindCompletelyVisibleScrollListener;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.business.category.event.AccountSyncCompleteEvent;
import com.minovex.ui.business.category.event.CategorySelectEvent;
import com.minovex.ui.business.category.event.ColorTabChangeEvent;
import com.minovex.ui.business.category.item.ColorImageBottomItem;
import com.minovex.ui.business.inspiration.theme.item.ThemeItem;
import com.minovex.ui.business.inspiration.theme.item.ThemeListDecoration;
import com.minovex.ui.business.story.item.LoadingMoreItem;
import com.minovex.ui.fragment.MainFragment;

import achievement2.ThemeListLoader;

import badge.NewFlagChecker;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

public class ThemeListFragment extends BaseRecycleFragment {

    /**
     * Argument key under which getInstance stores the category and onCreate reads it back.
     */
    public static final String CATEGORY_ENTITY = "category_entity";
    private ViewStub vs_net_error, vs_empty;
    private View linel_error, linel_empty;
    /**
     * Created in initListData. refreshListData and loadMoreListData dereference it, so they must
     * run after that call.
     */
    private ThemeListLoader mRepository;
    /**
     * Recomputed from each successful response. Once true, the scroll listener stops requesting
     * further pages.
     */
    private boolean mIsNoMore;
    /**
     * Guards against overlapping requests. It is set before each load, cleared in onComplete or
     * onError, and checked by the scroll listener and the tab and category event handlers.
     */
    private boolean mIsLoadingData;
    /**
     * Identifies the category this fragment serves. isCurrentPage compares its server name with
     * MainFragment's selected category.
     */
    private CategoryEntity mCategoryEntity;
    private FindCompletelyVisibleScrollListener findCompletelyVisibleScrollListener;

    /**
     * Repeating task that re-runs visibility detection every 3 seconds while the main tab is
     * showing.
     */
    private Runnable triggerRunnable = new Runnable() {
        @Override
        public void run() {
            if (isCurrentTab()) {
                findCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
            }
            // Reposted even when the tab is not current, so the loop stops only through
            // cancelTrigger.
            MainThreadHandler.postOnMainThreadDelayed(this, 3000);
        }
    };

    private boolean isCurrentPage() {
        return MainFragment.getCategory().equals(mCategoryEntity.getServerName());
    }

    private boolean isCurrentTab() {
        return MainActivity.getCurrentTab() == MainActivity.TAB_MAIN;
    }

    private void cancelTrigger() {
        if (triggerRunnable == null) {
            return;
        }
        MainThreadHandler.cancelTask(triggerRunnable);
    }

    /**
     * Cancelling first keeps a single pending copy of the loop. It then restarts after 1 second
     * only when both this category page and the main tab are showing.
     */
    private void startTrigger() {
        if (triggerRunnable == null) {
            return;
        }
        MainThreadHandler.cancelTask(triggerRunnable);
        if (isCurrentPage() && isCurrentTab()) {
            MainThreadHandler.postOnMainThreadDelayed(triggerRunnable, 1000);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_color_image_list, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vs_net_error = view.findViewById(R.id.vs_net_error);
        vs_empty = view.findViewById(R.id.vs_empty);
        initRecycleView();
    }

    /**
     * 初始化数据
     */
    @Override
    public void initListData() {
        mRepository = new ThemeListLoader();
        getInitData();
    }

    /**
     * 加载初始数据
     */
    private void getInitData() {
        // Marked busy before autoRefreshData so event handlers and the scroll listener do not
        // start another load meanwhile.
        mIsLoadingData = true;
        if (linel_error != null) linel_error.setVisibility(View.GONE);
        if (linel_empty != null) linel_empty.setVisibility(View.GONE);
        autoRefreshData();
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Null until initRecycleView has run. The 1-second delay gives the list time to lay out
        // before visible items are checked.
        if (findCompletelyVisibleScrollListener != null) {
            MainThreadHandler.postOnMainThreadDelayed(() -> {
                findCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
            }, 1000);
        }
    }

    /**
     * 刷新，网络加载
     */
    @Override
    public void refreshListData() {
        if (linel_error != null) linel_error.setVisibility(View.GONE);
        if (linel_empty != null) linel_empty.setVisibility(View.GONE);
        mIsLoadingData = true;
        // Passing true requests the first page again, and the observer below replaces the list
        // with the result.
        mRepository.loadThemes(true).subscribe(new ObserverNoDataCheck<CommonResponse<ThemeList>>() {
            @Override
            public void onNext(CommonResponse<ThemeList> packListCommonResponse) {
                super.onNext(packListCommonResponse);
                if (packListCommonResponse != null && packListCommonResponse.getData() != null && packListCommonResponse.getData().content != null) {
                    // Example: if getLoadedCount reports 40 and the total is 40, mIsNoMore becomes
                    // true. A bottom footer is then added and scrolling stops requesting pages.
                    mIsNoMore = mRepository.getLoadedCount() >= packListCommonResponse.getData().getTotal();
                    List<ThemeListEntry> data = packListCommonResponse.getData().content;
                    dealData(data, mIsNoMore, true);
                    showOrHideEmpty();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Both the refresh and load-more indicators are stopped, whichever one started the
                // request.
                finishRefresh();
                finishLoadMore();
                mIsLoadingData = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                finishRefresh();
                finishLoadMore();
                mIsLoadingData = false;
                // The full-screen error view appears only when nothing is listed. With existing
                // items, the old content stays visible.
                if (itemList.size() <= 0) {
                    showErrorView();
                }
            }
        });
    }


    /**
     * 加载更多
     */
    @Override
    public void loadMoreListData() {
        mIsLoadingData = true;
        mRepository.loadThemes(false).subscribe(new ObserverNoDataCheck<CommonResponse<ThemeList>>() {
            @Override
            public void onNext(CommonResponse<ThemeList> packListCommonResponse) {
                super.onNext(packListCommonResponse);

                // Removes the LoadingMoreItem placeholder added by loadMoreItem before the new
                // page is appended, so it never sits between pages.
                if (itemList.size() > 0) {
                    if (itemList.get(itemList.size() - 1) instanceof LoadingMoreItem) {
                        itemList.remove(itemList.size() - 1);
                        notifyDataSetChanged();
                    }
                }

                if (packListCommonResponse != null && packListCommonResponse.getData() != null && packListCommonResponse
                        .getData().content != null) {
                    mIsNoMore = mRepository.getLoadedCount() >= packListCommonResponse.getData().getTotal();

                    List<ThemeListEntry> data = packListCommonResponse.getData().content;

                    dealData(data, mIsNoMore, false);
                    showOrHideEmpty();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                finishRefresh();
                finishLoadMore();
                mIsLoadingData = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The placeholder is removed on failure too. mIsNoMore is unchanged, so a later
                // scroll near the end tries again.
                if (itemList.size() > 0) {
                    if (itemList.get(itemList.size() - 1) instanceof LoadingMoreItem) {
                        itemList.remove(itemList.size() - 1);
                        notifyDataSetChanged();
                    }
                }
                mIsLoadingData = false;
                ToastUtils.showShortToast(R.string.pbn_network_error_try_again);
            }
        });
    }


    /**
     * @param replaceAll 如果为true，删除以前的数据
     */
    private void dealData(List<ThemeListEntry> data, boolean isNoMore, boolean replaceAll) {
        // An empty page leaves itemList untouched, even on refresh, but still notifies the adapter
        // so a removed placeholder disappears from view.
        if (CollectionUtil.isEmpty(data)) {
            notifyDataSetChanged();
            return;
        }
        List<ListItem> imageItems = new ArrayList<>();
        for (ThemeListEntry entry : data) {
            imageItems.add(new ThemeItem(entry, ItemType.THEME));
        }
        // Cleared only after the new items are built, so a refresh swaps old content for new in
        // one notify.
        if (replaceAll) {
            itemList.clear();
        }
        itemList.addAll(imageItems);

        // Footer appended after the final page. Because mIsNoMore is now set, the scroll listener
        // requests no further pages.
        if (isNoMore) {
            itemList.add(new ColorImageBottomItem(null, ItemType.BOTTOM));
        }
        notifyDataSetChanged();
        // Re-checks visible items 1 second after the list changes, so newly shown cards can be
        // marked seen and logged.
        MainThreadHandler.postOnMainThreadDelayed(() -> findCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView(), 1000);
    }

    /**
     * 初始化recycleView
     */
    private void initRecycleView() {
        final TryCacheLinearLayout layoutManager = new TryCacheLinearLayout(getContext());
        // The refresh layout's own load-more is switched off; paging is driven by the scroll
        // listener below instead.
        mSRefreshLayout.setEnableAutoLoadMore(false);
        mSRefreshLayout.setEnableLoadMore(false);
        mSRefreshLayout.setOnLoadMoreListener(null);

        rv_RecycleList.setLayoutManager(layoutManager);
        rv_RecycleList.setItemAnimator(new DefaultItemAnimator());
        rv_RecycleList.addItemDecoration(new ThemeListDecoration());
        rv_RecycleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visibility is checked each time scrolling settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls of at least 10 pixels can trigger paging. Upward or tiny
                // moves return early.
                if (dy < 10) {
                    return;
                }
                if (mIsLoadingData) {
                    return;
                }

                if (layoutManager.getChildCount() <= 0) {
                    return;
                }

                int totalItemCount = layoutManager.getItemCount();
                if (totalItemCount < layoutManager.getChildCount()) {
                    return;
                }

                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Example: with 20 items, reaching position 18 or later starts the next page.
                if (lastVisibleItemPosition >= (totalItemCount - 2)) {
                    if (!mIsNoMore) {
                        // Set here, before the posted call runs, so further scroll callbacks do
                        // not queue a second load.
                        mIsLoadingData = true;
                        // Posting runs the adapter change after the current scroll callback
                        // instead of inside it.
                        rv_RecycleList.post(this::loadMoreItem);
                    }
                }
            }

            // Appends a LoadingMoreItem placeholder and then fetches. Both the onNext and onError
            // paths of loadMoreListData remove it again.
            private void loadMoreItem() {
                itemList.add(new LoadingMoreItem(null, ItemType.LOADING_MORE));
                recycleAdapter.notifyItemInserted(itemList.size() - 1);
                loadMoreListData();
            }
        });

        findCompletelyVisibleScrollListener = new FindCompletelyVisibleScrollListener(rv_RecycleList) {
            @Override
            public void onFoundCompletelyVisibleView(View v, int pos) {
                // Ignores visibility reports while another category is selected.
                if (!isCurrentPage()) {
                    return;
                }
                // pos is bounds-checked because the list may have shrunk since the view was laid
                // out.
                if (itemList.size() == 0 || pos >= itemList.size()) {
                    return;
                }
                ListItem itemBean = itemList.get(pos);
                if (!(itemBean instanceof ThemeItem)) {
                    return;
                }
                ThemeListEntry entity = ((ThemeItem) itemBean).getEntry();
                // Every fully visible theme card is marked seen, even when no analytics event is
                // sent.
                NewFlagChecker.markSeen(entity.getId());
                // sendEventPos keeps the furthest position logged under theme_category, shared
                // through MainFragment. Example: after pos 5 is logged, showing pos 3 sends
                // nothing, while pos 6 sends an event and stores 6.
                if (!MainFragment.sendEventPos.containsKey("theme_category")
                        || MainFragment.sendEventPos.get("theme_category") < pos) {
                    MainFragment.sendEventPos.put("theme_category", pos);
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "show_theme_card");
                    bundle.putString("theme_id", entity.getId());
                    // A theme counts as finished when its complete count equals its total count.
                    bundle.putString("finish_state", entity.totalNums == entity.completeNums ? "finished" : "unfinished");
                    AnalyticsHub.logEvent("theme_category", bundle);
                }
            }
        };
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);

        // On a tab or category change, data is loaded only if this page is showing, idle and still
        // empty. startTrigger then restarts the visibility loop, or leaves it cancelled if the
        // page is hidden.
        if (baseEvent instanceof ColorTabChangeEvent) {
            if (isCurrentTab() && !mSRefreshLayout.isRefreshing()
                    && !mIsLoadingData
                    && CollectionUtil.isEmpty(itemList)
                    && isCurrentPage()) {
                getInitData();
            }
            startTrigger();
        } else if (baseEvent instanceof CategorySelectEvent) {
            if (CollectionUtil.isEmpty(itemList)
                    && !mSRefreshLayout.isRefreshing()
                    && !mIsLoadingData
                    && isCurrentPage()) {
                getInitData();
            }
            startTrigger();
        } else if (baseEvent instanceof AccountSyncCompleteEvent) {
            // After an account sync, the list is reloaded from the first page regardless of
            // visibility.
            refreshListData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read before onViewCreated, so isCurrentPage has the category by the time events and
            // visibility callbacks arrive.
            mCategoryEntity = getArguments().getParcelable(CATEGORY_ENTITY);
        }
    }

    /**
     * 显示网络错误
     */
    private void showErrorView() {
        // The error stub is inflated once; later calls only make the existing view visible again.
        if (linel_error == null) {
            linel_error = vs_net_error.inflate();
            LottieAnimationView loadingProgressBar = linel_error.findViewById(R.id.loadingProgressBar);
            loadingProgressBar.setVisibility(View.GONE);
            ImageView imgError = linel_error.findViewById(R.id.img_error);
            imgError.setVisibility(View.VISIBLE);
            TextView txtvLoading = linel_error.findViewById(R.id.txtv_loading);
            View txtvRefresh = linel_error.findViewById(R.id.txtv_refresh);
            loadingProgressBar.pauseAnimation();
            txtvLoading.setText(R.string.pbn_err_msg_network_title);
            txtvRefresh.setVisibility(View.VISIBLE);
            // Tapping refresh calls autoRefreshData directly.
            txtvRefresh.setOnClickListener((v) -> autoRefreshData());
        }

        linel_error.setVisibility(View.VISIBLE);
    }

    /**
     * 如果为空，显示空，否则隐藏空
     */
    private void showOrHideEmpty() {

        // A successful response always hides the error view.
        if (linel_error != null) linel_error.setVisibility(View.GONE);

        if (CollectionUtil.isEmpty(itemList)) {
            if (linel_empty == null) {
                linel_empty = vs_empty.inflate();
                ViewGroup.LayoutParams layoutParams = linel_empty.getLayoutParams();
                // The empty view's height is set once, at inflation, to the display width minus
                // the s216 dimension.
                layoutParams.height = ScreenUtil.getDisplayWidth(BaseApplication.appContext) - BaseApplication
                        .appContext.getResources().getDimensionPixelSize(R.dimen.s216);
                linel_empty.setLayoutParams(layoutParams);
            }
            linel_empty.setVisibility(View.VISIBLE);
        } else {
            if (linel_empty != null) linel_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the periodic visibility check on return. onStop cancels it so it does not run
        // while the fragment is stopped.
        startTrigger();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelTrigger();
    }


    /**
     * Stores the category in the arguments Bundle so onCreate can read it back under
     * CATEGORY_ENTITY.
     */
    public static ThemeListFragment getInstance(CategoryEntity entity) {
        ThemeListFragment themeListFragment = new ThemeListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CATEGORY_ENTITY, entity);
        themeListFragment.setArguments(bundle);
        return themeListFragment;
    }
}
