/*
 * Hosts the app's main tabbed screen. It is a view pager of four or five fragments (gallery,
 * inspiration, an optional photo wall, daily and my works), tied to a bottom bar. The static TAB_
 * indices are reassigned in initView from the A/B group and the daily-first flag. Intents, deep
 * links, activity results and bus events all end by selecting a pager item through those indices,
 * often followed by a delayed bus event so the target fragment reacts after the switch. onCreate
 * schedules an image preload and registers home-key and connectivity listeners once the main
 * looper is idle. initView builds the pager and posts deep-link, achievement, permission and ad
 * work. onResume drains queued dialogs and refreshes the new-user task entrance and collage tip,
 * and onDestroy resets static state and unregisters listeners. Once-per-day counters and dialog
 * flags persist through MmkvStore keys.
 */
package com.minovex.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.JobIntentService;
import androidx.core.util.Consumer;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.minovex.App;
import com.minovex.AppConfig;
import com.minovex.base.BaseEvent;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.base.BaseImgEntityActivity;
import com.minovex.common.utils.FeedbackUtils;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.databinding.ActivityMainBinding;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.ScreenUtil;
import com.minovex.library.base.ThreadPools;
import com.minovex.ui.adapter.PageAdapter;
import com.minovex.ui.business.achievement.AchievementInitTask;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.award.NewUserTaskActivity;
import com.minovex.ui.business.award.event.ReferToInspirationEvent;
import com.minovex.ui.business.award.event.RefreshEntranceRedPointEvent;
import com.minovex.ui.business.award.event.ShowInspirationNewDotEvent;
import com.minovex.ui.business.category.event.AccountSyncCompleteEvent;
import com.minovex.ui.business.category.event.AchievementUpdateEvent;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.category.event.ColorTabChangeEvent;
import com.minovex.ui.business.category.event.CongratsDialogEvent;
import com.minovex.ui.business.category.event.GetBonusPictureEvent;
import com.minovex.ui.business.category.event.GoCategoryEvent;
import com.minovex.ui.business.category.event.GoDailyTabEvent;
import com.minovex.ui.business.category.event.GoGalleryTabEvent;
import com.minovex.ui.business.category.event.GoPhotoWallTabEvent;
import com.minovex.ui.business.category.event.GoStoryTabEvent;
import com.minovex.ui.business.category.event.MyWorkTabEvent;
import com.minovex.ui.business.category.event.ScrollToInspirationReferEvent;
import com.minovex.ui.business.category.event.ThumbLoadSuccessEvent;
import com.minovex.ui.business.category.fragment.BonusHasGetDialog;
import com.minovex.ui.business.category.fragment.GetBonusPictureDialog;
import com.minovex.ui.business.category.fragment.GetFacebookAdPictureDialog;
import com.minovex.ui.business.category.fragment.TestExternalPictureDialog;
import com.minovex.ui.business.color.draw.ColorDrawActivity;
import com.minovex.ui.business.color.draw.PlatformFlags;
import com.minovex.ui.business.color.guide.FacebookPageGuideDialog;
import com.minovex.ui.business.color.guide.ShowFacebookDialogEvent;
import com.minovex.ui.business.color.service.ImageResourcePreloadService;
import com.minovex.ui.business.daily.DailyAwardManager;
import com.minovex.ui.business.daily.event.GivePicEvent;
import com.minovex.ui.business.daily.fragment.DailyFragment;
import com.minovex.ui.business.inspiration.InspirationFragment;
import com.minovex.ui.business.me.MeFragment;
import com.minovex.ui.business.pay.TipManager;
import com.minovex.ui.business.photo.PhotoWallFragment;
import com.minovex.ui.business.photo.event.SceneGuideEvent;
import com.minovex.ui.business.photo.event.ShowCollageRedPointEvent;
import com.minovex.ui.business.photo.widget.NewSceneUnlockDialog;
import com.minovex.ui.business.story.bean.StoryMapGameAnimFinish;
import com.minovex.ui.business.sysevent.HomekeyListener;
import com.minovex.ui.fragment.MainFragment;
import com.minovex.ui.listener.SimplePageChangeListener;
import com.minovex.ui.permission.NotificationUtil;
import com.minovex.ui.widget.CommonBottomBarView;
import com.minovex.ui.widget.dialog.PrayerDialog;
import com.minovex.ui.widget.dialog.RemoveAdDialog;
import com.minovex.ui.widget.dialog.PieceRewardDialog;
import com.minovex.ui.widget.dialog.HidePicTipDialog;

import app.scene.guide.ScenePreviewGuide;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import achievement.AchievementFinishedDialog;

import app.award.AwardManager;
import app.award.BonusIdStore;

import achievement2.AppDatabaseHolder;
import achievement2.ImageListRepository;
import achievement2.PhotoWallManager;

import deeplink.DeepLinkManager;

import app.deeplink.DeepLinkAwardDialog;
import app.deeplink.DeepLinkErrorDialog;

import floatdrag.FloatDragPermissionDialog;

import app.download.ImageLoader;

import mission.MissionTracker;
import app.mission.NewbieMissionManager;

import app.layout.MutableRegion;

import app.network.ApiManager;
import app.network.ObserverNoDataCheck;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import privacy.PrivacyPolicyDialog;

import rc.ConnectivityReceiver;

import toast.ToastUtils;

import dialog.TrophyDialog;

import app.meta.AppInfo;
import app.meta.VersionUtils;

/**
 * The base class declares inflateContentLayout, initView and onEvent(BaseEvent), which are
 * overridden here; post and postDelayed are called unqualified and so come from that base.
 */
public class MainActivity extends BaseImgEntityActivity {
    /**
     * Request code for ColorDrawActivity; onActivityResult checks it against RESULT_DOWNLOAD_ERR
     * and RESULT_DONE.
     */
    public static final int REQUEST_DRAW = 13;
    /**
     * Request code for NewUserTaskActivity; its result carries a guide-intent extra that
     * onActivityResult turns into a tab switch or a guide.
     */
    public static final int REQUEST_NEW_USER_TASK = 14;
    /**
     * Delay in milliseconds before the preload runnable in onCreate runs, so 60000 means one
     * minute after creation.
     */
    private static final long START_PRELOAD_TIME = 60000L;

    /**
     * {@link #getCurrentTab()}
     */
    public static int TAB_MAIN = 0;
    /**
     * The defaults match the five-tab layout with the photo wall at index 2. Example: when daily
     * comes first, TAB_DAILY is 1 and TAB_INSPIRATION is 3; otherwise they swap. initView
     * overwrites these for the four-tab layout.
     */
    public static int TAB_INSPIRATION = CommonBottomBarView.isDailyTabFirst() ? 3 : 1;
    public static int TAB_COLLAGE = 2;
    public static int TAB_DAILY = CommonBottomBarView.isDailyTabFirst() ? 1 : 3;
    public static int TAB_ME = 4;

