/*
 * Shows a month calendar of daily bonus records beside a paged view of month pages and keeps the
 * two in step: a month change in the calendar moves the page view to the same index, and the arrow
 * buttons scroll the calendar. Month and day data come from the DailyBonusManager singleton.
 * initView registers its observers before asking it to load, and once the daily observer reports
 * ready, the page list, the calendar range and the current page are set from monthInfos. Picking a
 * date shows that day's record in the bottom board, and dates after today are blocked. The share
 * button renders the share area into a bitmap for ShareUtils.
 */
package com.minovex.ui.business.dailybonus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.haibin.calendarview.CalendarView;
import com.minovex.base.BaseEvent;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.MarketingSharePrompts;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.utils.ShareUtils;
import com.minovex.common.utils.TimeUtils;
import com.minovex.databinding.ActivityDailyBonusBinding;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.business.dailybonus.Event.RefreshCalendarViewEvent;
import com.minovex.ui.business.dailybonus.adapter.DailyBonusPagerAdapter;
import com.minovex.ui.business.dailybonus.entity.DailyEntranceTipStatus;
import com.minovex.ui.business.dailybonus.entity.MonthInfo;
import com.minovex.ui.business.dailybonus.view.DailyBonusBottomView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.minovex.ui.business.dailybonus.entity.DailyBonusDayInfo;

public class DailyBonusActivity extends BaseActivity {

    private ActivityDailyBonusBinding bonusBinding;
    private DailyBonusPagerAdapter adapter;
    /**
     * Starts empty for the adapter; the manager's monthInfos are passed in through setListData
     * once the daily observer reports ready.
     */
    private List<MonthInfo> listData;
    private int latestMonthViewPos = -1;

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        bonusBinding = DataBindingUtil.inflate(inflater, R.layout.activity_daily_bonus, container, false);
        return bonusBinding.getRoot();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        listData = new ArrayList<>();
        // Page index i here is assumed to match month page i of the calendar, since onPageSelected
        // uses one position for both.
        adapter = new DailyBonusPagerAdapter(getSupportFragmentManager(), listData, this);
        bonusBinding.viewPager.setAdapter(adapter);
        // Item height is a seventh of the display width (one day cell) scaled by 9/7 in integer
        // steps, e.g. 1080 px gives 154, then 1386 / 7 = 198 px.
        int oneWeekHeight = ScreenUtil.getDisplayWidth(this) / 7;
        bonusBinding.calenderView.setCalendarItemHeight(oneWeekHeight * 9 / 7);
        // With no-scroll set, the page view is moved from code: onPageSelected and the daily
        // observer call setCurrentItem.
        bonusBinding.viewPager.setNoScroll(true);
        bonusBinding.share.setOnClickListener(v -> {
            AnalyticsHelper.SignAnalytics.logSignEvent("clk_share");
            View shareView = bonusBinding.shareView;

            // The bitmap takes the share area's current size, so the area must already be laid out
            // with a nonzero width and height, or createBitmap fails.
            Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(),
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // RGB_565 has no alpha channel, so the canvas is filled with the background colour
            // before the view draws over it.
            canvas.drawColor(Color.parseColor("#FFEED5"));
            // Lays the view out again at its current bounds before drawing it onto the canvas.
            shareView.layout(shareView.getLeft(), shareView.getTop(), shareView.getRight(), shareView.getBottom());
            shareView.draw(canvas);
            MarketingSharePrompts.onShareCompleted();
            ShareUtils.shareBitmap(this, bitmap, new ShareUtils.ShareListener() {
                @Override
                public void onShareStart() {

                }

                @Override
                public void onShareComplete(boolean ok, @Nullable Exception e) {

                }

                @Override
                public void onUriReady(Uri uri) {

                }
            });
        });
        bonusBinding.back.setOnClickListener(v -> {
            onBackPressed();
        });

        bonusBinding.toNextMonth.setOnClickListener(v -> {
            bonusBinding.calenderView.scrollToNext(true);
        });
        bonusBinding.toPreMonth.setOnClickListener(v -> {
            bonusBinding.calenderView.scrollToPre(true);
        });

