/*
 * Shows the daily colouring pictures grouped by month, plus a lucky-wheel icon whose counter and
 * visibility follow DailyAwardManager's award count. onCreate builds the DailyRepository and asks
 * it for the month list. refreshListData loads the first month, and scrolling near the end calls
 * loadMoreListData for each later month. Each month is fetched from the network, falls back to
 * local data when that fails, and is merged by dealData into mDataLists, which is the same list
 * the adapter draws from. mIsLoadingData stops a second fetch from starting while one is pending,
 * and bus events handle tab switches, progress recounts, the flag animation, account sync and
 * wheel grants.
 */
package com.minovex.ui.business.daily.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.ImageLoader;
import app.network.ApiManager;
import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.minovex.App;
import com.minovex.base.BaseEvent;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.analyze.UserReportManager;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.utils.AsyncUtil;
import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.data.MonthInfo;
import com.minovex.data.network.api.bean.ColorImages;
import com.minovex.imageevent.widget.FindCompletelyVisibleScrollListener;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.category.event.AccountSyncCompleteEvent;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.category.event.ColorTabChangeEvent;
import com.minovex.ui.business.category.event.DailyColorImageChangeEvent;
import com.minovex.ui.business.color.draw.ColorDrawActivity;
import com.minovex.ui.business.daily.DailyAwardManager;
import com.minovex.ui.business.daily.DailyRewardAdController;
import com.minovex.ui.business.daily.adapter.BaseGroupRecycleAdapter;
import com.minovex.ui.business.daily.adapter.DailyRecycleAdapter;
import com.minovex.ui.business.daily.event.DailyNoAdEvent;
import com.minovex.ui.business.daily.event.DailyStarAnimEndEvent;
import com.minovex.ui.business.daily.event.GiveLuckyWheelEvent;
import com.minovex.ui.business.daily.holder.BaseViewHolder;
import com.minovex.ui.business.daily.item.DailyImageDecoration;
import com.minovex.ui.business.daily.layoutmanger.DailyLayoutManager;
import com.minovex.ui.widget.dialog.LuckyWheelDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import achievement2.AppDatabaseHolder;
import achievement2.DailyRepository;

