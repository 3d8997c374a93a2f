/* Stand-in for the CalendarView library's CalendarView (the library is not served): a week bar over
 * a pager of months. The layout names the classes to use in the attributes month_view and week_bar
 * (each built with a Context constructor). It holds the range of months, the selected day and the
 * select / intercept listeners; its members are those the app calls. */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private final String monthViewClass;
    private final ViewPager monthPager;
    private final List<MonthView> pages = new ArrayList<>();
    private int minYear;
    private int minMonth;
    private int minDay;
    private int maxYear;
    private int maxMonth;
    private int maxDay;
    private int itemHeight;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnCalendarInterceptListener interceptListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthViewClass = attrs == null ? null : attrs.getAttributeValue(APP_NS, "month_view");
        String weekBarClass = attrs == null ? null : attrs.getAttributeValue(APP_NS, "week_bar");
        addView(weekBarClass == null ? new WeekBar(context) : (View) create(weekBarClass),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
        java.util.Calendar today = java.util.Calendar.getInstance();
        selected = new Calendar(today.get(java.util.Calendar.YEAR),
                today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
        // Until setRange: the twelve months up to this one.
        setRangeOnly(selected.getYear() - 1, selected.getMonth() + 1, 1, selected.getYear(), selected.getMonth(), 31);
        monthPager = new ViewPager(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * 6, MeasureSpec.EXACTLY));
            }
        };
        monthPager.setAdapter(new MonthAdapter());
        addView(monthPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthPager.setCurrentItem(indexOf(selected.getYear(), selected.getMonth()), false);
    }

    private Object create(String className) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + className, e);
        }
    }

    private void setRangeOnly(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        if (minMonth > 12) {
            minYear++;
            minMonth -= 12;
        }
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.minDay = minDay;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
        this.maxDay = maxDay;
    }

    private int monthCount() {
        return Math.max(0, (maxYear - minYear) * 12 + maxMonth - minMonth + 1);
    }

    private int indexOf(int year, int month) {
        return (year - minYear) * 12 + month - minMonth;
    }

    int getCalendarItemHeight() {
        return itemHeight;
    }

    Calendar getSelectedCalendar() {
        return selected;
    }

    boolean isIntercepted(Calendar calendar) {
        return interceptListener != null && interceptListener.onCalendarIntercept(calendar);
    }

    private boolean isInRange(Calendar c) {
        int key = c.getYear() * 10000 + c.getMonth() * 100 + c.getDay();
        return key >= minYear * 10000 + minMonth * 100 + minDay && key <= maxYear * 10000 + maxMonth * 100 + maxDay;
    }

    void onDayClicked(Calendar calendar) {
        if (isIntercepted(calendar)) {
            interceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        select(calendar, true);
    }

    private void select(Calendar calendar, boolean isClick) {
        if (!isInRange(calendar)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        selected = calendar;
        update();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    public void setCalendarItemHeight(int height) {
        itemHeight = height;
        requestLayout();
        update();
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        setRangeOnly(minYear, minMonth, minDay, maxYear, maxMonth, maxDay);
        monthPager.getAdapter().notifyDataSetChanged();
    }

    public ViewPager getMonthViewPager() {
        return monthPager;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public void scrollToNext(boolean smoothScroll) {
        monthPager.setCurrentItem(monthPager.getCurrentItem() + 1, smoothScroll);
    }

    public void scrollToPre(boolean smoothScroll) {
        monthPager.setCurrentItem(monthPager.getCurrentItem() - 1, smoothScroll);
    }

    public void scrollToCurrent(boolean smoothScroll) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        scrollToCalendar(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH), smoothScroll);
    }

    public void scrollToCalendar(int year, int month, int day) {
        scrollToCalendar(year, month, day, false);
    }

    /** Moves to the day's month and selects it (the select listener hears it, not as a click). */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        Calendar calendar = new Calendar(year, month, day);
        if (!isInRange(calendar)) {
            return;
        }
        int index = indexOf(year, month);
        if (monthPager.getCurrentItem() != index) {
            monthPager.setCurrentItem(index, smoothScroll);
        }
        if (!isIntercepted(calendar)) {
            select(calendar, false);
        }
    }

    /** Redraws the month pages, e.g. after their data changed. */
    public void update() {
        for (MonthView page : pages) {
            page.invalidate();
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (pages != null) {
            update();
        }
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return monthCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Throws when the layout names no month_view, where the library falls back to its own
            // default month view.
            MonthView page = monthViewClass == null ? null : (MonthView) create(monthViewClass);
            if (page == null) {
                throw new IllegalStateException("CalendarView needs a month_view class");
            }
            int months = minMonth - 1 + position;
            page.setup(CalendarView.this, minYear + months / 12, months % 12 + 1);
            container.addView(page);
            pages.add(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            pages.remove(object);
        }
    }
}
