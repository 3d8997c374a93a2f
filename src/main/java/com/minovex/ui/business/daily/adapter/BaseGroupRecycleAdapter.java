/*
 * Flattens groups into one run of adapter positions: group 0's header, children and footer, then
 * group 1's, and so on. Every lookup walks the groups from 0 and adds countGroupItem, so cost
 * grows with the group count and getItemCount adds up every group. The subclass counts must stay
 * the same between calls and change only before a refresh such as notifyDataChanged, or the
 * lookups disagree. The click listeners resolve the group and child from the holder's layout
 * position at click time, not bind time, so they stay correct after items shift.
 */
package com.minovex.ui.business.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.ui.business.daily.holder.BaseViewHolder;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * A list of groups, each laid out as an optional header, its children and an optional footer.
 * The view types are the resource ids R.integer.type_header / type_footer / type_child, so a
 * layout manager can compare judgeType with them. Subclasses give the counts, layouts and binds.
 */
public abstract class BaseGroupRecycleAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The types are resource ids, not 0, 1, 2. They are distinct ints, and onCreateViewHolder
     * compares viewType against them.
     */
    public static final int TYPE_HEADER = R.integer.type_header;
    public static final int TYPE_FOOTER = R.integer.type_footer;
    public static final int TYPE_CHILD = R.integer.type_child;

    public interface OnHeaderClickListener {
        void onHeaderClick(BaseGroupRecycleAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(BaseGroupRecycleAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;

    public BaseGroupRecycleAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /**
     * Refreshes the whole list. Subclasses call it after any change to counts, headers or footers,
     * because positions are derived from these each time.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Items of the group: header, children and footer.
     */
    public int countGroupItem(int groupPosition) {
        int count = 0;
        // A group index out of range counts as zero items, which keeps getPositionForGroup from
        // reaching past the groups.
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            if (hasHeader(groupPosition)) {
                count++;
            }
            count += getChildrenCount(groupPosition);
            if (hasFooter(groupPosition)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adapter position of the group's first item (its header, or its first child).
     */
    public int getPositionForGroup(int groupPosition) {
        int position = 0;
        // The i < getGroupCount bound makes any groupPosition at or past the count return the
        // total, which getItemCount relies on. Example: groups with 3, 1 and 3 items give
        // getPositionForGroup(2) = 4 and a total of 7.
        for (int i = 0; i < groupPosition && i < getGroupCount(); i++) {
            position += countGroupItem(i);
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return getPositionForGroup(getGroupCount());
    }

    /**
     * The group holding the adapter position, or -1 past the end.
     */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        // Example with groups of 3, 1 and 3 items: for position 3, the sum after group 0 is 3, and
        // 3 < 3 fails; after group 1 it is 4, so it returns group 1, whose header is at 3.
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The child index of the adapter position inside its group, or -1 for a header or footer.
     */
    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return -1;
        }
        // Example: group 2 starts at 4 with a header, one child and a footer. Position 5 gives 5 -
        // 4 - 1 = 0, which is child 0. The header at 4 gives -1, and the footer at 6 gives 1,
        // which is not below 1 child, so both return -1.
        int child = position - getPositionForGroup(groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
        if (child >= 0 && child < getChildrenCount(groupPosition)) {
            return child;
        }
        return -1;
    }

    /**
     * TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD for the adapter position.
     */
    public int judgeType(int position) {
        // Positions come from RecyclerView within getItemCount, so this finds a real group before
        // hasHeader is asked about it.
        int groupPosition = getGroupPositionForPosition(position);
        int start = getPositionForGroup(groupPosition);
        if (hasHeader(groupPosition) && position == start) {
            return TYPE_HEADER;
        }
        // The footer is the group's last item: with the group starting at 4 and holding 3 items,
        // it is at 4 + 3 - 1 = 6.
        if (hasFooter(groupPosition) && position == start + countGroupItem(groupPosition) - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    @Override
    public int getItemViewType(int position) {
        return judgeType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the value from getItemViewType and is passed on, so a subclass could choose
        // a layout by it.
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        // Inflating with the parent but without attaching gives the view the parent's layout
        // params, and RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int type = judgeType(position);
        int groupPosition = getGroupPositionForPosition(position);
        if (type == TYPE_HEADER) {
            // The group is looked up again from the layout position when clicked, because the
            // bind-time position is stale once items above move.
            holder.itemView.setOnClickListener(v -> {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(this, holder,
                            getGroupPositionForPosition(holder.getLayoutPosition()));
                }
            });
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            // Footers get no click listener.
            onBindFooterViewHolder(holder, groupPosition);
        } else {
            // Used only for this bind. The click listener recomputes group and child from the
            // current layout position.
            int childPosition = getChildPositionForPosition(groupPosition, position);
            holder.itemView.setOnClickListener(v -> {
                if (mOnChildClickListener != null) {
                    int pos = holder.getLayoutPosition();
                    int group = getGroupPositionForPosition(pos);
                    mOnChildClickListener.onChildClick(this, holder, group,
                            getChildPositionForPosition(group, pos));
                }
            });
            onBindChildViewHolder(holder, groupPosition, childPosition);
        }
    }
}