import app.imageevent.ImageEventManager;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DailyFragment extends BaseFragment {

    /**
     * Set by startLoading and cleared by stopLoading; both loaders and the scroll listener return
     * early while it is true.
     */
    private boolean mIsLoadingData = false;
    /**
     * Set when the repository has no further month to give; scroll loading stays off until
     * refreshListData clears it again.
     */
    private boolean mIsNoMore = false;

    /**
     * Source tag passed to ColorDrawActivity when a picture is opened from this list.
     */
    public static final String DAILY_IMAGE = "daily_image";

    /**
     * The view stubs are inflated lazily; linel_empty stays null until the empty state is first
     * needed.
     */
    private ViewStub vs_empty;
    private ViewStub vs_net_error;
    private View linel_empty;

    /**
     * Inflated at most once, by showErrorView; refreshListData hides it again.
     */
    private View mErrorView;

    private RecyclerView rv_RecycleList;
    private DailyRecycleAdapter mAdapter;
    private DailyRepository mRepository;

    /**
     * The same list instance is handed to the adapter, so the clear and add calls here reach the
     * screen after notifyDataSetChanged; it holds one MonthInfo per loaded month, in load order.
     */
    private List<MonthInfo> mDataLists = new ArrayList<>();

    private FindCompletelyVisibleScrollListener mFindCompletelyVisibleScrollListener;

    /**
     * Placed at the coordinates carried by a DailyStarAnimEndEvent, then flown off by doStartAnim.
     */
    private ImageView ivFlag;

    /**
     * Follows onVisible and onInvisible; adShowTiming checks it both before scheduling and again
     * when the delayed task runs.
     */
    private boolean isVisible = false;

    /**
     * Returns a new fragment on every call, with no arguments.
     */
    public static DailyFragment getInstance() {
        return new DailyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRecycleView must run first, because addRecycleViewListener uses rv_RecycleList and
        // mAdapter.
        initRecycleView(view);
        addRecycleViewListener();
        initLuckyEntrance(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists and creates mRepository, which every loader and every event
        // handler dereferences.
        initMonthData();
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof ColorTabChangeEvent) {
            // Refreshes only when the daily tab is current and nothing is loaded yet, so returning
            // to a filled list does not reload it.
            if (MainActivity.getCurrentTab() == MainActivity.TAB_DAILY
                    && CollectionUtil.isEmpty(mDataLists)) {
                refreshListData();
            }
        } else if (event instanceof ColorImageChangeEvent) {
            String id = ((ColorImageChangeEvent) event).imageId;
            // The month lookup runs on a background task and the recount on the main thread. The
            // resulting DailyColorImageChangeEvent is posted back on the main thread.
            AsyncUtil.Companion.runAsync(() -> {
                String monthDate = mRepository.getMonthDateOf(id);
                MainThreadHandler.postOnMainThread(() -> {
                    syncDailyPaintProgress(id
                            , monthDate, ((ColorImageChangeEvent) event).isComplete);
                });
            });
        } else if (event instanceof DailyStarAnimEndEvent) {
            // The flag is moved to the point where the star animation ended, then animated from
            // there.
            DailyStarAnimEndEvent starAnimEndEvent = (DailyStarAnimEndEvent)event;
            float x = starAnimEndEvent.x;
            float y = starAnimEndEvent.y;
            ivFlag.setX(x);
            ivFlag.setY(y);
            doStartAnim();
        } else if(event instanceof AccountSyncCompleteEvent) {
            // After an account sync, the list reloads from the first month, and that month
            // replaces everything shown.
            refreshListData();
        } else if(event instanceof DailyNoAdEvent) {

        } else if(event instanceof GiveLuckyWheelEvent) {
            // Refreshes the counter and fades the wheel icon in or out to match the new award
            // count.
            iconEntranceAnim();
        }
    }

    private void initRecycleView(@NonNull View view) {
        ivFlag = view.findViewById(R.id.ivFlag);
        vs_empty = view.findViewById(R.id.vs_empty);
        vs_net_error = view.findViewById(R.id.vs_net_error);
        rv_RecycleList = view.findViewById(R.id.rv_RecycleList);
        rv_RecycleList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DailyRecycleAdapter(getContext(), mDataLists);
        // Tapping a month header toggles that group between expanded and collapsed.
        mAdapter.setOnHeaderClickListener((adapter, holder, groupPosition) -> {
            DailyRecycleAdapter dailyAdapter = (DailyRecycleAdapter) adapter;
            if (dailyAdapter.isExpand(groupPosition)) {
                dailyAdapter.collapseGroup(groupPosition);
            } else {
                dailyAdapter.expandGroup(groupPosition);
            }
        });
        mAdapter.setOnChildClickListener((adapter, holder, groupPosition, childPosition) -> {
            // groupPosition indexes mDataLists and childPosition indexes that month's filtered
            // imgEntityList, the same lists the adapter draws.
            ImgEntity entity = mDataLists.get(groupPosition).imgEntityList.get(childPosition);
            // the picture's load starts as the colouring screen opens (it listens for the result)
            ImageLoader.getInstance().openEntity(entity);
            ColorDrawActivity.Companion.startFromImgEntry(getContext(), entity, DAILY_IMAGE, "", false);
        });
        rv_RecycleList.setAdapter(mAdapter);
        // Sets 3 columns on large screens and 2 otherwise; the layout manager and the decoration
        // get the same count so that spacing lines up with the cells.
        long spanCount = ScreenUtil.isLargeScreen(getContext()) ? 3 : 2;
        DailyLayoutManager manager = new DailyLayoutManager(getContext(), (int) spanCount, mAdapter);
        rv_RecycleList.setLayoutManager(manager);
        rv_RecycleList.addItemDecoration(new DailyImageDecoration(this, (int) spanCount));
    }

    private void addRecycleViewListener() {
        // This is a load-ahead margin in adapter positions, not a column count. With 2 columns it
        // is 4, so a list of 40 positions starts loading once the last visible position reaches
        // 36.
        int spanCount = ScreenUtil.isLargeScreen(App.getInstance()) ? 6 : 4;
        rv_RecycleList.setItemAnimator(new DefaultItemAnimator());
        rv_RecycleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling settles, the exposure check runs on the cells that are now fully
                // visible.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mFindCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls and downward steps under 10 px are ignored. dy of 0 still passes,
                // which RecyclerView reports after a layout pass, so a short list can still
                // trigger a load.
                if (dy < 10 && dy != 0) {
                    return;
                }
                // 正在加载数据
                if (mIsLoadingData) {
                    return;
                }
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int lastVisibleItemPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                int totalItemCount = manager.getItemCount();
                if (mIsNoMore) {
                    return;
                }
                if (manager.getChildCount() <= 0) {
                    return;
                }
                // Skips the check while the adapter reports fewer items than the views attached to
                // the layout.
                if (totalItemCount < manager.getChildCount()) {
                    return;
                }
                if (lastVisibleItemPosition >= totalItemCount - spanCount) {
                    // A load only starts once the last visible position is inside the load-ahead
                    // margin from the end.
                    loadMoreListData();
                }
            }
        });
        mFindCompletelyVisibleScrollListener = new FindCompletelyVisibleScrollListener(rv_RecycleList
        ) {
            @Override
            public void onFoundCompletelyVisibleView(View view, int position) {
                // Exposure is tracked only for child cells of loaded months whose image has loaded
                // and is not being edited. Headers, footers and positions past the lists' ends are
                // skipped.
                if (mDataLists.size() == 0) return;
                DailyRecycleAdapter.PositionInfo positionInfo = mAdapter.getPositionInfo(position);
                if (positionInfo.isHeader || positionInfo.isFooter) {
                    return;
                } else if (positionInfo.groupPosition >= mDataLists.size()) {
                    return;
                }
                MonthInfo monthInfo = mDataLists.get(positionInfo.groupPosition);
                if (positionInfo.childPosition >= monthInfo.imgEntityList.size()) {
                    return;
                }
                ImgEntity entity = monthInfo.imgEntityList.get(positionInfo.childPosition);
                if(!entity.getImageLoaded()) {
                    return;
                }
                if(entity.isEdit) {
                    return;
                }
                ImageEventManager.getInstance().trackVisibleExposure(view, position, "daily_pic", entity.getId(), this);
            }
        };
        rv_RecycleList.addOnScrollListener(mFindCompletelyVisibleScrollListener);
    }

    private void initMonthData() {
        // The repository reads images through the database's image DAO and fetches months through
        // the paint API.
        mRepository = new DailyRepository(AppDatabaseHolder.getInstance().getDatabase().getImgDao(), ApiManager.getPaintApi());
        mRepository.getMonthList().subscribe(new ObserverNoDataCheck<List<MonthInfo>>() {
            @Override
            public void onComplete() {
                super.onComplete();
                // Decides using mRepository.months, not the list emitted to onNext. When that is
                // empty, the empty view is inflated once and its height is set to the display
                // width minus the s200 dimension.
                if (!CollectionUtil.isEmpty(mRepository.months)) {
                    if(null != linel_empty)
                        linel_empty.setVisibility(View.GONE);
                } else {
                    if(null == linel_empty) {
                        linel_empty = vs_empty.inflate();
                        ViewGroup.LayoutParams lp = linel_empty.getLayoutParams();
                        lp.height = ScreenUtil.getDisplayWidth(getActivity())
                                - getResources().getDimensionPixelSize(R.dimen.s200);
                        linel_empty.setLayoutParams(lp);
                    }
                    linel_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(List<MonthInfo> monthInfoList) {
                super.onNext(monthInfoList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void dealData(@NonNull List<ImgEntity> dataList, MonthInfo monthInfo) {
        // In the first month, only entries whose daily value is not above currentYearMonth are
        // kept; every other month keeps all of its entries.
        boolean isFirstMonth = monthInfo.monthDate.equals(mRepository.getFirstMonthDate());
        int finishedCount = 0;
        List<ImgEntity> localList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            ImgEntity entity = dataList.get(i);
            if (entity.getDaily() <= mRepository.currentYearMonth || isFirstMonth == false) {
                localList.add(entity);
            }
            // Counts completed entries over the unfiltered input. A completed entry dropped by the
            // first-month filter still adds to completeDay.
            if (entity.isComplete) {
                finishedCount++;
            }
        }
        // Each month is stored expanded and holds only the filtered entries.
        monthInfo.isExpand = true;
        monthInfo.imgEntityList = localList;
        monthInfo.completeDay = finishedCount;
        if (monthInfo.monthDate.equals(mRepository.getFirstMonthDate())) {
            if (monthInfo.imgEntityList.size() > 0) {
                // In the first month, the first kept entry is marked as the current day.
                monthInfo.imgEntityList.get(0).setCurrentDay(true);
            }
        }
        // Appends the month to the end of the list; callers that replace the list clear it first.
        mDataLists.add(monthInfo);
        notifyDataSetChanged();
        // New cells can be fully visible without any scroll, so the exposure check is run again by
        // hand.
        mFindCompletelyVisibleScrollListener.triggerFindCompletelyVisibleView();
    }


    private void loadMoreListData() {
        if (mIsLoadingData) {
            return;
        }
        // Passing false asks for the month after the last one given. A null result or an empty
        // date means every month is loaded.
        MonthInfo monthInfo = mRepository.nextMonth(false);
        if (monthInfo == null || TextUtils.isEmpty(monthInfo.monthDate)) {
            mIsNoMore = true;
            return;
        }
        startLoading();
        // Tries the network first. A null response, null data or null paintList falls back to
        // local data for the same month, and so does an error.
        mRepository.fetchDailyImages(monthInfo.monthDate).subscribe(new ObserverNoDataCheck<CommonResponse<ColorImages>>() {

            @Override
            public void onNext(CommonResponse<ColorImages> data) {
                super.onNext(data);
                if (data == null || data.getData() == null || data.getData().paintList == null) {
                    loadLocalData(monthInfo, false);
                } else {
                    dealData(data.getData().paintList, monthInfo);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // stopLoading is called from both onComplete and onError, so the loading flag
                // clears on either ending.
                stopLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadLocalData(monthInfo, false);
                stopLoading();
            }
        });
    }

    /**
     * With isRefresh set, the list is cleared only when local data arrived, so an empty local
     * result leaves the months already shown in place.
     */
    private void loadLocalData(MonthInfo monthInfo, boolean isRefresh) {
        mRepository.getDailyImages(monthInfo.monthDate).subscribe(new ObserverNoDataCheck<List<ImgEntity>>() {

            @Override
            public void onNext(List<ImgEntity> data) {
                super.onNext(data);
                if (!CollectionUtil.isEmpty(data)) {
                    if(isRefresh) {
                        mDataLists.clear();
                    }
                    dealData(data, monthInfo);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Shows the error view when nothing is loaded once local reading completes, for
                // refreshes and load-more alike.
                if(mDataLists.size() == 0) {
                    showErrorView();
                }
            }
        });
    }

    private void refreshListData() {
        // Dismisses the error first, so a retry tap hides the error view even when a load is
        // already running and the refresh returns early.
        dismissErrorView();
        if (mIsLoadingData) {
            return;
        }
        // Passing true asks the repository for the first month again; success then re-enables
        // scroll loading.
        MonthInfo monthInfo = mRepository.nextMonth(true);
        if (monthInfo == null || TextUtils.isEmpty(monthInfo.monthDate)) {
            mIsNoMore = true;
            return;
        }
        mIsNoMore = false;
        startLoading();
        mRepository.fetchDailyImages(monthInfo.monthDate).subscribe(new ObserverNoDataCheck<CommonResponse<ColorImages>>() {

            @Override
            public void onNext(CommonResponse<ColorImages> data) {
                super.onNext(data);
                if (data == null || data.getData() == null || data.getData().paintList == null) {
                    loadLocalData(monthInfo, true);
                } else {
                    // Clears only after a usable network answer, so the first month replaces the
                    // whole list in one step.
                    mDataLists.clear();
                    dealData(data.getData().paintList, monthInfo);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                stopLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadLocalData(monthInfo, true);
                stopLoading();
            }
        });
    }

    private void startLoading() {
        mIsLoadingData = true;
    }

    private void stopLoading() {
        mIsLoadingData = false;
        // The adapter's loading footer stops when no month is left or when every month is shown.
        // For example, with 12 months known and 12 loaded, it stops.
        if (mIsNoMore || mRepository.months.size() <= mDataLists.size()) {
            mAdapter.stopLoading();
        }
    }

    private void notifyDataSetChanged() {
        mAdapter.notifyDataChanged();
    }


    /**
     * Inflated once. The Lottie progress is hidden and paused, the error image and retry text are
     * shown, and retry runs refreshListData.
     */
    private void showErrorView() {
        if (mErrorView == null) {
            mErrorView = vs_net_error.inflate();
            LottieAnimationView loadingProgressBar = mErrorView.findViewById(R.id.loadingProgressBar);
            loadingProgressBar.setVisibility(View.GONE);
            ImageView img_error = mErrorView.findViewById(R.id.img_error);
            img_error.setVisibility(View.VISIBLE);
            TextView txtv_loading = mErrorView.findViewById(R.id.txtv_loading);
            View txtv_refresh = mErrorView.findViewById(R.id.txtv_refresh);
            loadingProgressBar.pauseAnimation();

            txtv_loading.setText(R.string.pbn_network_error_try_again);
            txtv_refresh.setVisibility(View.VISIBLE);
            txtv_refresh.setOnClickListener(v -> refreshListData());

        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void dismissErrorView() {
        if (null != mErrorView) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty ids or dates, and months that are not loaded, return without changing anything and
     * without posting the change event.
     */
    private void syncDailyPaintProgress(String id, String monthDate, boolean isComplete) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(monthDate)) {
            return;
        }
        MonthInfo monthInfo = null;
        for (int i = 0; i < mDataLists.size(); i++) {
            if (mDataLists.get(i).monthDate.equals(monthDate)) {
                monthInfo = mDataLists.get(i);
                break;
            }
        }
        if (monthInfo == null) {
            return;
        }
        int completeDay = 0;
        for (int i = 0; i < monthInfo.imgEntityList.size(); i++) {
            ImgEntity imgEntity = monthInfo.imgEntityList.get(i);
            // Only the matching entity refreshes its edit state, but every entity in the month is
            // recounted, so completeDay is rebuilt from scratch.
            if (imgEntity.getId().equals(id)) {
                ImgEntityUtils.refreshEditState(imgEntity);
            }
            if (imgEntity.isComplete) completeDay++;
        }
        monthInfo.completeDay = completeDay;

        // Logs month completion and reports it whenever a recount equals the month's totalDay.
        if (monthInfo.totalDay == completeDay) {
            AnalyticsHub.logEventWithKeyValue("act_finish_month", "month", monthDate);
            UserReportManager.getInstance().reportDailyFinish1Month();
        }
        // Posting through the handler sends the event after the current main-thread message has
        // finished, not from inside this call.
        MainThreadHandler.postOnMainThread(() -> {
            EventBus.getDefault().post(new DailyColorImageChangeEvent(id, isComplete));
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // Restarts the wheel animation, if one exists yet. A count of exactly 9 grants a spin with
        // no ad: one award is consumed, the wheel opens, and the icon is updated.
        isVisible = true;
        if(null != mAnimationView) {
            mAnimationView.playAnimation();
        }
        if (DailyAwardManager.getInstance().getAwardCount() == 9) {
            DailyAwardManager.getInstance().consumeAwardCount();
            LuckyWheelDialog.showLuckyWheel(getContext(), mAdShowId);
            updateIconLuckWheelView();
            iconEntranceAnim();
        }
        adShowTiming();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Pausing here, and in onPause, stops the infinite Lottie loop while the fragment cannot
        // be seen.
        isVisible = false;
        if(null != mAnimationView) {
            mAnimationView.pauseAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(null != mAnimationView) {
            mAnimationView.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null != mAnimationView) {
            mAnimationView.playAnimation();
        }
        adShowTiming();
    }

    /**
     * Its callback runs after a rewarded ad. It consumes one award, opens the wheel under the
     * current show id, refreshes the counter, and logs when the awards run out.
     */
    private DailyRewardAdController dailyRewardAdController;

    /**
     * Assigned by updateIconLuckWheelView, so it is null until the icon is first updated; every
     * user checks for null.
     */
    private LottieAnimationView mAnimationView;

    /**
     * 当前展现 Ad 的展现 ID
     */
    private String mAdShowId;

    /**
     * The inflated wheel icon; iconEntranceAnim fades its alpha between 0 and 1.
     */
    private View luckyWheel;


    private void initLuckyEntrance(View rootView) {
        // Must run first, because luckyWheel is assigned there and the click listener below is set
        // on it.
        initIconEntrance(rootView);
        dailyRewardAdController = new DailyRewardAdController(() -> {
            DailyAwardManager.getInstance().consumeAwardCount();
            LuckyWheelDialog.showLuckyWheel(getContext(), mAdShowId);
            updateIconLuckWheelView();
            if (DailyAwardManager.getInstance().getAwardCount() == 0) {
                AnalyticsHub.logEventWithDefaultValue("scr_lucky_wheel", "reward_run_out");
            }
        });
        luckyWheel.setOnClickListener(v -> clickLuckWheel());
        updateIconLuckWheelView();
        iconEntranceAnim();
    }

    private void initIconEntrance(View rootView) {
        ViewStub viewStub = rootView.findViewById(R.id.icon_luck_wheel);
        luckyWheel = viewStub.inflate();
    }

    private void adShowTiming() {
        // No show id is made unless awards remain, the fragment is visible and the animation view
        // exists.
        if (DailyAwardManager.getInstance().getAwardCount() <= 0 || !isVisible) {
            return;
        }
        if(null == mAnimationView) {
            return;
        }
        // Waits one second and checks visibility again. If the fragment was hidden in that second,
        // no new show id is made and mAdShowId keeps its old value.
        mAnimationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible) {
                    // The new id is what clickLuckWheel and the wheel dialogs pass on to ad
                    // logging.
                    mAdShowId = AdManager.newShowId();
                    AdManager.logPlacementShow(mAdShowId, "paintHint", "lucky_wheel");
                }
            }
        }, 1000);
    }

    private void updateIconLuckWheelView() {
        if (luckyWheel == null) {
            return;
        }
        int awardCount = DailyAwardManager.getInstance().getAwardCount();
        // 文字内容
        TextView tvCount;
        tvCount = luckyWheel.findViewById(R.id.consum_count);
        if (tvCount == null) {
            return;
        }
        // Shows the spins used out of 9; an awardCount of 6 gives "3/9". Locale.ENGLISH keeps the
        // digits ASCII.
        tvCount.setText(String.format(Locale.ENGLISH, "%d/%d", 9 - awardCount, 9));

        // 动画
        mAnimationView = luckyWheel.findViewById(R.id.image);
        // Every call reloads the animation asset and restarts playback, and it also sets
        // mAnimationView.
        mAnimationView.setAnimation("lottie/luckwheel/data.json");
        mAnimationView.setImageAssetsFolder("lottie/luckwheel/images");
        // The Lottie animation repeats without end.
        mAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        mAnimationView.playAnimation();
    }


    private void clickLuckWheel() {
        // The try-show event is logged before the count check, so a tap with no awards left logs
        // it but skips the final ad event.
        AnalyticsHelper.RewardedAdAnalytics.logRewardedTryShow("lucky_wheel");
        String statusEvent = "normal";
        if (DailyAwardManager.getInstance().getAwardCount() == 0)
            return;
        // With all 9 awards still unused, the spin is free and no ad is requested.
        if(DailyAwardManager.getInstance().getAwardCount() == 9) {
            DailyAwardManager.getInstance().consumeAwardCount();
            LuckyWheelDialog.showLuckyWheel(getContext(), mAdShowId);
            updateIconLuckWheelView();
            statusEvent = "normal";
        } else if (DailyRewardAdController.canShowRewardAd(mAdShowId, "lucky_wheel")) {
            dailyRewardAdController.showRewardAd("lucky_wheel", mAdShowId);
            Bundle bundle = new Bundle();
            bundle.putString("placement", "dailySpin");
            AnalyticsHub.logEvent("adsdk_show", bundle);
        } else {
            // When no ad can be shown, the toast and status depend on whether the network is
            // reachable.
            if( NetworkUtils.isNetworkAvailable(BaseApplication.appContext)){
                ToastUtils.showShortToast(this.getResources().getString(R.string.pbn_reward_ad_not_ready));
                statusEvent = "no_reward";
            }else {
                ToastUtils.showShortToast(this.getResources().getString(R.string.pbn_network_error_try_again));
                statusEvent = "no_internet";
            }

        }
        AdManager.trackAdEvent("scr_daily",AdManager.buildAction("clk_lucky_wheel", statusEvent), mAdShowId, "paintHint", "reward", "lucky_wheel");
    }

    /**
     * 动画，图标的出现
     */
    private void iconEntranceAnim() {
        // Fades only from an end state: alpha 0 with awards left fades in, and alpha 1 with none
        // left fades out. Any other alpha, including one partway through a fade, returns after
        // updating the counter.
        if(luckyWheel == null) return;
        updateIconLuckWheelView();
        boolean isNeedShow = DailyAwardManager.getInstance().getAwardCount() > 0;

        final float start, end;
        if (luckyWheel.getAlpha() == 0f && isNeedShow) {
            start = 0f;
            end = 1f;
            // The icon is made visible before the fade-in so that the alpha change can be seen.
            luckyWheel.setVisibility(View.VISIBLE);
        } else if (!isNeedShow && luckyWheel.getAlpha() == 1f) {
            start = 1f;
            end = 0f;
        } else {
            return;
        }

        // 带动画属性
        ObjectAnimator oa = ObjectAnimator.ofFloat(luckyWheel, "alpha", start, end);
        oa.setDuration(1000);

        // 写一个 listener 的实现类
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                // After a fade-out, the icon is set to GONE so that it no longer takes taps.
                if (!isNeedShow) {
                    luckyWheel.setVisibility(View.GONE);
                } // 动画结束监听
            }
        };

        oa.addListener(listener);
        oa.start();
    }

    private void doStartAnim() {
        // Alpha and rotation are reset so that a repeated star event replays from the start and
        // not from the last faded state.
        ivFlag.setAlpha(1f);
        ivFlag.setRotation(0);
        // With one value, the animator runs from the current translationY to getY() minus 200. For
        // a flag whose layout top is 0, setY(y) left translationY equal to y, so the flag rises
        // 200 px.
        ObjectAnimator upAnim = ObjectAnimator.ofFloat(ivFlag, "translationY"
                , ivFlag.getY() - 200);
        upAnim.setDuration(500);
        upAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(ivFlag, "alpha", 1f, 0);
        alphaAnim.setDuration(500);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator rotaAnim = ObjectAnimator.ofFloat(ivFlag, "rotation", 0 , -120);
        rotaAnim.setDuration(500);
        rotaAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // 同时执行上移、透明度和旋转动画
        AnimatorSet set = new AnimatorSet();
        // Over 500 ms, the rise, the fade to transparent and the -120 degree rotation run together
        // with the same easing.
        set.playTogether(upAnim, alphaAnim, rotaAnim);
        set.start();
    }

    public DailyRecycleAdapter.PositionInfo getItemPositionInfo(int position) {
        // Returns an empty PositionInfo before the adapter exists; otherwise it maps the position
        // through the adapter.
        if(mAdapter == null) return new DailyRecycleAdapter.PositionInfo();
        return mAdapter.getPositionInfo(position);
    }
}
