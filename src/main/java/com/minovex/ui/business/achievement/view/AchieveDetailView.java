/*
 * Shows one achievement as a pager of item pages, with a horizontal thumbnail strip kept in step
 * with it. showAchievement picks a starting index, builds both adapters through setupPager, then
 * moves the pager and the strip to that index. currentPosition is the shared selection.
 * selectPosition scrolls the strip, re-highlights the old and new cells, and updates that field.
 * Pager swipes, thumbnail clicks and the end of a hint animation all end up in selectPosition.
 */
package com.minovex.ui.business.achievement.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.data.db.entities.AchievementEntity;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.library.base.CollectionUtil;
import com.minovex.ui.business.achievement.adapter.AchieveItemListAdapter;
import com.minovex.ui.business.achievement.adapter.AchieveViewPagerAdapter;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.Calendar;
import java.util.List;

public class AchieveDetailView extends RelativeLayout implements AchievementPagerItemView.OnHintAnimationEndListener {

    private RecyclerView recyclerView;
    private ViewPager viewPager;
    private View lineView;

    private int currentPosition;
    private AchieveItemListAdapter itemAdapter;
    private AchieveViewPagerAdapter viewPagerAdapter;
    private AchievementEntity achievement;
    private Context context;

    /**
     * Returns the first index with status 1 or 0. For statuses [2,2,1,0] it returns 2. If every
     * item has status 2, or the list is empty, it returns 0.
     */
    private int findProcessingIndex(List<AchievementItemEntity> list) {
        if (CollectionUtil.isEmpty(list)) return 0;
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            AchievementItemEntity itemEntity = list.get(i);
            if (itemEntity.getStatus() == 1
                    || itemEntity.getStatus() == 0) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the index of the item whose id matches. With no match it returns the last index with
     * status 1, else 0; null items and items with empty ids are skipped. For example, statuses
     * [1,1,0] with no matching id give 1.
     */
    private int findIndexById(List<AchievementItemEntity> list, String id) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            AchievementItemEntity item = list.get(i);
            if (item == null || TextUtils.isEmpty(item.getId())) {
                continue;
            }

            if (item.getId().equals(id)) {
                return i;
            } else if (item.getStatus() == 1) {
                index = i;
            }
        }
        return index;
    }

    public AchieveDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AchieveDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context c) {
        context = c;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_achievement_detail_new, this);

        recyclerView = root.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        itemAdapter = new AchieveItemListAdapter();
        // Thumbnail clicks are routed to onItemClick.
        itemAdapter.setItemClickListener(this::onItemClick);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.addItemDecoration(new AchieveViewDecoration());

        viewPager = root.findViewById(R.id.viewPager);


        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Logs once at the start of each drag, not for each page change.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    AnalyticsHub.logEventWithDefaultValue("scr_achieve", "slide_icon");
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // currentPosition still holds the previous page here, so its spring animation is
                // stopped before selectPosition moves the field on.
                viewPagerAdapter.stopSpringAnimation(currentPosition);
                viewPagerAdapter.showSpringAnimation(position);
                selectPosition(position);
            }
        });

        lineView = root.findViewById(R.id.view_line);
    }

    private void onItemClick(View view, int position) {
        // A click on the thumbnail that is already selected does nothing.
        if (currentPosition == position) {
            return;
        }

        // ViewPager dispatches onPageSelected from setCurrentItem when the page changes, so the
        // explicit call below runs with currentPosition already equal to position.
        viewPager.setCurrentItem(position);
        selectPosition(position);
        AnalyticsHub.logEventWithDefaultValue("scr_achieve", "click_icon");
    }

    private void setupPager(List<AchievementItemEntity> list, String from) {
        // With a single item, the strip and its divider line are hidden.
        if (list.size() == 1) {
            recyclerView.setVisibility(GONE);
            lineView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            lineView.setVisibility(VISIBLE);
        }

        itemAdapter.setData(context, list);
        // A new pager adapter is built on every call, with this view as its hint-animation
        // listener.
        viewPagerAdapter = new AchieveViewPagerAdapter(getContext(), from, list, this);
        viewPager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHintAnimationEnd() {
        // Moves to the next item unless the last one is showing. The page callback then runs
        // selectPosition, while currentPosition still holds the old index.
        if (!achievement.getItemList().isEmpty()) {
            if (currentPosition < achievement.getItemList().size() - 1) {
                viewPager.setCurrentItem(currentPosition + 1);
            }
        }
    }


    /**
     * AchieveListAdapter.clean calls this to release the pager adapter's resources; it does
     * nothing before setupPager has run.
     */
    public void destroy() {
        if (viewPagerAdapter != null) {
            viewPagerAdapter.destroy();
        }
    }

    public void selectPosition(int position) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, currentPosition - position);
        itemAdapter.setCurrentSelectedPosition(position);
        // This must run before currentPosition is overwritten so that the previous cell is dimmed.
        itemAdapter.updateItemStatus(currentPosition, false);
        currentPosition = position;
        itemAdapter.updateItemStatus(position, true);
    }


    public void showAchievement(AchievementEntity achievement, String from, @Nullable String achievementSelectionId) {
        if (achievement == null || CollectionUtil.isEmpty(achievement.getItemList())) {
            return;
        }
        this.achievement = achievement;

        List<AchievementItemEntity> list = achievement.getItemList();

        if ("5".equals(achievement.getId())) {
            //5号挑战 特殊逻辑
            int curLevel = AchievementItemEntity.createDailyItemByLevel("5", Calendar.getInstance().get(Calendar.MONTH)).getLevel();

            int doingIndex = -1;
            int doneIndex = -1;
            int nextIndex = -1;
            // Scans backward over eligible items: doingIndex ends as the highest status-0 index,
            // doneIndex as the highest status-1 index, and nextIndex as one past the highest
            // eligible index. For levels 1 to 5 at indices 0 to 4, curLevel 3 and statuses
            // [2,1,0,0,0], this gives doingIndex 2, doneIndex 1 and nextIndex 3.
            for (int i = list.size() - 1; i >= 0; i--) {
                AchievementItemEntity item = list.get(i);
                if (item.getLevel() > curLevel) {
                    continue;
                }
                if (item.getStatus() == 0 && doingIndex < 0) {
                    doingIndex = i;
                }
                if (item.getStatus() == 1 && doneIndex < 0) {
                    doneIndex = i;
                }
                if (nextIndex < 0) {
                    nextIndex = i + 1;
                }
            }

            // The "icon" origin prefers the in-progress item, and any other origin prefers the
            // completed item. In the example above, "icon" gives 2 and any other origin gives 1.
            if ("icon".equals(from)) {
                if (doingIndex >= 0) {
                    currentPosition = doingIndex;
                } else if (doneIndex >= 0) {
                    currentPosition = doneIndex;
                } else {
                    // When no item is eligible, nextIndex stays -1, and the check below raises it
                    // to 0. A nextIndex equal to the list size falls back to the last index.
                    currentPosition = nextIndex < list.size() ? nextIndex : list.size() - 1;
                }
            } else {
                if (doneIndex >= 0) {
                    currentPosition = doneIndex;
                } else if (doingIndex >= 0) {
                    currentPosition = doingIndex;
                } else {
                    currentPosition = nextIndex < list.size() ? nextIndex : list.size() - 1;
                }
            }

            if (currentPosition < 0) {
                currentPosition = 0;
            }
        } else {
            if (TextUtils.isEmpty(achievementSelectionId)) {
                //没有选中 查找
                currentPosition = findProcessingIndex(list);
            } else if ("select_id_last".equals(achievementSelectionId)) {
                //选中的最后一个
                currentPosition = list.size() - 1;
            } else {
                currentPosition = findIndexById(list, achievementSelectionId);
            }
        }

        // The adapters must be installed before setCurrentItem, otherwise the pager would move on
        // the previous achievement's pages.
        setupPager(list, from);

        viewPager.setCurrentItem(currentPosition);
        selectPosition(currentPosition);
    }
}
