/*
 * Presents one challenge node as a row holding a grid of picture sub-items, and decides which of
 * those pictures can be played. updateLockState compares how many levels of the challenge are
 * finished with this node's level. Earlier levels open every picture and later levels lock every
 * picture. The current level opens whole grid rows up to the row after the last finished picture,
 * and never opens fewer than the progress already stored. The resulting locked flag triggers a
 * redraw when it flips, and bindViewHolder uses it to show an overlay that answers clicks with a
 * toast. Events are also passed to the sub-adapter, which bindViewHolder creates once and then
 * reuses.
 */
package com.minovex.ui.business.inspiration.challenge.items;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.App;
import com.minovex.base.BaseEvent;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.business.category.ColorImageDecoration;
import com.minovex.ui.business.inspiration.challenge.ChallengeProgress;
import com.minovex.ui.business.inspiration.entity.NodesEntity;

import app.files.ImgCacheManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.List;

import toast.ToastUtils;

public class ChallengeNodeItem extends ActivitiesBaseContentItem<NodesEntity> {

    /**
     * Created by the first bindViewHolder and reused on every later bind; it stays null until
     * then, which onEvent checks for.
     */
    public CommonRecycleAdapter<ActivitiesNormalSubItem> subAdapter;
    private List<ActivitiesNormalSubItem> subItems;
    private String challengeId;
    /**
     * Row width used when unlocking; it must be positive, because updateLockState uses it as both
     * divisor and modulus.
     */
    private int spanCount;
    /**
     * True when at least one sub-item ended up locked in the last updateLockState; bindViewHolder
     * reads it to show or hide the overlay.
     */
    private boolean locked;
    /**
     * Value of locked at the last redraw; it starts false, so a node first computed as locked
     * redraws once.
     */
    private boolean lastLocked;
    private ColorImageDecoration decoration;


    public ChallengeNodeItem(NodesEntity nodesEntity, List<ActivitiesNormalSubItem> subItems, int itemType, int index,
        boolean needDrawTop, RecyclerView.RecycledViewPool pool, int spanCount, String challengeId) {
        super(nodesEntity, itemType, nodesEntity.getUi_data().title, nodesEntity.getUi_data().desc, index == 0,
            needDrawTop,
            pool, index);
        this.spanCount = spanCount;
        this.challengeId = challengeId;
        this.subItems = subItems;
        setChallengeMode(true);
        // challengeId and subItems must be assigned before this call, since updateLockState reads
        // both; running it here sets each sub-item's lock before the first bind.
        updateLockState();
    }

