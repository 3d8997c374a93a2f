/*
 * Shows one challenge pack as a vertical list: a header, one node row per level group of pictures,
 * then an optional footer. Data comes from the view model's LiveData. The observer raises the
 * stored level count from per-image done and pending state, rebuilds the adapter items, and then
 * refreshes the medal and the completed-count label. Unlock events from the event bus go through
 * calculateLevel, which records progress and animates the tapped cell. Static ChallengeState
 * fields carry the pending level, the thank content and a medal flag, and onDestroy resets them.
 */
package com.minovex.ui.business.inspiration.challenge;

import android.content.Context;
import com.bumptech.glide.request.transition.Transition;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.network.ObserverNoDataCheck;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.minovex.base.BaseEvent;
import com.minovex.base.ListItem;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseImgEntityActivity;
import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.network.restful.PageStatus;
import com.minovex.databinding.ActivityFlexibleActivitiesBinding;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.ui.business.category.event.ActivityUnlockEvent;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.category.event.CongratsDialogEvent;
import com.minovex.ui.business.inspiration.BitmapGrayscaler;
import com.minovex.ui.business.inspiration.InspirationPreloadHelper;
import com.minovex.ui.business.inspiration.challenge.items.ActivitiesBaseContentItem;
import com.minovex.ui.business.inspiration.challenge.items.ActivitiesFooterItem;
import com.minovex.ui.business.inspiration.challenge.items.ActivitiesNormalSubItem;
import com.minovex.ui.business.inspiration.challenge.items.ChallengeHeaderItem;
import com.minovex.ui.business.inspiration.challenge.items.ChallengeNodeItem;
import com.minovex.ui.business.inspiration.challenge.viewmodel.ChallengeNodesViewModel;
import com.minovex.ui.business.inspiration.entity.NodesEntity;
import com.minovex.ui.business.inspiration.medal.MedalEntity;
import com.minovex.ui.business.inspiration.medal.MedalManager;
import com.minovex.ui.business.me.recently.RecentlyManager;
import com.minovex.ui.business.story.activity.StoryStartGuideActivity;
import com.minovex.ui.widget.dialog.PieceRewardDialog;
import com.minovex.ui.business.puzzle.CollectPiecesHelper;
import com.minovex.ui.widget.dialog.RemoveAdDialog;

import achievement.AchievementFinishedDialog;

import app.files.ImgCacheManager;
import app.glide.Rgb565Utils;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import io.reactivex.Observable;

import progress.ProgressCache;

import share.ShareHelper;

import toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The base activity supplies the default picture-opening path in handleItemClicked and the event
 * dispatch that onEvent extends.
 */
public class ChallengeActivity extends BaseImgEntityActivity {
    public static final String ACTION_LEVEL_CHANGED = "actionLevelChanged";
    public static final String KEY_CHANGE_LEVEL_ID = "keyChangeLevelId";
    /**
     * Intent extra key written by start and read by initExtras; startActivity omits it, so
     * mChallengeId stays null on that path.
     */
    private static final String CHALLENGE_ID = "challenge_id";
    /**
     * View-type ids; initRvItems picks JIGSAW or NORMAL for each node from its logic_data.isJigsaw
     * flag.
     */
    public static final int ITEM_TYPE_HEADER = 1001;
    public static final int ITEM_TYPE_NORMAL = 1002;
    public static final int ITEM_TYPE_JIGSAW = 1003;
    public static final int ITEM_TYPE_FOOTER = 1004;
    /**
     * onActivityResult acts only on results that come back with this code.
     */
    private static final int REQUEST_CODE = 9999;
    private ChallengeNodesViewModel mViewModel;
    private CommonRecycleAdapter adapter;
    private List<ListItem> itemList;
    private String mChallengeId = null;
    private ChallengeScrollAnimator animHelper;
    private ActivitiesFooterItem footer;
    private ChallengeHeaderItem header;
    /**
     * Unlocked achievements waiting for display. A LinkedHashSet keeps arrival order and drops
     * equal duplicates; it is created lazily and emptied by showAchievementDialog.
     */
    private Set<AchievementItemEntity> mAchievementItem;
    protected boolean isResumed;
    private String mMedalIcon;
    /**
     * Index of the last node group (list size minus one), set in initRvItems; a stored level count
     * above it means every group is done.
     */
    private int maxLevel;
    private ActivityFlexibleActivitiesBinding binding;

