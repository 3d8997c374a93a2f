/*
 * Shows two achievement lists, in progress and finished, each in its own RecyclerView. Once the
 * view exists, onViewCreated builds both lists and their adapters, then generateData zips the
 * selected-achievement and all-achievement streams. Each paired emission fills both adapters,
 * toggles the finished header and logs analytics, and, guarded by a stored flag, rewrites the
 * month-day goals once. The subscription ends when onDestroyView pushes a signal into
 * mViewDestroyed, and onDestroy releases both adapters. Arguments set by getInstance carry the id
 * to highlight and the source label used in analytics.
 */
package com.minovex.ui.business.achievement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import achievement2.AchievementManager;
import achievement2.AppDatabaseHolder;

import app.network.ObserverNoDataCheck;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.utils.AsyncUtil;
import com.minovex.data.db.entities.AchievementEntity;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.achievement.adapter.AchieveListAdapter;
import com.minovex.ui.business.achievement.view.CommItemDecoration;
import com.minovex.ui.business.achievement.view.ObservableScrollView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class AchievementFragment extends BaseFragment implements ScrollViewListener {

    private AchieveListAdapter mProcessingAdapter, mFinishedAdapter;
    private List<AchievementEntity> mProcessingList, mFinishedList;
    private TextView mTvFinished;
    private String mAchievementId;
    private String mFrom;
    /**
     * Ensures the scroll analytics event is logged at most once per fragment instance.
     */
    private boolean mHasScrolled;
    /**
     * Emits when the view is destroyed. takeUntil uses it to end the zip subscription, so later
     * emissions no longer touch the adapters or views of the destroyed layout.
     */
    private final PublishSubject<Object> mViewDestroyed = PublishSubject.create();

    /**
     * Changes only the entity whose id is "5". Each of its items gets a goal taken from DateUtil
     * with year 2019 and the item level minus one. The goals change in memory at once, and each
     * row is persisted separately off the main thread. The loop stops after that entity.
     */
    private void resetMonthDayGoals(){
        for(AchievementEntity entity : mProcessingList){


            if(!"5".equals(entity.getId())){
                continue;
            }
            for (AchievementItemEntity item : entity.getItemList()){
                item.setGoal(DateUtil.getMaxDayOfMonth(2019,item.getLevel() -1));
                // Each update runs asynchronously, so the in-memory goal is already set before the
                // database row reflects it.
                AsyncUtil.Companion.runAsync(()-> {
                    AppDatabaseHolder.getInstance().getDatabase().getAchievementItemDao().update(item);
                });
            }
            break;
        }
    }

    // generate analyze data
    private void generateAnalyzeData(List<AchievementEntity> list) {
        // An empty list logs show_status with the default value and skips the completion scan.
        if (list.isEmpty()) {
            AnalyticsHub.logEventWithDefaultValue("scr_achieve", "show_status");
            return;
        }
        boolean hasCompleted = false;
        // The labeled loop leaves both loops at the first item with status 1. Null entities,
        // entities with empty item lists and null items are skipped.
        outer:
        for (AchievementEntity entity : list) {
            if (entity == null || entity.getItemList().isEmpty()) {
                continue;
            }
            List<AchievementItemEntity> itemList = entity.getItemList();
            for (int i = 0; i < itemList.size(); i++) {
                AchievementItemEntity item = itemList.get(i);
                if (item != null && item.getStatus() == 1) {
                    hasCompleted = true;
                    break outer;
                }
            }
        }

        // Logs "has" if any item has status 1, and "none" otherwise. The hint exposure event
        // follows only in the "has" case.
        AnalyticsHub.logEventWithKeyValue("scr_achieve", "show_status", hasCompleted ? "has" : "none");
        if (hasCompleted) {
            // 加入功能点曝光打点
            AnalyticsHub.logEventWithDefaultValue("v_achieve", "hint_show");
        }
    }

    private void generateData() {
        // zip pairs the n-th emission of each stream, so a new batch is processed only after both
        // streams have emitted again.
        Observable.zip(
                AchievementManager.getInstance().observeSelectedAchievements(),
                AchievementManager.getInstance().observeAllAchievements(),
                (processing, finished) -> {
                    // All the work runs inside the zip function, which returns a placeholder
                    // object that the observer ignores.
                    mProcessingList = processing;
                    mFinishedList = finished;

                    // The goal reset runs before the adapter is filled, so the list shows the
                    // rewritten goals. The stored flag keeps it from running again.
                    if (!MmkvStore.getBoolean("key_bug_10255_fixed",false)) {
                        resetMonthDayGoals();
                        MmkvStore.putBoolean("key_bug_10255_fixed",true);
                    }

                    mProcessingAdapter.setDataWithSelection(mProcessingList, mFrom, mAchievementId);

                    generateAnalyzeData(processing);

                    // The finished header is shown only when both lists have items.
                    if (CollectionUtil.isEmpty(mFinishedList) || CollectionUtil.isEmpty(mProcessingList)){
                        mTvFinished.setVisibility(View.GONE);
                    }else {
                        mTvFinished.setVisibility(View.VISIBLE);
                    }

                    if (!CollectionUtil.isEmpty(mFinishedList)){
                        // Only the last finished entity is checked. If it is non-null and has a
                        // non-empty id, the finished list is filled with the "select_id_last"
                        // selection. Otherwise the finished adapter keeps its previous data.
                        AchievementEntity entity = mFinishedList.get(mFinishedList.size() - 1);
                        if (entity != null && !TextUtils.isEmpty(entity.getId())){
                            mFinishedAdapter.setDataWithSelection(mFinishedList, mFrom, "select_id_last");
                        }
                    }
                    return new Object();
                })
                .takeUntil(mViewDestroyed)
                .subscribe(new ObserverNoDataCheck<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);

                    }
                });
    }

    /**
     * Stores the id and source under the activity's extra keys, and onCreate reads them back from
     * there.
     */
    public static AchievementFragment getInstance(@Nullable String id, @Nullable String from) {
        AchievementFragment fragment = new AchievementFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AchievementActivity.ACHIEVEMENT_ID, id);
        bundle.putString(AchievementActivity.ACHIEVEMENT_FROM, from);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View view) {

        CommItemDecoration itemDecoration = new CommItemDecoration(getContext(), LinearLayout.VERTICAL,
                getResources().getColor(R.color.achievement_item_decoration_bg),
                getResources().getDimensionPixelSize(R.dimen.s10));
        RecyclerView processingRecycleView = view.findViewById(R.id.recyclerview_processing);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
        mProcessingAdapter = new AchieveListAdapter();
        processingRecycleView.setLayoutManager(manager);
        // The same decoration instance is added to both lists, so both lists get the same divider
        // color and size.
        processingRecycleView.addItemDecoration(itemDecoration);
        processingRecycleView.setAdapter(mProcessingAdapter);

        RecyclerView finishedRecycleView = view.findViewById(R.id.recyclerview_finished);
        LinearLayoutManager finishedManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
        mFinishedAdapter = new AchieveListAdapter();
        finishedRecycleView.setLayoutManager(finishedManager);
        finishedRecycleView.addItemDecoration(itemDecoration);
        finishedRecycleView.setAdapter(mFinishedAdapter);

        View back = view.findViewById(R.id.iv_back);
        mTvFinished = view.findViewById(R.id.tv_finished);
        back.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        ((ObservableScrollView) view.findViewById(R.id.scrollview)).setScrollViewListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_achievement, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAchievementId = getArguments().getString(AchievementActivity.ACHIEVEMENT_ID);
            mFrom = getArguments().getString(AchievementActivity.ACHIEVEMENT_FROM);
        }
        // A missing or empty source is logged as "unknown".
        AnalyticsHub.logEventWithKeyValue("scr_achieve", "show_from", TextUtils.isEmpty(mFrom) ? "unknown" : mFrom);
    }

    @Override
    public void onDestroyView() {
        // The signal is sent before super, so the subscription ends while the view still exists.
        mViewDestroyed.onNext(new Object());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a fragment that is destroyed before onViewCreated has created the
        // adapters.
        if (mProcessingAdapter != null) {
            mProcessingAdapter.clean();
        }
        if (mFinishedAdapter != null) {
            mFinishedAdapter.clean();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the zip function in generateData writes to the adapters
        // and mTvFinished that it creates.
        initView(view);
        generateData();
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (!mHasScrolled) {
            mHasScrolled = true;
            AnalyticsHub.logEventWithDefaultValue("scr_achieve", "slide_icon");
        }
    }
}
