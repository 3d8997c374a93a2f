/*
 * A horizontally scrolling row of tabs kept in step with a ViewPager. setViewPager builds one tab
 * per adapter page and registers this view as the pager's page listener. Page scrolls move
 * currentTab and currentOffset, which scroll the row and slide the indicator drawn in onDraw. Page
 * selection restyles the titles and tells the OnTabSelectListener. Tapping a tab goes through the
 * pager, so taps and swipes take the same path. The style setters store a value and restyle every
 * existing tab.
 */
package tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tab titles bound to a ViewPager: the titles are the adapter's page titles,
 * a line under the selected title follows the pager, tapping a title selects its page. Each tab
 * has a message dot that hideMsg hides.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Arguments arrive as l, oldl, t, oldt, in the order this interface declares.
     */
    public interface OnSlideTabScrollChangeListener {
        void onScrollChanged(int l, int oldl, int t, int oldt);
    }

    /**
     * The single child of the scroll view, holding one FrameLayout per page; titleViews and
     * msgViews use the same page index.
     */
    private final LinearLayout tabsContainer;
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<View> msgViews = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private OnSlideTabScrollChangeListener scrollChangeListener;
    /**
     * currentTab is the page left of a swipe, and currentOffset is how far, from 0 to 1, the swipe
     * has gone toward the next page.
     */
    private int currentTab;
    private float currentOffset;
    private int textSelectColor = 0xFF000000;
    private int textUnselectColor = 0x99000000;
    private float tabPaddingPx;
    private float textSizeSp = 16;
    private boolean textBold = true;
    private boolean tabSpaceEqual;
    private final float indicatorHeight;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the view's width, so equal-space tabs can fill
        // a short row.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(3);
        tabPaddingPx = dp(16);
        indicatorPaint.setColor(0xFF000000);
    }

    /**
     * Converts dp to pixels for this display, for example 16 dp at density 2 gives 32 px.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds the tabs from the pager's adapter; called again after the adapter changed.
     */
    public void setViewPager(ViewPager vp) {
        if (viewPager != null) {
            // Detaching from the old pager keeps its page events from moving these tabs.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = vp;
        viewPager.addOnPageChangeListener(this);
        currentTab = viewPager.getCurrentItem();
        tabsContainer.removeAllViews();
        titleViews.clear();
        msgViews.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter leaves the row empty.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        updateTabStyles();
    }

    private void addTab(int position, CharSequence title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        tab.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        View msg = new View(getContext());
        msg.setBackgroundColor(0xFFFF5A5A);
        msg.setVisibility(GONE);
        tab.addView(msg, new FrameLayout.LayoutParams((int) dp(6), (int) dp(6), Gravity.TOP | Gravity.END));
        // The click handler keeps the tab's own position.
        tab.setOnClickListener(v -> {
            // A new page reaches onTabSelect through onPageSelected, as a swipe does.
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            } else if (listener != null) {
                listener.onTabReselect(position);
            }
        });
        // Width 0 with weight 1 gives each tab an equal share of the row; otherwise each tab is as
        // wide as its title and padding.
        LinearLayout.LayoutParams lp = tabSpaceEqual
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, lp);
        titleViews.add(titleView);
        msgViews.add(msg);
    }

    /**
     * Each call reapplies padding, size, colour and weight to every title, and only then calls
     * onTabStyle, so the listener's styling wins.
     */
    private void updateTabStyles() {
        for (int i = 0; i < titleViews.size(); i++) {
            TextView titleView = titleViews.get(i);
            boolean selected = i == currentTab;
            ((View) titleView.getParent()).setPadding((int) tabPaddingPx, 0, (int) tabPaddingPx, 0);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            titleView.setTextColor(selected ? textSelectColor : textUnselectColor);
            // Creating from the current typeface keeps its family and switches only the bold
            // style.
            titleView.setTypeface(Typeface.create(titleView.getTypeface(), textBold && selected ? Typeface.BOLD : Typeface.NORMAL));
            if (listener != null) {
                listener.onTabStyle(selected, titleView);
            }
        }
        // Redraws the indicator, which may have moved with currentTab.
        invalidate();
    }

    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        // Null when there are no tabs yet.
        if (tab == null) {
            return;
        }
        int offset = (int) (currentOffset * tab.getWidth());
        // Centres the tab plus the swipe offset; with tab left 300, width 100, offset 0.5 and view
        // width 400 it scrolls to 300 + 50 - 150 = 200.
        smoothScrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the position and offset change here; the title styles change on onPageSelected.
        currentTab = position;
        currentOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // Insetting by the padding keeps the line under the title area.
        float left = tab.getLeft() + tabPaddingPx;
        float right = tab.getRight() - tabPaddingPx;
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && currentOffset > 0) {
            // Both ends slide toward the next tab by the offset; with padding 0, tab 0..100, next
            // 100..250 and offset 0.4 the line spans 40..160.
            left += currentOffset * (next.getLeft() - tab.getLeft());
            right += currentOffset * (next.getRight() - tab.getRight());
        }
        // Drawn in content coordinates along the bottom edge, so the line scrolls with the tabs.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            // The platform's t and oldl swap places here to match the listener's order.
            scrollChangeListener.onScrollChanged(l, oldl, t, oldt);
        }
    }

    public void setSlideTabScrollChangeListener(OnSlideTabScrollChangeListener l) {
        scrollChangeListener = l;
    }

    public void setOnTabSelectListener(OnTabSelectListener l) {
        // Restyling at once lets the new listener's onTabStyle reach the tabs already built.
        listener = l;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabStyles();
    }

    /** Horizontal padding of each tab, in dp. */
    public void setTabPadding(float padding) {
        // The padding also insets the indicator, which reads the same value in onDraw.
        tabPaddingPx = dp(padding);
        updateTabStyles();
    }

    /** Title size, in sp. */
    public void setTextsize(float size) {
        textSizeSp = size;
        updateTabStyles();
    }

    public void setTextBold(boolean bold) {
        textBold = bold;
        updateTabStyles();
    }

    /** Takes effect on the tabs built by the next setViewPager. */
    public void setTabSpaceEqual(boolean equal) {
        tabSpaceEqual = equal;
    }

    public int getTabCount() {
        return titleViews.size();
    }

    public TextView getTitleView(int position) {
        // Throws for a position outside the built tabs, while hideMsg ignores one.
        return titleViews.get(position);
    }

    public void hideMsg(int position) {
        if (position >= 0 && position < msgViews.size()) {
            msgViews.get(position).setVisibility(GONE);
        }
    }
}
