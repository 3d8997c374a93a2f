/*
 * A base list fragment: onViewCreated finds the views, builds an adapter over itemList with a
 * vertical linear layout, wires the refresh and load-more gestures to the abstract loaders, then
 * calls initListData. Subclasses fill itemList and call notifyDataSetChanged, then end each
 * gesture with finishRefresh or finishLoadMore. Events go to BaseFragment first and then to the
 * rows.
 */
package com.minovex.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.base.BaseEvent;
import com.minovex.base.ListItem;
import com.minovex.common.CommonRecycleAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing a list of ListItem rows in a pull-to-refresh layout. Pull to refresh calls
 * refreshListData, load-more calls loadMoreListData; initListData runs once the views exist.
 * Events reach the rows through the adapter.
 */
public abstract class BaseRecycleFragment extends BaseFragment {

    /**
     * The same list object becomes the adapter's data, so a subclass edits itemList directly and
     * then notifies.
     */
    protected List<ListItem> itemList = new ArrayList<>();
    protected CommonRecycleAdapter<ListItem> recycleAdapter;
    protected RefreshLayout mSRefreshLayout;
    protected RecyclerView rv_RecycleList;
    protected ViewStub vs_net_error;

    public abstract void initListData();

    public abstract void refreshListData();

    public abstract void loadMoreListData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_recycle, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSRefreshLayout = view.findViewById(R.id.srl_RefreshLayout);
        rv_RecycleList = view.findViewById(R.id.rv_RecycleList);
        vs_net_error = view.findViewById(R.id.vs_net_error);
        rv_RecycleList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing the RecyclerView lets the adapter's refreshItem defer a change while a layout is
        // running.
        recycleAdapter = new CommonRecycleAdapter<>(getActivity(), itemList, rv_RecycleList);
        rv_RecycleList.setAdapter(recycleAdapter);
        mSRefreshLayout.setOnRefreshListener(layout -> refreshListData());
        mSRefreshLayout.setOnLoadMoreListener(layout -> loadMoreListData());
        // Runs last so the data load can already use the adapter and refresh layout.
        initListData();
    }

    /**
     * Shows the refresh header and refreshes through the refresh listener.
     */
    protected void autoRefreshData() {
        mSRefreshLayout.autoRefresh();
    }

    protected void finishRefresh() {
        // Subclasses call this when their refresh data arrives, or the header keeps spinning.
        mSRefreshLayout.finishRefresh();
    }

    protected void finishLoadMore() {
        mSRefreshLayout.finishLoadMore();
    }

    protected void notifyDataSetChanged() {
        // The adapter is null until onViewCreated runs, so an early call is ignored.
        if (recycleAdapter != null) {
            recycleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        // The fragment handles the event before the rows; before the views exist the rows get
        // nothing.
        super.onEvent(event);
        if (recycleAdapter != null) {
            recycleAdapter.onEvent(event);
        }
    }
}
