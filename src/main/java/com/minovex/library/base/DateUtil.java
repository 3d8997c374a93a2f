/*
 * Calendar helpers for day counts, same-day tests and formatting, mostly measured against the
 * current time in the default time zone. yyyyMMdd parsing and default formatting share one lazily
 * built DateFormat from getDateFormat.
 */
package com.minovex.library.base;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    private static DateFormat sDateFormat;

    /**
     * Truncates both arguments to midnight in place, so callers see their Calendars changed. The
     * two-hour pad before dividing makes a 23-hour gap across a daylight-saving shift still count
     * as one day; without it integer division would give 0.
     */
    public static int daysBetween(Calendar early, Calendar late) {
        early.set(Calendar.HOUR_OF_DAY, 0);
        early.set(Calendar.MINUTE, 0);
        early.set(Calendar.SECOND, 0);
        early.set(Calendar.MILLISECOND, 0);
        late.set(Calendar.HOUR_OF_DAY, 0);
        late.set(Calendar.MINUTE, 0);
        late.set(Calendar.SECOND, 0);
        late.set(Calendar.MILLISECOND, 0);
        return (int) ((((late.getTime().getTime() + 7200000) - early.getTime().getTime()) / 1000) / 86400);
    }

    /**
     * Both strings must match yyyyMMdd or ParseException is thrown. Whole days come from dividing
     * milliseconds and rounding to the nearest day.
     */
    public static int daysBetweenStrings(String strDateFrom, String strDateTo) throws ParseException {
        DateFormat formatter = getDateFormat();
        Calendar from = Calendar.getInstance();
        from.setTime(formatter.parse(strDateFrom));
        long fromLong = from.getTimeInMillis();
        Calendar to = Calendar.getInstance();
        to.setTime(formatter.parse(strDateTo));
        // Math.round yields a long, which is carried to int through its string form; a 23-hour or
        // 25-hour gap rounds to 1.
        return Integer.parseInt(String.valueOf(Math.round((to.getTimeInMillis() - fromLong) / 86400000.0)));
    }

    public static Calendar getCalendar(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar;
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonthOfYear() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String formatDate(long timeMillis, String pattern) {
        Date date = new Date();
        date.setTime(timeMillis);
        // A null or empty pattern falls back to the shared yyyyMMdd format; any other pattern
        // builds a new SimpleDateFormat with the default locale on each call.
        return (TextUtils.isEmpty(pattern) ? getDateFormat() : new SimpleDateFormat(pattern)).format(date);
    }

    /**
     * month is zero-based as in Calendar.MONTH, unlike getMonthOfYear. Day is set to 1 first so
     * changing the month from today's date cannot roll over, e.g. from day 31 into a 30-day month.
     */
    public static int getMaxDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String formatDateTime(long timeMillis) {
        // Zero means the current time; any formatting exception yields an empty string.
        Date date = new Date(timeMillis == 0 ? System.currentTimeMillis() : timeMillis);
        try {
            return getDateFormat().format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static DateFormat getDateFormat() {
        if (sDateFormat == null) {
            synchronized (DateUtil.class) {
                if (sDateFormat == null) {
                    sDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                }
            }
        }
        return sDateFormat;
    }

    public static String formatMonthOffset(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, offset);
        // Moving to the month's last day keeps the month unchanged; offset -1 formats last month
        // as yyyyMM.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return formatDate(calendar.getTimeInMillis(), "yyyyMM");
    }

    public static int getMaxDayOfMonthOffset(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, offset);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long timeStamp) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(timeStamp);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDayWithinOneDay(long ts1, long ts2) {
        // Only DAY_OF_YEAR is compared below, so this check on a gap under 24 hours is what stops
        // the same day number in different years from matching.
        if (Math.abs(ts1 - ts2) >= 86400000) {
            return false;
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(ts1);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        cal1.setTimeInMillis(ts2);
        if (day1 == cal1.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }

    private static long toDayIndex(long utc) {
        // Shifts UTC millis by the zone offset at that instant and divides by a day, giving a
        // local day count; with offset +3600000, utc 82800000 becomes 86400000, index 1, though in
        // UTC it is still day 0.
        return (utc + ((long) TimeZone.getDefault().getOffset(utc))) / 86400000;
    }

    /**
     * Both branches apply the same test: true only when the gap is under 24 hours and both stamps
     * fall on the same local day index.
     */
    public static boolean isSameDayOrNear(long ts1, long ts2, boolean sameDayOnly) {
        if (sameDayOnly) {
            if (Math.abs(ts1 - ts2) >= 86400000 || Math.abs(ts1 - ts2) <= -86400000 || toDayIndex(ts1) != toDayIndex(ts2)) {
                return false;
            }
            return true;
        } else if (Math.abs(ts1 - ts2) >= 86400000 || Math.abs(ts1 - ts2) <= -86400000 || toDayIndex(ts1) != toDayIndex(ts2)) {
            return false;
        } else {
            return true;
        }
    }

    public static String getTodayString() {
        return formatDateTime(0);
    }

    public static boolean isSameDayMillis(long time1, long time2) {
        return isSameDayOrNear(time1, time2, false);
    }
}
