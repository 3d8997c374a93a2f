/*
 * Builds the home tab bar from a ViewPager and keeps the two in step. setupViewPager must run
 * first: it makes one item per adapter page, routes item taps to the pager, and listens for page
 * changes, so select, not the tap itself, updates the checked state. Before it runs, items is
 * empty and every tab method returns without change. refreshPhotoWallTab, showRedPoint and
 * startNewUserTaskGuide each adjust one item by its pager index. skipRunnable is shared with
 * whoever posts it through getSkipRunnable, so the skip button and release can cancel that pending
 * run.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.business.award.NewUserTaskActivity;
import com.minovex.ui.business.story.bean.StoryMapGameAnimFinish;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 底边栏: one BottomBarItemView per page of the home pager, in the pager's order. A tap selects
 * its page; the selected item is checked, its red point and new-user hand are cleared.
 */
public class CommonBottomBarView extends LinearLayout {
    /**
     * Index in this list equals the pager position, which every tab method relies on.
     */
    private final List<BottomBarItemView> items = new ArrayList<>();
    private ViewPager viewPager;
    private View storyMapGameGuide;
    private TextView skipView;
    /**
     * A single instance, so MainThreadHandler.cancelTask can remove the same runnable that was
     * posted elsewhere.
     */
    private final Runnable skipRunnable = this::hideStoryMapGameGuide;

    public CommonBottomBarView(Context context) {
        this(context, null);
    }

    public CommonBottomBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Tab order: false keeps inspiration as the second tab and daily after it.
     */
    public static boolean isDailyTabFirst() {
        return false;
    }

    /**
     * The story pages (inspiration tab) are always one of the home's tabs, so links to them are
     * never refused.
     */
    public static boolean isStoryTabHidden() {
        return false;
    }

    public void setupViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        items.clear();
        // A pager without an adapter yields zero items, so the later tab methods all return early.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            BottomBarItemView item = new BottomBarItemView(getContext());
            setIcons(item, i);
            final int position = i;
            item.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            items.add(item);
        }
        // Swipes and code-driven page changes both reach select through this listener, which is
        // why item taps only move the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The collage lock and animation are set first; if the collage is the current page, select
        // then stops its animation.
        refreshPhotoWallTab();
        select(pager.getCurrentItem());
    }

    /**
     * Any position that is not main, daily, inspiration or collage gets the my-works icons.
     */
    private void setIcons(BottomBarItemView item, int position) {
        if (position == MainActivity.TAB_MAIN) {
            item.setIcons(R.drawable.bg_bottom_tab_selected, R.drawable.ic_tab_gallery_color, R.drawable.ic_tab_gallery, R.string.home);
        } else if (position == MainActivity.TAB_DAILY) {
            item.setIcons(R.drawable.bg_bottom_tab_selected, R.drawable.ic_tab_daily_color, R.drawable.ic_tab_daily, R.string.common_daily);
        } else if (position == MainActivity.TAB_INSPIRATION) {
            item.setIcons(R.drawable.bg_bottom_tab_selected, R.drawable.ic_tab_inspiration_color, R.drawable.ic_tab_inspiration, R.string.tab_inspiration);
        } else if (position == MainActivity.TAB_COLLAGE) {
            item.setIcons(R.drawable.bg_bottom_tab_selected, R.drawable.ic_tab_collage_color, R.drawable.ic_tab_collage, R.string.photo_wall);
        } else {
            item.setIcons(R.drawable.bg_bottom_tab_selected, R.drawable.ic_tab_me_color, R.drawable.ic_tab_me, R.string.my_works);
        }
    }

    /**
     * A position outside the items, such as -1, unchecks every tab and changes nothing else.
     */
    private void select(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == position);
        }
        if (position >= 0 && position < items.size()) {
            BottomBarItemView item = items.get(position);
            item.setShowDot(false);
            item.hideNewUserTaskGuide();
            // The collage tab's attention animation ends once that tab has been opened.
            if (position == MainActivity.TAB_COLLAGE) {
                item.stopBgAnimation();
            }
        }
    }

    /**
     * A red point on a tab other than the one showing; it goes when that tab is selected.
     */
    public void showRedPoint(int tab) {
        // Out-of-range tabs and the tab already showing get no dot, since select would clear it at
        // once anyway.
        if (tab < 0 || tab >= items.size() || (viewPager != null && viewPager.getCurrentItem() == tab)) {
            return;
        }
        items.get(tab).setShowDot(true);
    }

    /**
     * The collage tab stays locked until MainActivity sets photo_wall_unlock_key (6 finished
     * pictures); once unlocked and not showing, its background animation draws the eye to it.
     */
    public void refreshPhotoWallTab() {
        int tab = MainActivity.TAB_COLLAGE;
        if (tab < 0 || tab >= items.size()) {
            return;
        }
        boolean unlocked = MmkvStore.getBoolean("photo_wall_unlock_key", false);
        BottomBarItemView item = items.get(tab);
        item.setShowLock(!unlocked);
        // With no pager yet, the tab is only unlocked and no animation starts.
        if (unlocked && viewPager != null && viewPager.getCurrentItem() != tab) {
            item.startBgAnimation();
        }
    }

    /**
     * Shows the new-user hand on the tab a 7-day task leads to: 0 story, 1 collage, 2 daily, 3 my
     * works (NewUserTaskActivity.KEY_GUIDE_INTENT_ENTER_*).
     */
    public void startNewUserTaskGuide(int guideIntent) {
        int tab;
        switch (guideIntent) {
            case NewUserTaskActivity.KEY_GUIDE_INTENT_ENTER_STORY:
                tab = MainActivity.TAB_INSPIRATION;
                break;
            case NewUserTaskActivity.KEY_GUIDE_INTENT_ENTER_COLLAGE:
                tab = MainActivity.TAB_COLLAGE;
                break;
            case NewUserTaskActivity.KEY_GUIDE_INTENT_ENTER_DAILY:
                tab = MainActivity.TAB_DAILY;
                break;
            case NewUserTaskActivity.KEY_GUIDE_INTENT_ENTER_ME:
                tab = MainActivity.TAB_ME;
                break;
            // An unknown guide intent leaves every tab unchanged.
            default:
                return;
        }
        if (tab >= 0 && tab < items.size()) {
            items.get(tab).showNewUserTaskGuide();
        }
    }

    public void setStoryMapGameGuide(View guide, TextView skip) {
        storyMapGameGuide = guide;
        skipView = skip;
        if (skip != null) {
            // Cancelling first keeps a delayed post of the same runnable from firing again after
            // the skip.
            skip.setOnClickListener(v -> {
                MainThreadHandler.cancelTask(skipRunnable);
                skipRunnable.run();
            });
        }
    }

    public Runnable getSkipRunnable() {
        return skipRunnable;
    }

    private void hideStoryMapGameGuide() {
        // The visibility check makes hiding run once per showing, so StoryMapGameAnimFinish is
        // posted only once.
        if (storyMapGameGuide == null || storyMapGameGuide.getVisibility() != VISIBLE) {
            return;
        }
        storyMapGameGuide.setVisibility(GONE);
        if (skipView != null) {
            skipView.setVisibility(GONE);
        }
        EventBus.getDefault().post(new StoryMapGameAnimFinish());
    }

    /**
     * Meant for when the host goes away: it drops the pending skip and stops guides and
     * animations, but keeps the views.
     */
    public void release() {
        MainThreadHandler.cancelTask(skipRunnable);
        for (BottomBarItemView item : items) {
            item.hideNewUserTaskGuide();
            item.stopBgAnimation();
        }
    }
}