    @Deprecated
    public static boolean isStoryNoLock = false;

    /**
     * Static flag set by the home-key consumer and cleared in onDestroy, so it outlives a single
     * resume cycle.
     */
    public static boolean isClickHome = false;

    /**
     * Holds the pages in the order they were added; its positions must match the TAB_ indices,
     * which dealIntent checks before switching.
     */
    private PageAdapter adapter;
    /**
     * Each fragment field is either restored from saved state or freshly created in initView, and
     * saved again in onSaveInstanceState under its class name.
     */
    private MainFragment mainFragment;
    private InspirationFragment inspirationFragment;
    private PhotoWallFragment collageFragment;
    private DailyFragment dailyFragment;
    private MeFragment meFragment;


    /**
     * Static, so getCurrentTab can be read without an instance. The page listener updates it, and
     * so do the branches that call setCurrentItem directly; onDestroy resets it to TAB_MAIN.
     */
    private static int currentPos = TAB_MAIN;

    private ActivityMainBinding binding;

    /**
     * Collected from CongratsDialogEvent and drained by showAchievementDialog in onResume. Being a
     * LinkedHashSet, it keeps arrival order and collapses items that are equal.
     */
    private Set<AchievementItemEntity> mAchievementItem;
    private long mPressedTime;
    /**
     * Set in onActivityResult and shown and cleared in onResume, because results are delivered
     * before the activity resumes.
     */
    private String mPendingToast;
    /**
     * Hides the story tip. It is created lazily and cancelled in onDestroy.
     */
    Runnable showStoryTipRunnable;

    /**
     * Assigned in onCreate when the preload is posted, so that onDestroy can cancel it.
     */
    Runnable imageResourcePreloadRunnable;

    private ScenePreviewGuide mSceneGuide;
    /**
     * Created on each registration in registerWifiReceiver; null until the first idle callback
     * runs.
     */
    private ConnectivityReceiver wifiReceiver;
    /**
     * Per-instance guard, so onStart logs the home launch once even though onStart repeats after
     * every stop.
     */
    private boolean homeLaunchLogged = false;

    /**
     * Runs on every home-key press. If the result screen was shown within 7000 ms (for example
     * 5000 ms earlier), it also logs the 7-second exit event before the general home event.
     */
    private Consumer<Void> mHomeKeyEventReceiver = v -> {
        isClickHome = true;
        long showResultTime = MmkvStore.getLong("key_show_result_time", 0L);
        if (System.currentTimeMillis() - showResultTime <= 7000) {
            AnalyticsHub.logEventWithKeyValue("dlg_achieve", "exit_7s", "act_home");
        }
        AnalyticsHub.logEventWithParams("act_home");

    };

    /**
     * Routes an intent by its action. The push action dispatches on the "type" extra. The
     * daily-paint action opens My Works only for "my_work". Any other action, including a plain
     * launch, selects the trending category unless the data URI contains "bonus", which is left to
     * initDeepLink.
     */
    private void dealIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        // Both the extras bundle and the type string are required; a push intent missing either
        // one is ignored.
        if ("android.media.action.bible.color.server.push".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }

            String type = intent.getStringExtra("type");
            if (type == null) {
                return;
            }

