/*
 * Feeds color badge items to a RecyclerView. Beside the live list mData it keeps two ascending
 * lists of original item indices: those removed and those still shown. setData fills both and, in
 * removal mode, drops already complete items up front. onBindViewHolder hands each item to
 * ColorSelectionHolder, routes clicks to the listener with an edge scroll, and turns the one-shot
 * flags locked, finished and hidden into animations. A finished completion animation goes through
 * onCompleteAnimEnd and onItemRemoved, which update the index lists and notify
 * ItemRemovalListener.
 */
package com.minovex.ui.business.color.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.common.base.BaseApplication;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ColorSelectionAdapter extends RecyclerView.Adapter<ColorSelectionHolder> {

    /**
     * Drawing sizes and colors shared by every holder's NumberBadgeDrawable, read once in the
     * constructor.
     */
    private final NumberBadgeDrawable.Params param;
    private List<ColorItem> mData;
    private OnColorClickListener mListener;

    /**
     * Both lists hold original indices in ascending order and are null when setData received null;
     * the lookup methods below rely on that order to stop early.
     */
    private List<Integer> mRemovedPositions;
    private List<Integer> mDisplayPositions;
    private RecyclerView recyclerView;

    private boolean shouldRemoveItemWhenComplete;
    private ItemRemovalListener mItemRemovalListener;

    /**
     * Receives the original index of an item removed after its completion animation, not its
     * adapter position.
     */
    public interface ItemRemovalListener {
        void onItemRemoved(int index);
    }

    public ColorSelectionAdapter(Context context, RecyclerView recyclerView) {
        Resources resources = context.getResources();
        param = new NumberBadgeDrawable.Params();
        param.pathWidth = resources.getDimensionPixelSize(R.dimen.cs_path_stroke_width);
        param.ringWidth = resources.getDimensionPixelSize(R.dimen.cs_progress_width);
        param.radius = resources.getDimensionPixelSize(R.dimen.cs_circle_radius);
        param.textSize = resources.getDimensionPixelSize(R.dimen.cs_text_size);
        param.innerWidth = resources.getDimensionPixelSize(R.dimen.s2);
        param.ringColor = resources.getColor(R.color.cs_progress_bg_color);
        param.innerColor = resources.getColor(R.color.common_white);
        param.arcColor = resources.getColor(R.color.cs_progress_color);
        // The check path is built once from the radius and stroke width and reused by all badges.
        param.path = CheckPathFactory.createCheckPath(param.radius, param.pathWidth);

        this.recyclerView = recyclerView;
    }


    /**
     * item.index is the item's original index, not its adapter position. The position is looked up
     * again because earlier removals shift it.
     */
    private void onCompleteAnimEnd(ColorItem item, int adapterPos) {
        int index = item.index;
        if (shouldRemoveItemWhenComplete) {
            int pos = mData.indexOf(item);
            mData.remove(item);
            notifyItemRemoved(pos);
            onItemRemoved(index);
        } else {
            // Without removal the whole list is rebound, so the item is redrawn in its finished
            // state.
            notifyDataSetChanged();
        }
    }

    public int getDisplayCount() {
        if (mDisplayPositions == null) {
            return 0;
        }
        return mDisplayPositions.size();
    }

    /**
     * 被删除过的item，返回 -2
     */
    public int getDisplayPosition(int realPosition) {
        // Counts the removed indices below realPosition until the first larger one. With removed
        // [1, 3], index 4 maps to 4 - 2 = 2, and index 3 returns -2.
        List<Integer> removedPositions = mRemovedPositions;
        int count = 0;
        for (int i = 0, removedPositionsSize = removedPositions.size(); i < removedPositionsSize; i++) {
            Integer removedPosition = removedPositions.get(i);
            if (removedPosition < realPosition) {
                count++;
                continue;
            }
            if (removedPosition == realPosition) {
                return -2;
            }
            break;
        }
        return realPosition - count;
    }

    public int getFirstDisplayItemPosition() {
        // Returns the stored original index of the first shown item, or -1 when nothing is shown.
        if (mDisplayPositions == null || mDisplayPositions.size() == 0) return -1;
        return mDisplayPositions.get(0);
    }

    public int getNextDisplayItemPosition(int nowPosition) {
        if (mDisplayPositions == null || mDisplayPositions.size() == 0) return -1;
        // Returns a position inside mDisplayPositions, not a stored index. With [0, 2, 4],
        // nowPosition 0 gives 1, and a nowPosition past every entry gives the last position, 2.
        for (int i = 0; i < mDisplayPositions.size(); i++) {
            if (mDisplayPositions.get(i) > nowPosition)
                return i;
        }
        return mDisplayPositions.size() - 1;
    }

    public int getRealCount() {
        if (mData == null) {
            return 0;
        }
        // Removed plus shown indices give the size the data had when it was set, even after
        // removals shrink mData.
        return mRemovedPositions.size() + mDisplayPositions.size();
    }

    /**
     * 被删除过的item，返回 -2
     */
    public int getRealPosition(int displayPosition) {
        // Takes an original index and returns where it sits among the shown items. With [0, 2, 4],
        // 4 gives 2, and 3 gives -2 because it is not shown. An index above every stored one runs
        // the loop out and returns the list size.
        List<Integer> displayPositions = mDisplayPositions;
        int count = 0;
        for (int i = 0, displayPositionsSize = displayPositions.size(); i < displayPositionsSize; i++) {
            Integer storedPosition = displayPositions.get(i);
            if (storedPosition < displayPosition) {
                count++;
                continue;
            }
            if (storedPosition != displayPosition) {
                return -2;
            }
            break;
        }
        return count;
    }

    public boolean isLastItem(ColorItem item) {
        // Compares by identity with the current last element, so an equal but distinct item does
        // not match; an empty list gives false.
        int lastPos = mData.size() - 1;
        if (lastPos < 0) {
            return false;
        }
        return mData.get(lastPos) == item;
    }

    protected void onItemRemoved(int index) {
        // Inserts before the first stored index larger than the new one, keeping the list
        // ascending. With [1, 5] and index 3 it inserts at 1, giving [1, 3, 5]; an index above all
        // of them appends.
        int insertPos = mRemovedPositions.size();
        for (int i = 0, removedPositionsSize = mRemovedPositions.size(); i < removedPositionsSize; i++) {
            Integer removedPosition = mRemovedPositions.get(i);
            if (index < removedPosition) {
                insertPos = i;
                break;
            }
        }
        mRemovedPositions.add(insertPos, index);
        // The cast selects remove(Object), so the value is deleted rather than the element at that
        // position.
        mDisplayPositions.remove((Integer) index);
        if (mItemRemovalListener != null) {
            mItemRemovalListener.onItemRemoved(index);
        }
    }


    public void setData(List<ColorItem> data, boolean needRemove) {
        mData = data;
        this.shouldRemoveItemWhenComplete = needRemove;
        if (data != null) {
            mRemovedPositions = new ArrayList<>();
            mDisplayPositions = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                mDisplayPositions.add(i);
            }

            // Complete items, where total equals completed, are removed before display. index
            // keeps counting original positions across removals, so the removed list is filled in
            // ascending order.
            if (needRemove) {
                int index = 0;
                Iterator<ColorItem> iterator = mData.iterator();
                while (iterator.hasNext()) {
                    ColorItem next = iterator.next();
                    if (next.total == next.completed) {
                        iterator.remove();
                        mRemovedPositions.add(index);
                        mDisplayPositions.remove((Integer) index);
                    }
                    index++;
                }
            }
        } else {
            mRemovedPositions = null;
            mDisplayPositions = null;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ColorSelectionHolder viewHolder, int position) {
        final ColorItem colorItem = mData.get(position);
        viewHolder.bindData(colorItem, (item, holder) -> {
            // The holder's current position is used because removals can make the bound position
            // stale. A negative value means the holder has no position, and then the listener is
            // skipped.
            int adapterPosition = holder.getAdapterPosition();
            if (mListener != null && adapterPosition >= 0) {
                mListener.onColorClick(adapterPosition, item);
            }

            if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int fullyVisibleScroll = BaseApplication.appContext.getResources().getDimensionPixelSize(R.dimen.s68);
                int partlyVisibleScroll = BaseApplication.appContext.getResources().getDimensionPixelSize(R.dimen.s100);

                // Checks run last-visible before first-visible, so when one item is both, the
                // forward scroll wins.
                int findLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // A click on an edge item scrolls toward that side to reveal neighbours:
                // fullyVisibleScroll when the item is fully visible, partlyVisibleScroll when it is
                // only partly visible.
                if (adapterPosition == findLastCompletelyVisibleItemPosition) {
                    recyclerView.smoothScrollBy(fullyVisibleScroll, 0);
                } else if (findLastVisibleItemPosition == adapterPosition) {
                    recyclerView.smoothScrollBy(partlyVisibleScroll, 0);
                } else if (adapterPosition == findFirstCompletelyVisibleItemPosition) {
                    recyclerView.smoothScrollBy(-fullyVisibleScroll, 0);
                } else if (findFirstVisibleItemPosition == adapterPosition) {
                    recyclerView.smoothScrollBy(-partlyVisibleScroll, 0);
                }
            }
        });

        // Each flag is cleared before its animation starts, so a later rebind of the same item
        // shows the static state instead of replaying the animation.
        if (colorItem.locked) {
            colorItem.locked = false;
            colorItem.finished = false;
            // The boolean picks the scale-out animation when completed items are removed, and the
            // check-path animation otherwise.
            viewHolder.animateComplete(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The holder is kept from recycling while the animation runs, so it is not
                    // rebound to another item mid-animation.
                    viewHolder.setIsRecyclable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The item is removed or the list refreshed only here, after the completion
                    // has been shown.
                    onCompleteAnimEnd(colorItem, position);
                    viewHolder.setIsRecyclable(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    viewHolder.setIsRecyclable(true);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }, shouldRemoveItemWhenComplete);
        } else if (colorItem.finished) {
            // 修改完成状态
            colorItem.finished = false;
            // Animates the arc by one step, from (total - 1) / completed to total / completed.
            viewHolder.animateIncrease(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    viewHolder.setIsRecyclable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    viewHolder.setIsRecyclable(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    viewHolder.setIsRecyclable(true);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

        } else if (colorItem.hidden) {
            colorItem.hidden = false;
            // Grows the arc from empty to the ratio total / completed over 500 ms; for example,
            // total 3 and completed 12 end at 0.25.
            viewHolder.animateIncrease(500, 0, (float) colorItem.total / colorItem.completed, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    viewHolder.setIsRecyclable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    viewHolder.setIsRecyclable(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    viewHolder.setIsRecyclable(true);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

    }

    @NonNull
    @Override
    public ColorSelectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets its own drawable built from the shared param.
        return ColorSelectionHolder.create(parent.getContext(), param);
    }

    @Override
    public void onViewRecycled(@NonNull ColorSelectionHolder holder) {
        super.onViewRecycled(holder);
        // Stops the holder's animations before it is reused.
        holder.onRecycle();
    }

    public List<ColorItem> getData() {
        return mData;
    }

    public ColorItem getItem(int index) {
        return mData.get(index);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setItemRemovalListener(ItemRemovalListener itemRemovalListener) {
        this.mItemRemovalListener = itemRemovalListener;
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        mListener = listener;
    }

}
