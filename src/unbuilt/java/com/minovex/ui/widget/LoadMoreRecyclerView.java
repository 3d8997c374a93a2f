/*
 * RecyclerView that loads more data when scrolling stops at the end. When the scroll state becomes
 * idle with the last item visible, it appends a footer item to the CommonRecycleAdapter, disables
 * the view and calls the listener's onLoadMore; the caller then calls finishLoadMore to remove the
 * footer and clear the loading flag. setCommonAdapter and a LinearLayoutManager must both be set,
 * and a grid manager makes the footer span a full row.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.common.CommonRecycleAdapter;
import com.minovex.ui.business.inspiration.item.FooterLoadingItem;

public class LoadMoreRecyclerView extends RecyclerView{

    private LinearLayoutManager layoutManager;
    private FooterLoadingItem footer = new FooterLoadingItem();
    private CommonRecycleAdapter adapter;
    /**
     * Prevents a second footer from being added while a load is pending; only finishLoadMore
     * resets it.
     */
    private boolean isLoadingMore = false;
    private LoadMoreListener loadMoreListener;


    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Assigned only for LinearLayoutManager and its subclasses, so other managers
                    // never trigger loading.
                    if (layoutManager != null) {
                        int lastPos = layoutManager.findLastVisibleItemPosition();
                        // With 20 items, a last visible position of 19 triggers loading, and the
                        // footer counts as an item while it is present.
                        if(lastPos >= adapter.getItemCount() - 1){
                            loadMoreData();
                        }
                    }

                }
            }
        });
    }

    private void loadMoreData() {

        // A null listener skips this check, so the footer is still added but onLoadMore is not
        // called.
        if (loadMoreListener != null && !loadMoreListener.canLoadMore()) {
            return;
        }

        if (!footer.j) {
            return;
        }

        if (!isLoadingMore) {
            isLoadingMore = true;
            adapter.addItem(adapter.getItemCount(), footer);
            if (loadMoreListener != null) {
                LoadMoreRecyclerView.this.setEnabled(false);
                loadMoreListener.onLoadMore();
            }
        }
    }

    public void finishLoadMore() {
        // Finds the footer by its current index, so items inserted before it do not matter, and a
        // missing footer is ignored.
        int pos = adapter.getListData().indexOf(footer);
        if (pos != -1) {
            adapter.removeItem(pos);
        }
        isLoadingMore = false;
    }

    public void setCommonAdapter(@Nullable CommonRecycleAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof LinearLayoutManager){
            layoutManager = (LinearLayoutManager) layout;
            if(layoutManager instanceof GridLayoutManager){
                GridLayoutManager manager = (GridLayoutManager) layoutManager;
                // The previous lookup is kept and used for every position other than the footer's.
                GridLayoutManager.SpanSizeLookup originalLookup = manager.getSpanSizeLookup();

                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The footer spans the full span count only when footer.j is set and the
                        // position matches its current index.
                        if(footer.j && position == adapter.getListData().indexOf(footer)){
                            return manager.getSpanCount();
                        }

                        return originalLookup.getSpanSize(position);
                    }
                });
            }
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        void onLoadMore();

        boolean canLoadMore();
    }

}
