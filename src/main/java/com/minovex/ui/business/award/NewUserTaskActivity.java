/*
 * Shows the newbie-task screen. The mission manager supplies a map from 1-based day number to that
 * day's tasks. The screen builds one page per day the user has reached, one custom tab per day in
 * the map, a phase-reward view and a countdown to seven days after install. `initView` must run
 * its steps in order: the map and install days are read first, and the pager exists before the
 * tabs are linked to it. Events posted by the fragments and dialogs update the progress, the tab
 * markers and the reward view. A guide event closes the screen with a result code telling the
 * caller which part of the app to open.
 */
package com.minovex.ui.business.award;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.minovex.AppConfig;
import com.minovex.base.BaseEvent;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseActivity;
import com.minovex.library.base.DateUtil;
import com.minovex.ui.business.award.event.GuideUserToDoTaskEvent;
import com.minovex.ui.business.award.event.RefreshIntegralViewEvent;
import com.minovex.ui.business.award.event.UpdateIntegralEvent;
import com.minovex.ui.business.award.event.UpdateNewUserTaskStateEvent;
import com.minovex.ui.business.award.widget.NewUserTaskPhaseRewardView;

import app.layout.MutableRegion;

import mission.IntegralRewardManager;
import app.mission.NewbieMissionManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewUserTaskActivity extends BaseActivity {

    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000, counted from the install
     * time.
     */
    public static final long SEVEN_DAY_MILLISECOND = 7 * 24 * 60 * 60 * 1000L;
    /**
     * Codes placed under the "KEY_GUIDE_INTENT" extra of the result intent by `guideUserToDoTask`;
     * several task names share one code, such as 6 for gallery.
     */
    public static final int KEY_GUIDE_INTENT_ENTER_STORY = 0;
    public static final int KEY_GUIDE_INTENT_ENTER_COLLAGE = 1;
    public static final int KEY_GUIDE_INTENT_ENTER_DAILY = 2;
    public static final int KEY_GUIDE_INTENT_ENTER_ME = 3;
    public static final int KEY_GUIDE_INTENT_ENTER_SETTING = 4;
    public static final int KEY_GUIDE_INTENT_ENTER_ACHIEVEMENT = 5;
    public static final int KEY_GUIDE_INTENT_GO_TO_GALLERY = 6;
    public static final int KEY_GUIDE_INTENT_GO_TO_STORY = 7;
    public static final int KEY_GUIDE_INTENT_GO_TO_DAILY = 8;
    public static final int KEY_GUIDE_INTENT_GO_TO_SHARE = 9;
    public static final int KEY_GUIDE_INTENT_GO_TO_SAVE = 10;
    public static final int KEY_GUIDE_INTENT_GET_BONUS = 11;
    public static final int KEY_GUIDE_INTENT_GO_TO_WALLPAPER = 12;
    public static final int KEY_GUIDE_INTENT_GO_TO_JIGSAW = 13;

    /**
     * Extra key set to true in the `RESULT_CANCELED` intent when the countdown runs out.
     */
    public static final String NEW_USER_TASK_TIME_OVER = "NEW_USER_TASK_TIME_OVER";

    private IntegralRewardManager integralRewardManager;

    private NewbieMissionManager newUserTaskRewardManager;

    private NewUserTaskPhaseRewardView newUserTaskPhaseRewardView;

    /**
     * Tasks keyed by 1-based day number, so tab or page index i reads key i + 1.
     */
    private Map<Integer, List<MutableRegion>> dataMap;

    private ViewPager viewPager;

    private TabLayout tabLayout;

    /**
     * Number of days reached since install; it sets how many pages are built and which tabs stay
     * enabled.
     */
    private int installDays;

    private int currentSelectedTabIndex;

    /**
     * Static, so the last selected tab outlives this activity instance and is restored by the next
     * `initTabLayout`; -1 means none chosen yet.
     */
    private static int currentDayTab = -1;

    private CountDownTimer timer;

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_new_user_task, parent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The map and install days must be set before `initViewPager` and `initTabLayout`, which
        // both read them, and the pager must exist before `initTabLayout` links the tabs to it.
        integralRewardManager = IntegralRewardManager.getInstance();
        newUserTaskRewardManager = NewbieMissionManager.getInstance();
        dataMap = newUserTaskRewardManager.getMissions();
        installDays = AppConfig.INSTANCE.getInstallDays();
        initCloseBtn();
        initViewPager();
        initTabLayout();
        initPhaseRewardView();
        initTimeCountDownTv();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further `onTick` and `onFinish` calls, which would otherwise set a
        // result and go back on a screen that is already gone.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof UpdateIntegralEvent) {
            newUserTaskPhaseRewardView.setCurrentProgress(((UpdateIntegralEvent) event).getIntegralCount());
        } else if (event instanceof UpdateNewUserTaskStateEvent) {
            // Posted by a day's fragment after it sorts its tasks; the tab index is that day minus
            // one.
            UpdateNewUserTaskStateEvent updateNewUserTaskStateEvent = (UpdateNewUserTaskStateEvent) event;
            // The red dot shows when the day has a state-100 task, and the finish mark shows when
            // every task is state 102, as computed by the fragment.
            int redDotVisibility = updateNewUserTaskStateEvent.isHasFaithStateTask() ? View.VISIBLE : View.GONE;
            int finishVisibility = updateNewUserTaskStateEvent.isHasFinishedAll() ? View.VISIBLE : View.GONE;
            int tabIndex = updateNewUserTaskStateEvent.getTabIndex();
            tabLayout.getTabAt(tabIndex).getCustomView().findViewById(R.id.red_dot_iv).setVisibility(redDotVisibility);
            tabLayout.getTabAt(tabIndex).getCustomView().findViewById(R.id.finish_iv).setVisibility(finishVisibility);
        } else if (event instanceof GuideUserToDoTaskEvent) {
            guideUserToDoTask(((GuideUserToDoTaskEvent) event).getTaskName());
        } else if (event instanceof RefreshIntegralViewEvent) {
            if (newUserTaskPhaseRewardView != null) {
                newUserTaskPhaseRewardView.refresh();
            }
        }
    }

    /**
     * Maps a task's display name to a guide code, then closes with `RESULT_OK`. For example, "Use
     * 5 hints" gives 6 (gallery) and "Share 1 Pic" gives 9. A name not listed still returns
     * `RESULT_OK`, but with no "KEY_GUIDE_INTENT" extra.
     */
    private void guideUserToDoTask(String taskName) {
        Intent intent = new Intent();
        switch (taskName) {
            case "Go to Hall of Badges":
                intent.putExtra("KEY_GUIDE_INTENT", KEY_GUIDE_INTENT_ENTER_ACHIEVEMENT);
                break;
            case "Go to Story Tab":
                intent.putExtra("KEY_GUIDE_INTENT", KEY_GUIDE_INTENT_ENTER_STORY);
                break;
            case "Go to Daily Tab":
                intent.putExtra("KEY_GUIDE_INTENT", KEY_GUIDE_INTENT_ENTER_DAILY);
                break;
            case "Go to My Works Tab":
                intent.putExtra("KEY_GUIDE_INTENT", KEY_GUIDE_INTENT_ENTER_ME);
                break;
            case "Go to Settings":
                intent.putExtra("KEY_GUIDE_INTENT", KEY_GUIDE_INTENT_ENTER_SETTING);
                break;
            case "Earn 1 Hint by Watching Videos":
            case "Use 1 hint":
            case "Use 5 hints":
            case "Use 8 hints":
            case "Use 10 hints":
                intent.putExtra("KEY_GUIDE_INTENT", KEY_GUIDE_INTENT_GO_TO_GALLERY);
                break;
            case "Finish 2 Story Pics":
            case "Finish 3 Story Pics":
            case "Finish 1 Story Pic":
                intent.putExtra("KEY_GUIDE_INTENT", KEY_GUIDE_INTENT_GO_TO_STORY);
                break;
            case "Finish 2 Daily Pics":
            case "Finish 1 Daily Pic":
            case "Finish 3 Daily Pics":
            case "Finish 4 Daily Pics":
                intent.putExtra("KEY_GUIDE_INTENT", KEY_GUIDE_INTENT_GO_TO_DAILY);
                break;
            case "Finish 1 Pic":
            case "Finish 5 Pics":
            case "Finish 10 Pics":
            case "Finish 15 Pics":
            case "Finish 20 Pics":
            case "Finish 2 Pics":
            case "Finish 30 Pics":
            case "Finish 50 Pics":
            case "Finish 40 Pics":
                intent.putExtra("KEY_GUIDE_INTENT", KEY_GUIDE_INTENT_GO_TO_GALLERY);
                break;
            case "Save 1 Pic":
                intent.putExtra("KEY_GUIDE_INTENT", KEY_GUIDE_INTENT_GO_TO_SAVE);
                break;
            case "Share 2 Pics":
            case "Share 1 Pic":
                intent.putExtra("KEY_GUIDE_INTENT", KEY_GUIDE_INTENT_GO_TO_SHARE);
                break;
            case "Get 1 Bonus Pic":
                intent.putExtra("KEY_GUIDE_INTENT", KEY_GUIDE_INTENT_GET_BONUS);
                break;
            case "Finish 1 WallPaper Pic":
                intent.putExtra("KEY_GUIDE_INTENT", KEY_GUIDE_INTENT_GO_TO_WALLPAPER);
                break;
            case "Finish 1 Jigsaw Pic":
                intent.putExtra("KEY_GUIDE_INTENT", KEY_GUIDE_INTENT_GO_TO_JIGSAW);
                break;
        }
        // The result is set before `finish` so the calling screen receives it.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initTabLayout() {
        tabLayout = findViewById(R.id.tabLayout);
        // `setupWithViewPager` fills tabs from the adapter and links selection with the pager both
        // ways; `removeAllTabs` drops those default tabs so the custom day tabs below replace them
        // while the link remains.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.removeAllTabs();
        // One tab per day in the map, which can be more than the pages built for the days reached.
        for (int i = 0; i < dataMap.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View customView = LayoutInflater.from(this).inflate(R.layout.view_day_tab_item, null);
            TextView dayCountText = customView.findViewById(R.id.day_count_tv);
            dayCountText.setText(String.valueOf(i + 1));
            tab.setCustomView(customView);
            tabLayout.addTab(tab);
            // The custom view's parent is the tab's own view; its padding is cleared and the
            // markers are looked up there.
            ViewGroup viewGroup = (ViewGroup) tabLayout.getTabAt(i).getCustomView().getParent();
            viewGroup.setPadding(0, 0, 0, 0);
            View redDotView = viewGroup.findViewById(R.id.red_dot_iv);
            View finishView = viewGroup.findViewById(R.id.finish_iv);
            List<MutableRegion> list = dataMap.get(i + 1);
            int completeCount = 0;
            // A single state-100 task turns on the red dot. For example, states 102, 102, 101 give
            // `completeCount` 2 of 3, so no finish mark appears; an empty list gives 0 == 0 and
            // does show it.
            for (MutableRegion item : list) {
                if (item.getState() == 100) {
                    redDotView.setVisibility(View.VISIBLE);
                }
                if (item.getState() == 102) {
                    completeCount++;
                }
            }
            if (completeCount == list.size()) {
                finishView.setVisibility(View.VISIBLE);
            }
            // Days the user has not reached yet are shown greyed out and cannot be selected
            if (i > installDays - 1) {
                // With `installDays` 2, tabs 0 and 1 stay enabled and tab 2 onward is disabled,
                // and its markers are hidden even if set above.
                viewGroup.setEnabled(false);
                ((TextView) viewGroup.findViewById(R.id.day_tv)).setTextColor(Color.parseColor("#B7B7CB"));
                ((TextView) viewGroup.findViewById(R.id.day_count_tv)).setTextColor(Color.parseColor("#B7B7CB"));
                redDotView.setVisibility(View.GONE);
                finishView.setVisibility(View.GONE);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentSelectedTabIndex = tab.getPosition();
                // Saved to the static field as well, so reopening the screen returns to this day.
                currentDayTab = currentSelectedTabIndex;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Without a saved tab, the pager opens on the current day. For example, `installDays` 3
        // selects page 2, the "3" tab, and that choice is stored.
        if (currentDayTab != -1) {
            viewPager.setCurrentItem(currentDayTab);
        } else {
            viewPager.setCurrentItem(installDays - 1);
            currentDayTab = installDays - 1;
        }
    }

    private void initTimeCountDownTv() {
        long installTime = AppConfig.INSTANCE.getInstallTime(this);
        // The time left is seven days minus the time since install. Installed two days ago,
        // 432,000,000 ms remain. If the result is zero or less, `CountDownTimer` calls `onFinish`
        // straight away.
        long timeRemainInMilliSecond = SEVEN_DAY_MILLISECOND - (System.currentTimeMillis() - installTime);
        TextView timeCountDownTv = findViewById(R.id.time_count_down_tv);
        timer = new CountDownTimer(timeRemainInMilliSecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timeCountDownTv == null) {
                    return;
                }
                // Hours are whole hours of the total, not wrapped at 24: 90,000,000 ms gives
                // 90,000 s / 3600 = 25. Minutes and seconds come from `DateUtil`.
                String time = "Time left: " + millisUntilFinished / 1000 / 3600 + ":"
                        + DateUtil.formatDate(millisUntilFinished, "mm:ss");
                timeCountDownTv.setText(time);
            }

            @Override
            public void onFinish() {
                Intent dataIntent = new Intent();
                // Tells the caller the task period ended; `onBackPressed` then closes the screen
                // with this result.
                dataIntent.putExtra(NEW_USER_TASK_TIME_OVER, true);
                setResult(RESULT_CANCELED, dataIntent);
                onBackPressed();
            }
        }.start();
    }

    /** The list of one day's tasks, by its 1-based day number, that this screen shows. */
    List<MutableRegion> getDayTasks(int day) {
        return dataMap.get(day);
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        // Pages exist only for days 1 to `installDays`; each fragment gets its day number and the
        // list the map holds for it.
        List<Fragment> fragmentList = new ArrayList<>(installDays);
        for (int i = 0; i < installDays; i++) {
            NewUserTaskFragment fragment = new NewUserTaskFragment(dataMap.get(i + 1), i + 1);
            fragmentList.add(fragment);
        }
        viewPager.setAdapter(new NewUserTaskFragmentAdapter(getSupportFragmentManager(), fragmentList));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on each resume, not only on first open.
        AnalyticsHub.logEventWithDefaultValue("scr_newbie_mission", "show");
    }

    /**
     * Returns the last selected tab index, or -1 before any selection.
     */
    public static int getCurrentDayTab() {
        return currentDayTab;
    }

    private void initCloseBtn() {
        findViewById(R.id.close_iv).setOnClickListener(v -> onBackPressed());
    }

    private void initPhaseRewardView() {
        newUserTaskPhaseRewardView = findViewById(R.id.phase_reward_view);
    }
}