    /**
     * Shared by every ChallengeNodeItem so the nested picture lists reuse one another's view
     * holders.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    public static void start(Context context, String challenge_id) {
        Intent intent = new Intent(context, ChallengeActivity.class);
        intent.putExtra(CHALLENGE_ID, challenge_id);
        context.startActivity(intent);
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ChallengeActivity.class));
    }

    /**
     * pos is an adapter position (the header sits at 0), and childPos is the picture inside that
     * node. Progress is recorded first, then the unlock animation plays on that picture's view.
     */
    private void calculateLevel(final int pos, final int childPos) {
        ChallengeNodeItem item =
                (ChallengeNodeItem) adapter.getItem(pos);
        boolean isAllUnlocked = item.isAllUnlocked();
        // -1 when no content item follows pos.
        int nextItemPos = getNextItemPos(pos);
        ChallengeProgress.onLevelCompleted(mChallengeId, mMedalIcon, adapter, isAllUnlocked,
                pos, nextItemPos, item.getLevel(), maxLevel);

        // 进行动画
        if (item.subAdapter != null) {
            // The loop only locates index childPos; an out-of-range childPos plays no animation.
            for (int i = 0; i < item.subAdapter.getListData().size(); i++) {
                if (i == childPos) {
                    Object subItem = item.subAdapter.getListData().get(i);
                    if (subItem instanceof ActivitiesNormalSubItem) {
                        // Takes the view from the sub-item's current view holder, so the cell must
                        // already be bound.
                        View child =
                                ((ActivitiesNormalSubItem) subItem).getViewHolder().itemView;
                        animHelper.playAnimationsFor(adapter, child, isAllUnlocked, pos, nextItemPos);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Linear scan forward from pos + 1 that stops at the first ActivitiesBaseContentItem.
     */
    private int getNextItemPos(int pos) {
        List items = adapter.getListData();
        int size = items.size();
        int nextPos = -1;
        for (int i = pos + 1; i < size; i++) {
            if (items.get(i) instanceof ActivitiesBaseContentItem) {
                nextPos = i;
                break;
            }
        }
        return nextPos;
    }

    private void initExtras() {
        if (getIntent() != null) {
            mChallengeId = getIntent().getStringExtra(CHALLENGE_ID);
        }
    }

    /**
     * Merges a pending level, if any, into the stored count, then derives a count from image state
     * and keeps the larger value. The stored value is only raised here, never lowered.
     */
    private int initMergedLevel(List<NodesEntity<ImgEntity>> nodesList) {
        if (ChallengeState.pendingLevel >= 0) {
            ChallengeProgress.setLevelCount(mChallengeId, ChallengeState.pendingLevel);
        }
        int maxIndex = ChallengeProgress.getLevelCount(mChallengeId);
        if (nodesList == null) {
            return maxIndex;
        }
        int size = nodesList.size();
        int finishedGroupCount = 0;
        for (int i = 0; i < size; i++) {
            NodesEntity<ImgEntity> nodesEntity = nodesList.get(i);

            // Groups with no pending image are skipped, and empty groups pass both checks, so the
            // last group that has a pending image decides the result. Example: if group 1 has a
            // pending image but is not fully done, the result is 1; if all of its images are done,
            // the result is 2.
            if (!isAllNotStart(nodesEntity.getChildren())) {
                if (isAllFinished(nodesEntity.getChildren())) {
                    finishedGroupCount = i + 1;
                } else {
                    finishedGroupCount = i;
                }
            }
        }
        if (finishedGroupCount > maxIndex) {
            maxIndex = finishedGroupCount;
            ChallengeProgress.setLevelCount(mChallengeId, finishedGroupCount);
        }
        return maxIndex;
    }

    private void initObserver() {
        // Step order matters: the medal icon and level count must be set before the items are
        // rebuilt, and the medal is updated before the list is swapped.
        mViewModel.mNodesListLiveData.observe(this, nodesEntity -> {
            RecentlyManager.markRead(mChallengeId, nodesEntity.getLogic_data().contain_paint_count);
            binding.srlRefreshLayout.finishRefresh();
            mMedalIcon = nodesEntity.getUi_data().medal;
            initMergedLevel(nodesEntity.getChildren());
            // The footer is built once from the first emission's thank data; later emissions reuse
            // it. Because it exists before initRvItems runs, the rebuilt list always ends with it.
            if (footer == null) {
                footer = new ActivitiesFooterItem(mChallengeId, nodesEntity.getUi_data().thankContent,
                        nodesEntity.getUi_data().thankPic);
            }
            header.bindData(nodesEntity);
            ChallengeState.thankPic = nodesEntity.getUi_data().thankPic;
            ChallengeState.thankContent = nodesEntity.getUi_data().thankContent;
            // This must run before setMaxLevel and updateMedal, because it is what sets maxLevel.
            ArrayList<ListItem> items = initRvItems(nodesEntity.getChildren());
            footer.setMaxLevel(maxLevel);
            updateMedal();
            // The whole list is replaced and fully redrawn on every emission.
            adapter.clearListData();
            adapter.addListData(items);
            adapter.notifyDataSetChanged();
            preloadThankPic();
        });

        // Any status other than the three handled here is ignored.
        mViewModel.mStatusMutableLiveData.observe(this, pageStatus -> {
            switch (pageStatus) {
                case NO_NET:
                case API_ERROR:
                    ToastUtils.showShortToast(R.string.toast_err_timeout);
                    break;
                case COMPLETE:
                    binding.srlRefreshLayout.finishRefresh();
                    break;
            }

        });
    }

    /**
     * A null list yields an empty list without even the header. Nodes with null children are
     * skipped, but the loop index i is still passed on, so node indices follow nodesList
     * positions, not adapter positions.
     */
    private ArrayList<ListItem> initRvItems(List<NodesEntity<ImgEntity>> nodesList) {
        ArrayList<ListItem> items = new ArrayList<>();
        if (nodesList == null) {
            return items;
        }
        items.add(header);
        int size = nodesList.size();
        for (int i = 0; i < size; i++) {
            NodesEntity<ImgEntity> nodesEntity = nodesList.get(i);
            if (nodesEntity.getChildren() == null) {
                continue;
            }
            List<ImgEntity> children = nodesEntity.getChildren();
            ArrayList<ActivitiesNormalSubItem> list = new ArrayList<>();
            boolean isJigsaw = nodesEntity.getLogic_data().isJigsaw;
            for (ImgEntity imgEntity : children) {
                ImgEntityUtils.refreshEditState(imgEntity);
                ActivitiesNormalSubItem item = new ActivitiesNormalSubItem(imgEntity, i, isJigsaw);
                list.add(item);
            }
            ChallengeNodeItem challengeNodeItem =
                    new ChallengeNodeItem(nodesEntity, list, isJigsaw ? ITEM_TYPE_JIGSAW : ITEM_TYPE_NORMAL, i, i == size - 1, recycledViewPool, getSafeUnlockCount(nodesEntity.getChildren().size()), mChallengeId);
            items.add(challengeNodeItem);
        }
        // Counts skipped nodes as well; for example, 5 groups give maxLevel 4.
        maxLevel = size - 1;
        if (footer != null) {
            items.add(footer);
        }
        return items;
    }

    private int getSafeUnlockCount(int count) {
        // A group with no pictures gets 999 instead of 0; for example, 4 stays 4.
        return count <= 0 ? 999 : count;
    }

    /**
     * The header starts with no data so the list has a first row before any data arrives.
     */
    private void initView() {
        AnalyticsHelper.InspirationAnalytics.logPackShow(mChallengeId);
        itemList = new ArrayList<>();
        header = new ChallengeHeaderItem(null);
        itemList.add(header);
        adapter = new CommonRecycleAdapter<>(this, itemList, binding.recyclerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setEnable(true);
        RecyclerView.ItemAnimator itemAnimator = binding.recyclerView.getItemAnimator();
        // With change animations off, notifyItemChanged rebinds rows without a crossfade; onResume
        // relies on this for the first and last rows.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        binding.back.setOnClickListener(v -> {
            AnalyticsHub.logEventWithDefaultValue("scr_activity", "clk_back");
            finish();
        });
        // Animations may start only while the activity is resumed.
        animHelper = new ChallengeScrollAnimator(this, binding.recyclerView, new ChallengeScrollAnimator.StartCondition() {
            @Override
            public boolean canStart() {
                return isResumed;
            }
        });
        binding.srlRefreshLayout.setEnableLoadMore(false);
        // Local data is requested first, then one refresh is triggered, and pulling to refresh is
        // disabled afterwards, so the user cannot start another.
        mViewModel.loadLocalData(mChallengeId);
        binding.srlRefreshLayout.autoRefresh();
        binding.srlRefreshLayout.setEnableRefresh(false);

        binding.medalLayout.setOnClickListener(v -> {
            // Without an earned medal a toast explains how to unlock it; otherwise the pack is
            // shared.
            if (MedalManager.INSTANCE.getMedal(mChallengeId) == null) {
                ToastUtils.showShortToast(R.string.challenge_medal_unlock);
            } else {
                // 分享
                ShareHelper.share(this, mViewModel.mNodesListLiveData.getValue());
            }
        });

        // On every scroll callback, each node in itemList releases its sub-items. This walks the
        // list built here, not the list the observer installs later.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (itemList != null) {
                    for (ListItem listItem : itemList) {
                        if (listItem instanceof ChallengeNodeItem) {
                            ((ChallengeNodeItem) listItem).recycleSubItems();
                        }
                    }
                }
            }
        });
    }

