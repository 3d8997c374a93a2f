package com.minovex.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.minovex.common.CommonRecycleAdapter;

/**
 * One row of a CommonRecycleAdapter list. The row holds its data and view type, inflates its own
 * layout, creates its own view holder and binds it. Rows with events enabled also receive the
 * events their adapter is given.
 */
public abstract class ListItem<D, VH extends AbstractViewHolder> {

    protected D data;
    protected int itemType;
    protected Context context;
    private CommonRecycleAdapter adapter;
    private boolean clickable = true;
    private boolean eventEnabled;

    public ListItem(D data, int itemType) {
        this.data = data;
        this.itemType = itemType;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract VH createViewHolder(View view);

    /**
     * @param payload true when the adapter rebinds the row with a payload (a partial refresh)
     */
    public abstract void bindViewHolder(VH holder, boolean payload);

    public final VH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return createViewHolder(view);
    }

    public final void onBindViewHolder(CommonRecycleAdapter adapter, VH holder, boolean payload) {
        this.adapter = adapter;
        this.context = adapter.getContext();
        if (!clickable) {
            holder.itemView.setClickable(false);
        }
        bindViewHolder(holder, payload);
    }

    public D getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Current index of this row in its adapter's list, or -1 before the row is bound.
     */
    public int getPosition() {
        return adapter == null ? -1 : adapter.getListData().indexOf(this);
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setEventEnabled(boolean eventEnabled) {
        this.eventEnabled = eventEnabled;
    }

    public boolean isEventEnabled() {
        return eventEnabled;
    }

    public void notifyItemChanged(int position) {
        if (adapter != null && position >= 0) {
            adapter.refreshItem(position);
        }
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void refresh() {
        notifyItemChanged(getPosition());
    }

    /**
     * Called by the adapter for rows with events enabled.
     *
     * @return whether the row handled the event
     */
    public boolean onEvent(BaseEvent event) {
        return false;
    }

    /**
     * Called when the row's list lets it go (some lists also call it while they scroll). The row
     * keeps its adapter and context, since a row still shown must answer taps.
     */
    public void recycle() {
    }
}
