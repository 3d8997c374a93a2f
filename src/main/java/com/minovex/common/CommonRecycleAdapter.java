package com.minovex.common;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.base.AbstractViewHolder;
import com.minovex.base.BaseEvent;
import com.minovex.base.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over a list of ListItem rows: each row inflates, creates and binds its own view holder.
 * The list passed in is the adapter's own, so callers may change it and notify.
 */
public class CommonRecycleAdapter<T extends ListItem> extends RecyclerView.Adapter<AbstractViewHolder> {

    /**
     * View types are shared by all adapters (lists may share a RecycledViewPool): one number per
     * row class and item type, so two row classes with the same item type never swap holders.
     */
    private static final Map<String, Integer> VIEW_TYPES = new HashMap<>();

    private final Context mContext;
    private final List<T> mListData;
    @Nullable
    private final RecyclerView mRecyclerView;

    public CommonRecycleAdapter(Context context, List<T> listData, @Nullable RecyclerView recyclerView) {
        mContext = context;
        mListData = listData;
        mRecyclerView = recyclerView;
    }

    private static int viewTypeOf(ListItem item) {
        String key = item.getClass().getName() + "#" + item.getItemType();
        synchronized (VIEW_TYPES) {
            Integer type = VIEW_TYPES.get(key);
            if (type == null) {
                type = VIEW_TYPES.size();
                VIEW_TYPES.put(key, type);
            }
            return type;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeOf(mListData.get(position));
    }

    @NonNull
    @Override
    public AbstractViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        for (T item : mListData) {
            if (viewTypeOf(item) == viewType) {
                return item.onCreateViewHolder(parent);
            }
        }
        throw new IllegalStateException("no row of view type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull AbstractViewHolder holder, int position, @NonNull List<Object> payloads) {
        mListData.get(position).onBindViewHolder(this, holder, !payloads.isEmpty());
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public Context getContext() {
        return mContext;
    }

    public T getItem(int position) {
        return mListData.get(position);
    }

    public List<T> getListData() {
        return mListData;
    }

    public void addItem(int position, T item) {
        mListData.add(position, item);
        notifyItemInserted(position);
    }

    public void addListData(List<? extends T> items) {
        mListData.addAll(items);
    }

    public void removeItem(int position) {
        mListData.remove(position);
        notifyItemRemoved(position);
    }

    public void clearListData() {
        mListData.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebinds one row; while the list is being laid out the change waits for the next frame.
     */
    public void refreshItem(int position) {
        if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(() -> notifyItemChanged(position));
        } else {
            notifyItemChanged(position);
        }
    }

    /**
     * Hands the event to every row that enabled events.
     */
    public void onEvent(BaseEvent event) {
        for (T item : new ArrayList<>(mListData)) {
            if (item.isEventEnabled()) {
                item.onEvent(event);
            }
        }
    }

    /**
     * Recycles every row and empties the list, when the list's screen goes away.
     */
    public void doClear() {
        for (T item : mListData) {
            item.recycle();
        }
        mListData.clear();
    }
}
