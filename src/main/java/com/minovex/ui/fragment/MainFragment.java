/*
 * Hosts the gallery's category tabs: a ViewPager fed by CategoryPagerAdapter over listData, a
 * sliding tab strip, a collapsing banner, and the award-gift and daily-bonus entrances. doLoadData
 * starts local and online loads in CategoryViewModel, and the getAll observer set up in
 * initViewModel rebuilds listData, adds optional bonus and test-pool tabs, sorts, and selects the
 * tab named by the static category field. An empty-state stub shows loading or a retry screen
 * while no data exists, and a connectivity receiver retries loading when the network returns
 * before any tab exists. onEvent turns EventBus events into tab jumps, award dialogs or page
 * refreshes, and each page change posts CategorySelectEvent and ThumbLoadSuccessEvent. The public
 * static fields category, sendEventPos and mIsShowing are reset in onDestroy.
 */
package com.minovex.ui.fragment;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.minovex.App;
import com.minovex.base.BaseEvent;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.analyze.AnalyticsHelper.SignAnalytics;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.utils.CategoryFilter;
import com.minovex.common.utils.TimeUtils;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.network.api.bean.CategoryList;
import com.minovex.databinding.FragmentMainBinding;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.business.category.CategoryPagerAdapter;
import com.minovex.ui.business.category.ColorImageListFragment;
import com.minovex.ui.business.category.event.AwardImageLoadEvent;
import com.minovex.ui.business.category.event.CategorySelectEvent;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.category.event.GoCategoryEvent;
import com.minovex.ui.business.category.event.GoGalleryTabEvent;
import com.minovex.ui.business.category.event.JigsawFillCompleteEvent;
import com.minovex.ui.business.category.event.NewImageCountDownEvent;
import com.minovex.ui.business.category.event.ThumbLoadSuccessEvent;
import com.minovex.ui.business.category.widget.MainBannerView;
import com.minovex.ui.business.dailybonus.DailyBonusActivity;
import com.minovex.ui.business.dailybonus.DailyBonusManager;
import com.minovex.ui.widget.dialog.PrayerDialog;
import com.minovex.viewmodel.CategoryViewModel;

import achievement2.ImageListRepository;

import app.award.AwardManager;

import app.ui.dialog.ImageAwardDialog;

import badge.NewFlagChecker;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.anim.SimpleAnimatorListener;

import tablayout.OnTabSelectListener;

import toast.NetworkErrorToast;

import org.greenrobot.eventbus.EventBus;

public class MainFragment extends BaseFragment {
    /**
     * Server name of the selected tab, or of a tab still waiting to be selected. gotoCategory
     * stores it here when no tabs exist yet, the getAll observer then selects the matching page,
     * onPageSelected overwrites it, and onDestroy resets it to an empty string.
     */
    private static String category;

