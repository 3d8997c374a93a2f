/* Stand-in for the CalendarView library's MonthView (the library is not served): one page of the
 * calendar. It lays the days of its month out in week rows starting on Sunday, one cell of
 * mItemWidth by mItemHeight each, has the subclass draw every cell, and selects a tapped day
 * unless the calendar's intercept listener blocks it. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public abstract class MonthView extends View {

    protected int mItemWidth;
    protected int mItemHeight;
    protected int mYear;
    protected int mMonth;

    CalendarView mDelegate;

    public MonthView(Context context) {
        super(context);
    }

    void setup(CalendarView delegate, int year, int month) {
        mDelegate = delegate;
        mYear = year;
        mMonth = month;
    }

    /** Column of the month's first day, 0 for Sunday. */
    int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    int dayCount() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Called before the cells are drawn, once mItemWidth and the month are known. */
    protected void onPreviewHook() {
    }

    protected final boolean onCalendarIntercept(Calendar calendar) {
        return mDelegate != null && mDelegate.isIntercepted(calendar);
    }

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    private void measureItems() {
        mItemWidth = getWidth() / 7;
        mItemHeight = mDelegate == null ? mItemWidth : mDelegate.getCalendarItemHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureItems();
        onPreviewHook();
        int first = firstColumn();
        for (int day = 1; day <= dayCount(); day++) {
            int cell = first + day - 1;
            int x = (cell % 7) * mItemWidth;
            int y = (cell / 7) * mItemHeight;
            Calendar calendar = new Calendar(mYear, mMonth, day);
            boolean isSelected = mDelegate != null && calendar.sameDay(mDelegate.getSelectedCalendar());
            if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, false, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        measureItems();
        if (event.getAction() != MotionEvent.ACTION_UP || mItemWidth <= 0 || mItemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        int cell = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
        int day = cell - firstColumn() + 1;
        if (day >= 1 && day <= dayCount() && mDelegate != null) {
            mDelegate.onDayClicked(new Calendar(mYear, mMonth, day));
        }
        return true;
    }
}