        bonusBinding.calenderView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // isClick is false when the selection comes from a scroll done in code, so only
                // taps are logged.
                if (isClick) {
                    AnalyticsHelper.SignAnalytics.logSignEvent("clk_date");
                }
                DailyBonusDayInfo monthDayInfo = null;
                // The break leaves only the inner loop, so the scan goes on through later month
                // lists, and a later match would replace an earlier one.
                for (List<DailyBonusDayInfo> list : DailyBonusManager.INSTANCE.dailyInfo.values()) {
                    for (DailyBonusDayInfo dayInfo : list) {
                        if (dayInfo.day == calendar.getDay()
                                && dayInfo.month == calendar.getMonth()
                                && dayInfo.year == calendar.getYear()) {
                            monthDayInfo = dayInfo;
                            break;
                        }
                    }
                }

                // A date with no stored record still gets a blank info holding only its year,
                // month and day, so the board can show it.
                if (monthDayInfo == null) {
                    monthDayInfo = new DailyBonusDayInfo();
                    monthDayInfo.month = calendar.getMonth();
                    monthDayInfo.year = calendar.getYear();
                    monthDayInfo.day = calendar.getDay();
                }
                bonusBinding.dailyBoard.setData(monthDayInfo, new DailyBonusBottomView.OnClickMedalListener() {
                    @Override
                    public void click() {
                        AnalyticsHelper.SignAnalytics.logSignEvent("clk_medal");
                    }
                });
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }
        });

        bonusBinding.calenderView.getMonthViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Read before setCurrentItem so the old page can give the direction of the move.
                int lastPos = bonusBinding.viewPager.getCurrentItem();
                // Positions past the adapter's pages are ignored, for example while the page list
                // is still empty.
                if (position > adapter.getCount() - 1) {
                    return;
                }
                bonusBinding.viewPager.setCurrentItem(position);
                MonthInfo monthInfo = adapter.getData(position);
                // The current month selects today. Moving forward selects day 1, and moving back
                // selects the month's last day: going back to a 31-day month selects day 31. If
                // the position did not change and it is not the current month, nothing is
                // scrolled.
                if (monthInfo.year == DateUtil.getCurrentYear() && monthInfo.month == DateUtil.getMonthOfYear()) {
                    bonusBinding.calenderView.scrollToCurrent(false);
                } else if (lastPos < position) {
                    bonusBinding.calenderView.scrollToCalendar(monthInfo.year, monthInfo.month, 1, false);
                } else if (lastPos > position) {
                    bonusBinding.calenderView.scrollToCalendar(monthInfo.year, monthInfo.month, DateUtil.getMaxDayOfMonth(monthInfo.year, monthInfo.month - 1), false);
                }
                // The arrows are hidden at the first and last pages, so they never scroll past the
                // data.
                if (position == 0) {
                    bonusBinding.toPreMonth.setVisibility(View.GONE);
                } else {
                    bonusBinding.toPreMonth.setVisibility(View.VISIBLE);
                }
                if (position == adapter.getCount() - 1) {
                    bonusBinding.toNextMonth.setVisibility(View.GONE);
                } else {
                    bonusBinding.toNextMonth.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Days after today cannot be selected
        bonusBinding.calenderView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
                // Calendar.MONTH counts from 0 and the library's month from 1, hence the + 1. If
                // today is day 10 of month 5, every date in month 6 and day 11 of month 5 are
                // blocked, while day 10 is allowed.
                Calendar today = Calendar.getInstance();
                today.setTime(new Date());
                if (calendar.getYear() > today.get(Calendar.YEAR)) {
                    return true;
                } else if (calendar.getYear() == today.get(Calendar.YEAR)
                        && calendar.getMonth() > today.get(Calendar.MONTH) + 1) {
                    return true;
                } else return calendar.getYear() == today.get(Calendar.YEAR)
                        && calendar.getMonth() == today.get(Calendar.MONTH) + 1
                        && calendar.getDay() > today.get(Calendar.DAY_OF_MONTH);
            }

            @Override
            public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {

            }
        });

        // A stored status has red point 0 set with the current time before being saved back. With
        // nothing stored, a default status is written.
        // Under the manager's lock, as its workers change the same stored status.
        synchronized (DailyBonusManager.INSTANCE) {
            // An absent or empty value leaves the default status, which is then written back as it
            // is.
            String json = MmkvStore.getStringOrDefault("daily_bonus_entrance_tips_status", "");
            DailyEntranceTipStatus status = new DailyEntranceTipStatus();

            if (!TimeUtils.isEmptyOrNull(json)) {
                status = GsonUtil.fromJson(json, DailyEntranceTipStatus.class);
                status.setRedPoint(0, new Date());
            }
            MmkvStore.putString("daily_bonus_entrance_tips_status",
                    GsonUtil.toJson(status));
        }
        AnalyticsHelper.SignAnalytics.logSignShow();

        initObserver();
        initData();
    }

    @Override
    public void onBackPressed() {
        // The manager is a shared singleton, so it is cleared here before the screen finishes.
        DailyBonusManager.INSTANCE.clear();
        super.onBackPressed();
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof RefreshCalendarViewEvent) {
            // Posting defers the redraw to the calendar view's message queue, so update runs on
            // the UI thread after the current work.
            bonusBinding.calenderView.post(new Runnable() {
                @Override
                public void run() {
                    bonusBinding.calenderView.update();
                }
            });
        }
    }

    private void initObserver() {
        // The order matters: the adapter gets the months, the calendar range is set and scrolled
        // to today, and only then are the pages refreshed and the current month's page chosen.
        DailyBonusManager.INSTANCE.registerDailyObserver(ready -> {
            if (ready) {
                adapter.setListData(DailyBonusManager.INSTANCE.monthInfos);
                upDateCalendarRange();
                adapter.notifyDataSetChanged();
                // There is no break, so if several entries match the current month, the last one
                // is shown.
                for (int i = 0; i < DailyBonusManager.INSTANCE.monthInfos.size(); i++) {
                    MonthInfo data = adapter.getData(i);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    if (data.month == calendar.get(Calendar.MONTH) + 1 && data.year == calendar.get(Calendar.YEAR))
                        bonusBinding.viewPager.setCurrentItem(i);
                }
            }
        });

        // A month update only needs the calendar redrawn with the data it already has.
        DailyBonusManager.INSTANCE.registerMonthObserver(ready -> {
            if (ready) {
                bonusBinding.calenderView.invalidate();
            }
        });
    }

    /**
     * Opens this screen from the given context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DailyBonusActivity.class);
        context.startActivity(intent);
    }

    private void initData() {
        DailyBonusManager.INSTANCE.initData();
    }

    /**
     * Finds the earliest and latest month in monthInfos, with 0 meaning not yet set. For (2023,
     * 11), (2024, 2) and (2023, 12), the earliest stays 11/2023 and the latest becomes 2/2024, so
     * the range runs from 1 November 2023 to 29 February 2024.
     */
    private void upDateCalendarRange() {
        int miniMonth = 0;
        int miniYear = 0;
        int maxMonth = 0;
        int maxYear = 0;
        for (MonthInfo m : DailyBonusManager.INSTANCE.monthInfos) {
            int month = m.month;
            int year = m.year;
            if (miniYear == 0 || year <= miniYear) {
                if (miniMonth == 0 || year < miniYear || month < miniMonth) {
                    miniMonth = month;
                }
                miniYear = year;
            }
            if (maxYear == 0 || year >= maxYear) {
                if (maxMonth == 0 || year > maxYear || month > maxMonth) {
                    maxMonth = month;
                }
                maxYear = year;
            }
        }
        // With an empty month list, everything stays 0, so neither the range nor the scroll is
        // applied.
        if (miniYear != 0 && miniMonth != 0 && maxMonth != 0 && maxYear != 0) {
            // getMaxDayOfMonth is given a 0-based month, as onPageSelected also passes month - 1.
            int maxDay = DateUtil.getMaxDayOfMonth(maxYear, maxMonth - 1);
            bonusBinding.calenderView.setRange(miniYear, miniMonth, 1, maxYear, maxMonth, maxDay);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // After the range is set, the calendar opens on today, with the month again shifted to
            // count from 1.
            bonusBinding.calenderView.scrollToCalendar(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
