/*
 * Shows a horizontal single-row list of color entries, whose adapter holds the data, and wraps it
 * with lookup, selection, refresh and scrolling helpers. Construction builds the RecyclerView,
 * sizes this view to one item plus vertical padding, and attaches a divider and a custom layout
 * manager. scrollToPositionSmooth sets a static flag that the layout manager reads and clears, so
 * that one scroll centers its target; other smooth scrolls keep the default behavior. Edits made
 * through replaceItem are redrawn later on the main thread, while updateData and setData notify at
 * once.
 */
package com.minovex.ui.business.color.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.library.base.MainThreadHandler;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.List;

public class ColorSelectionView extends FrameLayout {
    private RecyclerView recyclerView;
    private ColorSelectionAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * When false, dispatchTouchEvent drops every event, so neither the list nor its items see
     * touches.
     */
    private boolean touchEnabled = true;
    // Set before a programmatic scroll so the layout manager uses the centering scroller once.
    private static boolean programmaticScroll;

    /**
     * The flag is static, so a request from one instance is seen by whichever layout manager next
     * runs smoothScrollToPosition.
     */
    static boolean isProgrammaticScroll() {
        return programmaticScroll;
    }

    // Scrolls so that the target item ends up centered in the list.
    private static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        /**
         * Ignores snapPreference and returns the shift that moves the view's center onto the box's
         * center; for a box 0..100 and a view 10..30 the centers are 50 and 20, so it returns 30.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            final int boxCenter = boxStart + (boxEnd - boxStart) / 2;
            final int viewCenter = viewStart + (viewEnd - viewStart) / 2;
            return boxCenter - viewCenter;
        }
    }

    /**
     * Catches any exception thrown while laying out children and prints it instead of letting it
     * propagate.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            if (isProgrammaticScroll()) {
                // Cleared before the scroller starts, so only this one request is centered and
                // later calls fall back to the default scroller.
                programmaticScroll = false;
                RecyclerView.SmoothScroller smoothScroller
                        = new CenterSmoothScroller(recyclerView.getContext());
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            } else {
                super.smoothScrollToPosition(recyclerView, state, position);
            }
        }
    }


    public ColorSelectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ColorSelectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        final Context context = getContext();
        recyclerView = new RecyclerView(context);

        // The height of this view is both vertical paddings plus cs_item_width used as the item
        // height; paddings of 8 and an item of 40 give 56 px.
        final int sidePadding = getResources().getDimensionPixelSize(R.dimen.cs_item_side_padding);
        final int topPadding = getResources().getDimensionPixelSize(R.dimen.cs_item_vertical_padding);
        final int bottomPadding = getResources().getDimensionPixelSize(R.dimen.cs_item_vertical_padding);
        final int itemHeight = getResources().getDimensionPixelSize(R.dimen.cs_item_width);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                topPadding + bottomPadding + itemHeight));
        recyclerView.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
        // Lets items scroll through the side padding instead of being cut off at its edge.
        recyclerView.setClipToPadding(false);
        adapter = new ColorSelectionAdapter(context, recyclerView);
        recyclerView.setAdapter(adapter);


        final DividerItemDecoration itemDecoration
                = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(context.getResources()
                .getDrawable(R.drawable.divider_color_selection));
        recyclerView.addItemDecoration(itemDecoration);

        layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false reports the event as unhandled, so scrolling and item clicks both stop.
        if (!touchEnabled) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Linear scan by color number that returns the first match with its adapter position, or null
     * when nothing matches or the list is empty.
     */
    public Pair<ColorItem, Integer> findColorItem(int colorNumber) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            ColorItem item = adapter.getItem(i);
            if (item.colorNumber == colorNumber) {
                return new Pair<>(item, i);
            }
        }
        return null;
    }


    public boolean hasSelectedItem() {
        List<ColorItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).selected) {
                return true;
            }
        }
        return false;
    }

    private void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Bounds are strict, so the first and last visible positions count as not visible: with first
     * 2 and last 6, only 3 to 5 return true. With no laid-out children both ends are NO_POSITION
     * (-1), so every position gives false.
     */
    public boolean isPositionVisible(int position) {
        int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
        return position < lastVisibleItemPos && position > firstVisibleItemPos;
    }

    /**
     * Defers notifyDataSetChanged to the main thread through MainThreadHandler, and does nothing
     * if the adapter was never created.
     */
    public void refreshAsync() {
        if (adapter != null) {
            MainThreadHandler.postOnMainThread(
                    ColorSelectionView.this::notifyDataChanged
            );
        }
    }

    public void updateData(List<ColorItem> data, boolean isExpandMore) {
        adapter.setData(data, isExpandMore);
        adapter.notifyDataSetChanged();
    }

    /**
     * A null item or an index outside 0..size-1 is ignored without notice; otherwise the item
     * replaces the entry in the adapter's own list and a full refresh is scheduled.
     */
    public void replaceItem(int position, ColorItem item) {
        if (position < 0 || position >= adapter.getData().size() || item == null) {
            return;
        }
        adapter.getData().set(position, item);
        this.refreshAsync();
    }

    public int getNextDisplayPosition(int nextIndex) {
        return this.adapter.getNextDisplayItemPosition(nextIndex);
    }

    public ColorSelectionAdapter getAdapter() {
        return adapter;
    }

    public List<ColorItem> getData() {
        return adapter.getData();
    }

    public int getFirstDisplayItemPosition() {
        return adapter.getFirstDisplayItemPosition();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setItemRemoveListener(ColorSelectionAdapter.ItemRemovalListener listener) {
        adapter.setItemRemovalListener(listener);
    }

    /**
     * Matches on each item's index field, not its list position, and clears every other entry; the
     * adapter is not notified, so a refresh is needed before the change shows.
     */
    public void setItemSelected(int index) {
        List<ColorItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            ColorItem item = data.get(i);
            if (item.index == index) {
                item.selected = true;
            } else {
                item.selected = false;
            }

        }
    }

    public void scrollToPositionSmooth(final int position) {
        // Posting delays the scroll until pending layout has run; the flag is set inside the
        // runnable, just before the call, so the layout manager sees it.
        this.post(new Runnable() {
            @Override
            public void run() {
                programmaticScroll = true;
                recyclerView.smoothScrollToPosition(position);
            }
        });
    }

    public void setData(List<ColorItem> data) {
        this.updateData(data, false);
    }

    public void setEnableTouch(boolean enable) {
        this.touchEnabled = enable;
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        adapter.setOnColorClickListener(listener);
    }
}