    /**
     * Cleared in onDestroy together with category.
     */
    public static HashMap<String, Integer> sendEventPos = new HashMap<>();
    /**
     * Static flag meaning the main gallery is on screen. onVisible sets it, onResume sets it again
     * only after onVisible, and onInvisible, onStop and onDestroy clear it. showAwardDialog does
     * nothing while it is false.
     */
    public static boolean mIsShowing = true;
    /**
     * Created in onCreateView and scoped to this fragment, so it outlives a rebuilt view.
     */
    CategoryViewModel categoryViewModel;
    private FragmentMainBinding mBinding;
    private CategoryPagerAdapter adapter;
    private LottieAnimationView loadingProgressBar;
    private TextView txtvLoading;
    private TextView txtvRefresh;
    private ImageView img_error;
    private View linelError;
    /**
     * The same list instance is handed to CategoryPagerAdapter in onViewCreated and is then
     * changed in place (clear, addAll, add) and followed by notifyDataSetChanged. Swapping in a
     * new list would leave the adapter on the old one.
     */
    private List<CategoryEntity> listData = new ArrayList<>();
    /**
     * True from the start of a drag until onPageSelected, so tab analytics skip selections made by
     * swiping.
     */
    private boolean isHandSlide = false;
    /**
     * Mirrors onVisible and onInvisible so onResume can tell whether to restore mIsShowing.
     */
    private boolean isVisible = false;
    private CategoryEntity mThemeCategory;
    private ViewStub mActivityStub;
    /**
     * Wall-clock time in milliseconds of the last accepted daily-bonus tap; 0 until the first tap.
     */
    private long latestClkDailyBonusTime = 0;
    /**
     * Registered on the application context for connectivity and locale broadcasts. It reloads
     * only while the pager has no pages, so it serves only the case where the first load failed.
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Locale changes share the filter but never start a reload.
            if (intent == null || "android.intent.action.LOCALE_CHANGED"
                    .equals(intent.getAction())) {
                return;
            }
            // Once any page exists, a network change is ignored.
            if (adapter.getCount() > 0) {
                return;
            }
            // Any exception while checking the network or loading is swallowed.
            try {
                // without a ConnectivityManager the network is assumed to be available
                boolean hasNetwork = true;
                ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivity != null) {
                    // A null active network counts as offline, the same as a network that exists
                    // but is not connected.
                    NetworkInfo info = connectivity.getActiveNetworkInfo();
                    if (info == null || !info.isConnected()) {
                        hasNetwork = false;
                    }
                }

                if (hasNetwork) {
                    // Data may have arrived since the failure, so the loading view and reload are
                    // skipped when the view model already has data.
                    if (!categoryViewModel.isHasData()) {
                        showLoadingView();
                        doLoadData();
                    }
                }
            } catch (Exception e) {
            }
        }

    };

    /**
     * Runs the local load when the view model asks for one and the online load when the device is
     * online; both may run. These observers only react to completion by showing the retry view if
     * there is still no data, while the tabs themselves are rebuilt by the getAll observer in
     * initViewModel.
     */
    private void doLoadData() {
        if (categoryViewModel.isLoadLocalData()) {
            categoryViewModel.loadLocal().subscribe(new ObserverNoDataCheck<List<CategoryEntity>>() {
                @Override
                public void onComplete() {
                    super.onComplete();
                    if (!categoryViewModel.isHasData()) {
                        showRefreshView();
                    }
                }
            });
        }
        // When offline no request is made; the retry view then comes from initViewModel or from
        // the local load completing without data.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            categoryViewModel.loadOnline()
                    .subscribe(new ObserverNoDataCheck<CommonResponse<CategoryList>>() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            if (!categoryViewModel.isHasData()) {
                                showRefreshView();
                            }
                        }
                    });
        }
    }

    /**
     * Moves the pager to the tab whose server name matches. If no tabs are loaded yet, the name is
     * kept in category for the getAll observer to select later. Example: with tabs [new, jigsaw,
     * animal], gotoCategory("jigsaw") sets the current item to 1 and posts GoGalleryTabEvent.
     */
    private void gotoCategory(String categoryServerName) {
        if (TextUtils.isEmpty(categoryServerName)) {
            return;
        }
        if (listData.size() > 0) {
            // A bonus tab is inserted on demand: at index 5 when "theme" is first, otherwise at
            // index 4, unless a tab already is the bonus tab.
            if ("bonus".equals(categoryServerName) && listData.size() > 1) {
                if (listData.get(0).getServerName().equals("theme")) {
                    if (!isBonusCategory()) {
                        CategoryEntity bonus = categoryViewModel.createBonusCategory();
                        listData.add(5, bonus);
                    }
                } else {
                    if (!isBonusCategory()) {
                        CategoryEntity bonus = categoryViewModel.createBonusCategory();
                        listData.add(4, bonus);
                    }
                }
                // The adapter and the tab strip must both be refreshed so the inserted bonus tab
                // gets a page and a title.
                adapter.notifyDataSetChanged();
                mBinding.slideTabLayout.setViewPager(mBinding.viewPager);
            }
            // The search stops at the first tab with that name; an unknown name leaves the pager
            // where it is.
            for (int i = 0; i < listData.size(); i++) {
                if (categoryServerName.equals(listData.get(i).getServerName())) {
                    mBinding.viewPager.setCurrentItem(i);
                    // The jigsaw tab also gets a GoGalleryTabEvent after it is selected.
                    if ("jigsaw".equals(categoryServerName)) {
                        EventBus.getDefault().post(new GoGalleryTabEvent());
                    }
                    break;
                }
            }
        } else {
            category = categoryServerName;
        }
    }

    /**
     * Inflates the empty-state stub once per view. A non-null linelError means the loading, error and
     * refresh views below are bound.
     */
    private void initErrorView() {
        if (linelError == null) {
            linelError = mBinding.vsEmpty.getViewStub().inflate();
            loadingProgressBar = linelError.findViewById(R.id.loadingProgressBar);
            img_error = linelError.findViewById(R.id.img_error);
            txtvLoading = linelError.findViewById(R.id.txtv_loading);
            txtvRefresh = linelError.findViewById(R.id.txtv_refresh);
            // The retry button shows the loading view and repeats both loads.
            txtvRefresh.setOnClickListener(v -> {
                showLoadingView();
                doLoadData();
            });
        }
    }

    /**
     * Observes the category list for the life of the view. A list that differs from the current
     * tabs replaces them; afterwards, if no data exists yet, the empty state shows loading when
     * online and the retry screen when offline.
     */
    private void initViewModel() {
        categoryViewModel.getAll().observe(getViewLifecycleOwner(), list -> {
            if (mBinding.slideTabLayout == null) {
                return;
            }

            // A null or empty result keeps the current tabs and whatever empty state is showing.
            if (list == null || list.size() <= 0) {
                return;
            }

            // isCategorySame also copies display names into the current entries, so a list with
            // only renamed tabs returns false and is rebuilt, and a matching one keeps its pages.
            if (!isCategorySame(listData, list)) {
                try {
                    // A leading "theme" category is dropped and never gets its own tab from this
                    // path.
                    if ("theme".equals(list.get(0).getServerName())) {
                        list.remove(0);
                    }
                    // The flag is written in onViewCreated on the second recorded app start.
                    if (MmkvStore.getBoolean("key_is_open_bonus_category", false)) {
                        if (list.get(0).getServerName().equals("theme")) {
                            CategoryEntity bonusCategory = categoryViewModel.createBonusCategory();
                            list.add(5, bonusCategory);
                        } else {
                            CategoryEntity bonusCategory = categoryViewModel.createBonusCategory();
                            list.add(4, bonusCategory);
                        }
                    }
                    // The test-pool tab goes in at index 1 when completed images are hidden.
                    if (ImageListRepository.isHideCompleteImage()) {
                        CategoryEntity categoryEntity = categoryViewModel.createTestPoolCategory();
                        list.add(1, categoryEntity);
                    }
                    listData.clear();
                    // 排序&显示
                    CategoryFilter.sortCategories(list);

                    listData.addAll(list);
                    adapter.notifyDataSetChanged();

                    mBinding.slideTabLayout.setViewPager(mBinding.viewPager);
                    // The loop has no break, so if several tabs share the name, the last one is
                    // selected; findPos records whether the pending name was found.
                    int i = 0;
                    boolean findPos = false;
                    for (i = 0; i < listData.size(); i++) {
                        if (!TextUtils.isEmpty(category) && category.equals(listData.get(i).getServerName())) {
                            mBinding.viewPager.setCurrentItem(i);
                            findPos = true;
                        }
                    }

                    // With no pending name, or one that matched no tab, category falls back to
                    // page 0. Example: pending "bonus" with no bonus tab makes category the server
                    // name of the first page.
                    if (TextUtils.isEmpty(category)) {
                        category = adapter.getPosServerName(0);
                    } else if (!findPos) {
                        category = adapter.getPosServerName(0);
                    }

                    // The page listener reports only a change of page, so while the pager is still
                    // on page 0, the selection event is posted here instead.
                    if (mBinding.viewPager.getCurrentItem() == 0) {
                        EventBus.getDefault().post(new CategorySelectEvent(category));
                    }
                    AnalyticsHub.logEventWithKeyValue("scr_gallery", "show_tab_above", category);
                    hideLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Sets the first empty state before any data arrives.
        if (!categoryViewModel.isHasData()) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                showLoadingView();
            } else {
                showRefreshView();
            }
        }
    }

    /**
     * Whether any tab already is the bonus tab. This compares getId(), not getServerName().
     */
    private boolean isBonusCategory() {
        for (CategoryEntity entity : listData) {
            if ("bonus".equals(entity.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when both lists have the same length with equal server and display names at each index,
     * or when the current tabs hold exactly one more entry while the bonus flag is on. Example: 8
     * current tabs including the bonus tab against a new 7-entry list gives true and no rebuild.
     * The parameter listData hides the field of the same name.
     */
    private boolean isCategorySame(List<CategoryEntity> listData, List<CategoryEntity> cur) {
        if (null == listData || cur == null) {
            return false;
        }
        // A longer new list always means a rebuild.
        if (listData.size() < cur.size()) {
            return false;
        }
        if (listData.size() > cur.size()) {
            if (MmkvStore.getBoolean("key_is_open_bonus_category", false)
                    && listData.size() - 1 == cur.size()) {
                return true;
            }
            return false;
        }
        boolean result = true;
        // There is no early exit, so every display name is copied even after a mismatch is found.
        for (int i = 0, size = listData.size(); i < size; i++) {
            // 判断serverName和displayName是否一样
            if (!listData.get(i).getServerName().equals(cur.get(i).getServerName())) {
                result = false;
            }
            if (!listData.get(i).getDisplayName().equals(cur.get(i).getDisplayName())) {
                result = false;
            }
            // 更新displayName
            listData.get(i).setDisplayName(cur.get(i).getDisplayName());
        }

        return result;
    }

    /**
     * Returns the adapter's current page when it is a ColorImageListFragment, otherwise null,
     * including before the view or adapter exist.
     */
    public ColorImageListFragment getCurrentPage() {
        if (mBinding != null && adapter != null) {
            Fragment currentFragment = adapter.mCurrentFragment;
            if (currentFragment instanceof ColorImageListFragment) {
                return (ColorImageListFragment) currentFragment;
            }
        }
        return null;
    }

    /**
     * Updates the gift icon and may open the claim dialog. switchTab2Main lets onVisible show the
     * dialog even when MainActivity does not yet report TAB_MAIN as current.
     */
    private void showAwardDialog(boolean switchTab2Main) {
        if (mBinding == null) {
            return;
        }
        if (!mIsShowing || this.isDetached() || getContext() == null) {
            return;
        }
        // With no award images, neither the icon nor the dialog changes.
        if (AwardManager.getInstance().getImageCount() == 0) {
            return;
        }
        // The gift icon shows only while a countdown can start on its own; tapping it hides it,
        // tells AwardManager, and opens the countdown dialog.
        if (AwardManager.getInstance().canAutoStartCountdown()) {
            AnalyticsHub.logEventWithDefaultValue("extra_pic_icon", "show");
            mBinding.imgGift.setVisibility(View.VISIBLE);
            mBinding.imgGift.setOnClickListener(v -> {
                v.setVisibility(View.GONE);
                AwardManager.getInstance().onGiftIconClick();
                new ImageAwardDialog(getContext(), "count_down_dialog").show();
            });
        } else {
            mBinding.imgGift.setVisibility(View.GONE);
        }

        // The claim dialog also needs a ready award and no other ImageAwardDialog on screen;
        // showing it hides the gift icon.
        if ((MainActivity.getCurrentTab() == MainActivity.TAB_MAIN || switchTab2Main) && mIsShowing
                && AwardManager.getInstance().isReadyToClaim()
                && !ImageAwardDialog.isAnyShowing()) {
            mBinding.imgGift.setVisibility(View.GONE);
            ImageAwardDialog dialog =
                    new ImageAwardDialog(getContext(), "new_image_award_dialog");
            dialog.show();
        }
    }

    /**
     * The first call that finds the entrance hidden while the feature is on makes it visible,
     * binds its click, and logs the show. Every call then refreshes the tip, the red-point count
     * and the day number.
     */
    private void showDailyBonusEntrance() {
        if (mBinding == null) {
            return;
        }
        if (mBinding.dailyBonus.getVisibility() == View.GONE && DailyBonusManager.INSTANCE
                .isDailyBonusOn()) {
            mBinding.dailyBonus.setVisibility(View.VISIBLE);
            mBinding.dailyBonus.setOnClickListener(v -> {
                // Taps are debounced by 1000 ms. Example: a tap at 5000 ms is accepted, one at
                // 5600 ms is ignored, and one at 6000 ms is accepted.
                if (latestClkDailyBonusTime == 0
                        || (System.currentTimeMillis() - latestClkDailyBonusTime) >= 1000) {
                    // Opening the bonus screen clears the red-point count and hides its badge
                    // before the activity starts.
                    DailyBonusManager.INSTANCE.redPoint = 0;
                    mBinding.dailyBonusPoint.setVisibility(View.GONE);
                    DailyBonusActivity.start(getContext());
                    latestClkDailyBonusTime = System.currentTimeMillis();
                    SignAnalytics.logGalleryClickSign();
                    if (mBinding.dailyBonusTips.getVisibility() == View.VISIBLE) {
                        mBinding.dailyBonusTips.setVisibility(View.GONE);
                    }
                }
            });
            SignAnalytics.logGalleryShowSign();

        }
        if (mBinding.dailyBonus.getVisibility() == View.VISIBLE) {
            // When both entrances are visible, the gift icon's bottom margin is raised to the s120
            // dimension.
            if (mBinding.imgGift.getVisibility() == View.VISIBLE) {
                FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) mBinding.imgGift.getLayoutParams();
                params.bottomMargin =
                        getContext().getResources().getDimensionPixelOffset(R.dimen.s120);
                mBinding.imgGift.setLayoutParams(params);
            }
            // first is the tip text and second is the red-point count.
            Pair<String, Integer> pair = DailyBonusManager.INSTANCE.isShowTips(getContext());
            if (!TimeUtils.isEmptyOrNull(pair.first)) {
                SignAnalytics.logToastSign();
                mBinding.dailyBonusTips.setVisibility(View.VISIBLE);
                mBinding.dailyBonusTipsContent.setText(pair.first);
                mBinding.closeTips.setOnClickListener(v -> mBinding.dailyBonusTips.setVisibility(
                        View.GONE));
                // The tip hides itself after 10 seconds through showDailyBonusTipsRunnable.
                postDelayed(showDailyBonusTipsRunnable, 10000);
            }
            if (pair.second != 0) {
                mBinding.dailyBonusPoint.setVisibility(View.VISIBLE);
                mBinding.dailyBonusPoint.setText(String.valueOf(pair.second));

            } else {
                mBinding.dailyBonusPoint.setVisibility(View.GONE);
            }
            // The entrance shows today's day of the month.
            mBinding.dailyBonusDay.setText(String.valueOf(DateUtil.getDayOfMonth()));
        }
    }

    /**
     * Hides the daily-bonus tip when the delay posted in showDailyBonusEntrance runs out.
     */
    private Runnable showDailyBonusTipsRunnable = new Runnable() {
        @Override
        public void run() {
            mBinding.dailyBonusTips.setVisibility(View.GONE);
        }
    };

    /**
     * Fades the progress animation out over 100 ms, then stops the Lottie animation and hides the
     * whole empty-state view. It does nothing if the stub was never inflated or is already hidden.
     */
    public void hideLoadingView() {
        if (linelError != null && linelError.getVisibility() == View.VISIBLE) {
            loadingProgressBar.animate()
                    .alpha(0)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(100)
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            loadingProgressBar.cancelAnimation();
                            linelError.setVisibility(View.GONE);
                        }
                    }).start();
        }
    }

    /**
     * Inflates the stub if needed and resets alpha to 1, because hideLoadingView left it at 0.
     */
    private void showLoadingView() {
        initErrorView();
        linelError.setVisibility(View.VISIBLE);

        loadingProgressBar.setVisibility(View.VISIBLE);
        loadingProgressBar.setAlpha(1f);
        loadingProgressBar.setAnimation(R.raw.loading2);
        loadingProgressBar.resumeAnimation();

        txtvLoading.setVisibility(View.INVISIBLE);
        txtvRefresh.setVisibility(View.INVISIBLE);
        img_error.setVisibility(View.INVISIBLE);
    }

    /**
     * Logs a network-error analytics event on every call, then swaps the spinner for the error
     * image, message and retry button.
     */
    private void showRefreshView() {
        initErrorView();
        AnalyticsHub.logEventWithDefaultValue("scr_gallery", "show_network_error");
        linelError.setVisibility(View.VISIBLE);
        loadingProgressBar.pauseAnimation();
        loadingProgressBar.setVisibility(View.GONE);
        txtvLoading.setText(R.string.pbn_err_msg_network_title);
        txtvLoading.setVisibility(View.VISIBLE);
        txtvRefresh.setVisibility(View.VISIBLE);
        img_error.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            @Nullable Bundle savedState) {
        // A new binding means a new view, so the view-bound fields set in initErrorView are stale.
        mBinding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_main, parent, false);
        // A new view has a fresh stub, so the empty-state views are inflated and bound again.
        linelError = null;
        mActivityStub = mBinding.getRoot().findViewById(R.id.activity_viewStub);

        // Scoped to the fragment rather than its view, so loaded data lives through view
        // recreation.
        categoryViewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingProgressBar != null) {
            loadingProgressBar.cancelAnimation();
        }
        mIsShowing = false;
        category = "";
        sendEventPos.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The connectivity receiver lives only as long as the view; unregisterReceiver also drops
        // the receiver reference.
        unregisterReceiver();
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (mBinding == null) {
            return;
        }
        if (mBinding.mbvBanner != null) {
            mBinding.mbvBanner.handleEvent(event);
        }
        if (event instanceof GoCategoryEvent) {
            gotoCategory(((GoCategoryEvent) event).serverName);
        } else if (event instanceof JigsawFillCompleteEvent) {
            // The finished jigsaw image id is stored statically before the jigsaw tab is selected.
            ColorImageListFragment.lastJigsawImageId = ((JigsawFillCompleteEvent) event).imageId;
            gotoCategory("jigsaw");
            CoordinatorLayout.LayoutParams params  = (CoordinatorLayout.LayoutParams) mBinding
                    .appbar.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(Integer.MIN_VALUE);
            }

        } else if (event instanceof NewImageCountDownEvent) {
            showAwardDialog(false);
        } else if (event instanceof ColorImageChangeEvent) {
            // Pages refresh for a changed image only while another main tab is in front.
            if (MainActivity.getCurrentTab() != MainActivity.TAB_MAIN) {
                adapter.notifyDataSetChanged();
            }
        } else if (event instanceof AwardImageLoadEvent) {
            // A loaded award image triggers the award UI only on the main tab.
            if (MainActivity.getCurrentTab() == MainActivity.TAB_MAIN) {
                showAwardDialog(false);
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        mIsShowing = false;
        isVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            mIsShowing = true;
        }
        if (mBinding != null && mBinding.mbvBanner != null) {
            mBinding.mbvBanner.start();
        }

        showAwardDialog(false);
        showDailyBonusEntrance();
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsShowing = false;
        if (mBinding != null && mBinding.mbvBanner != null) {
            mBinding.mbvBanner.stop();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new CategoryPagerAdapter(getChildFragmentManager(), listData);
        mBinding.appbar.setOutlineProvider(null);
        mBinding.appbar.addOnOffsetChangedListener(
                (AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
                    // rate goes from 1 when expanded to 0 when fully collapsed. Example: a scroll
                    // range of 400 and an offset of -320 give 0.2, so the banner stops.
                    float rate = 1 - Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange());
                    mBinding.mbvBanner.setAlpha(rate);
                    if (rate <= 0.2) {
                        mBinding.mbvBanner.stop();
                    } else {
                        mBinding.mbvBanner.start();
                    }
                });
        mBinding.mbvBanner.setVisibility(View.VISIBLE);

        mBinding.mbvBanner.bindActivity(getActivity());

        mBinding.slideTabLayout.setSlideTabScrollChangeListener((l, oldl, t, ot) -> {
            // The left shadow appears once the tab strip has scrolled past 80 px.
            mBinding.imgvShadowLeft.setVisibility(l > 80 ? View.VISIBLE : View.GONE);
        });
        mBinding.slideTabLayout.setIndicatorColor(Color.parseColor("#FF8371"));
        mBinding.slideTabLayout.setTextSelectColor(Color.parseColor("#FF8371"));
        mBinding.slideTabLayout.setTextUnselectColor(Color.parseColor("#A5A7B4"));

        mBinding.viewPager.setAdapter(adapter);

        mBinding.slideTabLayout.setTabPadding(16f);
        // Large screens get bigger text and wider padding, and the tabs that already exist get the
        // bold font.
        if (ScreenUtil.isLargeScreen(BaseApplication.appContext)) {
            mBinding.slideTabLayout.setTextsize(24);
            mBinding.slideTabLayout.setTextBold(false);
            mBinding.slideTabLayout.setTabPadding(32f);
            // set font.
            try {
                Typeface face = ResourcesCompat.getFont(App.getInstance(), R.font.nunito_bold);
                for (int i = 0; i < mBinding.slideTabLayout.getTabCount(); i++) {
                    mBinding.slideTabLayout.getTitleView(i).setTypeface(face);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        mBinding.slideTabLayout.setTabSpaceEqual(false);

        mBinding.slideTabLayout.setViewPager(mBinding.viewPager);
        mBinding.slideTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Analytics count only taps, not selections caused by a drag.
                if (!isHandSlide) {
                    AnalyticsHub.logEventWithKeyValue("scr_gallery", "click_tab_above", adapter
                            .getPosServerName(position));
                }
            }

            @Override
            public void onTabStyle(boolean selected, TextView txtv) {
                try {
                    txtv.setTypeface(ResourcesCompat
                            .getFont(BaseApplication.appContext, R.font.nunito_bold));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabReselect(int position) {
                if (!isHandSlide) {
                    AnalyticsHub.logEventWithKeyValue("scr_gallery", "click_tab_above", adapter
                            .getPosServerName(position));
                }
            }
        });
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // category always follows the current page.
                category = adapter.getPosServerName(position);
                mBinding.slideTabLayout.hideMsg(position);
                if ("theme".equals(category)) {
                    // Opening the theme page records the first entry's update time and marks the
                    // theme red dot as seen.
                    if (listData.size() > 0 && listData.get(0).getUpdateTime() > 0) {
                        NewFlagChecker.recordUpdateTime(listData.get(0).getUpdateTime());
                    }
                    if (!MmkvStore.getBoolean("key_is_showed_theme_reddot", false)) {
                        MmkvStore.putBoolean("key_is_showed_theme_reddot", true);
                    }
                }
                AnalyticsHub.logEventWithKeyValue("scr_gallery", "show_tab_above", category);
                isHandSlide = false;
                EventBus.getDefault().post(new CategorySelectEvent(category));
                EventBus.getDefault().post(new ThumbLoadSuccessEvent(category));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // onPageSelected clears the flag again.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isHandSlide = true;
                }
            }
        });

        // The start counter defaults to 1 and goes up once per view creation, and reading 2 turns
        // the bonus tab on for good. Example: the first creation reads 1 and writes 2, and the
        // second reads 2, sets the flag and writes 3.
        int startUpTimes = MmkvStore.getInt("key_app_start_times", 1);
        if (startUpTimes == 2) {
            MmkvStore.putBoolean("key_is_open_bonus_category", true);
        }
        MmkvStore.putInt("key_app_start_times", startUpTimes + 1);
        initViewModel();
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.appContext)) {
            NetworkErrorToast.show();
        }
        doLoadData();
        registerReceiver();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        mIsShowing = true;
        isVisible = true;
        PrayerDialog.postBannerEvent(true);
        showAwardDialog(true);
        showDailyBonusEntrance();
        if (getCurrentPage() != null) {
            getCurrentPage().adShowTiming();
        }
    }

    private void registerReceiver() {
        // Registration needs a live activity; the receiver itself is registered on the application
        // context.
        if (mConnReceiver != null && getActivity() != null && !getActivity().isFinishing()) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                filter.addAction("android.intent.action.LOCALE_CHANGED");
                BaseApplication.appContext.registerReceiver(mConnReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterReceiver() {
        if (mConnReceiver == null) {
            return;
        }
        try {
            // The reference is cleared only when unregistering succeeds; a failure is printed and
            // the reference is kept.
            BaseApplication.appContext.unregisterReceiver(mConnReceiver);
            mConnReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Never returns null; a null name is returned as an empty string.
     */
    public static String getCategory() {
        return category == null ? "" : category;
    }

    /**
     * Changes the stored name without moving the pager; the getAll observer selects it on its next
     * rebuild.
     */
    public static void setCategory(String category) {
        MainFragment.category = category;
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

}