            switch (type) {
                case "daily":
                    binding.mainViewpagerContent.setCurrentItem(TAB_DAILY);
                    break;

                case "common":
                    binding.mainViewpagerContent.setCurrentItem(TAB_MAIN);
                    break;

                case "map":
                case "story":
                    // TAB_INSPIRATION moves between layouts, so both the page count and the
                    // fragment type are checked first. Example: in the four-tab daily-first layout
                    // TAB_INSPIRATION is 2 and the count is 4, so the switch goes ahead.
                    if (adapter.getCount() > TAB_INSPIRATION
                            && adapter.getItem(TAB_INSPIRATION) instanceof InspirationFragment) {
                        binding.mainViewpagerContent.setCurrentItem(TAB_INSPIRATION);
                        // Set directly so getCurrentTab is right even if no page-change callback
                        // runs, for example when the page is already selected.
                        currentPos = TAB_INSPIRATION;
                        // Posted 200 ms later so subscribers see the tab change after the pager
                        // has switched.
                        MainThreadHandler.postOnMainThreadDelayed(
                                () -> EventBus.getDefault().post(new ColorTabChangeEvent()), 200);
                    }
                    break;

                case "external_h5":
                    FeedbackUtils.openUrl(MainActivity.this, extras.getString("url"));
                    break;

                case "internal_h5":
                    BaseWebViewActivity.openWebView(MainActivity.this, "", extras.getString("url"));
                    break;

                case "home":
                    binding.mainViewpagerContent.setCurrentItem(TAB_MAIN);
                    break;

                case "category":
                    String category = extras.getString("category_key");
                    // The static category is set first, so a fragment that reads it on creation
                    // picks it up; the event 1000 ms later covers a fragment that is already
                    // showing.
                    MainFragment.setCategory(category);
                    MainThreadHandler.postOnMainThreadDelayed(() -> EventBus.getDefault()
                            .post(new GoCategoryEvent(category)), 1000);
                    break;

                case "detail":
                    // Requests the image by id, then opens the drawing screen for a result with
                    // REQUEST_DRAW, so a download failure comes back through onActivityResult as a
                    // pending toast.
                    String imgId = extras.getString("id");
                    ImageLoader.getInstance().openById(imgId);
                    ColorDrawActivity.Companion
                            .startForResult(this, imgId, REQUEST_DRAW,
                                    "from_server_push", false, false);
                    break;
                default:
                    break;
            }
        } else if ("android.media.action.bible.color.daily.paint".equals(action)) {
            // Requires enough pages, a MeFragment at TAB_ME and a "my_work" type; otherwise the
            // intent is ignored.
            if (adapter.getCount() > TAB_ME
                    && adapter.getItem(TAB_ME) instanceof MeFragment
                    && "my_work".equals(intent.getStringExtra("type"))) {
                binding.mainViewpagerContent.setCurrentItem(TAB_ME);
                currentPos = TAB_ME;

                MainThreadHandler.postOnMainThreadDelayed(
                        () -> EventBus.getDefault().post(new ColorTabChangeEvent()), 200);
            }
        } else {
            // A missing data URI also counts as not a bonus link, so a plain launch always lands
            // on trending after 1000 ms.
            if (intent.getData() == null || !intent.getData().toString().contains("bonus")) {
                MainFragment.setCategory("trending");
                MainThreadHandler.postOnMainThreadDelayed(() -> EventBus.getDefault()
                        .post(new GoCategoryEvent("trending")), 1000);
            }
        }
    }

    /**
     * Each achievement reported by the task is handled on the UI thread. A dialog is shown only
     * while no unlock-puzzle dialog has appeared yet in this run, so after the first puzzle dialog
     * no further dialogs of any kind are shown. The update event is still posted for every
     * achievement.
     */
    private void initAndCheckAchievement() {
        AtomicInteger unlockPuzzleDialogCount = new AtomicInteger();
        new AchievementInitTask((entity, isUnlockPuzzle) -> runOnUiThread(() -> {
            // The callback can arrive after the activity has started finishing; in that case no
            // dialog is shown and no event is posted.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (!AchievementFinishedDialog.wasShown(entity)
                    && unlockPuzzleDialogCount.get() == 0) {
                new AchievementFinishedDialog(this, entity, isUnlockPuzzle).show();
                if (isUnlockPuzzle) {
                    unlockPuzzleDialogCount.incrementAndGet();
                }
            }
            EventBus.getDefault().post(new AchievementUpdateEvent());
        })).execute();
    }

    /**
     * deeplink跳转
     */
    private void initDeepLink() {
        try {
            // The listener receives every deep-link outcome. Callbacks use MainActivity.this for
            // dialogs, because plain this refers to the anonymous listener.
            DeepLinkManager.getInstance().handle(new DeepLinkManager.Listener() {
                @Override
                public void onBonus(String bonusId, String bonusName) {
                    // An empty bonus id is ignored. Otherwise the bonus flag is stored, the static
                    // category is set, the gallery tab is selected and the category event follows
                    // 200 ms later. Then either the already-claimed dialog or the claim dialog is
                    // shown.
                    if (TextUtils.isEmpty(bonusId)) {
                        return;
                    }
                    MmkvStore.putBoolean("key_is_open_bonus_category", true);
                    MainFragment.setCategory("bonus");
                    binding.mainViewpagerContent.setCurrentItem(TAB_MAIN);
                    MainThreadHandler.postOnMainThreadDelayed(this::goToBonusCategory, 200);
                    // BonusIdStore remembers claimed ids, so opening the same bonus link a second
                    // time shows the already-claimed dialog instead of the claim one.
                    if (BonusIdStore.getInstance().contains(bonusId)) {
                        AnalyticsHub.logEventWithDefaultValue("dlg_bonus_already_get", "show");
                        BonusHasGetDialog.showDialog(MainActivity.this, bonusName);
                    } else {
                        AnalyticsHub.logEventWithKeyValue("dlg_bonus", "show", bonusId);
                        GetBonusPictureDialog
                                .showDialog(MainActivity.this, bonusName, new GetBonusPictureDialog.OnGetBonusListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The event is posted before the id is stored. Storing it
                                        // makes later links with this id take the already-claimed
                                        // branch.
                                        EventBus.getDefault().post(new GetBonusPictureEvent(bonusId));
                                        BonusIdStore.getInstance().addId(bonusId);
                                        AnalyticsHub.logEventWithKeyValue("dlg_bonus", "click_claim", bonusId);

                                        if (binding != null && binding.mainViewpagerContent != null) {
                                            binding.mainViewpagerContent.setCurrentItem(0);
                                        }
                                    }

                                    @Override
                                    public void onClose() {
                                        // An empty id tells subscribers the dialog was closed
                                        // without claiming.
                                        EventBus.getDefault().post(new GetBonusPictureEvent(""));
                                    }
                                });
                    }
                }

                @Override
                public void onAward(Uri uri) {
                    new DeepLinkAwardDialog(MainActivity.this, uri).show();
                }

                @Override
                public void onExpired(Uri uri) {
                    new DeepLinkErrorDialog(MainActivity.this, "deep_link_error_expired",
                            uri).show();
                }

                @Override
                public void onAlreadyClaimed(Uri uri) {
                    new DeepLinkErrorDialog(MainActivity.this, "deep_link_error_has_get",
                            uri).show();
                }

                @Override
                public void onOpenFromDeepLink() {
                    // Writes the per-day key only if it is missing, so a value already stored
                    // today is not overwritten.
                    String today = DateUtil.getTodayString();
                    if (!MmkvStore.containsKey("key_show_from_deeplink_today" + today)) {
                        MmkvStore.putBoolean("key_show_from_deeplink_today" + today, false);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A toast is shown only when the device is offline; other errors are just
                    // printed.
                    if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                        post(this::showNetworkErrorToast);
                    }
                    e.printStackTrace();
                }

                @Override
                public void onPushAction(String action, Bundle bundle) {
                    // Rewrites the current intent into push form so dealIntent can route it. In
                    // onNewIntent, initDeepLink runs before dealIntent on that same intent object.
                    Intent intent = getIntent();
                    if (intent == null) {
                        return;
                    }
                    intent.setAction("android.media.action.bible.color.server.push");
                    intent.putExtra("type", action);
                    intent.putExtras(bundle);
                    setIntent(intent);
                }

                @Override
                public void onExternalPicture(int adType, String url) {
                    if (adType == 1) {
                        TestExternalPictureDialog.showDialog(MainActivity.this, url);
                    }
                }

                private void showNetworkErrorToast() {
                    ToastUtils.showLongToast(R.string.pbn_network_error_try_again);
                }

                private void goToBonusCategory() {
                    EventBus.getDefault().post(new GoCategoryEvent("bonus"));
                }
            }, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新手任务入口初始化
     */
    private void initNewUserTaskEntrance() {
        // 有足够的填色图后才显示入口
        if (MmkvStore.getInt("key_fill_finish_img_count", 0) < 1) {
            return;
        }
        if (AppConfig.INSTANCE.getInstallDays() <= 7) {
            MmkvStore.putBoolean("key_new_user_task_switch_status", true);
            binding.newUserTaskEntranceIv.setVisibility(View.VISIBLE);

            binding.newUserTaskEntranceIv.setOnClickListener(v -> {
                long installTime = AppConfig.INSTANCE.getInstallTime(MainActivity.this);
                // 604800000 ms is 7 × 24 × 60 × 60 × 1000, which is seven days. Example: installed
                // 6.5 days ago leaves half a day, so the task screen opens; installed 8 days ago
                // gives a negative value, so the icon is hidden and a toast is shown.
                long leftTime = 604800000L
                        - (System.currentTimeMillis() - installTime);
                if (leftTime <= 0) {
                    binding.newUserTaskEntranceIv.setVisibility(View.GONE);
                    ToastUtils.showShortToast(getString(R.string.new_user_task_time_over));
                    return;
                }

                AnalyticsHub
                        .logEventWithDefaultValue("scr_gallery", "nm_icon_click");
                Intent intent = new Intent(MainActivity.this, NewUserTaskActivity.class);
                // A shared-element transition from the tapped icon. The transition name comes from
                // a string resource that the target screen must use too.
                ActivityOptionsCompat opt = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        MainActivity.this, v, getResources().getString(R.string.new_user_task_share_element_animation_key));
                startActivityForResult(intent, REQUEST_NEW_USER_TASK, opt.toBundle());
            });
        }
        binding.newUserTaskEntranceIv.bringToFront();
    }

    @Override
    public View inflateContentLayout(LayoutInflater inflater,
                                     ViewGroup vb_content) {
        // Inflated with attachToRoot false; the returned root is handed back to the base class.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_main, vb_content, false);
        return binding.getRoot();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        long now = System.currentTimeMillis();
        // Group B gets five tabs, including the photo wall. Otherwise there are four tabs and the
        // indices are reassigned. Example: in the four-tab, daily-first case MAIN=0, DAILY=1,
        // INSPIRATION=2, ME=3. TAB_COLLAGE becomes a value that no page position can equal.
        boolean isPnbc = PhotoWallManager.isAbTestGroupB();
        if (!isPnbc) {
            if (CommonBottomBarView.isDailyTabFirst()) {
                TAB_INSPIRATION = 2;
                TAB_DAILY = 1;
            } else {
                TAB_INSPIRATION = 1;
                TAB_DAILY = 2;
            }

            TAB_MAIN = 0;
            TAB_COLLAGE = Integer.MAX_VALUE;
            TAB_ME = 3;
        }

        // Reuses the fragments the FragmentManager restored, using the same class-name keys as
        // onSaveInstanceState, so the pager does not get duplicate instances.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            mainFragment = (MainFragment) fm.getFragment(savedInstanceState, MainFragment.class.getName());
            inspirationFragment = (InspirationFragment) fm.getFragment(savedInstanceState, InspirationFragment.class.getName());
            dailyFragment = (DailyFragment) fm.getFragment(savedInstanceState, DailyFragment.class.getName());
            meFragment = (MeFragment) fm.getFragment(savedInstanceState, MeFragment.class.getName());
            if (isPnbc) {
                collageFragment = (PhotoWallFragment) fm.getFragment(savedInstanceState, PhotoWallFragment.class.getName());
            }
        }

        if (mainFragment == null) {
            mainFragment = MainFragment.newInstance();
        }

        if (inspirationFragment == null) {
            inspirationFragment = InspirationFragment.newInstance();
        }

        if (collageFragment == null && isPnbc) {
            collageFragment = PhotoWallFragment.getInstance();
        }

        if (dailyFragment == null) {
            dailyFragment = DailyFragment.getInstance();
        }

        if (meFragment == null) {
            meFragment = MeFragment.getInstance();
        }

        // Pages are added in this order: main, daily or inspiration, the optional photo wall, then
        // inspiration or daily, then me. This is exactly the order the TAB_ indices assume, so
        // adding or reordering pages means updating both.
        adapter = new PageAdapter(getSupportFragmentManager());

        DeepLinkManager.getInstance().attach(this);

        Resources res = getResources();
        adapter.addFragment(mainFragment, res.getString(R.string.home));
        if (CommonBottomBarView.isDailyTabFirst()) {
            adapter.addFragment(dailyFragment, res.getString(R.string.common_daily));
        } else {
            adapter.addFragment(inspirationFragment, res.getString(R.string.tab_inspiration));
        }

        if (collageFragment != null) {
            adapter.addFragment(collageFragment, res.getString(R.string.photo_wall));
        }

        if (CommonBottomBarView.isDailyTabFirst()) {
            adapter.addFragment(inspirationFragment, res.getString(R.string.tab_inspiration));
        } else {
            adapter.addFragment(dailyFragment, res.getString(R.string.common_daily));
        }

        adapter.addFragment(meFragment, res.getString(R.string.my_works));

        binding.mainViewpagerContent.setAdapter(adapter);
        binding.mainViewpagerContent.setNoScroll(true);
        // Setting the offscreen limit to the page count keeps every fragment alive, so switching
        // tabs never recreates one.
        binding.mainViewpagerContent.setOffscreenPageLimit(adapter.getCount());

        binding.mainViewpagerContent.addOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each selection updates currentPos, logs per-tab analytics and marks newbie
                // missions. Every switch then ends with ColorTabChangeEvent.
                currentPos = position;
                if (currentPos == TAB_MAIN) {
                    AnalyticsHub.logEventWithDefaultValue("scr_gallery", "show_gallery");
                    GetFacebookAdPictureDialog.tryToShow(MainActivity.this);
                } else if (currentPos == TAB_INSPIRATION) {
                    AnalyticsHub.logEventWithDefaultValue("scr_story", "show");
                    NewbieMissionManager.getInstance().markStoryEntered();
                } else if (currentPos == TAB_DAILY) {
                    AnalyticsHub.logEventWithKeyValue("scr_daily", "show_from", "tab");
                    EventBus.getDefault().post(new ThumbLoadSuccessEvent("daily_image"));
                    NewbieMissionManager.getInstance().markDailyEntered();
                } else if (currentPos == TAB_ME) {
                    AnalyticsHub.logEventWithDefaultValue("scr_my_work", "show");
                    NewbieMissionManager.getInstance().markMyWorkEntered();
                }
                EventBus.getDefault().post(new ColorTabChangeEvent());
            }
        });
        binding.cbbvBottom.setupViewPager(binding.mainViewpagerContent);
        binding.cbbvBottom.setStoryMapGameGuide(binding.viewStoryMapGameGuide, binding.textSkip);
        // dealIntent runs synchronously here, before the posted block that calls initDeepLink.
        dealIntent(getIntent());
        // Deferred with post, so deep-link handling, the achievement check, the permission dialog,
        // the award refresh and the ad preload run after initView returns.
        post(() -> {
                    initDeepLink();
                    initAndCheckAchievement();
                    showFloatDragPermissionDialog();
                    AwardManager.getInstance().refresh();
                    preloadAd();
                }
        );

        AnalyticsHub.logEventWithDefaultValue("scr_gallery", "show_gallery");


        // Runs on a low-priority pool thread, matching the @WorkerThread annotation on
        // reportOpenApp.
        ThreadPools.executeLowPriority(MainActivity.this::reportOpenApp);
        initNewUserTaskEntrance();
        // Counts completed works among all of My Works and hands both totals to sendTotalImage,
        // which reports at most once per day.
        new ImageListRepository(AppDatabaseHolder.getInstance().getDatabase().getImgDao(),
                ApiManager.getPaintApi())
                .getMyWork(false)
                .subscribe(new ObserverNoDataCheck<List<ImgEntity>>() {

                    @Override
                    public void onNext(List<ImgEntity> list) {
                        int fill = 0;
                        for (ImgEntity imgEntity : list) {
                            if (imgEntity.isComplete) {
                                fill++;
                            }
                        }
                        sendTotalImage(list.size(), fill);
                    }
                });

        // The flag defaults to true. The privacy dialog appears after 1000 ms, and the
        // notification check waits until it is dismissed so the two prompts do not overlap;
        // otherwise the check runs at once.
        if (MmkvStore.getBoolean("key_show_privacy_policy", true)) {
            MainThreadHandler.postOnMainThreadDelayed(
                    () -> showPrivacyPolicyDialog(this::checkNotifyPermission),
                    1000);

        } else {
            checkNotifyPermission();
        }

        PlatformFlags.setEnabledState(true);
    }

    /**
     * Only collects items here; they are shown from onResume through showAchievementDialog.
     */
    @Subscribe
    @MainThread
    public void onAchievementDialog(CongratsDialogEvent event) {
        if (mAchievementItem == null) {
            mAchievementItem = new LinkedHashSet<>();
        }

        mAchievementItem.add(event.item);
    }

    /**
     * A draw download error queues a toast that depends on connectivity. New-user-task results map
     * a guide intent to a tab and a guide. A finished drawing re-runs initNewUserTaskEntrance,
     * since the completed count may just have reached one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DRAW && resultCode == ColorDrawActivity.RESULT_DOWNLOAD_ERR) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                mPendingToast = getString(R.string.pbn_network_error_try_again);
            } else {
                mPendingToast = getString(R.string.toast_err_timeout);
            }
        } else if (requestCode == REQUEST_NEW_USER_TASK && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // The default of -1 matches no case, so a result without the extra does nothing.
                int guideIntent = data.getIntExtra("KEY_GUIDE_INTENT", -1);
                switch (guideIntent) {
                    case NewUserTaskActivity.KEY_GUIDE_INTENT_ENTER_STORY:
                    case NewUserTaskActivity.KEY_GUIDE_INTENT_ENTER_COLLAGE:
                    case NewUserTaskActivity.KEY_GUIDE_INTENT_ENTER_DAILY:
                    case NewUserTaskActivity.KEY_GUIDE_INTENT_ENTER_ME:
                        binding.cbbvBottom.startNewUserTaskGuide(guideIntent);
                        break;
                    case NewUserTaskActivity.KEY_GUIDE_INTENT_ENTER_SETTING:
                    case NewUserTaskActivity.KEY_GUIDE_INTENT_ENTER_ACHIEVEMENT:
                        // Selects the My Works tab first, so MeFragment runs its guide on the page
                        // the user is seeing.
                        binding.mainViewpagerContent.setCurrentItem(TAB_ME);
                        currentPos = TAB_ME;
                        meFragment.startNewUserTaskGuide(guideIntent);
                        break;
                    case NewUserTaskActivity.KEY_GUIDE_INTENT_GO_TO_GALLERY:
                        binding.mainViewpagerContent.setCurrentItem(TAB_MAIN);
                        currentPos = TAB_MAIN;
                        break;
                    case NewUserTaskActivity.KEY_GUIDE_INTENT_GO_TO_STORY:
                        binding.mainViewpagerContent.setCurrentItem(TAB_INSPIRATION);
                        currentPos = TAB_INSPIRATION;
                        // 引导到story
                        NewbieMissionManager.getInstance().startStoryGuide();
                        break;
                    case NewUserTaskActivity.KEY_GUIDE_INTENT_GO_TO_DAILY:
                        binding.mainViewpagerContent.setCurrentItem(TAB_DAILY);
                        currentPos = TAB_DAILY;
                        // 引导到daily
                        NewbieMissionManager.getInstance().startDailyGuide();
                        break;
                    case NewUserTaskActivity.KEY_GUIDE_INTENT_GO_TO_SHARE:
                    case NewUserTaskActivity.KEY_GUIDE_INTENT_GO_TO_SAVE:
                        binding.mainViewpagerContent.setCurrentItem(TAB_ME);
                        currentPos = TAB_ME;
                        NewbieMissionManager.getInstance().startPuzzleGuide();
                        // The share and save guides need at least one completed work. The query
                        // decides: with zero completed works only a toast is shown.
                        new ImageListRepository(AppDatabaseHolder.getInstance().getDatabase().getImgDao(),
                                ApiManager.getPaintApi())
                                .getMyWork(false)
                                .subscribe(new ObserverNoDataCheck<List<ImgEntity>>() {
                                    @Override
                                    public void onNext(List<ImgEntity> list) {
                                        int fill = 0;
                                        for (ImgEntity imgEntity : list) {
                                            if (imgEntity.isComplete) {
                                                fill++;
                                            }
                                        }
                                        if (fill > 0) {
                                            meFragment.startNewUserTaskGuide(guideIntent);
                                        } else {
                                            ToastUtils.showShortToast(getString(R.string.no_complete_pic));
                                        }
                                    }
                                });
                        break;
                    case NewUserTaskActivity.KEY_GUIDE_INTENT_GET_BONUS:
                        binding.mainViewpagerContent.setCurrentItem(TAB_MAIN);
                        currentPos = TAB_MAIN;
                        // The event is skipped when the bonus category is already active.
                        // getCategory must return a non-null value here.
                        if (!MainFragment.getCategory().equals("bonus")) {
                            EventBus.getDefault().post(new GoCategoryEvent("bonus"));
                        }
                        break;
                    case NewUserTaskActivity.KEY_GUIDE_INTENT_GO_TO_WALLPAPER:
                        binding.mainViewpagerContent.setCurrentItem(TAB_MAIN);
                        currentPos = TAB_MAIN;
                        EventBus.getDefault().post(new GoCategoryEvent("wallpaper"));
                        break;
                    case NewUserTaskActivity.KEY_GUIDE_INTENT_GO_TO_JIGSAW:
                        binding.mainViewpagerContent.setCurrentItem(TAB_MAIN);
                        currentPos = TAB_MAIN;
                        EventBus.getDefault().post(new GoCategoryEvent("jigsaw"));
                        break;
                }
            } else if (resultCode == Activity.RESULT_CANCELED
                    && data.getBooleanExtra("NEW_USER_TASK_TIME_OVER", false)) {
                binding.newUserTaskEntranceIv.setVisibility(View.GONE);
            }

        } else if (requestCode == REQUEST_DRAW
                && resultCode == ColorDrawActivity.RESULT_DONE) {
            initNewUserTaskEntrance();
        }
    }

    /**
     * Posts the preload and keeps a reference so onDestroy can cancel it. After START_PRELOAD_TIME
     * it enables the connectivity receiver and, only on Wi-Fi and after an activity has started,
     * enqueues the preload job with job id 1.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        long now = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // 图片资源的预取
        postDelayed(imageResourcePreloadRunnable = () -> {
            if (wifiReceiver != null) {
                wifiReceiver.setEnabled(true);
            }
            if (NetworkUtils.isWifiConnected(this)) {
                if (BaseApplication.hasActivityStarted()) {
                    JobIntentService.enqueueWork(this, ImageResourcePreloadService.class,
                            1, new Intent());
                }
            }
        }, START_PRELOAD_TIME);

        LoginUserManager.getInstance().checkLoginState(this, null);

        AnalyticsHelper.DailyBannerAnalytics.logHintsCount(TipManager.getTipCount());
        // Home-key and connectivity listeners are registered later, from an idle handler.
        registerEventWhenIdle();
    }

    /**
     * The static tab position and the home flag outlive this instance, so they are reset here. The
     * listeners are removed and any pending tip or preload runnables are cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentPos = TAB_MAIN;
        AdManager.destroy();
        if (binding != null) {
            binding.cbbvBottom.release();
        }
        isClickHome = false;
        registerHomekeyReceiver(false);
        registerWifiReceiver(false);
        AppConfig.INSTANCE.exitApp();

        if (showStoryTipRunnable != null) {
            MainThreadHandler.cancelTask(showStoryTipRunnable);
        }
        if (imageResourcePreloadRunnable != null) {
            MainThreadHandler.cancelTask(imageResourcePreloadRunnable);
        }
    }

    /**
     * The base dispatch runs first. Events then either switch tabs through the current TAB_
     * indices or set bottom-bar red dots.
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);

        if (event instanceof ShowFacebookDialogEvent) {
            FacebookPageGuideDialog.showDialog(this);
            MmkvStore.putBoolean("key_has_show_fb_guide_dialog", true);
        } else if (event instanceof GoStoryTabEvent) {
            binding.mainViewpagerContent.setCurrentItem(TAB_INSPIRATION);
        } else if (event instanceof GoDailyTabEvent) {
            binding.mainViewpagerContent.setCurrentItem(TAB_DAILY);
        } else if (event instanceof GoGalleryTabEvent) {
            binding.mainViewpagerContent.setCurrentItem(TAB_MAIN);
        } else if (event instanceof ColorImageChangeEvent) {
            binding.cbbvBottom.showRedPoint(TAB_INSPIRATION);
        } else if (event instanceof ShowCollageRedPointEvent) {
            binding.cbbvBottom.showRedPoint(TAB_COLLAGE);
        } else if (event instanceof GoPhotoWallTabEvent) {
            binding.mainViewpagerContent.setCurrentItem(TAB_COLLAGE);
        } else if (event instanceof SceneGuideEvent) {
            SceneGuideEvent sceneGuideEvent = (SceneGuideEvent) event;
            // Only step 1 of the scene guide is handled here; other steps return early.
            if (sceneGuideEvent.guideStep != 1) {
                return;
            }
            if (sceneGuideEvent.isShow) {
                showNewUserPreviewGuide();
            } else {
                removeNewUserPreviewGuide();
            }
        } else if (event instanceof ColorTabChangeEvent) {
            // The collage tip is hidden once the collage tab is the selected one.
            if (getCurrentTab() == MainActivity.TAB_COLLAGE) {
                setLayoutCollageTipVisibility(false);
            }
        } else if (event instanceof AccountSyncCompleteEvent) {
            showLayoutCollageTip();
        } else if (event instanceof GivePicEvent) {
            if (binding != null && binding.mainViewpagerContent != null) {
                binding.mainViewpagerContent.setCurrentItem(0);
                EventBus.getDefault().post(new GoCategoryEvent("trending"));
            }
        } else if (event instanceof RefreshEntranceRedPointEvent) {
            refreshNewUserTaskEntrance();
        } else if (event instanceof ReferToInspirationEvent) {
            binding.mainViewpagerContent.setCurrentItem(TAB_INSPIRATION);
            // Switches to inspiration first, then asks that page to scroll to the referenced
            // theme.
            EventBus.getDefault().post(new ScrollToInspirationReferEvent(
                    ((ReferToInspirationEvent) event).themeId));
        } else if (event instanceof ShowInspirationNewDotEvent) {
            // The red dot is skipped when the user is already on the inspiration tab.
            if (getCurrentTab() != TAB_INSPIRATION) {
                binding.cbbvBottom.showRedPoint(TAB_INSPIRATION);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a visible story-map guide and cancels its skip runnable. Otherwise two
        // presses within 2000 ms exit. Example: a press at t=0 shows the toast; a press at t=1500
        // shuts down; a press at t=2500 just shows the toast again. The first press ever always
        // toasts, because mPressedTime starts at 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.viewStoryMapGameGuide != null
                    && binding.viewStoryMapGameGuide.getVisibility() == View.VISIBLE) {
                binding.viewStoryMapGameGuide.setVisibility(View.GONE);
                MainThreadHandler.cancelTask(binding.cbbvBottom.getSkipRunnable());
                if (binding.textSkip != null && binding.textSkip.getVisibility() == View.VISIBLE) {
                    binding.textSkip.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(new StoryMapGameAnimFinish());
                // Returning false after closing the guide leaves the back key unconsumed.
                return false;
            } else {
                long now = System.currentTimeMillis();
                int limit = 2000;
                if ((now - mPressedTime) > limit) {
                    ToastUtils.showLongToast(R.string.pbn_press_again_exit);
                    mPressedTime = now;
                } else {
                    // Before shutdown, exits within 5 s of the paint result or 7 s of the
                    // achievement result are logged separately.
                    long backPressTime = MmkvStore.getLong("key_back_press_time", 0);
                    if (System.currentTimeMillis() - backPressTime <= 5000) {
                        AnalyticsHub
                                .logEventWithDefaultValue("scr_paint_result", "exit_5s");
                    }
                    long showResultTime = MmkvStore.getLong("key_show_result_time", 0);
                    if (System.currentTimeMillis() - showResultTime <= 7000) {
                        AnalyticsHub
                                .logEventWithKeyValue("dlg_achieve", "exit_7s", "act_back");
                    }
                    AnalyticsHub.logEventWithParams("act_home");
                    AppConfig config = AppConfig.INSTANCE;
                    if (config.getDebugEnable()) {
                        config.setDebugEnable(false);
                    }
                    AnalyticsHelper.reset();
                    App.getInstance().shutdown();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setIntent comes first, so getIntent inside the deep-link listener sees the new intent. Deep
     * links are handled before dealIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initDeepLink();
        dealIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queued dialogs are shown 500 ms after resume. The remove-ad dialog is shown only if
        // neither the achievement nor the float-permission dialog appeared; otherwise its pending
        // state is reset.
        MainThreadHandler.postOnMainThreadDelayed(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            boolean hasAchievement = showAchievementDialog();
            boolean hasFloatPermission = showFloatDragPermissionDialog();

            if (!hasAchievement && !hasFloatPermission) {
                RemoveAdDialog.showIfPending(this);
            } else {
                RemoveAdDialog.resetPending();
            }

            PieceRewardDialog.showIfRewarded(this);
            HidePicTipDialog.showIfPending(this);
            PrayerDialog.preloadRecords();
            TrophyDialog.showIfNeeded(this);
        }, 500);

        // Shown once; resetting it to an empty string makes the isEmpty check skip it on later
        // resumes.
        if (!TextUtils.isEmpty(mPendingToast)) {
            ToastUtils.showLongToast(mPendingToast);
            mPendingToast = "";
        }

        AwardManager.getInstance().refreshDailyState();
        DailyAwardManager.getInstance().clearExpiredNewImages();
        MissionTracker.getInstance().refresh();
        NewSceneUnlockDialog.checkUnlockedScenes(this);
        showLayoutCollageTip();
        refreshNewUserTaskEntrance();
        // Logged after refreshNewUserTaskEntrance, which may have just hidden the icon.
        if (binding.newUserTaskEntranceIv.getVisibility() == View.VISIBLE) {
            AnalyticsHub
                    .logEventWithDefaultValue("scr_gallery", "nm_icon_show");
        }
        AnalyticsHelper.UserStatusAnalytics.logUserStatus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only fragments that are added are saved, under the class-name keys that initView reads
        // back.
        if (mainFragment != null && mainFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, MainFragment.class.getName(),
                    mainFragment);
        }

        if (inspirationFragment != null && inspirationFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, InspirationFragment.class.getName(),
                    inspirationFragment);
        }

        if (collageFragment != null && collageFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, PhotoWallFragment.class.getName(),
                    collageFragment);
        }

        if (dailyFragment != null && dailyFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, DailyFragment.class.getName(),
                    dailyFragment);
        }

        if (meFragment != null && meFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, MeFragment.class.getName(),
                    meFragment);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!homeLaunchLogged) {
            homeLaunchLogged = true;
            AnalyticsHelper.AppLaunchAnalytics.logHomeLaunch();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The award countdown stops while the activity is invisible; onResume calls
        // refreshDailyState again.
        AwardManager.getInstance().cancelCountdown();
    }

    /**
     * Static, so it reflects the last selection even between instances, until onDestroy resets it.
     */
    public static int getCurrentTab() {
        return currentPos;
    }

    private void registerEventWhenIdle() {
        // Returning false removes the handler after its first run, so registration happens once,
        // the first time the main queue goes idle, and is skipped if the activity is already
        // finishing.
        Looper.myQueue().addIdleHandler(() -> {
            if (!isFinishing() && !isDestroyed()) {
                registerHomekeyReceiver(true);
                registerWifiReceiver(true);
            }
            return false;
        });
    }

    /**
     * Exceptions from the ad load are printed and swallowed.
     */
    private void preloadAd() {
        try {
            AdManager.load("paintDetailEnter", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the entrance switch was set. The icon is hidden once seven days have
     * passed. Otherwise missions load, the red dot is cleared, and days 1 to installDays are
     * scanned; the first day with a mission whose getWidth() is 100 turns the dot back on.
     * Example: with installDays 3, keys 1, 2 and 3 are checked.
     */
    private void refreshNewUserTaskEntrance() {
        if (!MmkvStore.getBoolean("key_new_user_task_switch_status", false)) {
            return;
        }

        AppConfig config = AppConfig.INSTANCE;
        long installTime = config.getInstallTime(this);
        long leftTime = 604800000L - (System.currentTimeMillis() - installTime);
        if (leftTime <= 0) {
            binding.newUserTaskEntranceIv.setVisibility(View.GONE);
            return;
        }

        int installDays = config.getInstallDays();
        NewbieMissionManager.getInstance().loadMissions(infoStatus -> {
            binding.newUserTaskEntranceIv.setShowRedDot(false);
            for (int day = 0; day < installDays; day++) {
                List<MutableRegion> missionInfos = infoStatus.get(day + 1);
                // Days with no missions are skipped rather than ending the scan.
                if (CollectionUtil.isEmpty(missionInfos)) {
                    continue;
                }
                boolean toBeInitialized  = false;
                for (MutableRegion mission : missionInfos) {
                    if (mission.getWidth() == 100) {
                        toBeInitialized  = true;
                        break;

                    }
                }
                if (toBeInitialized ) {
                    binding.newUserTaskEntranceIv.setShowRedDot(true);
                    break;
                }
            }
        });
    }

    private void registerHomekeyReceiver(boolean isRegister) {
        if (isRegister) {
            HomekeyListener.INSTANCE.addListener(mHomeKeyEventReceiver);
        } else {
            HomekeyListener.INSTANCE.removeListener(mHomeKeyEventReceiver);
        }

    }

    /**
     * A new receiver is created on each registration. Unregistering is null-guarded, because
     * onDestroy can run before the idle handler ever registered one.
     */
    private void registerWifiReceiver(boolean isRegister) {
        if (isRegister) {
            IntentFilter filter = new IntentFilter();
            //监听状态变化
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            wifiReceiver = new ConnectivityReceiver();
            //注册广播
            registerReceiver(wifiReceiver, filter);
        } else {
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
            }
        }
    }

    /**
     * Both the binding and the overlay may be absent; removal clears the reference so a later show
     * adds a fresh overlay.
     */
    private void removeNewUserPreviewGuide() {
        if (binding == null) {
            return;
        }
        if (mSceneGuide == null) {
            return;
        }
        binding.mainRoot.removeView(mSceneGuide);
        mSceneGuide = null;
    }

    /**
     * Counts distinct open days using today's date string, then stores the number of days since
     * the previous open. Example: last open on day 364 of a 365-day year and now on day 2 of the
     * next year gives 2 − 364 + 365 = 3.
     */
    @WorkerThread
    private void reportOpenApp() {
        String today = DateUtil.getTodayString();
        if (!today.equals(MmkvStore.getString("key_is_send_event_today"))) {
            MmkvStore.putInt("key_open_app_days",
                    MmkvStore.getInt("key_open_app_days", 0) + 1);
            MmkvStore.putString("key_is_send_event_today", today);
            AnalyticsHub
                    .logEventWithKeyValue("open_app_days", "num", MmkvStore.getInt("key_open_app_days", 0) + "");
        }

        long lastOpenTime = MmkvStore.getLong("key_open_app_time", 0);
        // The first run has no stored time, so it records now and a gap of zero.
        if (lastOpenTime == 0) {
            // 首次open app
            MmkvStore.putLong("key_open_app_time", System.currentTimeMillis());
            MmkvStore.putInt("key_not_open_day", 0);
        } else {
            if (!DateUtil.isSameDayWithinOneDay(System.currentTimeMillis(), MmkvStore.getLong("key_open_app_time", 0))) {
                Calendar nowCal = DateUtil.getCalendar(System.currentTimeMillis());
                Calendar lastCal = DateUtil.getCalendar(MmkvStore.getLong("key_open_app_time", 0));
                int days = nowCal.get(Calendar.DAY_OF_YEAR) - lastCal.get(Calendar.DAY_OF_YEAR);
                // Adds the length of each full year crossed, which makes the negative day-of-year
                // difference positive across a year boundary.
                for (int y = lastCal.get(Calendar.YEAR); y < nowCal.get(Calendar.YEAR); y++) {
                    days += new GregorianCalendar().isLeapYear(y) ? 366 : 365;
                }
                MmkvStore.putInt("key_not_open_day", days);
            } else {
                MmkvStore.putInt("key_not_open_day", 0);
            }
            MmkvStore.putLong("key_open_app_time", System.currentTimeMillis());
        }

    }

    /**
     * Reports total and finished counts once per date string. On first open it returns before
     * storing the date, so a later call the same day can still report once isFirstOpen turns
     * false.
     */
    private void sendTotalImage(int totalCount, int fillCount) {
        String today = DateUtil.getTodayString();

        if (!today.equals(MmkvStore.getStringOrDefault("key_send_total_image_date", ""))) {
            if (AppConfig.INSTANCE.isFirstOpen()) {
                return;
            }

            AnalyticsHub
                    .logEventWithKeyValue("mywork_num", "all_num", String.valueOf(totalCount));
            AnalyticsHub
                    .logEventWithKeyValue("mywork_num", "finish_num", String.valueOf(fillCount));
            MmkvStore.putString("key_send_total_image_date", today);
        }
    }

    /**
     * The background is set only while the tip is visible and cleared when it is hidden.
     */
    private void setLayoutCollageTipVisibility(boolean isVisible) {
        if (isVisible) {
            binding.layoutCollageTip.setBackgroundResource(R.drawable.photo_tab_tip_bg);
            binding.layoutCollageTip.setVisibility(View.VISIBLE);
        } else {
            binding.layoutCollageTip.setBackground(null);
            binding.layoutCollageTip.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a separate dialog for every collected item not shown before. Items with parent id "4"
     * and level below 5 get a dialog without loading or interaction. The set is cleared whether or
     * not anything was shown. Example: one old and one new item give one dialog and a return value
     * of true.
     */
    private boolean showAchievementDialog() {
        if (CollectionUtil.isEmpty(mAchievementItem)) {
            return false;
        }

        Iterator<AchievementItemEntity> iterator = mAchievementItem.iterator();

        boolean shown = false;

        while (iterator.hasNext()) {
            AchievementItemEntity item = iterator.next();
            if (!AchievementFinishedDialog.wasShown(item)) {
                AchievementFinishedDialog dialog =
                        new AchievementFinishedDialog(this, item, false);

                if (item.getParentId().equals("4") &&
                        item.getLevel() < 5) {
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

    /**
     * Returns whether the dialog was shown, so onResume can hold back the remove-ad dialog.
     */
    private boolean showFloatDragPermissionDialog() {
        if (FloatDragPermissionDialog.shouldShow()) {
            new FloatDragPermissionDialog(this).show();
            return true;
        }
        return false;
    }

    /**
     * Applies only to group B, and stops early once the wall is unlocked and its guide was shown.
     * Otherwise completed works are counted: six or more store the unlock flag and refresh the
     * tab, and the first time the tip is shown it hides after 9000 ms. Example: five completed
     * works change nothing.
     */
    private void showLayoutCollageTip() {
        if (binding != null) {
            if (!PhotoWallManager.isAbTestGroupB()) {
                return;
            }

            if (PhotoWallManager.tryUnlock() && PhotoWallManager.isTabFloatGuideShown()) {
                return;
            }

            ImageListRepository repository = new ImageListRepository(AppDatabaseHolder
                    .getInstance()
                    .getDatabase()
                    .getImgDao(), ApiManager.getPaintApi());

            repository.getMyWork(false).subscribe(new ObserverNoDataCheck<List<ImgEntity>>() {
                @Override
                public void onNext(List<ImgEntity> list) {
                    int fill = 0;
                    for (ImgEntity imgEntity : list) {
                        if (imgEntity.isComplete) {
                            fill++;
                        }
                    }

                    if (fill >= 6) {
                        MmkvStore.putBoolean("photo_wall_unlock_key", true);
                        // The query result arrives later, so the binding is checked again before
                        // any view is touched.
                        if (binding == null) {
                            return;
                        }

                        binding.cbbvBottom.refreshPhotoWallTab();

                        if (PhotoWallManager.tryUnlock() && !PhotoWallManager.isTabFloatGuideShown()) {
                            PhotoWallManager.markTabFloatGuideShown();
                            setLayoutCollageTipVisibility(true);
                            MainActivity.this.postDelayed(this::hideCollageTip, 9000);
                        }
                    }
                }

                private void hideCollageTip() {
                    setLayoutCollageTipVisibility(false);
                }
            });
        }
    }

    private void showLayoutStoryTip() {
        if (MmkvStore.getBoolean("key_show_story_tip", true)
                && VersionUtils.compareVersion(AppInfo
                .getFirstInstallVersion(), "2.14.0") < 0) {
            MmkvStore.putBoolean("key_show_story_tip", false);
            AnalyticsHub.logEventWithKeyValue("story_toast", "action",
                    "show");

            int count = adapter.getCount();

            double x = (float) ScreenUtil.getDisplayHeight(this) * 3 / (count * 2)
                    - getResources().getDimensionPixelOffset(R.dimen.s91);
            binding.layoutStoryTip.setX((float) x);
            binding.layoutStoryTip.setVisibility(View.VISIBLE);
            binding.layoutStoryTip.setBackgroundResource(R.drawable.inspiration_tip_bg);
            if (showStoryTipRunnable == null) {
                showStoryTipRunnable = () -> binding.layoutStoryTip.setVisibility(View.GONE);
            }
            postDelayed(showStoryTipRunnable, 12_000);

            binding.close.setOnClickListener(v -> {
                binding.layoutStoryTip.setVisibility(View.GONE);
            });

            binding.mainViewpagerContent.setCurrentItem(TAB_INSPIRATION);
        }
    }

    /**
     * Adds a full-screen overlay to the root layout; removeNewUserPreviewGuide takes it out again.
     */
    private void showNewUserPreviewGuide() {
        if (binding == null) {
            return;
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSceneGuide = new ScenePreviewGuide(this);
        binding.mainRoot.addView(mSceneGuide, lp);
    }

    private void showPrivacyPolicyDialog(Runnable dismissAction) {
        // If the activity is finishing, the dialog is not shown, so the dismiss action, the
        // notification check, never runs either.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // Runs on any dismissal, whether the user accepts or
                                            // closes the dialog.
                                            if (dismissAction != null) {
                                                dismissAction.run();
                                            }
                                        }
                                    }
        );
        dialog.show();
        AnalyticsHub.createLogger()
                .logEventWithDefaultValue("dlg_policy", "show");

    }

    void checkNotifyPermission() {
        // The root view is passed as the container for whatever notification-permission UI the
        // helper shows.
        NotificationUtil.INSTANCE.checkNotificationPermission(this, (ViewGroup) binding.getRoot(), null);

    }

    @Subscribe
    public void onGoMyWork(MyWorkTabEvent event) {
        binding.mainViewpagerContent.setCurrentItem(TAB_ME);
    }

    /**
     * Starts the screen with a plain intent, which dealIntent routes to the trending category.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

}