    @Override
    public void updateLockState() {
        // levelCount is how many levels of this challenge are finished, while level is this node's
        // own level.
        int levelCount = ChallengeProgress.getLevelCount(challengeId);
        int levelIndex = level;
        List<ActivitiesNormalSubItem> list = subItems;
        // An earlier level: for example, 3 finished levels and level 1 opens every picture.
        if (levelCount > levelIndex) {
            levelUnlocked = true;
            locked = false;
            for (ActivitiesNormalSubItem item : list) {
                item.setLocked(false);
            }
        } else if (levelCount >= levelIndex) {
            levelUnlocked = true;
            int end = 0;
            int size = list.size();
            int lastDoneIndex = -1;
            // Scans from the end, so lastDoneIndex is the highest done position, or -1 when
            // nothing is done.
            for (int i = size - 1; i >= 0; --i) {
                ActivitiesNormalSubItem subItem = list.get(i);
                if (ImgCacheManager.isDoneId(subItem.getData().getId())) {
                    lastDoneIndex = i;
                    break;
                }
            }
            // When the done count fills whole rows, the next row opens. With nothing done,
            // lastDoneIndex is -1, so 0 % spanCount == 0, the loop below runs no steps, and end
            // becomes spanCount - 1, which opens the first row.
            if ((lastDoneIndex + 1) % this.spanCount == 0) {
                end = 1;
                for (int j = lastDoneIndex; j > lastDoneIndex - this.spanCount && j >= 0; --j) {
                    ActivitiesNormalSubItem subItem = list.get(j);
                    // 判断上一行有没有已完成的
                    boolean colored = ImgCacheManager.isDoneId(subItem.getData().getId());
                    boolean coloredAgain = ImgCacheManager.isDoneId(subItem.getData().getId());
                    if (!colored || coloredAgain) {
                        continue;
                    }
                    end = 0;
                    break;
                }
                if (end != 0) {
                    end = lastDoneIndex + this.spanCount;
                } else {
                    end = lastDoneIndex;
                }
            } else {
                // Otherwise end is the last index of the row that holds the next picture: with
                // spanCount 2 and lastDoneIndex 2, (3 / 2 + 1) * 2 - 1 = 3.
                end = (lastDoneIndex + 1) / this.spanCount;
                end = (end + 1) * this.spanCount - 1;
            }
            // The stored progress is raised to end, and end is raised to the stored progress, so
            // the open range never shrinks across calls.
            int progress = ChallengeProgress.getProgress(challengeId);
            if (end > progress) {
                ChallengeProgress.setProgress(challengeId, end);
            } else if (end < progress) {
                end = progress;
            }

            for (int i = 0; i <= end; ++i) {
                // end can run past the list size, for example spanCount - 1 on a short list, so
                // the loop stops at the size.
                if (i >= size) {
                    break;
                }
                ActivitiesNormalSubItem item = list.get(i);
                locked = false;
                item.setLocked(false);
            }

            // Every item after end is locked. If no items remain, locked keeps the false set
            // above; with an empty list it keeps its previous value.
            for (int i = end + 1; i < size; ++i) {
                ActivitiesNormalSubItem item = list.get(i);
                locked = true;
                item.setLocked(true);
            }

        } else {
            // A later level: every picture is locked.
            levelUnlocked = false;
            for (ActivitiesNormalSubItem subItem : list) {
                locked = true;
                subItem.setLocked(true);
            }
        }

        // Redraws only when locked flips; jigsaw nodes refresh just their own position, and other
        // nodes call refresh().
        if (lastLocked != locked) {
            if (getData() != null && getData().getLogic_data().isJigsaw) {
                refreshItem(getPosition());
            } else {
                refresh();
            }
            lastLocked = locked;
        }
    }

    /**
     * Checks completion, not lock flags: it returns true only when ImgCacheManager reports every
     * sub-item's id as done, and an empty list gives true.
     */
    public boolean isAllUnlocked() {
        for (ActivitiesNormalSubItem item : subItems) {
            if (!ImgCacheManager.isDoneId(item.getData().getId())) {
                return false;
            }
        }
        return true;
    }

    public void recycleSubItems() {
        if (subItems != null) {
            for (ActivitiesNormalSubItem item : subItems) {
                item.recycle();
            }
        }
    }

    @Override
    public boolean onEvent(BaseEvent event) {
        super.onEvent(event);
        if (subAdapter != null) {
            subAdapter.onEvent(event);
        }
        return true;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean payload) {
        super.bindViewHolder(holder, payload);

        RecyclerView recyclerView = holder.recyclerView;
        Context context = recyclerView.getContext();
        // 封装图片 RecyclerView
        int columnSize = 2;
        if (ScreenUtil.isLargeScreen(App.getInstance())) {
            columnSize = 3;
        }
        LinearLayoutManager layoutManager = new GridLayoutManager(context, columnSize);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // One decoration instance is kept, so the remove-then-add below never stacks duplicates on
        // a recycled view.
        if (decoration == null) {
            decoration = new ColorImageDecoration(true);
        }

        if (subAdapter == null) {
            subAdapter = new CommonRecycleAdapter<ActivitiesNormalSubItem>(context, subItems, recyclerView);
        }
        // Jigsaw nodes get no spacing decoration.
        if (!getData().getLogic_data().isJigsaw) {
            recyclerView.removeItemDecoration(decoration);
            recyclerView.addItemDecoration(decoration);
        }
        // setAdapter is skipped when the view already shows this adapter, which avoids a full
        // rebind of the grid.
        if (recyclerView.getAdapter() != subAdapter) {
            recyclerView.setAdapter(subAdapter);
        }
        // 锁定的蒙层
        if (holder.lockLayout != null) {
            // The overlay covers any node with a locked picture, and clicking it shows the locked
            // toast.
            if (locked) {
                holder.lockLayout.setVisibility(View.VISIBLE);
                holder.lockLayout.setOnClickListener(v -> onLockedClick(v));
            } else {
                holder.lockLayout.setVisibility(View.GONE);
            }
        }
    }

    private static void onLockedClick(View v) {
        ToastUtils.showShortToast(R.string.challenge_locked);
    }

}
