/*
 * Builds and drives the "me" tab screen: a collapsing app bar with login and sync controls, a grid
 * of the user's own works, a horizontal strip of recent items, and entries for achievements,
 * jigsaw pieces, prayer and premium. The fields are filled in a fixed order: onCreateView sets
 * mBinding, then onViewCreated runs initView, which creates the adapters, progressViews and
 * repository that doLoadData and updateRecently later use. After that, broadcast events reaching
 * onEvent trigger reloads. onVisible and onResume refresh the counters. Taps go to onClick, which
 * starts syncData or opens other screens. startNewUserTaskGuide and stopNewUserTaskGuide share
 * guideAnimators, the two guide bitmaps and the static guide state.
 */
package com.minovex.ui.business.me;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.network.ApiManager;
import app.network.ObserverNoDataCheck;
import achievement2.AchievementManager;
import achievement2.AppDatabaseHolder;
import achievement2.ImageListRepository;
import app.abtest.AbTestConfig;
import com.bumptech.glide.Glide;
import app.crashreport.CrashlyticsLogger;
import datasync.SyncManager;
import toast.ToastUtils;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.android.material.appbar.AppBarLayout;
import com.minovex.base.BaseEvent;
import com.minovex.base.ListItem;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.base.ItemType;
import com.minovex.common.utils.FeedbackUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.user.LoginStateChangedEvent;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.data.local.user.User;
import com.minovex.databinding.FragmentMeBinding;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.activity.LoginActivity;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.business.achievement.AchievementActivity;
import com.minovex.ui.business.award.NewUserTaskActivity;
import com.minovex.ui.business.award.event.HideClickImageItemGuideEvent;
import com.minovex.ui.business.category.ColorImageDecoration;
import com.minovex.ui.business.category.event.AccountSyncCompleteEvent;
import com.minovex.ui.business.category.event.AchievementUpdateEvent;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.category.event.ColorTabChangeEvent;
import com.minovex.ui.business.category.event.RewardPiecesEvent;
import com.minovex.ui.business.category.item.ColorImageItem;
import com.minovex.ui.business.me.recently.RecentlyColorItem;
import com.minovex.ui.business.me.recently.RecentlyData;
import com.minovex.ui.business.me.recently.RecentlyManager;
import com.minovex.ui.business.puzzle.CollectPiecesHelper;
import com.minovex.ui.business.puzzle.PiecesPuzzleActivity;
import com.minovex.ui.business.setting.activity.SettingActivity;
import com.minovex.ui.business.setting.activity.subs.SubscriptionActivity;
import com.minovex.ui.business.sync.SyncErrorException;
import com.minovex.ui.widget.ProgressViewHelper;
import com.minovex.ui.widget.dialog.PrayerDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onDestroy and read by the main-thread callback in updateBadgerAsync, so a count that
     * arrives after destruction is not applied.
     */
    boolean isDestroy;
    /**
     * Decoded lazily by initLargeBitmap and shown by both the setting and the achievement guide,
     * so stopNewUserTaskGuide recycles it only once both of those views are GONE.
     */
    Bitmap largeBitmap;
    /**
     * Bitmap for the share/save guide, decoded on its own from the same resource, so recycling it
     * leaves largeBitmap untouched.
     */
    Bitmap normalBitmap;
    /**
     * Holds two scale animators per started guide; stopNewUserTaskGuide cancels and removes the
     * ones whose target is the view being stopped.
     */
    private final List<ObjectAnimator> guideAnimators = new ArrayList<>();
    protected CommonRecycleAdapter recycleAdapter;
    /**
     * Backing list of recycleAdapter; the grid's layout manager reads its size to decide whether
     * to scroll, and doLoadData refills it in place.
     */
    protected List<ListItem> itemList = new ArrayList<>();
    private ProgressViewHelper progressViews;
    /**
     * Inflated from the view stub the first time doLoadData finds no works, then kept and reused,
     * so the stub is inflated only once.
     */
    private View linel_Empty;
    private FragmentMeBinding mBinding;
    private ImageListRepository repository;
    /**
     * Static, so the value is kept beyond this instance; it holds -1 until a save or share guide
     * starts and is then read through getNewUserTaskShareOrSaveGuideState.
     */
    private static int guideIntent = -1;
    private static boolean isNewUserTaskGuideShowing = false;
    //当前是否同步了内容
    private boolean isSync = false;
    //是否点击同步按钮，避免重复点击
    private boolean isClickSync = false;
    /**
     * Replaced with a new instance on every getSyncDataAnim call.
     */
    private Animation syncDataAnim;
    private Activity mActivity;
    /**
     * Set by onVisible and cleared by onInvisible; it gates the show events logged in
     * updateJigsawNum and updateRecently.
     */
    private boolean mIsVisible;

    /**
     * Backing list of recentlyAdapter, cleared and refilled in place by updateRecently so the
     * adapter keeps the same list reference.
     */
    private List<RecentlyColorItem> recentlyColorItems;
    private CommonRecycleAdapter<RecentlyColorItem> recentlyAdapter;

    public static MeFragment getInstance() {
        return new MeFragment();
    }

    /**
     * Returns the boxed pair {Integer guideIntent, Boolean isNewUserTaskGuideShowing}, which
     * callers read by position; before any save or share guide has started it is {-1, false}.
     */
    public static Object[] getNewUserTaskShareOrSaveGuideState() {
        return new Object[]{guideIntent, isNewUserTaskGuideShowing};
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; mActivity is later used for
        // strings, the grid adapter and network checks.
        this.mActivity = (Activity)context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mBinding stays null until this runs, which is why several update methods and lifecycle
        // callbacks check it before touching views.
        mBinding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_me, container, false);
        return mBinding.getRoot();
    }

    /**
     * Each call builds a new rotation about the view's centre, 0 to 359 degrees per second at
     * constant speed, repeating without end, so the icon spins until clearAnimation runs in
     * onError, onComplete or onSyncFail.
     */
    private Animation getSyncDataAnim() {
        //线性插值器，让图片均速运动
        syncDataAnim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //动画时间，毫秒为单位
        syncDataAnim.setDuration(1000);
        //重复次数
        syncDataAnim.setRepeatMode(Animation.RESTART);
        syncDataAnim.setRepeatCount(Animation.INFINITE);
        syncDataAnim.setInterpolator(new LinearInterpolator());

        return syncDataAnim;
    }

    /**
     * Decodes again when the bitmap was recycled, because stopNewUserTaskGuide recycles it but
     * leaves the field pointing at it.
     */
    private void initLargeBitmap() {
        if (largeBitmap == null || largeBitmap.isRecycled()) {
            largeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_hand_large);
        }
    }

    /**
     * A count of zero or less hides the badge; a count of 3 shows it with the text "3".
     */
    private void showBadgerCount(int num) {
        if (num <= 0) {
            mBinding.tvBadger.setVisibility(View.GONE);
        } else {
            mBinding.tvBadger.setVisibility(View.VISIBLE);
            mBinding.tvBadger.setText(String.valueOf(num));
        }
    }

    /**
     * Creates the adapters, progressViews and repository that later loads depend on;
     * updateRecently returns early until recentlyAdapter exists, so the call at the end of this
     * method is the first one that can fill the strip.
     */
    private void initView() {
        // The header image is loaded asynchronously and set as the title bar background once the
        // drawable is ready.
        Glide.with(this).load(R.drawable.img_head_tab_me)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mBinding.relalTitleBar.setBackground(resource);

                    }
                });


        progressViews = new ProgressViewHelper(mBinding.progressRoot);
        mBinding.appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // The toolbar fades in only over the last quarter of the scroll range: with a range of
            // 400 the fade starts at 300, and an offset of -350 gives an alpha of
            // (350-300)/(400-300)=0.5, reaching 1 at -400; above 300 px of collapse it stays
            // invisible.
            float toolbarFadeStart = appBarLayout.getTotalScrollRange() * 3 / 4f;
            if (Math.abs(verticalOffset) > toolbarFadeStart) {
                float scale = (Math.abs(verticalOffset) - toolbarFadeStart) /
                        (appBarLayout.getTotalScrollRange() - toolbarFadeStart);
                mBinding.toolbar.setVisibility(View.VISIBLE);
                mBinding.toolbar.setAlpha(scale);
            } else {
                mBinding.toolbar.setVisibility(View.INVISIBLE);
            }

            int totalScrollRange = appBarLayout.getTotalScrollRange();
            // A zero scroll range is treated as no collapse to avoid dividing by zero; otherwise
            // the title bar alpha is 1 minus the collapsed fraction, so -100 of 400 gives 0.75.
            float fraction = totalScrollRange == 0 ? 0f : Math.abs(1f * verticalOffset / totalScrollRange);
            mBinding.relalTitleBar.setAlpha(1 - fraction);

        });
        float density = getResources().getDisplayMetrics().density;
        // Elevation is 4 dp converted to pixels, and clearing the outline provider leaves the view
        // with no outline, so the elevation draws no shadow.
        ViewCompat.setElevation(mBinding.appbar, 4 * density);
        mBinding.appbar.setOutlineProvider(null);

        recycleAdapter = new CommonRecycleAdapter<>(mActivity, itemList, mBinding.recyclerView);
        mBinding.recyclerView.addItemDecoration(new ColorImageDecoration());
        // Three columns on large screens, two otherwise.
        int span = ScreenUtil.isLargeScreen(getContext()) ? 3 : 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), span) {
            @Override
            public boolean canScrollVertically() {
                // An empty grid never scrolls vertically, which matches the app bar scroll flags
                // that doLoadData clears when there is no work.
                if (itemList == null || itemList.size() == 0) {
                    return false;
                }
                return super.canScrollVertically();
            }
        };
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        mBinding.recyclerView.setAdapter(recycleAdapter);
        mBinding.imgvSetting.setOnClickListener(this);
        mBinding.imgvSettingToolbar.setOnClickListener(this);
        mBinding.achieveView.setOnClickListener(this);
        mBinding.purchaseView.setOnClickListener(this);
        mBinding.textLogin.setOnClickListener(this);
        mBinding.layoutSyncData.setOnClickListener(this);
        // Returning false leaves the long press unconsumed.
        mBinding.imgLoginIcon.setOnLongClickListener(v -> {
            return false;
        });
        // Counts achievements off the main thread; the result fills the badge through
        // showBadgerCount.
        updateBadgerAsync();

        // Built from the image DAO and the paint API; doLoadData calls getMyWork on it, so it must
        // exist before any event triggers a load.
        repository = new ImageListRepository(AppDatabaseHolder.getInstance().getDatabase().getImgDao(), ApiManager.getPaintApi());

        // When isOwnPackage is false, every login and sync control is hidden and the my-work title
        // is shown; refreshTitleView returns early in that case, so these controls stay hidden.
        if (!FeedbackUtils.isOwnPackage()) {
            mBinding.textLastSyncTime.setVisibility(View.GONE);
            mBinding.textSyncing.setVisibility(View.GONE);
            mBinding.textLogin.setVisibility(View.GONE);
            mBinding.textSyncData.setVisibility(View.GONE);
            mBinding.imgLoginIcon.setVisibility(View.GONE);
            mBinding.imgSyncData.setVisibility(View.GONE);
            mBinding.imgLoginFrom.setVisibility(View.GONE);
            mBinding.layoutSyncData.setVisibility(View.GONE);
        } else {
            mBinding.textMyWork.setVisibility(View.GONE);
        }
        // Hidden first; updatePrayer makes it visible only when the prayer feature is enabled.
        mBinding.prayerEntrance.setVisibility(View.GONE);
        updatePrayer();

        mBinding.premiumContent.setResources(getResources().getStringArray(R.array.premium_content));

        mBinding.recentlyList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        recentlyColorItems = new ArrayList<>();
        recentlyAdapter = new CommonRecycleAdapter<RecentlyColorItem>(getActivity(), recentlyColorItems, mBinding.recentlyList);
        mBinding.recentlyList.setAdapter(recentlyAdapter);

        updateRecently();
    }

    /**
     * isDestroy stops a pending badge result from touching views, and cancelling syncDataRunnable
     * drops the delayed hiding of the sync tip.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        itemList.clear();
        MainThreadHandler.cancelTask(syncDataRunnable);
    }

    /**
     * Sync completion reloads works and the badge, an image change reloads works, and a tab change
     * reloads only when the me tab is current and the grid is still empty, so tab switches do not
     * query again while works are already shown.
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof AccountSyncCompleteEvent) {
            doLoadData();
            updateBadgerAsync();
        } else if (event instanceof ColorImageChangeEvent) {
            doLoadData();
        } else if (event instanceof ColorTabChangeEvent) {
            if (MainActivity.getCurrentTab() == MainActivity.TAB_ME && CollectionUtil.isEmpty(itemList)) {
                doLoadData();
            }
        } else if (event instanceof AchievementUpdateEvent) {
            updateBadgerAsync();
        } else if (event instanceof LoginStateChangedEvent) {
            refreshTitleView();
        } else if (event instanceof HideClickImageItemGuideEvent) {
            stopNewUserTaskGuide(mBinding.newUserTaskShareOrSaveGuideIv);
        } else if (event instanceof RewardPiecesEvent) {
            updateJigsawNum();
        }
    }

    /**
     * When logged in, shows name, avatar, login-source corner icon, the first-run sync tip and the
     * last sync time, and swaps the login text for the sync button; when logged out, it resets all
     * of them to defaults.
     */
    private void refreshTitleView() {
        if (!FeedbackUtils.isOwnPackage()) return;
        //用户已登录
        if (LoginUserManager.getInstance().isLogin()) {
            //设置用户头像和名字
            User user = LoginUserManager.getInstance().getUser();
            if (!TextUtils.isEmpty(user.getName())) {
                mBinding.textSyncData.setText(user.getName());
            }

            // The callback checks login state again because the image may arrive after a logout;
            // in that case, or with a null resource, the default head is shown.
            if (!TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(this)
                        .asBitmap()
                        .load(LoginUserManager.getInstance().getUser().getAvatar())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (LoginUserManager.getInstance().isLogin() && resource != null) {
                                    mBinding.imgLoginIcon.setImageBitmap(resource);
                                } else {
                                    mBinding.imgLoginIcon
                                            .setImageResource(R.drawable.img_userhead_default);
                                }
                            }

                });
            }

            mBinding.imgLoginFrom.setVisibility(View.VISIBLE);
            // Values 0 and 1 select the two corner icons; any other value hides the corner.
            int loginFrom = user.getLoginFrom();
            if (loginFrom == 0) {
                //facebook login
                mBinding.imgLoginFrom.setImageResource(R.drawable.ic_corner_fb_user);
            } else if (loginFrom == 1) {
                //google login
                mBinding.imgLoginFrom.setImageResource(R.drawable.ic_corner_google_user);
            } else {
                mBinding.imgLoginFrom.setVisibility(View.GONE);
            }

            //每次安装App后，第一次显示首页时提示用户点击icon presentation 同步作品到本地
            boolean isShowSyncDataTips = MmkvStore.getBoolean("key_show_sync_data_tips", true);
            if (isShowSyncDataTips) {
                mBinding.layoutSyncTip.setVisibility(View.VISIBLE);
                //仅在第一次安装App后提示一次
                MmkvStore.putBoolean("key_show_sync_data_tips", false);
                postDelayed(syncDataRunnable, 5000L);

                mBinding.imgTipClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBinding.layoutSyncTip.setVisibility(View.GONE);
                    }
                });
            }

            setTextLastSyncTime();

            mBinding.textLogin.setVisibility(View.GONE);
            mBinding.layoutSyncData.setVisibility(View.VISIBLE);
        } else {//用户未登录,
            mBinding.textSyncData.setText(mActivity.getString(R.string.login_sync_data));
            mBinding.textLogin.setVisibility(View.VISIBLE);
            mBinding.layoutSyncData.setVisibility(View.GONE);
            mBinding.imgLoginIcon.setImageResource(R.drawable.img_userhead_default);
            mBinding.textLastSyncTime.setVisibility(View.GONE);
            mBinding.imgLoginFrom.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the sync tip only if it is still visible when the delay ends.
     */
    private Runnable syncDataRunnable = new Runnable() {
        @Override
        public void run() {//自动取消同步提示
            if (mBinding.layoutSyncTip.getVisibility() == View.VISIBLE) {
                mBinding.layoutSyncTip.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView sets the isOwnPackage-based visibility first; refreshTitleView then only
        // changes the login controls for own-package builds.
        initView();
        refreshTitleView();
    }

    @Override
    protected void onVisible() {
        // mIsVisible is set before updateJigsawNum and updateRecently run, so their show events
        // can be logged on this pass.
        super.onVisible();
        if (mBinding != null) {
            mBinding.premiumContent.startSwitch();
        }
        mIsVisible = true;
        updatePrayer();
        updateAchieveProgress();
        updateJigsawNum();
        updateRecently();
    }

    @Override
    protected void onInvisible() {
        // Leaving the tab hides the sync tip early and stops the premium content switching.
        super.onInvisible();
        if (mBinding != null && mBinding.layoutSyncTip.getVisibility() == View.VISIBLE) {
            mBinding.layoutSyncTip.setVisibility(View.GONE);
        }
        if (mBinding != null) {
            mBinding.premiumContent.stopSwitch();
        }
        mIsVisible = false;
    }

    @Override
    public void onResume() {
        // Repeats the refreshes done in onVisible so counts are current again when returning from
        // another screen.
        super.onResume();
        if (mBinding != null) {
            mBinding.premiumContent.resumeSwitch();
        }
        updatePrayer();
        updateJigsawNum();
        updateAchieveProgress();
        updateRecently();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBinding != null) {
            mBinding.premiumContent.stopSwitch();
        }

    }

    /**
     * A stored time of 0 means no sync has finished yet; a sync today shows "Today" with HH:mm,
     * and any other day shows the full yyyy-MM-dd pattern with two spaces before HH:mm.
     */
    private void setTextLastSyncTime() {
        mBinding.textLastSyncTime.setVisibility(View.VISIBLE);
        long syncTime = MmkvStore.getLong("key_sync_time", 0L);
        if (syncTime == 0) {
            mBinding.textLastSyncTime.setText(mActivity.getText(R.string.not_synced));
        } else {
            String text = mActivity.getString(R.string.last_sync) + " ";
            boolean today = DateUtil.isToday(syncTime);
            //是否为今天同步
            if (today) {
                text += "Today ";
                text += DateUtil.formatDate(syncTime, "HH:mm");
            } else {
                text += DateUtil.formatDate(syncTime, "yyyy-MM-dd  HH:mm");
            }
            mBinding.textLastSyncTime.setText(text);
        }
    }

    @Override
    public void onClick(final View v) {
        // Both setting buttons share one case, and the sync layout and login text share another,
        // which syncs when logged in and opens login otherwise.
        switch (v.getId()) {
            case R.id.imgv_setting:
            case R.id.imgv_setting_toolbar:
                AnalyticsHub.logEventWithDefaultValue("scr_my_work", "click_setting");
                stopNewUserTaskGuide(mBinding.newUserTaskGuideSetting);
                SettingActivity.open(getContext());
                break;
            case R.id.layout_sync_data:
            case R.id.text_login: {
                //判断用户是否登录，若已登录则同步数据，否则进入登录界面
                if (LoginUserManager.getInstance().isLogin()) {
                    // isClickSync blocks repeat taps while a sync is running; syncData sets it,
                    // and each end path (error, completion, onSyncFail) clears it.
                    if (!isClickSync) {
                        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                            //无网络
                            ToastUtils.showLongToast(R.string.pbn_network_error_try_again);
                            isClickSync = false;
                        } else {
                            syncData();
                            AnalyticsHub.logEventWithDefaultValue("scr_my_work", "click_sync");
                        }
                    }
                } else {
                    AnalyticsHub.logEventWithDefaultValue("scr_my_work", "click_log_in");
                    LoginActivity.startActivity(getActivity());
                }
            }
            break;
            case R.id.achieve_view:
                stopNewUserTaskGuide(mBinding.newUserTaskGuideAchievement);
                AchievementActivity.open(getContext(), null, "icon");
                break;
            case R.id.purchase_view:
                SubscriptionActivity.start(getActivity(), 6);
                AnalyticsHelper.PurchaseAnalytics.logMyWorkPremiumClick();
                break;
        }
    }

    /**
     * The flag is set and the spinner started before the login check, so a quick second tap is
     * ignored; if the check reports that login is needed, or fails, onSyncFail resets the button.
     */
    private void syncData() {
        isClickSync = true;
        if (mBinding.layoutSyncTip.getVisibility() == View.VISIBLE) {
            mBinding.layoutSyncTip.setVisibility(View.GONE);
        }
        //开启旋转动画
        mBinding.imgSyncData.startAnimation(getSyncDataAnim());
        mBinding.textSyncing.setText(mActivity.getString(R.string.syncing));
        LoginUserManager.getInstance()
                .checkLoginState(mActivity, new LoginUserManager.OnCheckLoginStateFinishListener() {
                    @Override
                    public void onCheckFinish(boolean needLogin) {
                        if (!needLogin) {
                            SyncManager.getInstance().startSync(new SyncManager.SyncListener() {
                                @Override
                                public void onError(SyncErrorException e) {
                                    CrashlyticsLogger.recordException(e);
                                    isClickSync = false;
                                    mBinding.textSyncing.setText(mActivity.getString(R.string.sync_data));
                                    mBinding.imgSyncData.clearAnimation();
                                    String text;
                                    // Network availability is checked again after the failure:
                                    // with a connection the generic failure text is shown, and
                                    // without one the network text has the error code appended.
                                    if (NetworkUtils.isNetworkAvailable(mActivity)) {
                                        text = mActivity.getString(R.string.sync_fail_other);
                                    } else {
                                        text = mActivity.getString(R.string.sync_fail_network) + e.errorCode;
                                    }
                                    ToastUtils.showShortToast(text);
                                }

                                @Override
                                public void onComplete() {
                                    // The completion time is stored before setTextLastSyncTime
                                    // reads it, so the label shows this sync.
                                    MmkvStore.putLong("key_sync_time", System
                                            .currentTimeMillis());
                                    isClickSync = false;
                                    mBinding.textSyncing.setText(mActivity.getString(R.string.sync_data));
                                    mBinding.imgSyncData.clearAnimation();
                                    ToastUtils.showShortToast(mActivity.getString(R.string.sync_success));
                                    setTextLastSyncTime();
                                }
                            });
                        } else {
                            onSyncFail();
                        }
                    }

                    @Override
                    public void onCheckFail() {
                        onSyncFail();
                    }
                });
    }

    /**
     * Stops the spinner and restores the button text and the tap flag without showing a message.
     */
    private void onSyncFail() {
        isClickSync = false;
        mBinding.imgSyncData.clearAnimation();
        mBinding.textSyncing.setText(mActivity.getString(R.string.sync_data));
    }

    /**
     * Selects the guide view from the intent and returns without animating for any other intent;
     * setting and achievement share largeBitmap, while save or share uses normalBitmap and records
     * guideIntent and the static showing flag.
     */
    public void startNewUserTaskGuide(int intent) {
        ImageView iv;
        if (NewUserTaskActivity.KEY_GUIDE_INTENT_ENTER_SETTING == intent) {
            initLargeBitmap();
            iv = mBinding.newUserTaskGuideSetting;
            iv.setImageBitmap(largeBitmap);
        } else if (NewUserTaskActivity.KEY_GUIDE_INTENT_ENTER_ACHIEVEMENT == intent) {
            initLargeBitmap();
            iv = mBinding.newUserTaskGuideAchievement;
            iv.setImageBitmap(largeBitmap);
        } else if (NewUserTaskActivity.KEY_GUIDE_INTENT_GO_TO_SAVE == intent
                || NewUserTaskActivity.KEY_GUIDE_INTENT_GO_TO_SHARE == intent) {
            iv = mBinding.newUserTaskShareOrSaveGuideIv;

            isNewUserTaskGuideShowing = true;
            if (normalBitmap == null || normalBitmap.isRecycled()) {
                normalBitmap = BitmapFactory
                        .decodeResource(getResources(), R.drawable.ic_hand_large);
            }
            mBinding.newUserTaskShareOrSaveGuideIv.setImageBitmap(normalBitmap);
            guideIntent = intent;
        } else {
            return;
        }

        iv.setVisibility(View.VISIBLE);

        // Both axes pulse from 1.0 to 1.2 over 800 ms and reverse forever; the X animator uses the
        // SCALE_X property and the Y animator uses the "scaleY" name, and both animate the view's
        // scale.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(iv, View.SCALE_X, 1.f, 1.2f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(iv, "scaleY", 1.f, 1.2f);
        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnim.setDuration(800);
        scaleXAnim.setRepeatMode(ValueAnimator.REVERSE);
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnim.setDuration(800);
        scaleYAnim.setRepeatMode(ValueAnimator.REVERSE);
        scaleXAnim.start();
        scaleYAnim.start();
        // Both animators are kept so stopNewUserTaskGuide can find them by their target and cancel
        // them.
        guideAnimators.add(scaleXAnim);
        guideAnimators.add(scaleYAnim);
    }

    public static void setIsNewUserTaskGuideShowing(boolean isShowing) {
        isNewUserTaskGuideShowing = isShowing;
    }

    /**
     * The guide view is hidden and its bitmap detached before any recycle, so no view is left
     * drawing a recycled bitmap. largeBitmap is shared by the setting and achievement guides, so
     * it is recycled only once both are GONE. The fields keep pointing at recycled bitmaps, which
     * is why initLargeBitmap and startNewUserTaskGuide check isRecycled before reusing them.
     */
    private void stopNewUserTaskGuide(ImageView iv) {
        // Iterating from the end lets items be removed by index without skipping the next one.
        for (int i = guideAnimators.size() - 1; i >= 0; i--) {
            ObjectAnimator oa = guideAnimators.get(i);
            if (oa.getTarget() == iv) {
                oa.cancel();
                guideAnimators.remove(i);
            }
        }
        iv.clearAnimation();
        iv.setVisibility(View.GONE);
        iv.setImageBitmap(null);

        if (mBinding.newUserTaskGuideSetting.getVisibility() == View.GONE
                && mBinding.newUserTaskGuideAchievement.getVisibility() == View.GONE) {
            if (largeBitmap != null) {
                largeBitmap.recycle();
            }
        }

        if (mBinding.newUserTaskShareOrSaveGuideIv.getVisibility() == View.GONE) {
            if (normalBitmap != null) {
                normalBitmap.recycle();
            }
        }
    }

    /**
     * SCROLL with EXIT_UNTIL_COLLAPSED lets the header collapse while the grid scrolls, and 0 pins
     * it; setLayoutParams is called again so the changed flags take effect.
     */
    private void setAppBarIsScroll(boolean isScroll) {
        View appBarLayoutChild = mBinding.appbar.getChildAt(0);
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) appBarLayoutChild.getLayoutParams();
        if (isScroll) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            params.setScrollFlags(0);
        }
        appBarLayoutChild.setLayoutParams(params);
    }

    /**
     * The entrance is shown when switchPiecesPuzzle is true, with its click listener attached only
     * on the first switch to VISIBLE; the count badge shows any non-zero count, such as 4, and is
     * hidden at 0.
     */
    public void updateJigsawNum() {
        if (null == mBinding) {
            return;
        }
        CollectPiecesHelper helper = CollectPiecesHelper.INSTANCE;
        if (helper.switchPiecesPuzzle()) {
            // isSendPieces limits the show event to the first visible update for each fragment
            // instance.
            if (mIsVisible && !isSendPieces) {
                isSendPieces = true;
                AnalyticsHelper.ScrapAnalytics.logMyWorkScrapShow();
            }
            if (mBinding.jigsawEntrance.getVisibility() != View.VISIBLE) {
                mBinding.jigsawEntrance.setVisibility(View.VISIBLE);
                mBinding.jigsawEntrance.setOnClickListener((v) -> {
                    AnalyticsHelper.ScrapAnalytics.logMyWorkScrapClick();
                    PiecesPuzzleActivity.start(getActivity());
                });
            }
        }
        int count = helper.getReceivedNotPuzzlePieces();
        if (count != 0) {
            mBinding.jigsawNum.setText(String.valueOf(count));
            mBinding.jigsawNum.setVisibility(View.VISIBLE);
        } else {
            mBinding.jigsawNum.setVisibility(View.GONE);
        }
    }

    private boolean isSendPieces = false;

    /**
     * Each emitted pair is written as "first/second" with Locale.ENGLISH so the digits are ASCII,
     * for example 3 of 20 gives "3/20".
     */
    private void updateAchieveProgress() {
        AchievementManager.getInstance()
                .observeCounts()
                .subscribe(new ObserverNoDataCheck<Pair<Integer, Integer>>() {
                    @Override
                    public void onNext(Pair<Integer, Integer> value) {
                        super.onNext(value);
                        if (null == mBinding) {
                            return;
                        }
                        mBinding.achieveProgress.setText(String.format(Locale.ENGLISH, "%d/%d", value.first, value.second));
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

    private void updateBadger() {
        // Counts on the calling thread, unlike updateBadgerAsync.
        showBadgerCount(AchievementManager.getInstance().countItems());
    }

    private void updateBadgerAsync() {
        // The empty string only starts the chain: map runs countItems on the io scheduler, and the
        // badge is set on the main thread unless the fragment was destroyed first.
        io.reactivex.Observable.just("")
                .map(s -> AchievementManager.getInstance().countItems())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (isDestroy) {
                        return;
                    }
                    showBadgerCount(integer);
                });
    }

    /**
     * Does nothing while the feature is off, so the entrance stays hidden as initView left it;
     * otherwise it sets the dot and the total count, and a tap opens the dialog, marks the dot as
     * shown and hides it at once.
     */
    private void updatePrayer() {
        if (!PrayerDialog.isFeatureEnabled())
            return;
        if (null == mBinding) {
            return;
        }
        final ImageView newDot = mBinding.prayerEntrance.findViewById(R.id.newDot);
        if (PrayerDialog.shouldShowEntranceDot()) {
            newDot.setVisibility(View.VISIBLE);
        } else {
            newDot.setVisibility(View.GONE);
        }
        mBinding.prayerEntrance.setVisibility(View.VISIBLE);
        final TextView countView = mBinding.prayerEntrance.findViewById(R.id.count);
        countView.setText(PrayerDialog.getTotalCountText());
        mBinding.prayerEntrance.setOnClickListener(v -> {
            PrayerDialog.showPrayerDialog(getActivity(), true, null);
            PrayerDialog.markEntranceDotShown();
            newDot.setVisibility(View.GONE);
        });
    }

    /**
     * An empty result returns without changing the strip; a non-empty one shows the list, title
     * and divider and rebuilds the items from the map's values in the map's iteration order.
     */
    private void updateRecently() {
        if (recentlyAdapter == null) return;
        if (mIsVisible) {
            AnalyticsHelper.MyWorkAnalytics.logRecentShow();
        }
        RecentlyManager.loadRecently(result -> {
            if (result.isEmpty()) return;
            mBinding.recentlyList.setVisibility(View.VISIBLE);
            mBinding.recentlyTitle.setVisibility(View.VISIBLE);
            mBinding.recentlyListLine.setVisibility(View.VISIBLE);
            recentlyColorItems.clear();
            for (Map.Entry next : (Set<Map.Entry>) result.entrySet()) {
                RecentlyColorItem item = new RecentlyColorItem((RecentlyData) next.getValue(), ItemType.RECENTLY_COLOR);
                recentlyColorItems.add(item);
            }
            recentlyAdapter.notifyDataSetChanged();
        });
    }

    private void doLoadData() {
        // onNext replaces the grid contents and updates the progress panel; onComplete then uses
        // the final list size to switch between the empty view and the scrolling app bar.
        repository.getMyWork(true).subscribe(new ObserverNoDataCheck<List<ImgEntity>>() {
            @Override
            public void onNext(List<ImgEntity> value) {
                super.onNext(value);
                System.out.println("______________________ mywork " + value.size());
                itemList.clear();
                // The adapter is notified after clearing and again after refilling.
                recycleAdapter.notifyDataSetChanged();
                int finishNum = 0;
                for (ImgEntity entity : value) {
                    itemList.add(new ColorImageItem(entity, ItemType.MY_WORK));
                    if (entity.isComplete) {
                        finishNum++;
                    }
                }
                // Stores the number of completed works under a shared key; for 5 works with 2
                // complete it stores 2.
                MmkvStore.putInt("key_has_complete_image_count", finishNum);

                recycleAdapter.notifyDataSetChanged();
                mBinding.recyclerView.scrollToPosition(0);

                // The progress panel appears only when the A/B config is enabled and the fragment
                // is still attached; for 5 works with 2 complete the bar max is 5 and the text
                // reads "2/5".
                if (AbTestConfig.getInstance().isEnabled() && isAdded() && !isDetached() && !isRemoving()) {
                    ProgressBar pb_percent = mBinding.progressRoot.findViewById(R.id.pb_percent);
                    TextView tv_percent = mBinding.progressRoot.findViewById(R.id.tv_percent);

                    // With no works the panel is reset to 0 and "0/0" and then hidden.
                    if (value.isEmpty()) {
                        pb_percent.setProgress(0);
                        tv_percent.setText("0/0");
                        mBinding.progressRoot.setVisibility(View.GONE);
                    } else {
                        mBinding.progressRoot.setVisibility(View.VISIBLE);
                        pb_percent.setMax(value.size());
                        progressViews.updateProgress(finishNum, getResources().getDimensionPixelOffset(R.dimen.s88));
                        tv_percent.setText(String.format(Locale.ENGLISH, "%d/%d", finishNum, value.size()));
                    }
                } else {
                    mBinding.progressRoot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (itemList.size() > 0) {
                    if (null != linel_Empty) {
                        linel_Empty.setVisibility(View.GONE);
                    }
                    if (null != mBinding) {
                        setAppBarIsScroll(true);
                    }
                } else {
                    if (null == linel_Empty) {
                        // On the first empty result the stub is inflated, and its height is set to
                        // the display width minus the s180 dimension.
                        linel_Empty = mBinding.vsEmpty.getViewStub().inflate();
                        ViewGroup.LayoutParams linelParams = linel_Empty.getLayoutParams();
                        linelParams.height = ScreenUtil.getDisplayWidth(BaseApplication.appContext) -
                                BaseApplication.appContext.getResources().getDimensionPixelSize(R.dimen.s180);
                        linel_Empty.setLayoutParams(linelParams);
                    }
                    if (null != mBinding) {
                        setAppBarIsScroll(false);
                    }
                    linel_Empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