    /**
     * An empty list counts as all finished.
     */
    private boolean isAllFinished(List<ImgEntity> entities) {
        for (ImgEntity entity : entities) {
            if (!ImgCacheManager.isDoneId(entity.getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when no image is pending, which includes an empty list.
     */
    private boolean isAllNotStart(List<ImgEntity> entities) {
        for (ImgEntity entity : entities) {
            if (ImgCacheManager.isPendingId(entity.getId())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup parent) {
        // DataBindingUtil.setContentView already installs the layout; the root is returned to meet
        // the base class contract.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_flexible_activities);
        return binding.getRoot();
    }

    @Subscribe
    @MainThread
    public void onAchievementDialog(CongratsDialogEvent event) {
        if (mAchievementItem == null) {
            mAchievementItem = new LinkedHashSet<>();
        }
        // Duplicates merge; display waits for the next onResume.
        mAchievementItem.add(event.item);
    }

    @Override
    public void handleItemClicked(ImgEntity entity, String campaign, String source, String source_id, List<ImgEntity> imgEntityList) {
        // Opens the picture directly when its guide was already shown, it is already being edited,
        // or it has no usable first guideline string; otherwise the story guide screen opens
        // first.
        if (entity.isHasShowGuide() || entity.isEdit || entity.getGuideline() == null || entity.getGuideline().length <= 0 || TextUtils.isEmpty(entity.getGuideline()[0])) {
            super.handleItemClicked(entity, campaign, "activity", mChallengeId, imgEntityList);
        } else {
            StoryStartGuideActivity.open(this, entity, mChallengeId);
        }
        // Reads the loaded pack, so LiveData must already hold a value when a picture is clicked.
        RecentlyManager.addRecently(mChallengeId, mViewModel.mNodesListLiveData.getValue().getUi_data().cover, mViewModel.mNodesListLiveData.getValue().getLogic_data().contain_paint_count, "CHALLENGE_PACK");
        AnalyticsHelper.InspirationAnalytics.logPackPicClick(mChallengeId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // challenge_index is an adapter position (header at 0) and pos is a picture index from 0
        // to 3. challengeIndex - 1 <= maxLevel caps it at the last node. Example: index 2 and pos
        // 1 open the second picture of the second node.
        if (requestCode == REQUEST_CODE && data != null) {
            int challengeIndex = data.getIntExtra("challenge_index", -1);
            int pos = data.getIntExtra("pos", -1);
            if (challengeIndex >= 0 && challengeIndex - 1 <= maxLevel && pos >= 0 && pos <= 3) {
                List items = adapter.getListData();
                int curChallengeIndex = 0;
                for (int i = 0; i < items.size(); i++) {
                    Object subItem = items.get(i);
                    // The counter equals i on every pass, so exactly one position matches.
                    if (curChallengeIndex++ == challengeIndex) {
                        if (subItem instanceof ChallengeNodeItem) {
                            ActivitiesNormalSubItem activitiesNormalSubItem = (ActivitiesNormalSubItem) ((ChallengeNodeItem) subItem).subAdapter.getListData().get(pos);
                            ImgEntity imgEntity = activitiesNormalSubItem.getEntity();
                            // Ads are suppressed for this open before the base class handles the
                            // click.
                            imgEntity.notShowAd = true;
                            super.handleItemClicked(imgEntity, imgEntity.showInCategory, "activity", String.valueOf(challengeIndex));
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before initView, which loads data through it; observers are
        // attached last because they use the header and adapter that initView creates.
        mViewModel = new ViewModelProvider(this).get(ChallengeNodesViewModel.class);
        initExtras();
        initView();
        initObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animHelper != null) {
            animHelper.cancelAnimations();
        }
        // Clears the process-wide progress cache and the shared challenge state so the next pack
        // starts fresh.
        ProgressCache.getInstance().clear();
        ChallengeState.resetState();
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (adapter != null) {
            adapter.onEvent(event);
        }
        if (event instanceof ActivityUnlockEvent) {
            ActivityUnlockEvent unlockEvent = (ActivityUnlockEvent) event;
            // Converts the node index in the event into an adapter position by skipping the
            // header; for example, pos 2 becomes row 3.
            int itemPos = unlockEvent.pos + 1;
            calculateLevel(itemPos, unlockEvent.childPos);
        } else if (event instanceof ColorImageChangeEvent) {
            updateMedal();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (animHelper != null) {
            animHelper.startAnimations();
        }
        // Rebinds the header and the last row (footer or last node) so they reflect changes made
        // on other screens.
        if (adapter.getItemCount() > 0) {
            adapter.notifyItemChanged(0);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
        // The flag is cleared before sharing so the share runs once per notification.
        if (ChallengeState.medalNotified && mViewModel != null && mViewModel.mNodesListLiveData.getValue() != null) {
            ChallengeState.medalNotified = false;
            ShareHelper.share(this, mViewModel.mNodesListLiveData.getValue());
        }
        // After 500 ms, and only if the activity is still alive, queued dialogs run: achievement
        // dialogs take precedence, and the piece reward dialog appears only when none was shown.
        MainThreadHandler.postOnMainThreadDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                RemoveAdDialog.showIfPending(this);
                if (!showAchievementDialog()) {
                    PieceRewardDialog.showIfRewarded(this);
                } else {
                    CollectPiecesHelper.INSTANCE.checkRewardPieces();
                }
            }
        }, 500L);
        RecentlyManager.markRead(mChallengeId, 0);
    }

    public void updateMedal() {
        // Complete means the completed picture count equals the pack's paint count.
        boolean isComplete = mViewModel.mNodesListLiveData.getValue() != null && mViewModel.mNodesListLiveData.getValue().getLogic_data().completedPicCount == mViewModel.mNodesListLiveData.getValue().getLogic_data().contain_paint_count;
        MedalEntity medal = MedalManager.INSTANCE.getMedal(mChallengeId);
        // The medal is awarded once, when the stored level count passes maxLevel (for example, 5
        // with maxLevel 4) or when every picture is done.
        if ((ChallengeProgress.getLevelCount(mChallengeId) > maxLevel || isComplete) && medal == null) {
            MedalManager.INSTANCE.addNewMedal(mChallengeId, mMedalIcon);
        }

        // The icon is loaded in ARGB_8888 and shown in color if a medal is held at callback time,
        // which includes one added just above; otherwise it is shown in grayscale.
        Glide.with(this).applyDefaultRequestOptions(Rgb565Utils.argb8888Options())
                .asBitmap()
                .load(mMedalIcon)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        binding.medalLayout.setVisibility(View.VISIBLE);
                        if (MedalManager.INSTANCE.getMedal(mChallengeId) != null) {
                            ChallengeActivity.this.binding.medalView.setImageBitmap(resource);
                        } else {
                            ChallengeActivity.this.binding.medalView.setImageBitmap(BitmapGrayscaler.toGrayscale(resource));
                        }
                    }
                });
        // The progress label is refreshed on every medal update, so pack-progress text follows
        // each picture change.
        updateProgress();
    }

    private void updateProgress() {
        if (mViewModel == null || mViewModel.mNodesListLiveData == null || mViewModel.mNodesListLiveData.getValue() == null) {
            return;
        }
        // Pack progress is computed on the io scheduler and the label is set on the main thread;
        // the same entity is passed on, so the label reads the values just computed.
        Observable.just(mViewModel.mNodesListLiveData.getValue()).map(nodesEntity -> {
            InspirationPreloadHelper.calculatePackProgress(nodesEntity);
            return nodesEntity;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverNoDataCheck<NodesEntity>() {
            @Override
            public void onNext(NodesEntity nodesEntity) {
                super.onNext(nodesEntity);
                if (nodesEntity != null) {
                    binding.packProgress.setText(getString(R.string.cover_item_complete_count, String.valueOf(nodesEntity.getLogic_data().completedPicCount), String.valueOf(nodesEntity.getLogic_data().contain_paint_count)));

                }
            }
        });
    }

    // 延迟预加载感谢图片
    private void preloadThankPic() {
        // After 5 s, if the activity is still alive, the thank picture is fetched as a file so
        // Glide caches it before the footer needs it; the empty callbacks discard the result.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    String thankPic = mViewModel.mNodesListLiveData.getValue().getUi_data().thankPic;
                    Glide.with(ChallengeActivity.this).asFile().load(thankPic).into(new CustomTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }
            }
        }, 5000L);
    }

    /**
     * Returns true if at least one dialog was shown. The set is cleared afterwards, so each queued
     * achievement is considered only once.
     */
    private boolean showAchievementDialog() {
        if (CollectionUtil.isEmpty(mAchievementItem)) {
            return false;
        }
        boolean canShow = false;
        for (AchievementItemEntity entity : mAchievementItem) {
            // Achievements already displayed are skipped.
            if (!AchievementFinishedDialog.wasShown(entity)) {
                AchievementFinishedDialog dialog = new AchievementFinishedDialog(this, entity, false);
                // For parent id "4" below level 5, the dialog shows no loading state and takes no
                // input.
                if (entity.getParentId().equals("4") && entity.getLevel() < 5) {
                    dialog.setShowLoading(false);
                    dialog.setInteractive(false);
                }
                dialog.show();
                canShow = true;
            }
        }
        mAchievementItem.clear();
        return canShow;
    }
}
